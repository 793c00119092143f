package com.tencent.qcloud.tim.uikit.component.action;

/** Stand-in for TUIKit's listener of a pop-up menu entry: the list position and the item it was shown for. */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
