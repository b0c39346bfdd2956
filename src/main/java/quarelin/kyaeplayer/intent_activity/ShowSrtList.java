/*
 * Scans device storage on a background task for subtitle files ending in .srt or .ass, saves each
 * hit as a SrtTableList row, then lists the rows read back with getAllData in a RecyclerView. The
 * background scan and onPostExecute share srtList: it gets the names found in this scan, and its
 * size alone decides between showing the list and handing off to FileChooser. Tapping a row
 * returns the clicked string to the caller as the "GetFileName" extra and closes the activity.
 */
package quarelin.kyaeplayer.intent_activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.adapter.SrtFileAdp;
import quarelin.kyaeplayer.inf.CvOnClick;
import quarelin.kyaeplayer.tables.SrtTableList;
import quarelin.kyaeplayer.util.Util;
import quarelin.kyaeplayer.util.VideoExtention;

public class ShowSrtList extends AppCompatActivity implements CvOnClick {
    /**
     * Filled by searchSrt on the worker thread and read in onPostExecute once the scan ends; it is
     * cleared when the activity closes.
     */
    private ArrayList<String> srtList = new ArrayList<>();
    private ArrayList<String> srtLoc = new ArrayList<>();
    RecyclerView recyclerView;
    SrtFileAdp srtFileAdp;
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.srtlist);
        progressBar = findViewById(R.id.progerssbar);
        progressBar.setIndeterminate(true);
        recyclerView = findViewById(R.id.recSrtList);
        recyclerView.setHasFixedSize(true);
        Log.d("srtAdp:::::::::::", "ShowSrtList");
        // onPostExecute is posted to the main thread, so it runs only after onCreate returns, by
        // which point the adapter below is set.
        new SearchSrt().execute();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled by updateSrt when the scan completes.
        srtFileAdp = new SrtFileAdp(this, new ArrayList<SrtTableList>(0), this);
        recyclerView.setAdapter(srtFileAdp);

    }

    private class SearchSrt extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both roots are walked in turn; results from each go into the same srtList and table.
            searchSrt(new File("/storage/"));
            searchSrt(Environment.getExternalStorageDirectory());

            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            progressBar.setVisibility(View.INVISIBLE);
            List<SrtTableList> list = SrtTableList.getAllData(SrtTableList.class, "SrtTableList");


            Log.d("asfff", "" + srtList);
            // Even if the table already holds rows, a scan that adds no names to srtList sends the
            // user to the chooser.
            if (list == null || srtList.size() == 0) {
                // nothing found: let the user pick a file manually
                Intent intent = new Intent(ShowSrtList.this, FileChooser.class);
                // With this flag, FileChooser's result goes straight to this activity's caller,
                // which is needed because this activity finishes right away.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            } else {
                srtFileAdp.updateSrt(list);
            }
        }
    }


    /**
     * Walks folders depth-first and inserts each match as soon as it is found; it runs inside
     * doInBackground, off the main thread.
     */
    private void searchSrt(File file) {


        File fileArray[] = file.listFiles();
        // listFiles gives null for a path that is not a readable directory, so that branch is
        // skipped.
        if (fileArray == null) {
            System.out.println(":::::" + " " + "no data in srt");
            return;
        }
        // a .nomedia marker keeps the whole folder out of the scan, wherever it is listed
        if (new File(file, ".nomedia").exists()) {
            return;
        }
        for (File item : fileArray) {
            // any other name ending in .nomedia stops scanning the rest of this folder
            if (item.getName().endsWith(".nomedia")) {
                break;
            } else if (item.isDirectory()) {
                searchSrt(item);
            } else {
                String srtLoc = item.getAbsolutePath();
                // Only these four exact suffixes match, so a name such as "Movie.Srt" is not
                // picked up.
                if (item.getName().endsWith(VideoExtention.srt) || item.getName().endsWith(VideoExtention.SRT) || item.getName().endsWith(VideoExtention.ass) || item.getName().endsWith(VideoExtention.ASS)) {
                    // For example, "/storage/Movies/Movie.srt" yields "Movie".
                    String srtName = Util.srtName(srtLoc);
                    SrtTableList s = new SrtTableList(srtLoc, srtName);
                    srtList.add(srtName);
                    s.insert("SrtTableList");
                }
            }
        }


    }

    @Override
    public void onItemClick(String s) {
        Intent i = new Intent();
        i.putExtra("GetFileName", s);
        setResult(RESULT_OK, i);
        srtList.clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        srtList.clear();
        finish();
    }
}
