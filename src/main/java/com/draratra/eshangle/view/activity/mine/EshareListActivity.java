/*
 * Shows e-share articles in a paged pull-to-refresh list. It loads 12 rows per page from API
 * "002030" into mDatas, which backs a single adapter. Pull-to-refresh resets to page 1 and
 * replaces the rows. Load-more advances the page and appends, and a failed request rolls the page
 * counter back. Tapping a row opens the article detail screen. Buttons inside a row read their
 * entity from the clicked view's tag and either open a share dialog or an eligibility check.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResEShareEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.EShareListAdapter;
import com.draratra.eshangle.view.widget.CommShareDilaog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EshareListActivity extends BaseActivity implements AdapterView.OnItemClickListener{


        private PullToRefreshUtil pullToRefrshUtil;
        private TipsLayout tipLayout;
    /**
     * Last requested page number, 1-based. Load-more advances it before the request is sent, and
     * the failure handlers undo that step.
     */
    private int page = 1;
    /**
     * The adapter is built over this same list object, so it is cleared and appended in place and
     * never replaced.
     */
    private List<ResEShareEntity> mDatas;
    private BaseAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the findViewById lookups in initView can
        // find their views.
        setContentView(R.layout.activity_eshare_list);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
           pullToRefrshUtil.setOnItemClickListener(this);
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
    }


    @Override
    protected void initData() {
        tvTitle.setText("e分享");

        mDatas = new ArrayList<>();

         // The first load always asks for page 1, which also clears the (still empty) list on
         // success.
         getDataList(page);
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's id is its index in mDatas, whatever header rows the list holds.
        ResEShareEntity entity = mDatas.get((int) l);

        String url;
        // An artType of 1 picks the activity URL template, and any other value picks the general
        // one. Both are filled with pkId first, then fkOrgId.
        if (entity.getArtType() == 1) {
            url = String.format(Config.E_SHARE_URL_ACTIVITY, entity.getPkId(), entity.getFkOrgId());
        }else{
            url = String.format(Config.E_SHARE_URL, entity.getPkId(), entity.getFkOrgId());
        }


        Intent intent = new Intent(this,EShareDetailActivity.class);
        // appType=1 and the current user id are appended to the formatted link. The article title
        // is sent both as the title and as the description.
        intent.putExtra("url",url+"&appType=1"+"&userId="+User.userId);
        intent.putExtra("title",entity.getArtTitle());
        intent.putExtra("imgUrl",entity.getArtLogoSrc());
        intent.putExtra("desc",entity.getArtTitle());
        startActivity(intent);
    }


    private PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String keyWord) {
            // A refresh always restarts at page 1. The keyword argument from the pull widget is
            // ignored on this screen.
            page = 1;
            HttpUtil.setShowLoading(false);
            getDataList(page);
        }

        @Override
        public void loadMore() {
            // The page is advanced before the request. If the request fails, onFailure/onError
            // step it back so the next load-more asks for the same page again.
            page++;
            HttpUtil.setShowLoading(false);
            getDataList(page);
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * The final page parameter is captured by the callbacks and shadows the page field. Comparing
     * the two lets a late response tell whether it is still the latest request.
     */
    protected void getDataList(final int page) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", page);
        map.put("pageSize", 12);



        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002030", map), "002030"
                , className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiNum, String response) throws Exception {
                        // A response for page 1 replaces the list. Any later page is appended
                        // after the rows already shown.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        List<ResEShareEntity> datas = (List<ResEShareEntity>) ParseResponse.getRespList(response, ResEShareEntity.class);
                        mDatas.addAll(datas);
                        setAdapter();

                        // Every callback ends with onRefreshComplete, so the pull indicator stops
                        // on success, failure and error alike.
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Example: the field is 3 and the load-more request for page 3 fails, so
                        // the field drops back to 2. If a pull-to-refresh has meanwhile set the
                        // field to 1, the values differ and nothing is rolled back.
                        if (page > 1 && EshareListActivity.this.page == page) {
                            EshareListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String errorcode, String errormsg) throws Exception {
                        if (page > 1 && EshareListActivity.this.page == page) {
                            EshareListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(errormsg);
                    }
                }
        );
    }

    public void setAdapter() {
        // With no rows, tip state 4 is shown and the adapter is not created, only notified if it exists.
        if (mDatas == null || mDatas.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            tipLayout.show(4);
            return;
        }
        if (adapter == null) {
            // The adapter is created only once, on the first non-empty result, and attached to the
            // list. After that only notifyDataSetChanged is called.
            adapter = new EShareListAdapter(this, mDatas, R.layout.layout_eshare_list_item);

            pullToRefrshUtil.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The tag is cast to an entity before the view id is checked, so both buttons below rely
        // on the row putting its ResEShareEntity in the tag.
        final ResEShareEntity entity = (ResEShareEntity) v.getTag();


        if (R.id.imvShare == v.getId()) {
            final CommShareDilaog dialog = new CommShareDilaog(this);
            dialog.setIShareListener(new CommShareDilaog.IShareListener() {
                @Override
                public void onShare(String platform) {
                    dialog.dismiss();
                    // The shared link always uses the general template, whatever the artType, and
                    // carries no appType or userId.
                    String url = String.format(Config.E_SHARE_URL, entity.getPkId(), entity.getFkOrgId());
                    showShare(entity.getArtTitle(), entity.getFkArtCatName(), entity.getArtLogoSrc(), url, platform);

                }
            });
            dialog.show();
        }
        else if( R.id.tv_icon_status_check== v.getId() ){

            String id = entity.getPkId();

            // The article's pkId is passed to the eligibility screen under the key "articleId".
            Intent intent = new Intent(this,VerifyEligibilityAcitivity.class);
            intent.putExtra("articleId",id);

            startToActivity(intent);

        }
    }


    /**
     * ShareSDK is initialized on every call before the one-key share is configured. A null
     * platform leaves the choice of target to the share UI. The context argument becomes the share
     * text, and the caller passes the article category name.
     */
    public void showShare(String title, String context, String img, String url, String platform) {
        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        if(platform!=null){
            oks.setPlatform(platform);
        }

        // Silent mode is on. The URL is used as the title link, the content link and the site
        // link.
        oks.setSilent(true);
        oks.setTitle(title);
        oks.setTitleUrl(url);


        oks.setText(context);

        oks.setImagePath("");

        oks.setImageUrl(img);


        oks.setUrl(url);
        oks.setComment("评论");

        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }



}
