/*
 * Builds the video library and its two-level browser. A background AsyncTask walks /storage/ and
 * the external storage directory and collects the paths of files with video suffixes. It stores
 * one folder row per video's folder, reads the folders back to learn their database ids, and then
 * stores each video with its folder's id. On the main thread it shows the folders in a list. A
 * tapped folder turns the same RecyclerView into a two-column grid of that folder's videos, and a
 * tapped video starts MyPlayerActivity with its path and name.
 */
package quarelin.kyaeplayer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quarelin.kyaeplayer.adapter.RVAdapterTV;
import quarelin.kyaeplayer.adapter.RVFolderAdapter;
import quarelin.kyaeplayer.inf.CvOnClick;
import quarelin.kyaeplayer.intent_activity.MyPlayerActivity;
import quarelin.kyaeplayer.tables.FolderTableList;
import quarelin.kyaeplayer.tables.VideosTableList;
import quarelin.kyaeplayer.util.Util;
import quarelin.kyaeplayer.util.VideoExtention;

/**
 * Launcher: scans storage for videos, stores them with their folders and lists the folders; a
 * tapped folder shows its videos in a grid and a tapped video plays in MyPlayerActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Filled by searchVideo and read later in the same doInBackground, so both happen on the
     * task's background thread.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Set in doInBackground and read on the main thread by onPostExecute and folderClick; the
     * folder list exists only after onPostExecute, so no tap can come earlier.
     */
    List<FolderTableList> folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        recyclerView = findViewById(R.id.recFolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The scan runs off the main thread, so the list stays empty until onPostExecute sets the
        // adapter.
        new SearchVideo().execute();
    }

    private class SearchVideo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            searchVideo(new File("/storage/"));
            searchVideo(Environment.getExternalStorageDirectory());
            // Folders go first, so that each video row can name its folder's row id.
            for (String videoLoc : videoList) {
                // By the constructors it feeds, index 1 is the folder location, index 2 the folder
                // name and index 0 the video name.
                String[] names = Util.videoName(videoLoc);
                // A folder holding several videos is inserted once for each of them; folderLoc is
                // the column declared unique.
                new FolderTableList(names[1], names[2]).insert("FolderTableList");
            }
            // Reading the rows back is the only way here to learn the ids that auto-increment gave
            // each folder.
            folderList = FolderTableList.getAllData(FolderTableList.class, "FolderTableList");
            // Maps a folder location to its row id, for example "/x/Movies" to 1, so each video
            // insert below is a lookup instead of a scan.
            HashMap<String, Integer> folderIds = new HashMap<>();
            for (FolderTableList folder : folderList) {
                folderIds.put(folder.getFolderLoc(), folder.getFolderId());
            }
            for (String videoLoc : videoList) {
                String[] names = Util.videoName(videoLoc);
                new VideosTableList(videoLoc, folderIds.get(names[1]), names[0]).insert("VideosTableList");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            recyclerView.setAdapter(new RVFolderAdapter(MainActivity.this, folderList, folderClick));
        }
    }

    private void searchVideo(File file) {
        File fileArray[] = file.listFiles();
        // Returns when listFiles gives null (the path is not a readable folder) and also when the
        // folder holds a .nomedia entry. In that case nothing under the folder is listed.
        if (fileArray == null || new File(file, ".nomedia").exists()) {
            return;
        }
        for (File item : fileArray) {
            String name = item.getName();
            if (name.endsWith(".nomedia")) {
                // An entry whose name ends in .nomedia ends the walk of the rest of this folder;
                // videos listed before it stay in videoList.
                break;
            } else if (item.isDirectory()) {
                searchVideo(item);
            } else if (name.endsWith(VideoExtention.mp4) || name.endsWith(VideoExtention.MP4) || name.endsWith(VideoExtention.GP) || name.endsWith(VideoExtention.gp) || name.endsWith(VideoExtention.webm) || name.endsWith(VideoExtention.WEBM) || name.endsWith(VideoExtention.MKV) || name.endsWith(VideoExtention.mkv)) {
                videoList.add(item.getAbsolutePath());
            }
        }
    }

    private CvOnClick folderClick = new CvOnClick() {
        @Override
        public void onItemClick(String folderLoc) {
            // Stays -1 when no folder has this location. If more than one matches, the last one
            // wins.
            int folderId = -1;
            for (FolderTableList folder : folderList) {
                if (folder.getFolderLoc().equals(folderLoc)) {
                    folderId = folder.getFolderId();
                }
            }
            List<VideosTableList> videos = new ArrayList<>();
            // Every tap reads all video rows from the database and filters them in memory by
            // folder id.
            for (VideosTableList video : VideosTableList.getAllData(VideosTableList.class, "VideosTableList")) {
                if (video.getFolderId() == folderId) {
                    videos.add(video);
                }
            }
            // The RecyclerView that listed the folders is reused as the video grid.
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
            recyclerView.setAdapter(new RVAdapterTV(MainActivity.this, videos, videoClick));
        }
    };

    private CvOnClick videoClick = new CvOnClick() {
        @Override
        public void onItemClick(String videoLoc) {
            Intent i = new Intent(MainActivity.this, MyPlayerActivity.class);
            i.putExtra("loc", videoLoc);
            // The title passed along is the name part that Util.videoName gives, not the full
            // path.
            i.putExtra("videoName", Util.videoName(videoLoc)[0]);
            startActivity(i);
        }
    };
}
