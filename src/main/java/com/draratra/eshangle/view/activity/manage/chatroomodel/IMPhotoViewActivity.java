package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.os.Bundle;

import com.draratra.eshangle.view.activity.manage.ecloundstorage.BrowsePhotosActivity;

/**
 * Full-screen view of a chat image, whose address comes in the "image_data" extra.
 */
public class IMPhotoViewActivity extends BrowsePhotosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("image_data"));
        super.onCreate(savedInstanceState);
    }
}
