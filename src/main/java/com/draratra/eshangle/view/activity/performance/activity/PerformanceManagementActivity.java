/*
 * Shows a performance dashboard: a header with summary figures and a WebView chart sits above a
 * three-column grid of five navigation tiles. initData, pull-to-refresh and the three period tabs
 * all send request 900016 with the current period type. Its success handler stores the parsed
 * PerformanceManagement in mPerformanceManagement, and updateUI fills the text views and asks the
 * page's JavaScript to run loadALineChart. Page JavaScript can call getChartOptions on the object
 * named "Android", which builds a stacked-bar ECharts option from that same stored field.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.style.itemstyle.Emphasis;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.model.enitity.other.RoleBean;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.PerformanceManagement;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Implements the item-click, refresh and load-more callbacks itself, and receives view clicks
 * through the inherited onClick.
 */
public class PerformanceManagementActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private ImageView ivBack;
    private RecyclerView recManage;
    private View headerView;
    private ManageAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private TextView tvPerformance, tvGrade, tvTeamNumber, tvAchievingRate, tvMonthSales, tvClientGross, tvNewAddClient, tvSevent, tvFifteen, tvThirty;
    private WebView mWebView;
    /**
     * Starts true and is never set false in this class, so every updateUI call ends the
     * pull-to-refresh animation.
     */
    private boolean isRefresh = true;
    /**
     * The last parsed 900016 response, written by onSuccess and read both by updateUI and by
     * options() when the chart page asks for its data.
     */
    private PerformanceManagement mPerformanceManagement;

    /**
     * name and icon are parallel arrays: initList pairs name[i] with icon[i], so icon must hold at
     * least as many entries as name.
     */
    private String[] name;
    private int[] icon;
    private List<RoleBean> list = new ArrayList<>();
    private String type="0";//筛选：0 近7天，1 近15天，2 近30天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // Inflated without a parent; initData attaches it to the grid adapter as a header, so the
        // summary scrolls with the tiles.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_management, null);
        tvPerformance = (TextView) headerView.findViewById(R.id.tv_performance);
        tvGrade = (TextView) headerView.findViewById(R.id.tv_grade);
        tvTeamNumber = (TextView) headerView.findViewById(R.id.tv_team_number);
        tvAchievingRate = (TextView) headerView.findViewById(R.id.tv_achieving_rate);
        tvMonthSales = (TextView) headerView.findViewById(R.id.tv_month_sales);
        tvClientGross = (TextView) headerView.findViewById(R.id.tv_client_gross);
        tvNewAddClient = (TextView) headerView.findViewById(R.id.tv_new_add_client);
        tvSevent = (TextView) headerView.findViewById(R.id.tv_sevent);
        tvFifteen = (TextView) headerView.findViewById(R.id.tv_fifteen);
        tvThirty = (TextView) headerView.findViewById(R.id.tv_thirty);
        mWebView = (WebView) headerView.findViewById(R.id.webView);
        // The chart page starts loading here, before any data has arrived; updateUI covers both
        // the early and the late case.
        initWebView();

        ivBack = (ImageView) findViewById(R.id.imvBack);
        recManage = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // Load-more is switched off and onLoadMore is empty, so only pull-to-refresh is active
        // even though both listeners are set.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 设置WebView
     */
    private void initWebView() {
        //设置WebView的一些属性
        WebSettings webSettings = mWebView.getSettings();
        //打开js支持
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // A plain WebViewClient keeps page navigations inside this WebView instead of passing them
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        //对外暴露接口
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        //载入图表页面
        mWebView.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        // All four views route to this activity's onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvSevent.setOnClickListener(this);
        tvFifteen.setOnClickListener(this);
        tvThirty.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tvTitle.setText("业绩管理");
        // Marks the 7-day tab as selected to match the initial type "0" that the first request
        // sends.
        tvSevent.setSelected(true);
        request900016(User.userId, type);

        name = new String[]{"业绩目标设置", "目标达成", "导购排行", "业绩分布", "会员趋势"};
        icon = new int[]{ R.drawable.icon_yejimubiaoshezhi, R.drawable.icon_mubiaodacheng, R.drawable.icon_daogoupaihang, R.drawable.icon_yejifenbu, R.drawable.icon_huiyuanqushi};
        initList();
        // Three columns, so the five tiles lay out as one row of three and one row of two.
        recManage.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ManageAdapter(list);
        recManage.setAdapter(mAdapter);
        // The header is added after the data list is set; onItemClick's switch treats position 0
        // as the first tile.
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Posting defers the request to the refresh layout's message queue instead of running it
        // inside the listener callback.
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                request900016(User.userId, type);
            }
        });
    }

    /**
     * Only "type" goes into the request params; RequestParamsManager.addParams wraps them with the
     * class name and the 900016 code.
     */
    private void request900016(String userId,String type) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("type", type);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900016", params),
                "900016", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String json) throws Exception {
                        // A null parse result still reaches updateUI, which then only ends the
                        // refresh.
                        mPerformanceManagement = ParseResponse.getRespObj(json, PerformanceManagement.class);
                        updateUI();
                    }

                    @Override
                    public void onError(String code, String error) throws Exception {
                        // Error and failure both stop the refresh spinner; only onError shows the
                        // server message.
                        refreshLayout.finishRefresh();
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        refreshLayout.finishRefresh();
                    }
                });
    }


    /**
     * 刷新数据
     *
     */
    private void updateUI() {
        // Ending the refresh before the null check means the spinner stops even when there is no
        // data to show.
        if (isRefresh) refreshLayout.finishRefresh();
        if (mPerformanceManagement == null)
            return;
        tvPerformance.setText(mPerformanceManagement.getMoney());
        tvGrade.setText(mPerformanceManagement.getTargetRating());
        tvTeamNumber.setText(mPerformanceManagement.getTreamNum());

        // Both values are parsed as doubles so the achieving rate can be computed, e.g. money 2500
        // against target 10000 gives 0.25 for formatPercentage.
        Double uTargetAmount= Double.valueOf(mPerformanceManagement.getUTargetAmount());//目标
        Double aDouble= Double.valueOf(mPerformanceManagement.getMoney());
        // A zero target shows a fixed "0.00%" instead of dividing by zero.
        if (uTargetAmount==0){
            tvAchievingRate.setText("0.00%");
        }else {
            tvAchievingRate.setText(CommUtil.formatPercentage(aDouble/uTargetAmount));
        }
        tvMonthSales.setText(mPerformanceManagement.getTotalGoodsNum());
        tvClientGross.setText(mPerformanceManagement.getBuyerNum());
        tvNewAddClient.setText(mPerformanceManagement.getDbuyerNum());

        // 加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mWebView.loadUrl("javascript:loadALineChart()");

                }
            }
        });

        // The direct call covers a page that has already loaded, so the chart may be drawn twice.
        mWebView.loadUrl("javascript:loadALineChart()");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    }


    /**
     * Clearing first keeps the five tiles from duplicating if the list is rebuilt.
     */
    private void initList() {
        list.clear();
        for (int i = 0; i < name.length; i++) {
            RoleBean bean = new RoleBean(name[i], icon[i]);
            list.add(bean);
        }
    }





    /**
     * super.onClick runs first, then each id is handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            // Each period tab selects itself, clears the other two, stores its type so a later
            // refresh reuses it, and requests the data again.
            case R.id.tv_sevent:
                tvSevent.setSelected(true);
                tvFifteen.setSelected(false);
                tvThirty.setSelected(false);
                type="0";
                request900016(User.userId, type);
                break;
            case R.id.tv_fifteen:
                tvSevent.setSelected(false);
                tvFifteen.setSelected(true);
                tvThirty.setSelected(false);
                type="1";
                request900016(User.userId, type);
                break;
            case R.id.tv_thirty:
                tvSevent.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirty.setSelected(true);
                type="2";
                request900016(User.userId, type);
                break;
        }
    }

    /**
     * Dispatch is by tile index; tiles 3 and 4 both open PerformanceDistributionActivity, and tile
     * 4 adds pertype 5 to show the member trend.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoleBean role = (RoleBean) adapter.getItem(position);
        switch (position) {
            case 0:
                startToActivity(PerformanceObjectivesSettingActivity.class);
                break;
            case 1:
                startToActivity(PerformanceTargetAccomplishActivity.class);
                break;
            case 2:
                startToActivity(PerformanceRankingListActivity.class);
                break;
            case 3:
                startToActivity(PerformanceDistributionActivity.class);
                break;
            case 4:
                startToActivity(new Intent(PerformanceManagementActivity.this, PerformanceDistributionActivity.class)
                        .putExtra("pertype", 5));//会员趋势
                break;
        }

    }

    /**
     * Binds each RoleBean's name and drawable resource into an item_performance_management cell.
     */
    public class ManageAdapter extends BaseQuickAdapter<RoleBean, BaseViewHolder> {
        public ManageAdapter(@Nullable List<RoleBean> data) {
            super(R.layout.item_performance_management, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleBean item) {
            helper.setText(R.id.tvName, item.getName());
            ImageView tvRoleIcon = helper.getView(R.id.ivHeader);
            tvRoleIcon.setImageResource(item.getImg());
        }

    }

    /**
     * Builds three bar series that share the stack "总量": the first, from accMoney, has transparent
     * fill and border, so it only lifts the sales and refund bars by that amount; the legend lists
     * just the two visible series.
     */
    public GsonOption options(){
        List<Object> week = new ArrayList<>();//时间
        List<Object> series1 = new ArrayList<>();//总量
        List<Object> series2 = new ArrayList<>();//销售额
        List<Object> series3 = new ArrayList<>();//退款额

        List<PerformanceManagement.RowsBean> rows = mPerformanceManagement.getRows();
        for (int i=0;i<rows.size();i++){
            PerformanceManagement.RowsBean rowsBean=rows.get(i);
            week.add(rowsBean.getWeek());
            series1.add(rowsBean.getAccMoney());
            series2.add(rowsBean.getMoney());
            series3.add(rowsBean.getTotalReturnMoney());
        }
        GsonOption option = new GsonOption();


        String startTime=null;
        String endTime= null;
        // With no rows both times stay null, so the title text is "null-null".
        if (rows.size()>0){
            startTime=rows.get(0).getServiceTime();
            endTime= rows.get(rows.size()-1).getServiceTime();
        }

        // The title spans the first and last rows' service times.
        option.title().text(startTime+"-"+endTime);
        option.title().x(X.left);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.tooltip().trigger(Trigger.axis);
        option.legend("销售额","退款额");
        option.legend().x(X.right);


        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.setData(week);
        option.xAxis( categoryAxis);
        option.yAxis(new ValueAxis());

        Bar bar = new Bar();
        bar.name("总量").stack("总量");
        bar.itemStyle().normal().barBorderColor("rgba(0,0,0,0)").color("rgba(0,0,0,0)");
        bar.itemStyle().emphasis().barBorderColor("rgba(0,0,0,0)").color("rgba(0,0,0,0)");
        bar.setData(series1);

        Bar bar1 = new Bar();
        bar1.name("销售额").stack("总量");
        bar1.itemStyle().normal().label(new Label().show(false)).position(Position.top);
        bar1.setData(series2);

        Bar bar2 = new Bar();
        bar2.name("退款额").stack("总量");
        bar2.itemStyle().normal().label(new Label().show(false)).position(Position.bottom);
        bar2.setData(series3);
        option.series(bar,bar1,bar2);


        // Leaves a margin of 80 on each of the four sides of the plot area.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }


    /**
     * -------------------Android 与 JS 的交互-------------------
     */
    class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {
            GsonOption gsonOption= options();
           // GsonOption's string form is the JSON option handed back to the page script.
           return gsonOption.toString();
        }


    }




}
