package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * A player for a list of videos (the chapters of a course): it starts at a given one and, when a
 * video plays to its end, goes on to the next, telling the listener which one plays now.
 */
public class ListGSYVideoPlayerView extends StandardGSYVideoPlayer {

    public interface IVideoPlayPositionListener {
        /** The video at this position has started in place of the one before. */
        void onVideoPlayPosition(int playPositon);

        /** The video at this position has played to its end. */
        void onAutoCompletion(int playPositon);
    }

    private List<GSYVideoModel> urls;
    private int playPosition;
    private boolean cacheWithPlay;
    private IVideoPlayPositionListener positionListener;

    public ListGSYVideoPlayerView(Context context) {
        super(context);
    }

    public ListGSYVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<GSYVideoModel> urls, boolean cacheWithPlay, int position, IVideoPlayPositionListener listener) {
        this.urls = urls;
        this.cacheWithPlay = cacheWithPlay;
        this.playPosition = position;
        this.positionListener = listener;
        GSYVideoModel model = urls.get(position);
        return setUp(model.getUrl(), cacheWithPlay, model.getTitle());
    }

    @Override
    protected void onAutoCompletion() {
        if (positionListener != null) {
            positionListener.onAutoCompletion(playPosition);
        }
        if (urls != null && playPosition + 1 < urls.size()) {
            playPosition++;
            GSYVideoModel model = urls.get(playPosition);
            setUp(model.getUrl(), cacheWithPlay, model.getTitle());
            if (positionListener != null) {
                positionListener.onVideoPlayPosition(playPosition);
            }
            startPlayLogic();
        } else {
            super.onAutoCompletion();
        }
    }
}
