/*
 * Fills the emulated storage with empty files and starts the launcher. It checks the folder list
 * and the video grid of one folder, then taps a video and checks the intent that would play it. A
 * second launch shows that the stored rows come back and that each folder lists only its own
 * videos.
 */
package quarelin.kyaeplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import quarelin.kyaeplayer.intent_activity.DeviceTest;
import quarelin.kyaeplayer.intent_activity.MyPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends DeviceTest {

    @Test
    public void videosAreListedByFolderAndATappedOnePlays() throws Exception {
        // The files are empty because the scan goes by file name alone.
        write("Movies/one.mp4", "");
        write("Movies/two.mkv", "");
        File three = write("Movies/three.webm", "");
        write("Clips/clip.3gp", "");
        // Not a video suffix, so Clips ends up with only clip.
        write("Clips/notes.txt", "");

        RecyclerView list = launch();
        // Compared as sets because the folder order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Movies", "Clips")), new HashSet<>(rows(list, R.id.textfolder)));
        tap(list, R.id.textfolder, "Movies");
        List<String> videos = rows(list, R.id.tv_vid_title);
        // The grid shows an extra row titled "This is Ads" at position 2, which is taken out
        // before the video titles are compared. The titles are sorted because their order is not
        // fixed.
        assertEquals("This is Ads", videos.remove(2));
        Collections.sort(videos);
        assertEquals(Arrays.asList("one", "three", "two"), videos);

        tap(list, R.id.tv_vid_title, "three");
        // The tap starts no real activity; the shadow keeps the intent for inspection.
        Intent play = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(three.getPath(), play.getStringExtra("loc"));
        assertEquals("three", play.getStringExtra("videoName"));

        // A second start finds the stored rows again, and another folder shows just its own video.
        list = launch();
        // Two rows after a second scan and a second round of inserts means each folder still has a
        // single row.
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, R.id.textfolder, "Clips");
        assertEquals(Arrays.asList("clip"), rows(list, R.id.tv_vid_title));
    }
}
