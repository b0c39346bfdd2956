package quarelin.kyaeplayer;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.List;

import quarelin.kyaeplayer.intent_activity.DeviceTest;

/**
 * Starts the app in Robolectric as Android starts its launcher, with the folder given as
 * -Dstorage for the device's storage, and prints what the screen lists: the folders, then the
 * videos of the first. Not part of the test suite (README).
 */
public class Launch extends DeviceTest {
    @Test
    public void start() {
        // Must run before launch, which scans this directory. Without -Dstorage the property is
        // null and this line throws.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        RecyclerView list = launch();
        List<String> folders = rows(list, R.id.textfolder);
        System.out.println("Folders: " + folders);
        // Empty storage lists no folder, so nothing is tapped.
        if (!folders.isEmpty()) {
            tap(list, R.id.textfolder, folders.get(0));
            System.out.println("Videos in " + folders.get(0) + ": " + rows(list, R.id.tv_vid_title));
        }
    }
}
