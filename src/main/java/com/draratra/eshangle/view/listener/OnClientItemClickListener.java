package com.draratra.eshangle.view.listener;

import android.view.View;

import com.draratra.eshangle.view.widget.ClientItem;

/**
 * Tap on a ClientItem's title or field; view is the one tapped.
 */
public interface OnClientItemClickListener {
    void onClientItemClick(ClientItem item, View view);
}
