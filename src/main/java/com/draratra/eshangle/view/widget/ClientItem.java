/*
 * Builds a compound row by inflating a layout into itself: a title, a client field, top and bottom
 * divider lines and a status marker. The title, line mode and necessary mode come from the MysItem
 * styleable attributes, and both modes choose which of those views to hide. Clicks on the title or
 * the field go to one OnClientItemClickListener together with this item. getClient turns the
 * placeholder text into an empty string.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.view.listener.OnClientItemClickListener;

public class ClientItem extends RelativeLayout {

    private String mTitle;
    /**
     * 1 hides the bottom line, 2 (the default) hides the top line, and 3 hides both; any other
     * value leaves the layout's own visibility.
     */
    private int mLineMode;
    /**
     * 0 (the default) shows the status view, and 1 makes it INVISIBLE, so it still takes its
     * space; other values leave it as laid out.
     */
    private int mNecessaryMode;

    private View mViewStatus;
    private TextView mTvTitle;
    private EditText mEtChoose;
    private View mViewTopLine;
    private View mViewBottomLine;

    private OnClientItemClickListener mOnClientItemClickListener;

    public void setOnClientItemClickListener(OnClientItemClickListener onClientItemClickListener) {
        this.mOnClientItemClickListener = onClientItemClickListener;
    }

    /**
     * The only constructor takes an AttributeSet, so this view is built from XML inflation; init
     * must run before initViewData because initViewData uses the views that init looks up.
     */
    public ClientItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        // The finally block recycles the TypedArray even if a read throws.
        try {
            mTitle = typedArray.getString(R.styleable.MysItem_title);
            mLineMode = typedArray.getInt(R.styleable.MysItem_mys_lineMode, 2);
            mNecessaryMode = typedArray.getInt(R.styleable.MysItem_mys_necessaryMode, 0);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this RelativeLayout the parent, so rootView is this item itself.
        View rootView = inflater.inflate(com.draratra.ey.app.R.layout.widget_client_item, this, true);
        mViewStatus = rootView.findViewById(com.draratra.ey.app.R.id.view_status);
        mEtChoose = rootView.findViewById(com.draratra.ey.app.R.id.et_choose);
        mTvTitle = rootView.findViewById(com.draratra.ey.app.R.id.tv_title);
        mTvTitle.setText(mTitle);

        mViewTopLine = rootView.findViewById(com.draratra.ey.app.R.id.view_top_line);
        mViewBottomLine = rootView.findViewById(com.draratra.ey.app.R.id.view_bottom_line);

        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(VISIBLE);

                break;
            case 1:
                mViewStatus.setVisibility(INVISIBLE);

                break;
            default:
                break;
        }

        switch (mLineMode) {
            case 1:
                mViewBottomLine.setVisibility(INVISIBLE);
                break;
            case 2:
                mViewTopLine.setVisibility(INVISIBLE);
                break;
            case 3:
                mViewBottomLine.setVisibility(INVISIBLE);
                mViewTopLine.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void initViewData() {
        // Both handlers pass the clicked child as v, so the listener can tell the title from the
        // field; with no listener a click does nothing.
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClientItemClickListener != null) {
                    mOnClientItemClickListener.onClientItemClick(ClientItem.this, v);
                }
            }
        });
        mEtChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClientItemClickListener != null) {
                    mOnClientItemClickListener.onClientItemClick(ClientItem.this, v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setClient(String client) {
        mEtChoose.setText(client);
    }

    /**
     * Text equal to the common_text_select_client string counts as no client chosen and maps to
     * "", so callers can test for emptiness; any other text is returned unchanged.
     */
    public String getClient() {
        String client = mEtChoose.getText().toString();
        if (client.equals(getContext().getString(com.draratra.ey.app.R.string.common_text_select_client))) {
            return "";
        } else {
            return client;
        }
    }
}
