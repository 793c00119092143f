/*
 * Builds a centred row with a small spinner and a text, 44 dp tall, with AbsListView params so it
 * can be added as a list footer. setStatus stores the status and switches which views show, and
 * the click handler reads that stored status, so a tap only reaches LoadAgain while the status is
 * 3.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratra.ey.app.R;

/**
 * The footer of a paged list. Status 1 shows "loading" with a spinner; status 3 shows "load
 * more", which when tapped asks the LoadAgain callback; any other status (5 before the first
 * page) shows nothing.
 */
public class LoadMoreFtView extends LinearLayout {

    public interface LoadAgain {
        void loadDataAgain();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private LoadAgain mLoadagain;
    /**
     * Until setStatus runs this is 0, taps do nothing, and both views keep their default visible
     * state with empty text.
     */
    private int status;

    public LoadMoreFtView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (44 * getResources().getDisplayMetrics().density)));
        progressBar = new ProgressBar(context);
        // Density turns dp into pixels: at density 3 the spinner is 60 px square and the row is
        // 132 px tall.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.frame_text_light));
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 3 && mLoadagain != null) {
                    mLoadagain.loadDataAgain();
                }
            }
        });
    }

    public void setmLoadagain(LoadAgain loadagain) {
        this.mLoadagain = loadagain;
    }

    public void setStatus(int status) {
        this.status = status;
        progressBar.setVisibility(status == 1 ? VISIBLE : GONE);
        textView.setVisibility(status == 1 || status == 3 ? VISIBLE : GONE);
        // The text is set even when hidden; any status other than 1 gets the load-more string.
        textView.setText(status == 1 ? R.string.frame_loading_more : R.string.frame_load_more);
    }
}
