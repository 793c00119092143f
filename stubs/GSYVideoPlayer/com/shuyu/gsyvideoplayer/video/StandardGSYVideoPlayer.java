/*
 * Video player view that plays through the platform VideoView. Prepare, play, pause and completion
 * move mCurrentState through setState, which also restarts the half-second refresh of the times
 * and seek bar. Events go through event() to the VideoAllCallBack with the url, title and this
 * view. Full screen detaches this same view and adds it over android.R.id.content, keeping the old
 * parent, index and layout params so clearFullscreenLayout can put it back. The static
 * sFullWindowPlayer names the view that is in full screen.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Locale;

/**
 * Stand-in for GSYVideoPlayer's standard player view (not served): a video view on the platform's
 * MediaPlayer (VideoView) with a top bar (back button, title), a bottom bar (start/pause, played
 * time, seek bar, length, full-screen button) and, in full screen, a lock button. A tap on the
 * picture shows or hides the bars; a sideways drag seeks when touch gestures are on. Full screen
 * moves the view over the activity's content. Every event goes to the VideoAllCallBack.
 * Subclasses learn that a video played to its end through {@link #onAutoCompletion()}.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    protected static final int STATE_COMPLETE = 4;
    protected static final int STATE_ERROR = 5;

    private static StandardGSYVideoPlayer sFullWindowPlayer;

    protected int mCurrentState = STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected long mSeekOnStart;
    protected VideoAllCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;

    private final VideoView mVideoView;
    private final LinearLayout mTopContainer;
    private final LinearLayout mBottomContainer;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final ImageView mLockScreen;
    private final TextView mTitleTextView;
    private final TextView mCurrentTimeTextView;
    private final TextView mTotalTimeTextView;
    private final SeekBar mProgressBar;
    private final GestureDetector mGestureDetector;

    private int mEnlargeImageRes = android.R.drawable.ic_menu_crop;
    private int mShrinkImageRes = android.R.drawable.ic_menu_close_clear_cancel;
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private boolean mShowFullAnimation;
    private boolean mAutoFullWithSize;
    private boolean mLocked;
    private boolean mKeepPaused;
    private boolean mPausedByLifecycle;
    private int mPausedPosition;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mSeekDistance = -1;

    private boolean mIfCurrentIsFullscreen;
    private ViewGroup mSmallParent;
    private int mSmallIndex;
    private ViewGroup.LayoutParams mSmallParams;
    private FrameLayout mFullContainer;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mCurrentState == STATE_PLAYING) {
                postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTopContainer = bar();
        mBackButton = button(android.R.drawable.ic_menu_revert);
        mTitleTextView = label();
        mTopContainer.addView(mBackButton);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = bar();
        mStartButton = button(android.R.drawable.ic_media_play);
        mCurrentTimeTextView = label();
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mTotalTimeTextView = label();
        mFullscreenButton = button(mEnlargeImageRes);
        mBottomContainer.addView(mStartButton);
        mBottomContainer.addView(mCurrentTimeTextView);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomContainer.addView(mTotalTimeTextView);
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLockScreen = button(android.R.drawable.ic_lock_idle_lock);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        mCurrentTimeTextView.setText(time(0));
        mTotalTimeTextView.setText(time(0));
        listen();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickBlank();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // Only a sideways drag is handled, as a seek. The library's player also turns
                // vertical drags into volume and brightness changes, so this stub never reports
                // onTouchScreenSeekVolume or onTouchScreenSeekLight.
                if (down != null && mIsTouchWiget && !mLocked && isInPlayback()
                        && Math.abs(move.getX() - down.getX()) > Math.abs(move.getY() - down.getY())) {
                    mSeekDistance = move.getX() - down.getX();
                }
                return true;
            }
        });
    }

    private LinearLayout bar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        return bar;
    }

    private ImageView button(int imageRes) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(imageRes);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private TextView label() {
        TextView label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setSingleLine(true);
        return label;
    }

    private void listen() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (mSeekOnStart > 0) {
                    mVideoView.seekTo((int) mSeekOnStart);
                    mSeekOnStart = 0;
                }
                setState(mKeepPaused ? STATE_PAUSE : STATE_PLAYING);
                event("onPrepared");
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onAutoCompletion();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                event("onPlayError");
                return true;
            }
        });
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), false, true);
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                }
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocked = !mLocked;
                mLockScreen.setImageResource(mLocked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                showBars(!mLocked);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLocked);
                }
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeCallbacks(mProgressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isInPlayback() && mVideoView.getDuration() > 0) {
                    mVideoView.seekTo((int) ((long) seekBar.getProgress() * mVideoView.getDuration() / 100));
                    event(mIfCurrentIsFullscreen ? "onClickSeekbarFullscreen" : "onClickSeekbar");
                }
                post(mProgressUpdater);
            }
        });
    }

    // ------------------------------------------------------------------ events

    /**
     * Reports an event with the url and title.
     */
    private void event(String name) {
        VideoAllCallBack c = mVideoAllCallBack;
        if (c == null) {
            return;
        }
        switch (name) {
            case "onStartPrepared": c.onStartPrepared(mUrl, mTitle, this); break;
            case "onPrepared": c.onPrepared(mUrl, mTitle, this); break;
            case "onPlayError": c.onPlayError(mUrl, mTitle, this); break;
            case "onClickStartIcon": c.onClickStartIcon(mUrl, mTitle, this); break;
            case "onClickStartError": c.onClickStartError(mUrl, mTitle, this); break;
            case "onClickStop": c.onClickStop(mUrl, mTitle, this); break;
            case "onClickStopFullscreen": c.onClickStopFullscreen(mUrl, mTitle, this); break;
            case "onClickResume": c.onClickResume(mUrl, mTitle, this); break;
            case "onClickResumeFullscreen": c.onClickResumeFullscreen(mUrl, mTitle, this); break;
            case "onClickSeekbar": c.onClickSeekbar(mUrl, mTitle, this); break;
            case "onClickSeekbarFullscreen": c.onClickSeekbarFullscreen(mUrl, mTitle, this); break;
            case "onAutoComplete": c.onAutoComplete(mUrl, mTitle, this); break;
            case "onClickBlank": c.onClickBlank(mUrl, mTitle, this); break;
            case "onClickBlankFullscreen": c.onClickBlankFullscreen(mUrl, mTitle, this); break;
            case "onEnterFullscreen": c.onEnterFullscreen(mUrl, mTitle, this); break;
            case "onQuitFullscreen": c.onQuitFullscreen(mUrl, mTitle, this); break;
            case "onTouchScreenSeekPosition": c.onTouchScreenSeekPosition(mUrl, mTitle, this); break;
            default: break;
        }
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case STATE_NORMAL:
            case STATE_COMPLETE:
            case STATE_ERROR:
                event(mCurrentState == STATE_ERROR ? "onClickStartError" : "onClickStartIcon");
                startPlayLogic();
                break;
            case STATE_PLAYING:
                mVideoView.pause();
                setState(STATE_PAUSE);
                event(mIfCurrentIsFullscreen ? "onClickStopFullscreen" : "onClickStop");
                break;
            case STATE_PAUSE:
                mVideoView.start();
                setState(STATE_PLAYING);
                event(mIfCurrentIsFullscreen ? "onClickResumeFullscreen" : "onClickResume");
                break;
            default:
                break;
        }
    }

    private void onClickBlank() {
        if (mLocked) {
            mLockScreen.setVisibility(mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        showBars(mBottomContainer.getVisibility() != VISIBLE);
        event(mIfCurrentIsFullscreen ? "onClickBlankFullscreen" : "onClickBlank");
    }

    private void showBars(boolean show) {
        mTopContainer.setVisibility(show ? VISIBLE : GONE);
        mBottomContainer.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSeekDistance != -1) {
            int duration = mVideoView.getDuration();
            if (duration > 0 && getWidth() > 0) {
                int target = mVideoView.getCurrentPosition() + (int) (mSeekDistance / getWidth() * duration);
                mVideoView.seekTo(Math.max(0, Math.min(duration, target)));
                event("onTouchScreenSeekPosition");
                showProgress();
            }
            mSeekDistance = -1;
        }
        return true;
    }

    private void setState(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(mProgressUpdater);
        post(mProgressUpdater);
    }

    private boolean isInPlayback() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSE;
    }

    private void showProgress() {
        int position = isInPlayback() ? mVideoView.getCurrentPosition() : 0;
        int duration = isInPlayback() ? mVideoView.getDuration() : 0;
        mCurrentTimeTextView.setText(time(position));
        mTotalTimeTextView.setText(time(duration));
        mProgressBar.setProgress(duration > 0 ? (int) ((long) position * 100 / duration) : 0);
    }

    private static String time(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ------------------------------------------------------------------ playing

    /**
     * Takes this video (the cache flag is not used: the video streams) and shows its title.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isInPlayback() || mCurrentState == STATE_PREPARING) {
            mVideoView.stopPlayback();
        }
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setState(STATE_NORMAL);
        return true;
    }

    /**
     * Prepares the video and plays it once prepared, from the seek-on-start position if any.
     */
    public void startPlayLogic() {
        if (mUrl.isEmpty()) {
            return;
        }
        mKeepPaused = false;
        setState(STATE_PREPARING);
        event("onStartPrepared");
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    /**
     * Played to the end: reports it; subclasses may go on to another video.
     */
    protected void onAutoCompletion() {
        setState(STATE_COMPLETE);
        event("onAutoComplete");
    }

    /**
     * Stops and goes back to the start state, without reporting.
     */
    public void onCompletion() {
        mVideoView.stopPlayback();
        mPausedByLifecycle = false;
        setState(STATE_NORMAL);
    }

    public void onVideoPause() {
        if (mCurrentState == STATE_PLAYING) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            setState(STATE_PAUSE);
            mPausedByLifecycle = true;
        }
    }

    /**
     * Plays on after {@link #onVideoPause()}, from where it paused (the platform player may have
     * let the video go with its window, so the place is set again either way).
     */
    public void onVideoResume(boolean seek) {
        // The seek argument is not read here. The library's player seeks back to the paused place
        // only when seek is true.
        if (mPausedByLifecycle && mCurrentState == STATE_PAUSE) {
            mPausedByLifecycle = false;
            mKeepPaused = false;
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
        mVideoView.stopPlayback();
        mPausedByLifecycle = false;
        setState(STATE_NORMAL);
    }

    public int getCurrentPositionWhenPlaying() {
        return isInPlayback() ? mVideoView.getCurrentPosition() : 0;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        // Gives this view even while it is in full screen. In the library the full-screen player
        // is a separate view, and this call returns that one while it exists.
        return this;
    }

    // ------------------------------------------------------------------ full screen

    public static StandardGSYVideoPlayer getFullWindowPlayer() {
        return sFullWindowPlayer;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Moves this view over the activity's content, hiding the action bar and the status bar when
     * asked; the video plays on.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || mIfCurrentIsFullscreen || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int position = mVideoView.getCurrentPosition();
        boolean playing = mCurrentState == STATE_PLAYING;
        mSmallParent = (ViewGroup) getParent();
        mSmallIndex = mSmallParent.indexOfChild(this);
        mSmallParams = getLayoutParams();
        mSmallParent.removeView(this);
        mFullContainer = new FrameLayout(activity);
        mFullContainer.setBackgroundColor(Color.BLACK);
        mFullContainer.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mFullContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null;
        if (mHidActionBar) {
            bar.hide();
        }
        mIfCurrentIsFullscreen = true;
        sFullWindowPlayer = this;
        mFullscreenButton.setImageResource(mShrinkImageRes);
        mLockScreen.setVisibility(VISIBLE);
        restorePlayback(position, playing);
        event("onEnterFullscreen");
        // Gives back this same, moved view. The library's player instead builds a new player view
        // for full screen and returns that.
        return this;
    }

    /**
     * Puts this view back where it stood before full screen.
     */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = activityOf(getContext());
        int position = mVideoView.getCurrentPosition();
        boolean playing = mCurrentState == STATE_PLAYING;
        mFullContainer.removeView(this);
        if (mFullContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFullContainer.getParent()).removeView(mFullContainer);
        }
        mSmallParent.addView(this, Math.min(mSmallIndex, mSmallParent.getChildCount()), mSmallParams);
        if (activity != null && mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHidActionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        mIfCurrentIsFullscreen = false;
        sFullWindowPlayer = null;
        mLocked = false;
        mLockScreen.setVisibility(GONE);
        showBars(true);
        mFullscreenButton.setImageResource(mEnlargeImageRes);
        restorePlayback(position, playing);
        event("onQuitFullscreen");
    }

    /**
     * Moving the view lets the platform player go with the old surface: it is prepared again at the
     * same place, playing or paused as before.
     */
    private void restorePlayback(int position, boolean playing) {
        if (!isInPlayback()) {
            return;
        }
        mKeepPaused = !playing;
        mVideoView.seekTo(position);
        if (playing) {
            mVideoView.start();
        }
    }

    /**
     * Follows the activity's turn: landscape goes full screen, portrait comes back.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !mIfCurrentIsFullscreen) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
    }

    // ------------------------------------------------------------------ settings

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(shrinkImageRes);
        }
    }

    /**
     * Whether a sideways drag on the picture seeks.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Whether the activity turns with the device (through OrientationUtils).
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    /**
     * Whether landscape stays when the device is turned back upright.
     */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    /**
     * Kept; the stand-in goes full screen without an animation.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /**
     * Whether a portrait video stays upright in full screen.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public boolean isVerticalVideo() {
        return mVideoHeight > mVideoWidth;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
