/*
 * Plays the video named by the intent's videoUrl extra in a VideoView with a MediaController,
 * pausing it when the activity pauses and stopping playback when the activity is destroyed.
 */
package com.draratra.eshangle.view.activity.live;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

/**
 * 播放直播回放：intent 的 "videoUrl"。
 */
public class PlayVideoActivity extends BaseActivity {
    /**
     * Assigned in initView, and read afterwards by initData, onPause and onDestroy.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Requires the videoUrl extra: getStringExtra yields null when it is absent, and Uri.parse
        // does not accept null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; nothing here restarts playback when the activity resumes.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback runs after the base teardown and ends playback for good; start would need a
        // new URI to play again.
        videoView.stopPlayback();
    }
}
