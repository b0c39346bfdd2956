/*
 * Plays a local video full screen with BetterVideoPlayer and overlays subtitles, taken either from
 * an external file chosen in ShowSrtList or from streams embedded in the video that FFmpeg exports
 * as .ass files. onCreate loads the FFmpeg binary, wires the toolbar menu and the speed panel,
 * resolves the video path from intent extras or the intent's data URI, then sets the source and
 * starts the embedded-subtitle scan. Playback position, play/pause state, caption colour, size,
 * font, subtitle path and the on/off flag live in fields that onSaveInstanceState and
 * onRestoreInstanceState carry across recreation, and onStarted reapplies them to the player. The
 * speed value typed into the text field is read back on every progress tick and feeds caption
 * timing as speed times 100.
 */
package quarelin.kyaeplayer.intent_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.halilibo.bettervideoplayer.BetterVideoProgressCallback;
import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import java.io.File;
import java.util.ArrayList;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.dialog.DetailDig;
import quarelin.kyaeplayer.dialog.Dig;
import quarelin.kyaeplayer.util.FileUtils;
import quarelin.kyaeplayer.util.Util;
import quarelin.kyaeplayer.util.VideoExtention;

/**
 * Acts as its own player callback, progress callback and audio focus listener, so every playback
 * and focus event updates this instance's fields directly.
 */
public class MyPlayerActivity extends AppCompatActivity implements BetterVideoCallback, BetterVideoProgressCallback, AudioManager.OnAudioFocusChangeListener {
    /**
     * Request code for ShowSrtList; onActivityResult only handles this code.
     */
    private static final int REQUEST_PATH = 1;
    /**
     * Last playback position reported by onVideoProgressUpdate; it is saved with the state, used
     * as the initial position on restart and when audio focus returns, and reset to 0 on
     * completion.
     */
    int current;
    BetterVideoPlayer player;
    Typeface tf;
    String curFileName;
    /**
     * Caption text size, 28 by default, changed only through the font size menu items and
     * reapplied in onStarted.
     */
    int current_font_size = 28;
    int current_subtitle_color = Color.WHITE;
    AudioManager audioManager;
    /**
     * Caption offset in steps shown in et; each step is multiplied by 100 before setCaptionSpeed,
     * so 3 becomes 300 and -2 becomes -200.
     */
    int speed = 0;
    EditText et;
    Button btnAdd;
    Button btnRemove;
    Button btnClose;
    RelativeLayout rl;
    /**
     * Bundle keys for the saved state; each one is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    String CURRENT_TIME = "current";
    String CURRENT_FONT_STYLE = "current_font_style";
    String CURRENT_FONT_SIZE = "current_font_size";
    String CURRENT_SUBTITLE_LOC = "current_subtitle_loc";
    String CURRENT_SUBTITLE_COLOR = "current_subtitle_color";
    String CURRENT_SUBTITLE_OFF = "current_subtitle_off";
    /**
     * Either "on" or "off"; once the suboff menu item sets "off", insertSrt removes captions
     * instead of loading srtLoc.
     */
    String current_subtitle_off = "on";
    String curFilePath;
    /**
     * "innwa" selects haka.TTF in checkFontStyle; any other value, such as "zg", selects zg.ttf.
     */
    String current_font_syle = "innwa";
    String videoName;
    /**
     * Path of the external subtitle file, from the srtLoc extra or from the file picked in
     * ShowSrtList.
     */
    String srtLoc = null;
    /**
     * Path of the video, from the loc extra or resolved from the intent's data URI.
     */
    String loc = null;
    Drawable drawable = null;
    /**
     * Lines FFmpeg printed while probing that contain "Subtitle:"; its size is taken as the number
     * of embedded streams to export one after another.
     */
    ArrayList<String> streamList = new ArrayList<String>();
    private FFmpeg ffmpeg;
    /**
     * Per-video folder from getExternalFilesDir(videoName) holding the exported <index>.ass files;
     * whether it has files decides if probing is skipped.
     */
    File location;

