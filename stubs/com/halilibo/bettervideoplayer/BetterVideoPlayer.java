// Stand-in for com.halilibo.bettervideoplayer, which no registry serves: a player view on
// android.media.MediaPlayer with a toolbar, a play/pause button and captions, holding only the
// members that the app calls. The device's MediaPlayer does the decoding and drawing.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import java.io.IOException;

public class BetterVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback, View.OnClickListener {
    private static final int TICK_MS = 100;

    public ImageButton mBtnPlayPause;
    public Drawable mPlayDrawable;
    public Drawable mPauseDrawable;
    private final Toolbar toolbar;
    private final CaptionsView captions;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private BetterVideoCallback callback;
    private BetterVideoProgressCallback progressCallback;
    private boolean prepared;
    private boolean autoPlay;
    private int initialPosition;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            if (progressCallback != null) {
                progressCallback.onVideoProgressUpdate(position, getDuration());
            }
            captions.show(position);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        captions = new CaptionsView(context);
        addView(captions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        toolbar = new Toolbar(context);
        toolbar.setBackgroundColor(0x99000000);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mPlayDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_play);
        mPauseDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_pause);
        mBtnPlayPause = new ImageButton(context);
        mBtnPlayPause.setImageDrawable(mPlayDrawable);
        mBtnPlayPause.setOnClickListener(this);
        addView(mBtnPlayPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(BetterVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setSource(Uri source) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), source);
            if (callback != null) {
                callback.onPreparing(this);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Where the next start() plays from. */
    public void setInitialPosition(int position) {
        initialPosition = position;
    }

    public void start() {
        if (!prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        if (callback != null) {
            callback.onStarted(this);
        }
        mediaPlayer.seekTo(initialPosition);
        mBtnPlayPause.setImageDrawable(mPauseDrawable);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(tick);
        if (callback != null) {
            callback.onPaused(this);
        }
        mBtnPlayPause.setImageDrawable(mPlayDrawable);
    }

    public void stop() {
        if (!prepared) {
            return;
        }
        handler.removeCallbacks(tick);
        mediaPlayer.stop();
        prepared = false;
        mBtnPlayPause.setImageDrawable(mPlayDrawable);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : -1;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : -1;
    }

    public void enableSwipeGestures() {
        // Swipe gestures (seek, volume, brightness) are not rebuilt in this stand-in.
    }

    public void enableSwipeGestures(Window window) {
        // Swipe gestures (seek, volume, brightness) are not rebuilt in this stand-in.
    }

    public void setCaption(String path, CaptionsView.CMime mime) {
        captions.load(path, mime);
    }

    public void removeCaptions() {
        captions.clear();
    }

    /** A positive value delays the captions by that many ms. */
    public void setCaptionSpeed(int delay) {
        captions.setDelay(delay);
    }

    public void setCaptionColor(int color) {
        captions.setTextColor(color);
    }

    /** The size in sp. */
    public void setCaptionSize(int size) {
        captions.setTextSize(size);
    }

    public void setCaptionTypeface(Typeface typeface) {
        captions.setTypeface(typeface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        mBtnPlayPause.setImageDrawable(mPlayDrawable);
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBuffering(percent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnPlayPause) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else {
            // A tap on the video shows or hides the controls.
            int visibility = toolbar.getVisibility() == VISIBLE ? GONE : VISIBLE;
            toolbar.setVisibility(visibility);
            mBtnPlayPause.setVisibility(visibility);
            if (callback != null) {
                callback.onToggleControls(this, visibility == VISIBLE);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
