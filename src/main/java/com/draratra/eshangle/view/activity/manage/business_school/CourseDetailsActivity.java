/*
 * Shows one course's details screen. initData reads the course pkId from the intent and sends
 * request "3000003". The parsed response is stored in courseDetailsEntity, and updateUI fills the
 * header views and then builds two tabs: a chapter list and an HTML detail page. That stored
 * entity is what the click handlers later read to open the teacher page or the player. The sort
 * icon flips isSort and posts a SortCourseEvent, which the chapter-list fragment handles by
 * reversing its rows.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.SortCourseEvent;
import com.draratra.eshangle.model.enitity.response.CourseDetailsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends BaseFragmentActivity {

    private ImageView img_curriculumCover;
    private TextView tv_play_number;
    private TextView tv_curriculumSynopsis;
    private TextView tv_curriculumName;
    private TextView tv_lastPlayCurriculumUrlName;
    private TextView tv_play;
    private TextView tv_curriculumDuration;
    private TextView tv_lecturerName;
    private ImageView img_sort;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab labels, in the same order as the fragments added in initTabLayout: the directory list
     * first, then the web detail page.
     */
    private String[] titles={"目录","详情"};
    /**
     * Tracks which sort icon is showing. false pairs with icon_paixujiang, true with
     * icon_paixusheng, and each tap on img_sort flips it.
     */
    private boolean isSort;

    /**
     * Stays null until the request succeeds, so the click handlers must tolerate a missing entity.
     */
    private CourseDetailsEntity courseDetailsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place whenever the base
        // class starts calling initView and findViewById.
        setContentView(R.layout.activity_course_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("课程详情");
        StatusBarUtils.setStatusBarColor(getWindow(),Color.parseColor("#ff1aacff"), 0);
        mTabLayout= (TabLayout) findViewById(R.id.tabLayout);
        mViewPager= (ViewPager) findViewById(R.id.vp_view);
        img_curriculumCover=(ImageView)findViewById(R.id.img_curriculumCover);
        tv_play_number=(TextView)findViewById(R.id.tv_play_number);
        tv_play=(TextView)findViewById(R.id.tv_play);
        tv_curriculumSynopsis=(TextView)findViewById(R.id.tv_curriculumSynopsis);
        tv_curriculumName=(TextView)findViewById(R.id.tv_curriculumName);
        tv_lastPlayCurriculumUrlName=(TextView)findViewById(R.id.tv_lastPlayCurriculumUrlName);
        tv_curriculumDuration=(TextView)findViewById(R.id.tv_curriculumDuration);
        tv_lecturerName=(TextView)findViewById(R.id.tv_lecturerName);
        img_sort=(ImageView)findViewById(R.id.img_sort);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_famous_teacher).setOnClickListener(this);
        tv_play.setOnClickListener(this);
        img_sort.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to 0, which is still sent as the course id.
        int pkId=getIntent().getIntExtra("pkId",0);
        // Starts with icon_paixujiang and isSort false, so the first tap posts true.
        img_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_paixujiang));
        isSort=false;
        getCourseDetails(pkId);
    }

    /**
     * 初始化ViewPager
     */
    private void initTabLayout() {
        // Both lists are indexed in parallel: page 0 is the directory (titles[0]) and page 1 is
        // the detail HTML (titles[1]).
        ArrayList<String> titleList=new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        Collections.addAll(titleList, titles);
        // The directory gets the whole entity because it needs the rows and the course ids; the
        // web page only gets the detail markup string.
        fragments.add(CourseDetailsDirectoryFragment.newInstance(courseDetailsEntity));
        fragments.add(CourseDetailsWebFragment.newInstance(courseDetailsEntity.getCurriculumDetails()));
        BaseFragmentAdapter baseFragmentAdapter=new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(baseFragmentAdapter);
        // setupWithViewPager creates one tab per adapter page and labels it from the adapter's
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(baseFragmentAdapter);
    }

    /**
     * 获取课程详情
     * @param pkId
     */
    private void getCourseDetails(int pkId){
        // "pkId" is the only parameter. The same code "3000003" goes both into the parameter set
        // and into the call itself.
        WeakHashMap<String,Object> params=new WeakHashMap<>();
        params.put("pkId",pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"3000003",params), "3000003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestUrl, String jsonString) throws Exception {
                // The parsed entity is kept in the field before updateUI runs, so onClick can
                // later use it for navigation.
                courseDetailsEntity= ParseResponse.getRespObj(jsonString, CourseDetailsEntity.class);
                updateUI(courseDetailsEntity);
            }

            @Override
            public void onError(String requestUrl, String error) throws Exception {
                // An error message from the request is shown as a toast, and the screen keeps its
                // empty views.
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 更新课程详情UI
     * @param entity
     */
    private void updateUI(CourseDetailsEntity entity){
        // A null parse result leaves every view untouched, and the tabs are never built.
        if(entity==null){
            return;
        }
        GlideUtils.loadImage(this, entity.getCurriculumCover(), img_curriculumCover);
        Drawable drawable;
        // Type 0 gets icon_play; any other type value gets icon_yinping.
        if(entity.getCurriculumType()==0){
            drawable=getResources().getDrawable(R.drawable.icon_play);
        }else{
            drawable=getResources().getDrawable(R.drawable.icon_yinping);
        }
        tv_play_number.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv_play_number.setCompoundDrawablePadding(5);
        tv_play_number.setText(StringUtil.unitTenThousand(Double.valueOf(entity.getCurriculumPlayNum())));
       // This label is also state: onClick compares the text against "继续播放" to decide which
       // chapter the player opens.
       if(entity.getLastPlayCurriculumUrlPkId()==0){
           tv_play.setText("全部播放");
       }else{
           tv_play.setText("继续播放");
       }
        tv_lastPlayCurriculumUrlName.setText(entity.getLastPlayCurriculumUrlName());
        tv_curriculumSynopsis.setText(entity.getCurriculumSynopsis());
        tv_curriculumName.setText(entity.getCurriculumName());
        int min;
        int sec;
        String minStr="";
        // An empty duration leaves minStr as "", so the line reads "分钟  N章节" with no number.
        if(!TextUtils.isEmpty(entity.getCurriculumDuration())){
            // The value is floored to whole seconds and rounded up to whole minutes. For example,
            // "125.7" floors to 125, which is 2 min with 5 s left over, so it shows 3. "120"
            // leaves 0 s over and shows 2.
            int curriculumDuration= (int) Math.floor(Double.valueOf(entity.getCurriculumDuration()));
            min=curriculumDuration/60;
            sec=curriculumDuration%60;
            if(sec>0){
                min+=1;
                minStr=String.valueOf(min);
            }else{
                minStr=String.valueOf(min);
            }
        }
        tv_curriculumDuration.setText(minStr+"分钟  "+entity.getCurriculumNum()+"章节");
        tv_lecturerName.setText(entity.getLecturerName());
        // The tabs are built only here, after the data has arrived, because both fragments take
        // their content from the entity.
        initTabLayout();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_famous_teacher:
                if(courseDetailsEntity==null){
                    break;
                }
                // The teacher id comes from the loaded entity, so a tap made before loading
                // finishes does nothing.
                startToActivity(new Intent(this, FamousTeacherActivity.class).putExtra("FkBsTeacherId",courseDetailsEntity.getFkBsTeacherId()));
                break;
            case R.id.tv_play:
                if(tv_play.getText().toString().equals("继续播放")){
                    // Resumes from the last played chapter id that the server reported, with the
                    // course pkId and class id alongside.
                    startToActivity(new Intent(this, CourseDetailPlayerActivity.class).putExtra("fkCurriculumUrlId",courseDetailsEntity.getLastPlayCurriculumUrlPkId()).putExtra("pkId",courseDetailsEntity.getPkId()).putExtra("fkClassId",courseDetailsEntity.getFkClassId()));
                }else{
                    if(courseDetailsEntity==null||courseDetailsEntity.getRows()==null||courseDetailsEntity.getRows().isEmpty()){
                        break;
                    }
                    // A fresh start opens the first row. A missing or empty row list makes the tap
                    // do nothing.
                    startToActivity(new Intent(this, CourseDetailPlayerActivity.class).putExtra("fkCurriculumUrlId",courseDetailsEntity.getRows().get(0).getPkId()).putExtra("pkId",courseDetailsEntity.getPkId()).putExtra("fkClassId",courseDetailsEntity.getFkClassId()));
                }
                break;
            case R.id.img_sort:
               // Each tap swaps the icon and posts the new flag. The directory fragment reverses
               // its list once for each event it receives.
               if(isSort){
                   img_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_paixujiang));
                   isSort=false;
                   EventBus.getDefault().post(new SortCourseEvent(isSort));
               }else{
                   img_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_paixusheng));
                   isSort=true;
                   EventBus.getDefault().post(new SortCourseEvent(isSort));
               }
                break;
        }
    }
}