    /**
     * Both hold 1 for playing and 0 for paused; onVideoProgressUpdate checks tempState to keep the
     * player paused, and tempState is saved and later restored into currentState.
     */
    private int currentState = 1;
    private int tempState = 1;
    private String CURRENT_STATE = "current_state";
    int fontStyle = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player);
        ffmpeg = FFmpeg.getInstance(this);

        // Stops any command still running on the shared instance, since execute throws
        // FFmpegCommandAlreadyRunningException while another command runs.
        if (ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }

        // The load handlers do nothing, so no later step waits on their results.
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // On a device without a supported binary the user only gets a toast; the video still
            // plays.
            e.printStackTrace();
            Toast.makeText(MyPlayerActivity.this,
                    "Sorry, your devices cannot play internal subtitle.",
                    Toast.LENGTH_SHORT).show();
        }
        player = findViewById(R.id.bvp);
        // The menu must be inflated before any handler, checkedThisMenuItem or addSubMenu call
        // looks items up by id.
        player.getToolbar().inflateMenu(R.menu.player);

        // Applies the default innwa typeface before any caption is loaded.
        checkFontStyle(current_font_syle);

        rl = findViewById(R.id.rlSpeed);

        et = findViewById(R.id.etSpeed);
        btnAdd = findViewById(R.id.btnPlus);
        btnRemove = findViewById(R.id.btnRemove);
        btnClose = findViewById(R.id.btnCross);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests lasting focus on the music stream; changes then arrive in onAudioFocusChange,
        // and onDestroy abandons it.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.GONE);
            }
        });

        player.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each branch applies its change to the player at once and also stores it in a
                // field, so onStarted and the saved state can apply it again.
                switch (item.getItemId()) {
                    case R.id.menu_search:
                        // Opens a web page for finding subtitles in an external app.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://subtitle-market.example/category/MyanmarSubtitles")));
                        break;
                    case R.id.menu_open:
                        // Pauses before ShowSrtList opens; the chosen path comes back through
                        // onActivityResult under REQUEST_PATH, which restarts playback.
                        player.pause();
                        Intent i = new Intent(MyPlayerActivity.this, ShowSrtList.class);
                        startActivityForResult(i, REQUEST_PATH);
                        break;
                    case R.id.menu_color:
                        // dig is final so the colour callback can dismiss the same dialog after
                        // storing the picked colour.
                        final Dig dig = new Dig();
                        dig.showDialog(MyPlayerActivity.this);
                        dig.setColorPick(new Dig.ColorPick() {
                            @Override
                            public void pickedColor(int c) {
                                current_subtitle_color = c;
                                player.setCaptionColor(c);
                                Log.d("font", "::::: " + c);
                                dig.dismiss();
                            }
                        });
                        break;
                    case R.id.font_win:
                        // The two font items act as a radio pair: one is checked and the other
                        // cleared, then the typeface and current_font_syle are set so
                        // checkFontStyle picks the same file later.
                        checkedThisMenuItem(R.id.font_zawgyi, false);
                        checkedThisMenuItem(R.id.font_win, true);
                        tf = Typeface.createFromAsset(getAssets(), "haka.TTF");
                        player.setCaptionTypeface(tf);
                        current_font_syle = "innwa";
                        break;
                    case R.id.font_zawgyi:
                        checkedThisMenuItem(R.id.font_zawgyi, true);
                        checkedThisMenuItem(R.id.font_win, false);
                        tf = Typeface.createFromAsset(getAssets(), "zg.ttf");
                        player.setCaptionTypeface(tf);
                        current_font_syle = "zg";
                        break;
                    case R.id.menu_detail:
                        File f = new File(loc);
                        // Two integer divisions truncate, so a file of 1,572,864 bytes (1.5 MB)
                        // shows as 1 and anything under 1,048,576 bytes shows as 0.
                        long fileSizeInMB = f.length() / 1024 / 1024;
                        DetailDig detailDig = new DetailDig();
                        detailDig.setDetail(fileSizeInMB, loc, player.getVideoWidth(), player.getVideoHeight(), player.getDuration());
                        detailDig.showDig(MyPlayerActivity.this);
                        break;
                    case R.id.menu_speed:
                        // Shows the speed panel; btnClose hides it, and btnAdd and btnRemove
                        // change speed.
                        rl.setVisibility(View.VISIBLE);
                        break;
                    // Each size item stores the size and applies it at once; onStarted applies
                    // current_font_size again after a restart.
                    case R.id.font_8:
                        current_font_size = 8;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_9:
                        current_font_size = 9;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_10:
                        current_font_size = 10;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_11:
                        current_font_size = 11;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_12:
                        current_font_size = 12;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_14:
                        current_font_size = 14;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_16:
                        current_font_size = 16;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_18:
                        current_font_size = 18;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_20:
                        current_font_size = 20;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_22:
                        current_font_size = 22;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_24:
                        current_font_size = 24;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_26:
                        current_font_size = 26;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_28:
                        current_font_size = 28;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_36:
                        current_font_size = 36;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_48:
                        current_font_size = 48;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.font_72:
                        current_font_size = 72;
                        player.setCaptionSize(current_font_size);
                        break;
                    case R.id.menu_suboff:
                        // The flag is saved with the state, so captions stay removed after
                        // recreation as well.
                        current_subtitle_off = "off";
                        player.removeCaptions();
                        break;
                    default:
                        break;

                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // Routes start, pause and completion events to this activity's callbacks.
        player.setCallback(this);

        try {
            // If the intent has no extras, getExtras() returns null and the NullPointerException
            // is caught, leaving srtLoc, loc and videoName null.
            srtLoc = getIntent().getExtras().getString("srtLoc");
            loc = getIntent().getExtras().getString("loc");
            videoName = getIntent().getExtras().getString("videoName");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        File f = null;

        try {
            // new File(null) throws NullPointerException, so a missing loc extra falls through to
            // the intent's data URI.
            f = new File(loc);
        } catch (NullPointerException e) {
            Uri uriIntent = getIntent().getData();
            if (uriIntent != null) {
                loc = FileUtils.getPath(MyPlayerActivity.this, uriIntent);
                // If the URI can't be turned into a file path, onCreate returns before the source
                // and callbacks are set.
                if (loc == null) {
                    Toast.makeText(MyPlayerActivity.this, "Problem in loading video.", Toast.LENGTH_SHORT).show();
                    return;
                }
                f = new File(loc);
                // videoName also names the per-video folder that checkInternalSubtitle and
                // exportSubtitle use.
                videoName = Util.srtName(loc);
            }
        }

        player.setSource(Uri.fromFile(f));
        // Starts the embedded-subtitle scan for the same file that was just set as the source.
        checkInternalSubtitle(f);
        player.enableSwipeGestures();
        player.enableSwipeGestures(getWindow());
        player.setAutoPlay(true);
        player.setProgressCallback(this);
        Log.d("player::::", "current = " + current);

        // Plus and minus change speed by one step and show it in et; onVideoProgressUpdate parses
        // et back, so the new value takes effect on the next progress tick.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speed++;
                et.setText(speed + "");
                Log.d("speed", " " + speed);
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speed--;
                et.setText(speed + "");
                Log.d("speed", " " + speed);
            }
        });

    }

    /**
     * Enables or disables the change_subtitle item depending on whether any embedded stream was
     * found.
     */
    private void changeSubtitleClickable(boolean b) {
        player.getToolbar().getMenu().findItem(R.id.change_subtitle).setEnabled(b);
    }

    private void checkedThisMenuItem(@IdRes int id, boolean b) {
        player.getToolbar().getMenu().findItem(id).setChecked(b);
    }

    /**
     * Reuses earlier exports when the video's folder already holds files; otherwise probes the
     * video with FFmpeg and starts the export chain.
     */
    private void checkInternalSubtitle(final File file) {
        location = getExternalFilesDir(videoName);

        File[] files = null;
        try {
            // getExternalFilesDir can return null, and listFiles on it throws; files then stays
            // null and the probe branch runs.
            files = location.listFiles();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        if (files != null && files.length > 0) {
            // With cached files, 0.ass is loaded as the default caption and one menu entry is
            // added per file, so a folder with three files gives Subtitle #1 to Subtitle #3.
            CaptionsView.CMime cmime = CaptionsView.CMime.SUBASS;
            player.setCaption(location + "/0.ass", cmime);

            for (int i = 0; i < files.length; i++) {
                addSubMenu(i, location);
            }
        } else {
            // Probe the video for embedded subtitle streams, then export each one
            try {
                // The command names no output file, so it serves only to make FFmpeg print the
                // input's stream list; onProgress collects the lines and onFinish acts on what was
                // collected.
                ffmpeg.execute(new String[]{"-i", file.getAbsolutePath(), "-map", "s"}, new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        Log.d("FFMPEG_EXECUTEs", message);
                    }

                    @Override
                    public void onProgress(String message) {
                        // Each line containing "Subtitle:" counts as one stream; two such lines
                        // lead to exports of 0:s:0 and 0:s:1.
                        if (message.contains("Subtitle:"))
                            streamList.add(message);
                        Log.d("FFMPEG_EXECUTEp", message);
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("FFMPEG_EXECUTEf", message);
                    }

                    @Override
                    public void onStart() {
                        Log.d("FFMPEG_EXECUTE", "onStart");
                    }

                    @Override
                    public void onFinish() {
                        Log.d("FFMPEG_EXECUTE", "onFinish");

                        if (streamList.size() > 0) {
                            changeSubtitleClickable(true);
                            // FFmpeg runs one command at a time, so each export starts the
                            // next one when it finishes.
                            exportSubtitle(file, 0);
                        } else {
                            // With no streams found, the change_subtitle item is disabled.
                            changeSubtitleClickable(false);
                        }
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes subtitle stream `index` of `file` to "<index>.ass" in the video's cache folder. When
     * any export finishes, 0.ass is loaded as the caption and the next stream's export starts.
     */
    private void exportSubtitle(final File file, final int index) {
        // Recomputed on each call so the handlers and addSubMenu below use the folder for the
        // current videoName.
        location = getExternalFilesDir(videoName);

        try {
            // "-map 0:s:" + index picks the index-th subtitle stream of the first input, and the
            // .ass extension sets the output format; for index 1 the output is <folder>/1.ass.
            ffmpeg.execute(new String[]{"-i", file.getAbsolutePath(), "-map", "0:s:" + index, location + "/" + index + ".ass"}, new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    // Exporting Done
                }

                @Override
                public void onProgress(String message) {

                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    player.setCaption(location + "/0.ass", CaptionsView.CMime.SUBASS);
                    // The next export starts only from onFinish, since a second execute while this
                    // one runs would throw; with three streams the chain runs 0, 1, 2 and stops
                    // when index + 1 reaches 3.
                    if (index + 1 < streamList.size()) {
                        exportSubtitle(file, index + 1);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        // The menu entry is added as soon as the export is started, before its file is written.
        addSubMenu(index, location);
    }

    /**
     * Adds an entry under menu_subtitle, then change_subtitle, whose click loads
     * <location>/<index>.ass; index and location are captured per entry, and the label counts from
     * 1.
     */
    private void addSubMenu(final int index, final File location) {
        player.getToolbar().getMenu()
                .findItem(R.id.menu_subtitle)
                .getSubMenu()
                .findItem(R.id.change_subtitle)
                .getSubMenu()
                .add("Subtitle #" + (index + 1))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        player.setCaption(location + "/" + index + ".ass", CaptionsView.CMime.SUBASS);
                        return false;
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // tempState is stored under CURRENT_STATE and comes back into currentState, which
        // onStarted compares with tempState.
        super.onSaveInstanceState(outState);
        Log.d("dddd:::::", "out state current" + current);
        outState.putInt(CURRENT_TIME, current);
        outState.putInt(CURRENT_STATE, tempState);
        outState.putInt(CURRENT_SUBTITLE_COLOR, current_subtitle_color);
        outState.putString(CURRENT_FONT_STYLE, current_font_syle);
        outState.putString(CURRENT_SUBTITLE_LOC, srtLoc);
        outState.putString(CURRENT_SUBTITLE_OFF, current_subtitle_off);
        outState.putInt(CURRENT_FONT_SIZE, current_font_size);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored values replace the field defaults; onStarted then pushes them to the player.
        current = savedInstanceState.getInt(CURRENT_TIME);
        currentState = savedInstanceState.getInt(CURRENT_STATE);
        current_subtitle_color = savedInstanceState.getInt(CURRENT_SUBTITLE_COLOR);
        current_font_syle = savedInstanceState.getString(CURRENT_FONT_STYLE);
        srtLoc = savedInstanceState.getString(CURRENT_SUBTITLE_LOC);
        current_subtitle_off = savedInstanceState.getString(CURRENT_SUBTITLE_OFF);
        current_font_size = savedInstanceState.getInt(CURRENT_FONT_SIZE);
    }

    @Override
    public void onStarted(BetterVideoPlayer player) {
        // After a restore with paused state saved, currentState is 0 while tempState still has its
        // initial 1, so the first start only sets tempState to 0 and progress ticks pause again;
        // otherwise, when the button shows the play drawable, both become 1.
        if (currentState == 0 && tempState == 1) {
            this.tempState = 0;
        } else if (player.mBtnPlayPause.getDrawable().equals(player.mPlayDrawable)) {
            this.drawable = player.mPlayDrawable;
            this.currentState = 1;
            this.tempState = 1;
            Log.d("stateaa", "" + currentState);
        }
        Log.d("stateaa1111", "" + currentState);
        // Every stored caption setting is reapplied on each start, and setInitialPosition(current)
        // resumes at the last recorded position.
        player.setCaptionSpeed(speed * 100);
        player.setInitialPosition(current);
        player.setCaptionColor(current_subtitle_color);
        player.setCaptionSize(current_font_size);
        checkFontStyle(current_font_syle);
        insertSrt(srtLoc);
    }

    /**
     * Loads srtLoc only while captions are on; a path ending in either SRT constant is read as
     * SubRip, anything else as ASS, and a null path leaves the current caption as it is.
     */
    private void insertSrt(String srtLoc) {
        if ("on".equals(current_subtitle_off)) {
            if (srtLoc != null) {
                if (srtLoc.endsWith(VideoExtention.SRT) || srtLoc.endsWith(VideoExtention.srt)) {
                    player.setCaption(srtLoc, CaptionsView.CMime.SUBRIP);
                } else {
                    player.setCaption(srtLoc, CaptionsView.CMime.SUBASS);
                }
                player.setCaptionSpeed(speed * 100);
            }
        } else {
            player.removeCaptions();
        }
    }

    /**
     * The parameter shadows the field of the same name; any value other than "innwa" picks zg.ttf.
     */
    private void checkFontStyle(String current_font_syle) {
        if ("innwa".equals(current_font_syle)) {
            tf = Typeface.createFromAsset(getAssets(), "haka.TTF");
            player.setCaptionTypeface(tf);
        } else {
            tf = Typeface.createFromAsset(getAssets(), "zg.ttf");
            player.setCaptionTypeface(tf);
        }
    }

    @Override
    public void onPaused(BetterVideoPlayer player) {
        player.pause();
        // When the button shows the pause drawable, both state fields become 0, so later progress
        // ticks keep the player paused.
        if (player.mBtnPlayPause.getDrawable().equals(player.mPauseDrawable)) {
            this.drawable = player.mPauseDrawable;
            this.currentState = 0;
            this.tempState = 0;
            Log.d("stateaa", "" + currentState);
        }
    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {
        // current is cleared before the activity closes, so the finished position is not kept.
        current = 0;
        finish();
    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {
    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {
    }

    @Override
    public void onVideoProgressUpdate(int position, int duration) {
        Log.d("stateaa222", "" + currentState);
        // Each tick stores the position both in current and as the player's initial position, so a
        // restart or regained focus resumes there.
        player.setInitialPosition(position);
        this.current = position;
        try {
            speed = Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException e) {
            // While the field is empty or not an integer, the last speed stays.
        }
        // A speed of 5 is applied as 500.
        player.setCaptionSpeed(speed * 100);
        // While tempState is 0 every tick pauses again; otherwise autoplay stays on.
        if (this.tempState == 0) {
            player.pause();
        } else {
            player.setAutoPlay(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PATH:
                // Only RESULT_OK restarts playback, and data is read for the GetFileName extra
                // holding the picked path.
                if (resultCode == RESULT_OK) {
                    player.start();
                    curFileName = data.getStringExtra("GetFileName");
                    // Kept in srtLoc so onStarted and the saved state reload the same file.
                    srtLoc = curFileName;
                    if (curFileName.endsWith(VideoExtention.srt) || curFileName.endsWith(VideoExtention.SRT)) {
                        player.setCaption(curFileName, CaptionsView.CMime.SUBRIP);
                    } else {
                        player.setCaption(curFileName, CaptionsView.CMime.SUBASS);
                    }
                    Log.d("filename", "  =  " + curFileName);
                }
                break;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Lasting and transient losses pause, a duck loss only logs and keeps playing, and
        // regaining focus resumes from current.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player != null && player.isPlaying()) {
                    Log.d("aaaaaaa:::::", "audiofocus_loss");
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null && player.isPlaying()) {
                    Log.d("aaaaaaa:::::", "audiofocus_loss_can_duck");
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player != null && player.isPlaying()) {
                    Log.d("aaaaaaa:::::", "audiofocus_loss_transient");
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null && !player.isPlaying()) {
                    player.setInitialPosition(current);
                    Log.d("aaaaaaa:::::", "audiofocus_gain");
                    player.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops playback and any running FFmpeg command on the shared instance as the screen is
        // left.
        if (player != null && player.isPlaying()) {
            player.stop();
        }

        if (ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }

        if (ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the focus requested in onCreate so this listener gets no further focus changes.
        audioManager.abandonAudioFocus(this);
    }

}
