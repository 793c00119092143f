package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer engine (not served): only named to
 * {@link com.shuyu.gsyvideoplayer.player.PlayerFactory}; the stand-in player views play through
 * the platform's MediaPlayer.
 */
public class Exo2PlayerManager {
}
