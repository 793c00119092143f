/*
 * Empty BaseCommonAdapter of strings whose convert binds nothing, so rows show their layout as
 * inflated.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;

import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class TestAdapter extends BaseCommonAdapter<String> {
    public TestAdapter(Context context, List<String> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String s) {

    }
}
