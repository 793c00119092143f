/*
 * Plays one course's chapter videos in a list player, above a horizontal chapter strip and a list
 * of other courses, and reports viewing progress to the server. initData sends two requests: one
 * fills the course list, and the other (getChapterData with needReset true) fills the strip, picks
 * the starting chapter, seeks to the resume point and starts playback. Whether a chapter is tapped
 * or the player moves on by itself, the same steps follow: highlight it, refresh the header with a
 * non-reset request, and count a play. While a video plays, a handler task reports the position
 * every five seconds, and finishing a video sends a final record. Lifecycle methods pause and
 * resume both the player and the reporting, and isPlay gates release and rotation handling.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ChapterDataEntity;
import com.draratra.eshangle.model.enitity.response.CurriculumScheduleEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ListGSYVideoPlayerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * 课程详情（视频播放）
 */

public class CourseDetailPlayerActivity extends BaseFragmentActivity implements VideoAllCallBack {
    /**
     * controller
     */
    private ListGSYVideoPlayerView detailPlayer;
    /**
     * Starts disabled in initVideoPlayer and is only enabled in onPrepared, so the screen cannot
     * auto-rotate before a video is ready.
     */
    private OrientationUtils orientationUtils;
    /**
     * isPlay turns true on the first onPrepared and never goes back to false; isPause mirrors
     * onPause/onResume. Both gate onConfigurationChanged, and isPlay alone gates release in
     * onDestroy.
     */
    private boolean isPlay, isPause;
    /**
     * Rebuilt from scratch on every initUrls call, one entry per chapter row in the same order as
     * videoAdapter's data, so a player index is also an adapter index.
     */
    private List<GSYVideoModel> urls = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private CurriculumScheduleAdapter curriculumScheduleAdapter;
    /**
     * Created on the thread that constructs the activity, so the progress runnable runs there too.
     */
    private Handler handler = new Handler();
    /**
     * views
     */
    private TextView tv_curriculumName;
    private TextView tv_curriculumPlayNum;
    private TextView tv_curriculumDuration;
    private TextView tv_chapterNum;
    private RecyclerView rec_video;
    /**
     * global variable
     */
    private int currentPlayVideoPosition;
    /**
     * Sends the playing chapter's position in whole seconds every five seconds. For example, 65400
     * ms is reported as 65. A position of 0 is not sent, but the task still reschedules. It stops
     * rescheduling only when the adapter has no item at the current index, and then it waits for
     * onResume or onPrepared to post it again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ChapterDataEntity.RowsBean item = videoAdapter.getItem(currentPlayVideoPosition);
            if (item != null){
                if (detailPlayer.getCurrentPositionWhenPlaying() != 0)
                    getPlayRecord(detailPlayer.getCurrentPositionWhenPlaying() / 1000,item.getPkId(),0);
                handler.postDelayed(this,1000 * 5);
            }
        }
    };
    /**
     * Course id from the intent, defaulting to 0. It is sent with every chapter request and used
     * as the filter in the course-list request.
     */
    private int pkId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_detail_player);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(getWindow(), Color.parseColor("#ff1aacff"), 0);
        // The header holds the course info and the chapter strip and is attached to the course
        // list below, so both scroll as one list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_course_detail_player, null);
        tv_curriculumName = (TextView) headerView.findViewById(R.id.tv_curriculumName);//名称
        tv_curriculumPlayNum = (TextView) headerView.findViewById(R.id.tv_curriculumPlayNum);//播放数
        tv_curriculumDuration = (TextView) headerView.findViewById(R.id.tv_curriculumDuration);//时长
        tv_chapterNum = (TextView) headerView.findViewById(R.id.tv_chapterNum);//章节数
        rec_video = (RecyclerView) headerView.findViewById(R.id.rec_video);//视频轮播
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_video.setLayoutManager(linearLayoutManager);
        // Both adapters start empty and are filled only by the network callbacks.
        videoAdapter = new VideoAdapter(null);
        rec_video.setAdapter(videoAdapter);
        RecyclerView rec_course = (RecyclerView) findViewById(R.id.rec_course);
        LinearLayoutManager courseManager = new LinearLayoutManager(this);
        rec_course.setLayoutManager(courseManager);
        curriculumScheduleAdapter = new CurriculumScheduleAdapter(null);
        rec_course.setAdapter(curriculumScheduleAdapter);
        // The header occupies position 0 of the course list's view, while the click listener's
        // position is passed straight to getItem.
        curriculumScheduleAdapter.addHeaderView(headerView);

        // Must run after the adapters exist and before initListener, which reads detailPlayer and
        // orientationUtils.
        initVideoPlayer();
    }


    private void initVideoPlayer() {
        // Set on the global factory before the player view is configured, so videos set up
        // afterwards use the Exo2 manager.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        detailPlayer = (ListGSYVideoPlayerView) findViewById(R.id.detail_player);
        detailPlayer.onCompletion();
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        detailPlayer.setEnlargeImageRes(R.drawable.icon_quanping);
        detailPlayer.setShrinkImageRes(R.drawable.icon_quxiaoquanping);
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // Kept off until onPrepared, and then turned on or off by the lock button.
        orientationUtils.setEnable(false);
        detailPlayer.setIsTouchWiget(true);
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        detailPlayer.setAutoFullWithSize(true);
        // Routes player events to this activity; of these, only onPrepared does any work.
        detailPlayer.setVideoAllCallBack(this);
    }


    @Override
    protected void initListener() {
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation change is requested first, and then the player is moved into its
                // window fullscreen.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(CourseDetailPlayerActivity.this, false, true);
            }
        });

        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the screen is locked, orientation following is disabled; unlocking turns
                // it back on.
                if (orientationUtils != null)
                    orientationUtils.setEnable(!lock);
            }
        });

        //章节更改事件
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index order matters. initUrls restarts the list player at this chapter, and
                // setChapterBg and the requests below use the same index. Passing needReset false
                // only refreshes the header and does not rebuild the list.
                currentPlayVideoPosition = position;
                // No ChapterDataEntity is passed, so no resume seek is set here and the chapter
                // plays from the start.
                initUrls(position,videoAdapter.getData());//重新设置资源
                setChapterBg(position);//更新背景状态
                ChapterDataEntity.RowsBean item = videoAdapter.getItem(position);
                if (item != null){
                    getChapterData(pkId,item.getPkId(),false);//重新获取数据源
                    getAddPlayNum(item.getPkId());//更新播放次数
                }
            }
        });

        //课程内容
        curriculumScheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CurriculumScheduleEntity.RowsBean item = curriculumScheduleAdapter.getItem(position);
                // Opens the detail screen for the tapped course; this screen's own course is left
                // out of the list by the filter sent in initData.
                if (item != null)
                    startToActivity(new Intent(CourseDetailPlayerActivity.this, CourseDetailsActivity.class).putExtra("pkId",item.getPkId()));
            }
        });
    }

    @Override
    protected void initData() {
        // Both ids default to 0 when the extra is missing. A chapter id of 0 normally matches no
        // row, so the first chapter is chosen.
        int fkCurriculumUrlId = getIntent().getIntExtra("fkCurriculumUrlId",0);
        pkId = getIntent().getIntExtra("pkId",0);// 课程 id
        // Requests only the first page (ten rows). The -1 values and the empty name are sent as
        // they are, and this course's id is sent as filterPkId.
        getCurriculumSchedule(1,-1,-1,"",getIntent().getIntExtra("fkClassId",0),pkId);//获取课程内容
        // needReset true makes this the only request that builds the strip and starts playback.
        getChapterData(pkId,fkCurriculumUrlId,true);//获取章节信息
    }

    /**
     * 播放资源设置
     * @param defaultPosition
     * @param dataEntities
     */
    private void initUrls(int defaultPosition, List<ChapterDataEntity.RowsBean> dataEntities) {
        // Convenience form with no resume info, so playback starts at the beginning of the chosen
        // entry.
        initUrls(defaultPosition, dataEntities, null);
    }

    /**
     * 播放资源设置
     * @param defaultPosition
     * @param dataEntities
     * @param infoEntity
     */
    private void initUrls(int defaultPosition, List<ChapterDataEntity.RowsBean> dataEntities, ChapterDataEntity infoEntity) {
        // Cleared first so entries from an earlier load never mix with the new list. With null or
        // empty data the list stays empty and no playback is started.
        urls.clear();
        if (dataEntities != null && dataEntities.size() > 0){
            for (int i = 0; i < dataEntities.size(); i++) {
                urls.add(new GSYVideoModel(dataEntities.get(i).getCurriculumUrl(), dataEntities.get(i).getCurriculumName()));
            }
            // The player starts at defaultPosition in the list and reports each move to another
            // entry through this listener.
            detailPlayer.setUp(urls,false,defaultPosition,new ListGSYVideoPlayerView.IVideoPlayPositionListener() {
                @Override
                public void onVideoPlayPosition(int playPositon) {
                    // The player has moved on by itself, so the same steps as a chapter tap
                    // follow, except that initUrls is not called again.
                    currentPlayVideoPosition = playPositon;
                    ChapterDataEntity.RowsBean item = videoAdapter.getData().get(playPositon);
                    getChapterData(pkId,item.getPkId(),false);//重新获取数据源
                    getAddPlayNum(item.getPkId());//更新播放次数
                    setChapterBg(playPositon);
                }

                @Override
                public void onAutoCompletion(int playPositon) {
                    // Stops the five-second reports and sends one final record with isPlayOut 1
                    // for the finished chapter.
                    handler.removeCallbacks(runnable);
                    ChapterDataEntity.RowsBean item = videoAdapter.getItem(playPositon);
                    if (item!= null)
                        getPlayRecord(detailPlayer.getCurrentPositionWhenPlaying() / 1000,item.getPkId(),1);
                }
            });

            if (infoEntity != null){
                // The resume point comes from the first load only. A curriculumDuration of 0 skips
                // the division and seeks to the last second. With a
                // duration of 300 and a last second of 300, the quotient is 1 and playback
                // restarts at 0. With a last second of 120, the quotient is 0 and playback seeks
                // to 120000 ms.
                int curriculumDuration = (int) Math.floor(Double.valueOf(infoEntity.getCurriculumDuration()));//总时长
                int lastPlaySecond = (int) Math.floor(Double.valueOf(infoEntity.getLastPlaySecond()));//上次播放秒数
                if (curriculumDuration != 0 && lastPlaySecond / curriculumDuration == 1){//播放结束
                    detailPlayer.setSeekOnStart(0);//改为从第一帧开始
                }else {
                    detailPlayer.setSeekOnStart(lastPlaySecond * 1000);//上次观看位置
                }

            }

            // Playback starts only when at least one chapter exists, and it uses any seek set just
            // above.
            detailPlayer.startPlayLogic();
        }
    }


    /**
     * 获取课程章节数据
     */
    private void getChapterData(int pkId, int fkCurriculumUrlId, boolean needReset) {
        // Request 3000008 takes the course id and the chapter id. The response both fills the
        // header and, on the first load, drives the whole strip and player setup.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId",pkId);//课程 id
        params.put("fkCurriculumUrlId",fkCurriculumUrlId);//链接 id
        RequestManager.reqAPI(this,RequestParamsManager.addParams(className,"3000008",params),"3000008",className,false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                ChapterDataEntity entity = ParseResponse.getRespObj(result,ChapterDataEntity.class);
                if (entity == null) return;
                // Runs for every response, so tapping a chapter refreshes the header without
                // touching the list.
                setVideoInfo(entity);//头部数据设置
                if (needReset){//请求第一次数据，更新文件名称，重新设置资源列表，播放资源列表，重置背景指定位置
                    tvTitle.setText(entity.getCurriculumName());//文件名称
                    int position = 0;
                    List<ChapterDataEntity.RowsBean> rows = entity.getRows();
                    // Scans all rows, so if several rows match, the last one wins. If none match,
                    // position stays 0 and the first chapter plays.
                    for (int i = 0; i < rows.size(); i++) {//重新定位播放章节 --  fkCurriculumUrlId == pkId
                        if (rows.get(i).getPkId() == fkCurriculumUrlId){
                            position = i;
                            currentPlayVideoPosition = i;
                        }
                    }
                    // The adapter data is replaced before setChapterBg and initUrls, because both
                    // index into it.
                    videoAdapter.setNewData(entity.getRows());//视频列表数据
                    if (rows.size() > 0)
                        setChapterBg(position);//设置默认播放背景
                    // This is the only call that passes the entity, so only the first load applies
                    // the resume position.
                    initUrls(position,entity.getRows(),entity);
                    // Counts a play for the chapter that actually plays.
                    if (rows.size() > 0)
                        getAddPlayNum(rows.get(position).getPkId());//更新播放次数
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            // Network failures are ignored here: no toast, no retry.
            @Override
            public void onFailure() throws Exception {

            }


        });

    }

    /**
     * 头部视频信息
     * @param data
     */
    private void setVideoInfo(ChapterDataEntity data) {
        // Header text is refreshed on every chapter response.
        if (data == null) return;
        tv_curriculumName.setText(data.getCurriculumUrlName());
        tv_curriculumPlayNum.setText(StringUtil.unitTenThousand(Double.valueOf(data.getCurriculumPlayNum())));
        // Minutes and seconds are not zero-padded. A duration of 125 seconds shows as "2:5", and
        // 600 shows as "10:0".
        int curriculumDuration = (int) Math.floor(Double.valueOf(data.getCurriculumDuration()));//总时长
        int min = curriculumDuration / 60;
        int second = curriculumDuration % 60;
        tv_curriculumDuration.setText(min+":"+second);
        tv_chapterNum.setText("共"+data.getCurriculumNum()+"课");
    }

    /**
     * 设置章节背景
     * @param position
     */
    private void setChapterBg(int position) {

        // Clears every flag first, so exactly one chapter is highlighted after the call.
        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            ChapterDataEntity.RowsBean rowsBean = videoAdapter.getData().get(i);
            rowsBean.setPlay(false);
        }

        // position must be a valid index into the adapter data; get throws for an index out of
        // range.
        ChapterDataEntity.RowsBean defaultItem = videoAdapter.getData().get(position);
        if (defaultItem == null) return;
        defaultItem.setPlay(true);
        // Redraws the whole strip so that each convert call picks up the new flags, then scrolls
        // the chosen chapter into view.
        videoAdapter.notifyDataSetChanged();
        rec_video.scrollToPosition(position);
    }

    /**
     * 课程内容
     * @param currentPage
     * @param curriculumSource
     * @param curriculumType
     * @param curriculumName
     * @param fkClassId
     * @param filterPkId
     */
    private void getCurriculumSchedule(int currentPage, int curriculumSource, int curriculumType, String curriculumName, int fkClassId, int filterPkId) {

        // Request 3000002 pages through other courses, ten per page.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage",currentPage);//当前页
        params.put("pageSize",10);//每页条数
        params.put("curriculumSource",curriculumSource);//课程来源（0-原创;1-采购）   不传查所有
        params.put("curriculumType",curriculumType);//课程类型（0-视频;1-音频）   不传查所有
        params.put("curriculumName",curriculumName);//课程名称  模糊查询
        params.put("fkClassId",fkClassId);//所属班级id
        params.put("filterPkId",filterPkId);//主键id,只用于过滤
        RequestManager.reqAPI(this,RequestParamsManager.addParams(className,"3000002",params),"3000002",className,true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                CurriculumScheduleEntity entity = ParseResponse.getRespObj(result,CurriculumScheduleEntity.class);
                if (entity == null) return;
                // addData appends rows; it does not replace them, so each successful call extends
                // the list.
                curriculumScheduleAdapter.addData(entity.getRows());
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 更新播放次数
     * @param pkId
     */
    private void getAddPlayNum(final int pkId) {

        // Request 3000006 counts one play for the given chapter. It is sent at first load, on a
        // chapter tap and when the player advances. Success is ignored, and errors are shown as a
        // toast.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkCurriculumUrlId",pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3000006", params), "3000006", className,false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {

            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 增加播放记录
     * @param lastPlaySecond
     * @param pkId
     * @param isPlayOut
     */
    private void getPlayRecord(final int lastPlaySecond,int pkId,int isPlayOut) {

        // Request 3000005 stores the last position in seconds. isPlayOut is 0 for the periodic
        // reports and 1 from onAutoCompletion.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("lastPlaySecond",lastPlaySecond);//播放秒数
        params.put("fkCurriculumUrlId",pkId);
        params.put("isPlayOut",isPlayOut);//是否播放完毕（0-否 1-是）
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3000005", params), "3000005", className,false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {

            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }



    /**
     * Draws the chapter strip; its data is the same row list that initUrls turns into player
     * entries.
     */
    private class VideoAdapter extends BaseQuickAdapter<ChapterDataEntity.RowsBean,BaseViewHolder>{

        VideoAdapter(@Nullable List<ChapterDataEntity.RowsBean> data) {
            super(R.layout.item_video_payler_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChapterDataEntity.RowsBean item) {
            helper.setText(R.id.tv_video_title,item.getCurriculumName());

            LinearLayout ll_video_bg = (LinearLayout) helper.getView(R.id.ll_video_bg);

            // The background follows the play flag that setChapterBg sets, so the highlight
            // changes only after that method calls notifyDataSetChanged.
            if (item.isPlay()){
                ll_video_bg.setBackgroundResource(R.drawable.icon_video_bg_blue);
            }else {
                ll_video_bg.setBackgroundResource(R.drawable.icon_video_bg_gray);
            }

        }
    }



    /**
     * Draws rows of the other-courses list, which only shows data and opens the detail screen when
     * tapped.
     */
    private class CurriculumScheduleAdapter extends BaseQuickAdapter<CurriculumScheduleEntity.RowsBean,BaseViewHolder>{

        CurriculumScheduleAdapter(@Nullable List<CurriculumScheduleEntity.RowsBean> data) {
            super(R.layout.item_curriculum_schedule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumScheduleEntity.RowsBean item) {

            TextView tv_play_number = (TextView) helper.getView(R.id.tv_play_number);
            tv_play_number.setVisibility(View.VISIBLE);

            ImageView img_icon = (ImageView) helper.getView(R.id.img_icon);

            GlideUtils.loadImage(mContext, item.getCurriculumCover(),img_icon);
            // A type of 0 gets the play icon; any other value gets the other icon.
            Drawable nav_up = item.getCurriculumType() == 0 ? getResources().getDrawable(R.drawable.icon_play) :
                    getResources().getDrawable(R.drawable.icon_yinping);
            tv_play_number.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
            tv_play_number.setCompoundDrawablePadding(5);
            tv_play_number.setText(StringUtil.unitTenThousand(Double.valueOf(item.getCurriculumPlayNum())));
            helper.setText(R.id.tv_curriculumName,item.getCurriculumName());
            helper.setText(R.id.tv_curriculumSynopsis,item.getCurriculumSynopsis());
            TextView tv_curriculumSource = (TextView) helper.getView(R.id.tv_curriculumSource);
            // A source of 0 shows "原创"; any other value shows "采购".
            if (item.getCurriculumSource() == 0)
                tv_curriculumSource.setText("原创");
            else
                tv_curriculumSource.setText("采购");
            helper.setText(R.id.tv_classificationName,item.getClassificationName());
        }
    }



    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Returns the screen to portrait first; then, if the player was in window fullscreen,
        // leaving it uses up the back press.
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        // The player is paused and progress reports stop, so no record is sent while the screen is
        // hidden.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
        handler.removeCallbacks(runnable);
    }


    @Override
    protected void onResume() {
        // Playback resumes and reports restart after five seconds. The runnable is posted even
        // before any chapter has loaded.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
        handler.postDelayed(runnable,1000 * 5);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only if a video was prepared at least once.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Removes any pending report so the runnable no longer runs after destroy.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The new configuration is passed to the player only after a video is prepared and while
        // the screen is not paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, false, true);
        }
    }

    /**
     * Among the VideoAllCallBack methods, only onPrepared does any work; completion is handled by
     * the onAutoCompletion of the listener set in initUrls.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // The first prepared video turns on orientation following and marks that a player exists
        // to release.
        orientationUtils.setEnable(true);
        isPlay = true;
        // Removing before posting keeps a single runnable pending, even when a new chapter is
        // prepared while reports are already scheduled.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000 * 5);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }



}
