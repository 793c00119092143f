/*
 * Shows a single image filling the activity, loaded through GlideUtils from the intent's "url"
 * string extra, and closes when the image is tapped.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draratra.frame.controller.util.GlideUtils;

public class BrowsePhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used, so the image view is the whole content and the only tap
        // target.
        ImageView imageView = new ImageView(this);
        GlideUtils.loadImage(this, getIntent().getStringExtra("url"), imageView);
        setContentView(imageView);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
