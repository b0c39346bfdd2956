package quarelin.kyaeplayer;

import android.app.Application;

import quarelin.kyaeplayer.tables.FolderTableList;
import quarelin.kyaeplayer.tables.SrtTableList;
import quarelin.kyaeplayer.tables.VideosTableList;
import san.db.handler.SanDbResult;

/**
 * Makes the database with a table for each row class when the app starts, so that every screen,
 * also one opened from another app, finds it.
 */
public class App extends Application {
    /**
     * Runs before any activity is created, so the tables exist even when the first screen is one
     * opened from another app.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SanDbResult.init(this, "kyaeplayer.db", SrtTableList.class, VideosTableList.class, FolderTableList.class);
    }
}
