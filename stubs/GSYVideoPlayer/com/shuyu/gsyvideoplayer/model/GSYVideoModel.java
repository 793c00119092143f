package com.shuyu.gsyvideoplayer.model;

/**
 * Stand-in for GSYVideoPlayer (not served): one video of a play list, its url and title.
 */
public class GSYVideoModel {
    private String mUrl;
    private String mTitle;

    public GSYVideoModel(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
