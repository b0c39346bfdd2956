package quarelin.kyaeplayer.intent_activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quarelin.kyaeplayer.MainActivity;
import quarelin.kyaeplayer.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The emulated device of every test: a storage folder, an ABI that FFmpegAndroid takes without
 * its JNI library, a minute of 640x360 video behind every MediaPlayer source, and background tasks
 * that run when a test runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
    /**
     * AsyncTask work waits here, in the order it was queued, until runTasks runs it.
     */
    protected final List<Runnable> tasks = new ArrayList<>();
    protected File storage;
    protected ShadowMediaPlayer media;

    @Before
    public void device() {
        // FFmpegAndroid chooses its binary by CPU ABI, and this is a value it accepts.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        // FFmpeg is a singleton made with the first context; its constructor clears the app's
        // ApplicationInfo flags, which Robolectric's package manager shares, so they are put back.
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        int flags = info.flags;
        FFmpeg.getInstance(RuntimeEnvironment.getApplication());
        info.flags = flags;
        // From here, execute only queues a task; nothing runs in the background until a test calls
        // runTasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Every source reports 60000 ms, one minute. The end-of-video and detail tests count on
        // this length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Holds the most recently made player, so tests can read its position.
            media = shadow;
            // 640x360 is the resolution the detail dialog is expected to show.
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        // write() puts every test file under this folder.
        storage = Environment.getExternalStorageDirectory();
    }

    /** Runs the queued background tasks, each followed by what it posts. */
    protected void runTasks() {
        // A task may queue more work through what it posts, so the loop runs until the queue stays
        // empty.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    protected File write(String path, String text) throws IOException {
        File file = new File(storage, path);
        // Creates absent parent folders and overwrites an existing file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected static Intent playerIntent(File video) {
        // videoName drops everything from the first dot, e.g. film.mp4 gives film.
        return new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class)
                .putExtra("loc", video.getPath()).putExtra("videoName", video.getName().replaceAll("\\..*", ""));
    }

    protected static MyPlayerActivity play(Intent intent) {
        MyPlayerActivity activity = Robolectric.buildActivity(MyPlayerActivity.class, intent).setup().get();
        // Idles so that posted work, such as the player's setup, has run before the test looks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Lets the looper's clock, and so the playing video, run on. */
    protected static void wait(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app as Android starts its launcher and gives the list it shows once its scan is done. */
    protected RecyclerView launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("quarelin.kyaeplayer");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the scan queued by onCreate, then its onPostExecute, which sets the adapter.
        runTasks();
        return activity.findViewById(R.id.recFolder);
    }

    /** The texts that a list's rows show in the view textId, laid out on a phone-sized screen. */
    protected static List<String> rows(RecyclerView list, int textId) {
        // RecyclerView makes view holders only when laid out. Every row must fit within 480x1600,
        // or findViewHolderForAdapterPosition gives null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static void tap(RecyclerView list, int textId, String text) {
        // Text that is not shown gives -1, which finds no holder, and the click then throws.
        int position = rows(list, textId).indexOf(text);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static BetterVideoPlayer player(MyPlayerActivity activity) {
        return activity.findViewById(R.id.bvp);
    }

    protected static boolean menu(MyPlayerActivity activity, int id) {
        return player(activity).getToolbar().getMenu().performIdentifierAction(id, 0);
    }

    protected static CaptionsView captions(MyPlayerActivity activity) {
        // Found by type among the player's direct children only.
        ViewGroup group = player(activity);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CaptionsView) {
                return (CaptionsView) child;
            }
        }
        throw new AssertionError("no captions");
    }

    protected static String caption(MyPlayerActivity activity) {
        return ((TextView) captions(activity)).getText().toString();
    }
}
