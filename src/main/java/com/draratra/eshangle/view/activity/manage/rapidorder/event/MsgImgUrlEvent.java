package com.draratra.eshangle.view.activity.manage.rapidorder.event;

/**
 * EventBus message with the URL of a chat image that has just been uploaded.
 */
public class MsgImgUrlEvent {
    private String imgUrl;

    public MsgImgUrlEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
