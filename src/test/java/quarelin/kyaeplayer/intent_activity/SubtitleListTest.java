/*
 * Robolectric tests of picking subtitles. The first expects ShowSrtList, opened twice, to list
 * only a and b from nested folders, skipping the .txt file, and to return the tapped file's full
 * path under GetFileName. The second expects ShowSrtList, given the player's request while only a
 * .ssa file exists, to finish and start FileChooser with the forward flag, and expects the file
 * picked there to become the player's caption.
 */
package quarelin.kyaeplayer.intent_activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.adapter.FileArrayAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubtitleListTest extends DeviceTest {

    @Test
    public void listsEachSubtitleFileOnceAndReturnsTheTappedOne() throws Exception {
        write("Subs/a.srt", "");
        File ass = write("Subs/more/b.ass", "");
        write("Subs/notes.txt", "");
        ShowSrtList activity = null;
        // The second pass checks that reopening the list still shows each file once instead of
        // adding to what the first opening found.
        for (int opening = 0; opening < 2; opening++) {
            activity = Robolectric.buildActivity(ShowSrtList.class).setup().get();
            runTasks();
            List<String> names = rows(activity.findViewById(R.id.recSrtList), R.id.txtSrt);
            // Sorting frees the check from row order, while a repeated row, such as a, b, b, still
            // fails it.
            Collections.sort(names);
            assertEquals(Arrays.asList("a", "b"), names);
        }
        // The row reads b, without its extension, yet the result must be the full path of
        // Subs/more/b.ass.
        tap(activity.findViewById(R.id.recSrtList), R.id.txtSrt, "b");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ass.getPath(), shadowOf(activity).getResultIntent().getStringExtra("GetFileName"));
    }

    @Test
    public void withoutSubtitleFilesTheFileChoosersPickReachesThePlayer() throws Exception {
        File video = write("Movies/film.mp4", "video");
        // Its one Dialogue line runs from 1000 to 2000 ms, and its text field is Picked, the
        // caption expected at the end.
        File ssa = write("Picked/film.ssa", "[Events]\nDialogue: 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Picked\n");
        MyPlayerActivity player = play(playerIntent(video));
        menu(player, R.id.menu_open);
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();

        ShowSrtList srtList = Robolectric.buildActivity(ShowSrtList.class, request.intent).setup().get();
        runTasks();
        assertTrue(srtList.isFinishing());
        Intent next = shadowOf(srtList).getNextStartedActivity();
        assertEquals(FileChooser.class.getName(), next.getComponent().getClassName());
        // Android hands the chooser's result on to the player, which started ShowSrtList.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, next).setup().get();
        assertEquals("..", name(chooser, 0));
        pick(chooser, "Picked");
        assertEquals("..", name(chooser, 0));
        assertEquals("film.ssa", name(chooser, 1));
        pick(chooser, "film.ssa");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(ssa.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("GetFileName"));

        // Hands the chooser's result to the player under the player's own request intent, as
        // Android would through the forward flag checked above.
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // 1500 falls inside the dialogue's 1000 to 2000 ms span.
        wait(1500);
        assertEquals("Picked", caption(player));
    }

    private static String name(FileChooser chooser, int position) {
        return ((FileArrayAdapter) chooser.getListAdapter()).getItem(position).getName();
    }

    /**
     * Clicks the row whose item name matches, using a row view built by the adapter, so the
     * chooser handles it like a tap; a name that is not listed fails with that name.
     */
    private static void pick(FileChooser chooser, String name) {
        ListView list = chooser.getListView();
        FileArrayAdapter adapter = (FileArrayAdapter) chooser.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
