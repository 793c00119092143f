/*
 * Streams one fixed remote video in CustomerVideoView with a standard MediaController and starts
 * playback as soon as the views are set up. Either finishing playback, which also shows a toast,
 * or pressing the close button leaves the screen.
 */
package com.draratra.eshangle.view.activity.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.CustomerVideoView;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 视频播放界面
 * 此处是播放线上的视频，
 * 播放线上视频的方法{@link CustomerVideoView#setVideoURI(Uri)}
 */
public class VideoActivity extends BaseActivity {
    /**
     * This fixed remote address is the only source passed to setVideoURI.
     */
    private String url = "http://static.tripbe.com/videofiles/20121214/9533522808.f4v.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        //播放网络视频
        CustomerVideoView video_view = (CustomerVideoView) findViewById(R.id.video_view);
        //设置媒体控制器
        video_view.setMediaController(new MediaController(this));
        //播放完成监听
        video_view.setOnCompletionListener(new MyPlayerOnCompletionListener());
        // Playback is requested right after the URI is set, inside initView, so no user action is
        // needed.
        video_view.setVideoURI(Uri.parse(url));
        video_view.start();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close button was registered in initListener; super.onClick runs first so the base
        // class can handle its own views.
        if (v.getId() == R.id.btn_close)
            finishToActivity();
    }

    @Override
    protected void initData() {

    }

    /**
     * On completion it shows a toast, then finishes the screen the same way the close button does.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ToastUtil.showToast("视频播放完成");
            finishToActivity();
        }
    }
}
