/*
 * Plays a stored film.mp4 through MyPlayerActivity, with DeviceTest's shadow player supplying a
 * minute of 640x360 video. wait() moves the looper's clock and with it the playback position. The
 * tests check when captions show, the menu actions (open, colour, font, size, off, speed, detail,
 * search), state kept across recreation, audio focus, back and end of video, and view intents with
 * file and content URIs.
 */
package quarelin.kyaeplayer.intent_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import quarelin.kyaeplayer.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends DeviceTest {
    private File video;
    private File srt;

    @Before
    public void files() throws Exception {
        // The content is only the word "video"; playback comes from the shadow player, not from
        // this file.
        video = write("Movies/film.mp4", "video");
        // Two cues: "Hello" from 1.0 to 2.0 s, then "World\nagain" from 3.0 to 4.0 s, a cue of two
        // lines.
        srt = write("Subs/film.srt", "1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nWorld\nagain\n");
    }

    private MyPlayerActivity playWithSrt() {
        // The "srtLoc" extra names the subtitle file that the player loads at start.
        return play(playerIntent(video).putExtra("srtLoc", srt.getPath()));
    }

    @Test
    public void subRipAndAssFilesShowAtTheirTimes() throws Exception {
        MyPlayerActivity activity = playWithSrt();
        assertTrue(player(activity).isPlaying());
        wait(1500);
        // At 1.5 s, inside the first cue.
        assertEquals("Hello", caption(activity));
        wait(1000);
        // At 2.5 s, between the cues, no caption shows.
        assertEquals("", caption(activity));
        wait(1000);
        // At 3.5 s the second cue shows with its line break kept.
        assertEquals("World\nagain", caption(activity));

        // One ASS event from 1.50 to 2.00 s, carrying an italic override tag and a \N line break.
        File ass = write("Subs/film.ass", "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:01.50,0:00:02.00,Default,,0,0,0,,{\\i1}One, two\\Nthree\n");
        activity = play(playerIntent(video).putExtra("srtLoc", ass.getPath()));
        wait(1200);
        // At 1.2 s the event has not begun.
        assertEquals("", caption(activity));
        wait(500);
        // At 1.7 s it shows with the tag dropped and \N turned into a newline.
        assertEquals("One, two\nthree", caption(activity));
    }

    @Test
    public void openedSubtitleFileBecomesTheCaptions() {
        MyPlayerActivity activity = play(playerIntent(video));
        // Opening a subtitle pauses the video and asks ShowSrtList for a result.
        menu(activity, R.id.menu_open);
        assertFalse(player(activity).isPlaying());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowSrtList.class.getName(), request.intent.getComponent().getClassName());

        // The result carries the path in "GetFileName", the same extra FileChooser returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("GetFileName", srt.getPath()));
        wait(1500);
        // "Hello" can only show if the position reaches 1.0 to 2.0 s, so playback has gone on
        // after the result.
        assertEquals("Hello", caption(activity));
    }

    @Test
    public void colourFontSizeAndOffReachTheCaptions() {
        MyPlayerActivity activity = playWithSrt();
        menu(activity, R.id.menu_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.purple).performClick();
        // The purple swatch sets the captions to argb(255, 155, 39, 176), and the tap also closes
        // the dialog.
        assertEquals(Color.argb(255, 155, 39, 176), captions(activity).getCurrentTextColor());
        assertFalse(dialog.isShowing());

        Menu menu = player(activity).getToolbar().getMenu();
        // The default font is haka.TTF; font() reads the file name of the typeface's family.
        assertEquals("haka.TTF", font(activity));
        menu(activity, R.id.font_zawgyi);
        assertEquals("zg.ttf", font(activity));
        assertTrue(menu.findItem(R.id.font_zawgyi).isChecked());
        // Checking one font item unchecks the other.
        assertFalse(menu.findItem(R.id.font_win).isChecked());
        menu(activity, R.id.font_win);
        assertEquals("haka.TTF", font(activity));
        assertTrue(menu.findItem(R.id.font_win).isChecked());

        menu(activity, R.id.font_48);
        // After the 48 item, getTextSize reports 48.
        assertEquals(48f, captions(activity).getTextSize(), 0.1f);

        menu(activity, R.id.menu_suboff);
        wait(1500);
        // With subtitles off, nothing shows at 1.5 s, inside the "Hello" cue.
        assertEquals("", caption(activity));
        player(activity).pause();
        player(activity).start();
        wait(200);
        // Pausing and starting again does not bring the captions back.
        assertEquals("", caption(activity));
    }

    private static String font(MyPlayerActivity activity) {
        ShadowLegacyTypeface typeface = Shadow.extract(captions(activity).getTypeface());
        return new File(typeface.getFontDescription().getFamilyName()).getName();
    }

    @Test
    public void speedPanelDelaysTheCaptions() {
        MyPlayerActivity activity = playWithSrt();
        View panel = activity.findViewById(R.id.rlSpeed);
        assertEquals(View.GONE, panel.getVisibility());
        menu(activity, R.id.menu_speed);
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (int id : new int[]{R.id.btnPlus, R.id.btnPlus, R.id.btnPlus, R.id.btnRemove}) {
            activity.findViewById(id).performClick();
        }
        // Three taps up and one down leave the field at "2".
        assertEquals("2", ((EditText) activity.findViewById(R.id.etSpeed)).getText().toString());
        // While the field holds no number, the last one stays in force.
        ((EditText) activity.findViewById(R.id.etSpeed)).setText("");
        // 2100 ms into the video, 200 ms late: the caption of 1000 to 2000 ms still shows.
        wait(2150);
        // At 2150 ms the delayed caption clock reads 1950 ms, inside the 1000 to 2000 ms cue.
        assertEquals("Hello", caption(activity));
        wait(200);
        // At 2350 ms it reads 2150 ms, past the cue's end.
        assertEquals("", caption(activity));

        activity.findViewById(R.id.btnCross).performClick();
        // The cross hides the speed panel again.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void detailShowsTheVideo() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 3 × 1024 × 1024 + 5 bytes, which the detail dialog shows as "3 MB".
            file.setLength(3 * 1024 * 1024 + 5);
        }
        MyPlayerActivity activity = play(playerIntent(video));
        menu(activity, R.id.menu_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("film", text(dialog, R.id.txtTitle));
        assertEquals("film.mp4", text(dialog, R.id.file));
        assertEquals("3 MB", text(dialog, R.id.size));
        assertEquals(video.getPath(), text(dialog, R.id.location));
        // The shadow player's 640x360 frame size, set in DeviceTest.
        assertEquals("640x360", text(dialog, R.id.resolution));
        // The 60000 ms length as minutes and seconds, with no leading zero on the seconds.
        assertEquals("1:0", text(dialog, R.id.diglength));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void searchOpensTheSubtitleSite() {
        MyPlayerActivity activity = play(playerIntent(video));
        menu(activity, R.id.menu_search);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The search item opens the subtitle site through an ACTION_VIEW intent.
        assertEquals("https://subtitle-market.example/category/MyanmarSubtitles", intent.getDataString());
    }

    @Test
    public void recreationKeepsPositionCaptionsAndPause() {
        // A controller is kept so that the same activity can be recreated later.
        ActivityController<MyPlayerActivity> controller = Robolectric.buildActivity(MyPlayerActivity.class,
                playerIntent(video).putExtra("srtLoc", srt.getPath())).setup();
        shadowOf(getMainLooper()).idle();
        menu(controller.get(), R.id.font_36);
        // A size and a font are chosen before recreation, so the checks below can see them
        // survive.
        menu(controller.get(), R.id.font_zawgyi);
        wait(1500);
        // Pauses at 1.5 s, while "Hello" is showing.
        player(controller.get()).mBtnPlayPause.performClick();

        // Destroys the activity and builds a new one from its saved state.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        wait(300);
        MyPlayerActivity activity = controller.get();
        assertFalse(player(activity).isPlaying());
        // media is the shadow of the player created last, the new activity's player, and its
        // position is still about 1500 ms.
        assertEquals(1500, media.getCurrentPositionRaw(), 100);
        assertEquals("Hello", caption(activity));
        assertEquals(36f, captions(activity).getTextSize(), 0.1f);
        assertEquals("zg.ttf", font(activity));

        player(activity).mBtnPlayPause.performClick();
        wait(300);
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void audioFocusPausesAndResumes() {
        MyPlayerActivity activity = play(playerIntent(video));
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        wait(1000);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Losing focus pauses playback.
        assertFalse(player(activity).isPlaying());
        wait(1000);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player(activity).isPlaying());
        // Gaining focus resumes playback. The position is still about 1000 ms, because playback
        // did not move while paused.
        assertEquals(1000, media.getCurrentPositionRaw(), 100);
    }

    @Test
    public void backStopsAndTheEndCloses() {
        MyPlayerActivity activity = play(playerIntent(video));
        activity.onBackPressed();
        assertFalse(player(activity).isPlaying());
        // Back stops playback and finishes the activity.
        assertTrue(activity.isFinishing());

        activity = play(playerIntent(video));
        wait(59000);
        // At 59 s, with one second of the 60 s video left, the activity stays open.
        assertFalse(activity.isFinishing());
        wait(2000);
        // At 61 s the video has ended and the activity is finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewIntentsPlayFileAndContentUris() {
        // A file Uri is played from its own path.
        assertPlaysVideo(play(new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))));

        Uri content = Uri.parse("content://files.example/video/7");
        // A cursor that answers only the _data column, at index 0, with the video's path.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).setCursor(content, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return "_data".equals(column) ? 0 : -1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return video.getPath();
            }

            @Override
            public void close() {
            }
        });
        assertPlaysVideo(play(new Intent(Intent.ACTION_VIEW, content)));

        // No cursor is set for this Uri, so no path is found and a toast reports the failure.
        play(new Intent(Intent.ACTION_VIEW, Uri.parse("content://nothing/1")));
        assertEquals("Problem in loading video.", ShadowToast.getTextOfLatestToast());
    }

    private void assertPlaysVideo(MyPlayerActivity activity) {
        assertTrue(player(activity).isPlaying());
        // Both kinds of Uri end up with the video's file Uri as the data source.
        assertEquals(DataSource.toDataSource(Uri.fromFile(video).toString()), media.getDataSource());
        // Each play makes a folder named after the video without its extension in the app's
        // external files folder.
        assertTrue(new File(activity.getExternalFilesDir(null), "film").isDirectory());
    }
}
