/*
 * Browses storage as a list, starting at the external storage root. fill rebuilds the adapter for
 * one folder: a ".." row pointing at the parent, then the subfolders, then the files. A tap on any
 * folder row, ".." included, calls fill again with that path. A tap on a file returns its absolute
 * path to the caller and closes the chooser.
 */
package quarelin.kyaeplayer.intent_activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.adapter.FileArrayAdapter;
import quarelin.kyaeplayer.data.Item;

/**
 * Lets the user walk the folders by hand when the scan finds no subtitle file; the picked file's
 * path goes back as the "GetFileName" extra.
 */
public class FileChooser extends ListActivity {
    private FileArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fill(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the parent folder first, then the folders, then the files, each group by name.
     */
    private void fill(File folder) {
        setTitle(folder.getAbsolutePath());
        List<Item> dirs = new ArrayList<>();
        List<Item> files = new ArrayList<>();
        File[] list = folder.listFiles();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        // listFiles gives null for a folder that can't be read, and such a folder shows only its
        // ".." row.
        if (list != null) {
            for (File f : list) {
                String date = dateFormat.format(new Date(f.lastModified()));
                if (f.isDirectory()) {
                    File[] inside = f.listFiles();
                    // An unreadable subfolder counts as empty, and the text follows the count, for
                    // example "1 item" or "3 items".
                    int count = inside == null ? 0 : inside.length;
                    dirs.add(new Item(f.getName(), count + (count == 1 ? " item" : " items"), date, f.getAbsolutePath(), "directory_icon"));
                } else {
                    // The size is the raw byte count, for example "2048 Byte".
                    files.add(new Item(f.getName(), f.length() + " Byte", date, f.getAbsolutePath(), "file_icon"));
                }
            }
        }
        Collections.sort(dirs);
        Collections.sort(files);
        // Sorting the two groups apart keeps every folder above every file.
        dirs.addAll(files);
        // The root has no parent, so it gets no ".." row.
        if (folder.getParent() != null) {
            dirs.add(0, new Item("..", "Parent Directory", "", folder.getParent(), "directory_up"));
        }
        adapter = new FileArrayAdapter(FileChooser.this, R.layout.file_view, dirs);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The ".." row stores the parent's path, so tapping it walks up through the same
        // isDirectory branch.
        File file = new File(adapter.getItem(position).getPath());
        if (file.isDirectory()) {
            fill(file);
        } else {
            Intent i = new Intent();
            i.putExtra("GetFileName", file.getAbsolutePath());
            // The caller reads the path from the "GetFileName" extra once RESULT_OK comes back.
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
