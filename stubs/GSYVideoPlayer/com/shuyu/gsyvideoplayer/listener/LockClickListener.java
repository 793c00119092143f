package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer (not served): told when the player's lock button locks (true) or
 * unlocks (false) the controls.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
