/*
 * Bottom sheet that lets the anchor pick a local audio file as background music, stop it, and set
 * music and voice volume on the MLVBLiveRoom given through setPusher. Picking opens the system
 * content chooser from the hosting Activity. That Activity must pass the returned Uri to
 * processActivityResult, which copies the audio into the cache directory and plays it from there.
 * Every pusher call is skipped while no pusher is set, so setPusher must come first.
 */
package com.draratra.eshangle.view.activity.live.liveroom.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 音效面板：选一首本机音乐作背景音乐（页面以请求码 1 收到结果后交给 processActivityResult），
 * 停止背景音乐，调节背景音乐和人声音量（0~100）。
 */
public class TCAudioControlDialog extends BottomSheetDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /** 选择音乐的请求码，页面的 onActivityResult 以它识别 */
    public static final int REQUEST_CODE_MUSIC = 1;

    /**
     * Must be an Activity, because onClick casts it to start the chooser; it also supplies the
     * cache directory and the content resolver.
     */
    private final Context mContext;
    private MLVBLiveRoom mPusher;
    private final TextView tv_music_name;

    public TCAudioControlDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_audio_control, null);
        setContentView(view);
        tv_music_name = view.findViewById(R.id.tv_music_name);
        view.findViewById(R.id.tv_select_music).setOnClickListener(this);
        view.findViewById(R.id.tv_stop_music).setOnClickListener(this);
        ((SeekBar) view.findViewById(R.id.bgm_volume_seekbar)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.mic_volume_seekbar)).setOnSeekBarChangeListener(this);
    }

    public void setPusher(MLVBLiveRoom pusher) {
        mPusher = pusher;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_music) {
            // The chooser result goes to the Activity, not to this dialog.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_MUSIC);
        } else if (v.getId() == R.id.tv_stop_music) {
            unInit();
        }
    }

    /**
     * 播放选中的音乐：推流只认文件路径，所以先复制到缓存目录。
     */
    public void processActivityResult(Uri uri) {
        if (mPusher == null || uri == null) {
            return;
        }
        // Each pick writes to the same cache file name, so the new copy replaces the earlier one.
        File file = new File(mContext.getCacheDir(), "bgm");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | NullPointerException e) {
            // On a failed copy the method returns before stopBGM, so music that is already playing
            // is not interrupted.
            ToastUtil.showToast("音乐读取失败");
            return;
        }
        // The old track stops before the new one starts, so if playBGM fails, no music plays and
        // the label keeps the old name.
        mPusher.stopBGM();
        if (mPusher.playBGM(file.getAbsolutePath())) {
            // Shows the last segment of the Uri path, not a title read from the file.
            tv_music_name.setText(uri.getLastPathSegment());
        } else {
            ToastUtil.showToast("音乐播放失败");
        }
    }

    /** 停止背景音乐 */
    public void unInit() {
        if (mPusher != null) {
            mPusher.stopBGM();
        }
        // The label is cleared even when no pusher is set.
        tv_music_name.setText("");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mPusher == null) {
            return;
        }
        // Any bar other than the music bar is treated as the voice bar, and programmatic changes
        // are applied too, because fromUser is not checked.
        if (seekBar.getId() == R.id.bgm_volume_seekbar) {
            mPusher.setBGMVolume(progress);
        } else {
            mPusher.setMicVolumeOnMixing(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
