/*
 * Makes real videos with the host's ffmpeg and plays them in MyPlayerActivity. video() builds a
 * 4-second black clip with one SRT stream per given text. open() runs the library's first task and
 * links the binary. It then runs the remaining tasks on real threads until none are left, which is
 * when the streams have been exported. The tests check the exported .ass files, the shown caption,
 * the Change Subtitle entries, switching between streams, and that a second play reuses the
 * exported files without a binary.
 */
package quarelin.kyaeplayer.intent_activity;

import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.SubMenu;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quarelin.kyaeplayer.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's ffmpeg stands in for the binary that FFmpegAndroid runs on a device: it makes the
 * test videos, and it is linked where the library runs its binary once the library's load step
 * (which deletes a binary that it did not ship) has run.
 */
public class EmbeddedSubtitleTest extends DeviceTest {
    /**
     * Where the library runs its binary from, inside the app's files folder.
     */
    private final File binary = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");

    private File video(String name, String... subtitles) throws Exception {
        // Input 0 is a generated black 32x32 picture lasting 4 seconds.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=black:s=32x32:d=4"));
        for (int i = 0; i < subtitles.length; i++) {
            // Each text becomes input i+1, an SRT file with one cue from 1 s to 3 s, written under
            // src/ in storage.
            command.addAll(Arrays.asList("-i", write("src/" + i + ".srt", "1\n00:00:01,000 --> 00:00:03,000\n" + subtitles[i] + "\n").getPath()));
        }
        command.addAll(Arrays.asList("-map", "0"));
        for (int i = 0; i < subtitles.length; i++) {
            // Mapping every input keeps all subtitle streams in the output in argument order, so
            // the first text becomes stream 0.
            command.addAll(Arrays.asList("-map", String.valueOf(i + 1)));
        }
        File video = new File(storage, name);
        // mpeg4 video with SRT subtitle streams; ffmpeg picks the container from the file's
        // extension.
        command.addAll(Arrays.asList("-c:v", "mpeg4", "-c:s", "srt", video.getPath()));
        // inheritIO puts ffmpeg's error output into the test log, and a nonzero exit code fails
        // the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return video;
    }

    private MyPlayerActivity open(File video) throws Exception {
        MyPlayerActivity activity = play(playerIntent(video));
        // Only the first queued task runs here, on the test thread and while no binary exists.
        tasks.remove(0).run();
        // createSymbolicLink throws when the path already exists, so the link is made only when it
        // is missing.
        if (!binary.exists()) {
            Files.createSymbolicLink(binary.toPath(), Paths.get("/usr/bin/ffmpeg"));
        }
        // From here each task starts at once on its own thread, as on a device, and the caller
        // goes on once its command runs.
        List<Thread> threads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            threads.add(thread);
            thread.start();
            // The spin also ends when the thread finishes without running a command, so a task
            // that starts none can't hang the test.
            while (thread.isAlive() && !FFmpeg.getInstance(activity).isFFmpegCommandRunning()) {
                Thread.yield();
            }
        });
        runTasks();
        // Repeats while a pass started new threads. For example, two threads give started = 2; if
        // idling then starts a third, size 3 > 2 forces another pass, and a pass that adds none
        // ends the loop.
        for (int started = -1; started < threads.size(); ) {
            started = threads.size();
            // Iterates over a copy, because tasks started meanwhile add to threads.
            for (Thread thread : new ArrayList<>(threads)) {
                thread.join();
            }
            // Runs the results that the finished tasks posted to the main looper, and these may
            // queue further tasks.
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    private static Menu changeSubtitle(MyPlayerActivity activity) {
        // The entries of the change_subtitle item's submenu, one per subtitle stream.
        return player(activity).getToolbar().getMenu().findItem(R.id.change_subtitle).getSubMenu();
    }

    @Test
    public void subtitleStreamsAreExportedShownAndReused() throws Exception {
        File video = video("film.mkv", "First stream", "Second stream");
        MyPlayerActivity activity = open(video);
        // The export folder is named after the video's name without its extension, "film" for
        // film.mkv.
        File dir = activity.getExternalFilesDir("film");
        assertTrue(new String(Files.readAllBytes(new File(dir, "0.ass").toPath()), StandardCharsets.UTF_8).contains("First stream"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "1.ass").toPath()), StandardCharsets.UTF_8).contains("Second stream"));
        // 1.5 s lies inside the 1 s to 3 s cue.
        wait(1500);
        assertEquals("First stream", caption(activity));
        Menu entries = changeSubtitle(activity);
        assertEquals(2, entries.size());
        // Entries are titled from 1, so index 1 reads "Subtitle #2".
        assertEquals("Subtitle #2", entries.getItem(1).getTitle());
        ((MenuBuilder) entries).performItemAction(entries.getItem(1), 0);
        wait(200);
        assertEquals("Second stream", caption(activity));

        // Without a binary a probe would find no stream and disable the entry.
        binary.delete();
        activity = play(playerIntent(video));
        runTasks();
        wait(1500);
        assertEquals("First stream", caption(activity));
        assertEquals(2, changeSubtitle(activity).size());
        assertTrue(player(activity).getToolbar().getMenu().findItem(R.id.change_subtitle).isEnabled());
    }

    @Test
    public void aVideoWithoutSubtitleStreamsLeavesChangeSubtitleDisabled() throws Exception {
        // Without subtitle texts, the video has only the black picture stream.
        MyPlayerActivity activity = open(video("plain.mkv"));
        assertFalse(player(activity).getToolbar().getMenu().findItem(R.id.change_subtitle).isEnabled());
        assertEquals(0, changeSubtitle(activity).size());
    }
}
