/*
 * Builds the analysis menu screen and sends the user from it to each report. initView finds the
 * report rows, shows or hides each one by matching a fixed list of permission keys against
 * User.authorizes by position, and registers this fragment as every row's click handler. onClick
 * sends each row either to a tab page whose fragments get preset date ranges, to a web report
 * activity given a URL made from Config.BI plus the user's token, or to a plain activity. The
 * search and scan results come back through onActivityResult: a goods code or search text opens a
 * goods list, and a scanned league code triggers a user lookup whose result is checked against the
 * current user's type before the league setup page opens.
 */
package com.draratra.eshangle.view.fragment.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.analysis.BrandSalesTabPageActivity;
import com.draratra.eshangle.view.activity.analysis.BusinessProfileActivity;
import com.draratra.eshangle.view.activity.analysis.CategorySalesRankingActivity;
import com.draratra.eshangle.view.activity.analysis.CommoditySalesDetailActivity;
import com.draratra.eshangle.view.activity.analysis.CommoditySalesRankingActivity;
import com.draratra.eshangle.view.activity.analysis.CustomerFinanceActivity;
import com.draratra.eshangle.view.activity.analysis.CustomerRankTabPageActivity;
import com.draratra.eshangle.view.activity.analysis.MembershipGradeSalesRankingActivity;
import com.draratra.eshangle.view.activity.analysis.MembershipSalesRankingActivity;
import com.draratra.eshangle.view.activity.analysis.StaffSalesStatisticsTabPageActivity;
import com.draratra.eshangle.view.activity.analysis.StorePerformanceActivity;
import com.draratra.eshangle.view.activity.analysis.SupplierFinanceActivity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.mine.LeagueAddActivity;
import com.draratra.eshangle.view.fragment.OutOfGoodsListFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

public class AnalysisFragment extends BaseFragment {

    /**
     * Second title-bar icon, found in initView and wired in initListener; it opens the search
     * screen, whose result returns under request code 280.
     */
    private ImageView imvRight2;

    /**
     * Hidden in initView, but it still gets a click listener and a route in onClick, so making it
     * visible is enough to expose the stock summary tabs.
     */
    private EditItem inOutStock;//进销存
    private EditItem customerRanking;
    private EditItem brandSales;
    private EditItem staffSale;
    private EditItem customerFinance;
    private EditItem supplierFinance;
    private EditItem businessProfile;
    private EditItem categorySalesRanking;
    private EditItem commoditySalesRanking;
    private EditItem commoditySalesDetail;
    private EditItem membershipGradeSalesRnking;
    private EditItem membershipSalesRnking;// 会员销售排行
    private EditItem storePerformance;///店铺业绩
    /**
     * Permission keys read by index in initView, so each position must stay paired with the menu
     * row checked at that same index; the list is filled once per initView call.
     */
    private List<String> permissions = new ArrayList<>();

    /**
     * Replaced by each successful lookup in getUserInfoForLeague and then handed straight to
     * applyLeague.
     */
    private ResSearchLeagueInfoEnitity leagueInfo;// 查询用户信息返回实体

    /**
     * Inflates with a null parent, which is why the InflateParams lint warning is suppressed, then
     * passes the root view to BaseFragment, which keeps it in the inherited view field.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_analysis, null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Must run before initListener, because it assigns imvRight2, and before any click, because
     * the row fields used by onClick are set here.
     */
    @Override
    protected void initView() {
        inOutStock = (EditItem) view.findViewById(R.id.fa_inOutStock);
        // Set before the permission checks below, and none of them touch this row, so it stays
        // hidden whatever the user's authorizations are.
        inOutStock.setVisibility(View.GONE);
        customerRanking = (EditItem) view.findViewById(R.id.fa_customerRanking);
        brandSales = (EditItem) view.findViewById(R.id.fa_brandSales);//品牌热销
        staffSale = (EditItem) view.findViewById(R.id.fa_staffSaleStatistics);//员工销售统计

        customerFinance = (EditItem) view.findViewById(R.id.fa_customerFinance);
        supplierFinance = (EditItem) view.findViewById(R.id.fa_supplierFinance);
        businessProfile = (EditItem) view.findViewById(R.id.fa_businessProfile);
        categorySalesRanking = (EditItem) view.findViewById(R.id.fa_categorySalesRanking);
        commoditySalesRanking = (EditItem) view.findViewById(R.id.fa_commoditySalesRanking);
        commoditySalesDetail = (EditItem) view.findViewById(R.id.fa_commoditySalesDetail);
        membershipGradeSalesRnking = (EditItem) view.findViewById(R.id.fa_membershipGradeSalesRnking);
        membershipSalesRnking = (EditItem) view.findViewById(R.id.fa_membershipSalesRnking);
        storePerformance = (EditItem) view.findViewById(R.id.fa_StorePerformance);

        // imvRight, imvBack and tvTitle are inherited title-bar views; the scan icon is set but
        // hidden, so the imvRight branch in onClick only fires once something makes it visible.
        imvRight.setImageResource(R.drawable.ic_code_white);
        imvRight.setVisibility(View.GONE);
        imvRight2 = (ImageView) view.findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.GONE);
        imvRight2.setImageResource(R.drawable.com_ic_search);
        imvBack.setVisibility(View.GONE);
        // Entries are added in the same order as the visibility checks below read them by index 0
        // to 11; inserting or removing an entry shifts every later row onto the wrong key.
        permissions.add("analysis:sales:hotbrand");//品牌热销
        permissions.add("analysis:sales:employee");//员工销售统计
        permissions.add("analysis:customer:ranking");//客户排行
        permissions.add("analysis:finance:customer");//客户账目
        permissions.add("analysis:finance:supplier");//供应商账目
        permissions.add("analysis:sales:statistical");//经营概况
        permissions.add("analysis:sales:ranking");//分类销量排行
        permissions.add("analysis:sales:ranking");//销量排行
        permissions.add("analysis:sales:etail");//销售统计
        permissions.add("analysis:customer2:salerangking");//会员销售排行
        permissions.add("analysis:customer2:salerangking");//会员销售排行
        permissions.add("store:sales:report:achievement");//店铺业绩

        inOutStock.setOnClickListener(this);
        customerRanking.setOnClickListener(this);
        brandSales.setOnClickListener(this);
        staffSale.setOnClickListener(this);
        customerFinance.setOnClickListener(this);
        supplierFinance.setOnClickListener(this);
        businessProfile.setOnClickListener(this);
        categorySalesRanking.setOnClickListener(this);
        commoditySalesRanking.setOnClickListener(this);
        commoditySalesDetail.setOnClickListener(this);
        membershipGradeSalesRnking.setOnClickListener(this);
        membershipSalesRnking.setOnClickListener(this);
        storePerformance.setOnClickListener(this);

        // Each block turns one row VISIBLE or GONE from one permission key; a user with no
        // matching key sees none of these rows.
        if (isHasPermission(permissions.get(0))) {
            brandSales.setVisibility(View.VISIBLE);
        } else {
            brandSales.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(1))) {
            staffSale.setVisibility(View.VISIBLE);
        } else {
            staffSale.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(2))) {
            customerRanking.setVisibility(View.VISIBLE);
        } else {
            customerRanking.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(3))) {
            customerFinance.setVisibility(View.VISIBLE);
        } else {
            customerFinance.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(4))) {
            supplierFinance.setVisibility(View.VISIBLE);
        } else {
            supplierFinance.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(5))) {
            businessProfile.setVisibility(View.VISIBLE);
        } else {
            businessProfile.setVisibility(View.GONE);
        }
        // Indices 6 and 7 hold the same key, so the category ranking and commodity ranking rows
        // are always shown or hidden together.
        if (isHasPermission(permissions.get(6))) {
            categorySalesRanking.setVisibility(View.VISIBLE);
        } else {
            categorySalesRanking.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(7))) {
            commoditySalesRanking.setVisibility(View.VISIBLE);
        } else {
            commoditySalesRanking.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(8))) {
            commoditySalesDetail.setVisibility(View.VISIBLE);
        } else {
            commoditySalesDetail.setVisibility(View.GONE);
        }
        // Indices 9 and 10 hold the same key, so the two membership ranking rows are always shown
        // or hidden together.
        if (isHasPermission(permissions.get(9))) {
            membershipGradeSalesRnking.setVisibility(View.VISIBLE);
        } else {
            membershipGradeSalesRnking.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(10))) {
            membershipSalesRnking.setVisibility(View.VISIBLE);
        } else {
            membershipSalesRnking.setVisibility(View.GONE);
        }
        if (isHasPermission(permissions.get(11))) {
            storePerformance.setVisibility(View.VISIBLE);
        } else {
            storePerformance.setVisibility(View.GONE);
        }
    }

    /**
     * Scans User.authorizes one entry at a time and returns true at the first exact,
     * case-sensitive string match. For example, with authorizes holding "analysis:sales:employee",
     * only the staff sales row passes.
     */
    private boolean isHasPermission(String perrmmision) {
        // A null authorizations array means no permissions, so every guarded row ends up hidden.
        if (User.authorizes != null) {
            for (int i = 0; i < User.authorizes.length; i++) {
                if (perrmmision.equals(User.authorizes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a two-tab goods list, with modes 0 and 1 matching the two titles, and opens it
     * without a search code.
     */
    private void toOutOfGoodsList() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        titles.clear();
        titles.add("自建商品");
        titles.add("授权商品");

        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(0));
        fragments.add(new OutOfGoodsListFragment(1));
        // Fragments reach TabPageActivity through a static setter, not the Intent, so it must be
        // called before the activity starts; the titles list must have the same length and order
        // as the fragments.
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "商品列表");
        startToActivity(intent);
    }
    /**
     * Shared launcher for the web report rows: the target activity gets the full report address
     * under the "url" extra and is responsible for loading it.
     */
    private void toChartAnalysis(String url,Class activity){
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("url",url);
        startToActivity(intent);
    }

    /**
     * Relies on initView having already assigned imvRight2; called earlier, this would throw a
     * NullPointerException.
     */
    @Override
    protected void initListener() {
        imvRight2.setOnClickListener(this);
    }

    /**
     * Hides the back icon again and sets the screen title; the hiding repeats initView, so either
     * call alone leaves the back icon hidden.
     */
    @Override
    protected void initData() {
        imvBack.setVisibility(View.GONE);
        tvTitle.setText("分析");
    }

    /**
     * One handler for every row and title icon, chosen by view id; ids not listed fall to default
     * and do nothing here beyond what BaseFragment.onClick does.
     */
    @Override
    public void onClick(View v) {
        // BaseFragment gets each click first, so any shared title-bar handling it has runs before
        // the routing below.
        super.onClick(v);
        switch (v.getId()) {
            // Reachable only if the hidden stock row is made visible.
            case R.id.fa_inOutStock:
                toInOutStockList();
                break;
            case R.id.fa_customerRanking:
                toCustomerRankingList();
                break;
            case R.id.fa_brandSales://品牌热销
                toBrandSalesList();
                break;
            case R.id.fa_staffSaleStatistics:
                toStaffSaleStatisticsList();
                break;
            case R.id.fa_customerFinance:
                toCustomerFinance();
                break;
            case R.id.fa_supplierFinance:
                toSupplierFinance();
                break;
            case R.id.fa_businessProfile:
                // Logs the BI base address under the "devtag" tag before opening the business
                // profile report.
                Log.i("devtag",Config.BI);
               // Only this report adds the organization id to the query string. With Config.BI
               // "X", orgId 7 and token T, the URL is X/bi_01_jygk.html?type=1&fkOrgId=7&token=T.
               toChartAnalysis(Config.BI + "/bi_01_jygk.html?type=1&fkOrgId="+ User.orgId+"&token="+User.token,BusinessProfileActivity.class);
                break;
            case R.id.fa_categorySalesRanking:
                // The remaining web reports differ only in page name and fixed query values; each
                // one carries only the token for identity.
                toChartAnalysis(Config.BI + "/bi_02_flph.html?analysisType=1&topLimit=6&token="+User.token,CategorySalesRankingActivity.class);
                break;
            case R.id.fa_commoditySalesRanking:
                toChartAnalysis(Config.BI + "/bi_03_spph.html?orderByName=0&orderByAs=0&token="+User.token,CommoditySalesRankingActivity.class);
                break;
            case R.id.fa_commoditySalesDetail:
                toChartAnalysis(Config.BI + "/bi_04_spmx.html?token="+User.token,CommoditySalesDetailActivity.class);
                break;
            case R.id.fa_membershipGradeSalesRnking:
                toChartAnalysis(Config.BI + "/bi_05_hydjph.html?token="+User.token,MembershipGradeSalesRankingActivity.class);
                break;
            case R.id.fa_membershipSalesRnking:
                toChartAnalysis(Config.BI + "/bi_06_hyxsph.html?token="+User.token,MembershipSalesRankingActivity.class);
                break;
            // Store performance opens as a native activity with no URL or extras, unlike the other
            // report rows.
            case R.id.fa_StorePerformance:
                startToActivity(StorePerformanceActivity.class);
                break;
            case R.id.imvRight2:
                // Request code 280 has to match the case in onActivityResult that reads the
                // "search" extra.
                startToActivityForResult(SearchActivity.class, 280);
                break;
            case R.id.imvRight://扫一扫事件
                // Request code 256 has to match the case in onActivityResult that reads the "code"
                // or "league" extra.
                startToActivityForResult(CaptureActivity.class, 256);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from the search screen (280) and the scanner (256); other request codes pass
     * through with no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Cancelled or failed results are dropped here, so the cases below only ever see RESULT_OK
        // with the extras they read.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 256://扫一扫事件
                    // A goods code takes precedence: the league extra is read only when "code" is
                    // absent, so a result that carries both opens the goods list.
                    String key = data.getStringExtra("code");
                    if (key != null) {// 查询商品
                        toFindGoodsList(key);
                    } else {// 请求查询用户信息接口
                        String leagueCode = data.getStringExtra("league");// U=<...>&id=<userId>
                        if (leagueCode != null) {
                            getUserInfoForLeague(leagueCode);
                        }
                    }
                    break;
                case 280:
                    if (Activity.RESULT_OK == resultCode) {
                        String keyS = data.getStringExtra("search");
                        // Null or empty search text opens nothing; any other text is used as the
                        // goods search code, in the same way as a scanned code.
                        if (!StringUtil.isEmpty(keyS)) {
                            toFindGoodsList(keyS);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 请求查询用户信息接口
     *
     * @param leagueCode 二维码内容
     */
    private void getUserInfoForLeague(String leagueCode) {
        // The scanned text must have at least two &-separated parts, and the second part must
        // contain "=". Otherwise nothing is requested. Example:
        // "a=b&id=42" gives userId "42". Only the text between the first and second "=" of that
        // part is kept.
        String[] msgs = leagueCode.split("&");
        if (msgs.length < 2 || msgs[1].split("=").length < 2) {
            return;
        }
        String userId = msgs[1].split("=")[1];
        // The only request parameter is the user id cut from the scanned text;
        // RequestParamsManager.addParams builds the final request parameters from it together with
        // this class's name.
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        params.put("userId", userId);
        // The same request code is given to both the parameter builder and reqAPI, so changing it
        // in one place alone would make the two disagree.
        WeakHashMap<String, Object> reqParams = RequestParamsManager.addParams(className, "002028", params);
        RequestManager.reqAPI(mActivity, reqParams, "002028", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String requestCode, String responseBody) throws Exception {
                // The response body is parsed into the league entity, stored in the field, and
                // applied at once, so the user's type check happens as soon as the lookup returns.
                leagueInfo = ParseResponse.getRespObj(responseBody, ResSearchLeagueInfoEnitity.class);
                applyLeague(leagueInfo);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String requestCode, String message) throws Exception {
                // Shows the server's message as a toast; no league page opens in this case.
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 申请关联用户
     */
    private void applyLeague(ResSearchLeagueInfoEnitity leagueInfo) {
        // Both user types are parsed with Integer.parseInt, so a null or non-numeric type throws
        // NumberFormatException before any check runs.
        int myUserType = Integer.parseInt(User.userType);// 获取当前登录用户的类型
        int leagueUserType = Integer.parseInt(leagueInfo.getUserType());// 二维码获取的信息
        // The checks run in a fixed order: type 1 on either side is rejected first, then type 5,
        // then equal types. For example, my type 1 with a scanned type 5 gives the platform-user
        // message, not the ordinary-user one.
        if (!(myUserType == 1 || leagueUserType == 1)) {//平台用户不能加盟
            if (!(myUserType == 5 || leagueUserType == 5)) {//普通用户不能加盟
                if (myUserType == leagueUserType) {// 平级不能加盟，展示提示
                    ToastUtil.showToast("同类型用户不能加盟");
                } else if (myUserType < leagueUserType) {
                    Intent intent = new Intent(getActivity(), LeagueAddActivity.class);
                    // The entity is stored under its simple class name, so the receiving screen
                    // must read the extra with that same key; this putExtra overload needs the
                    // entity to be Serializable or Parcelable.
                    intent.putExtra(ResSearchLeagueInfoEnitity.class.getSimpleName(), leagueInfo);
                    startToActivity(intent);//展示加盟设置页面
                } else {//其它
                    ToastUtil.showToast("下游用户暂时不能加盟上游用户");
                }
            } else {
                ToastUtil.showToast("普通用户不能加盟");
            }
        } else {
            ToastUtil.showToast("平台用户不能加盟");
        }
    }

    /**
     * Opens a one-tab goods list in mode 2, seeded with the scanned or searched code; the tab
     * strip is hidden because there is only one page.
     */
    private void toFindGoodsList(String code) {
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        titles.clear();
        titles.add("自建商品");
        fragments.clear();

        // Mode 2 differs from modes 0 and 1 used by the two-tab lists; how the mode is used is up
        // to OutOfGoodsListFragment.
        fragments.add(new OutOfGoodsListFragment(2));
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        // These extras set up TabPageActivity: no tab strip, a fixed title, the search code under
        // "code", and scan and filter icons in the title bar.
        intent.putExtra("hideTabTitle", true);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", code);
        intent.putExtra("rightResId2", R.drawable.com_ic_scan_white);
        intent.putExtra("rightResId", R.drawable.manage_ic_filter);
        startToActivity(intent);
    }

    /**
     * Same two-tab list as the version with no arguments, but it also passes a code under "code"
     * for the opened page to use.
     */
    private void toOutOfGoodsList(String code) {
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        titles.clear();
        titles.add("自建商品");
        titles.add("授权商品");

        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(0));
        fragments.add(new OutOfGoodsListFragment(1));
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", code);
        startToActivity(intent);
    }

    /**
     * 客户排行
     */
    @SuppressLint("SimpleDateFormat")
    private void toCustomerRankingList() {
        // Builds four customer ranking tabs for today, yesterday, the last 7 days and the last 30
        // days, each with its date range in its arguments, and opens them in
        // CustomerRankTabPageActivity.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();

        // Must equal the number of titles added below, because each loop index produces the
        // fragment for the title at that index.
        int count = 4;
        String beginDate;
        // Shared across loop iterations: it is set to yesterday at index 1 and then reused as the
        // end date of the 7-day and 30-day tabs.
        String endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("近30天");

        fragments.clear();
        // The indices must run in ascending order, since indices 2 and 3 rely on endDate having
        // been set at index 1; starting past 1 would put a null endDate in their arguments.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                CustomerRankingFragment fragment = new CustomerRankingFragment(i);
                Bundle bundle = new Bundle();
                // Only the customer ranking tabs get an "orderType" argument, always "0" here; the
                // other tab pages are passed only the two dates.
                bundle.putString("orderType", "0");
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", beginDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                // Yesterday's date becomes both bounds of this tab and is kept as the end for the
                // later tabs. If today is day D, this tab is D-1 to D-1.
                endDate = sdf.format(date);
                CustomerRankingFragment fragment = new CustomerRankingFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "0");
                bundle.putString("beginDate", endDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -7);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                CustomerRankingFragment fragment = new CustomerRankingFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "0");
                bundle.putString("beginDate", beginDate);
                // With today as day D, this tab spans D-7 to D-1: seven days that end at yesterday
                // and leave today out.
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 3) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.add carries the change across month and year boundaries, so this start
                // date is correct at any point in the year; the range is D-30 to D-1.
                calendar.add(Calendar.DATE, -30);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);

                CustomerRankingFragment fragment = new CustomerRankingFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "0");
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // Set statically before the Intent is built, because CustomerRankTabPageActivity takes its
        // fragments from this setter and not from the Intent.
        CustomerRankTabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), CustomerRankTabPageActivity.class);
        intent.putExtra("title", "客户排行");
        intent.putStringArrayListExtra("titles", titles);
        // Two title-bar icons are passed as drawable ids, and isSwitchTitle is false, leaving
        // title switching off in the opened page.
        intent.putExtra("rightResId", R.drawable.com_ic_customer_ranking_list);
        intent.putExtra("rightResId2", R.drawable.com_ic_customer_ranking_time);
        intent.putExtra("isSwitchTitle", false);
        startToActivity(intent);
    }

    /**
     * 品牌热销
     */
    @SuppressLint("SimpleDateFormat")
    private void toBrandSalesList() {
        // Same four date tabs as the customer ranking, built as BrandSalesFragment pages without
        // an orderType argument and shown in BrandSalesTabPageActivity.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();

        // Tied to the four titles below in the same way as in toCustomerRankingList.
        int count = 4;
        String beginDate;
        String endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("近30天");

        fragments.clear();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                BrandSalesFragment fragment = new BrandSalesFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", beginDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                // Yesterday's date is set here and reused as the end date of the 7-day and 30-day
                // tabs, so the loop order matters.
                endDate = sdf.format(date);
                BrandSalesFragment fragment = new BrandSalesFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", endDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -7);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                BrandSalesFragment fragment = new BrandSalesFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                // The 7-day tab ends at yesterday, not today, because endDate still holds the
                // value set at index 1.
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -30);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);

                BrandSalesFragment fragment = new BrandSalesFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // Fragments are handed over statically before launch; only one title-bar icon is passed
        // for this page.
        BrandSalesTabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), BrandSalesTabPageActivity.class);
        intent.putExtra("title", "品牌热销");
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("rightResId", R.drawable.com_ic_customer_ranking_time);
        intent.putExtra("isSwitchTitle", false);
        startToActivity(intent);
    }

    /**
     * 员工销售统计
     */
    @SuppressLint("SimpleDateFormat")
    private void toStaffSaleStatisticsList() {
        // Same four date tabs again, built as StaffSalesStatisticsFragment pages and shown in
        // StaffSalesStatisticsTabPageActivity.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();

        int count = 4;
        String beginDate;
        String endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("近30天");

        fragments.clear();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                StaffSalesStatisticsFragment fragment = new StaffSalesStatisticsFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", beginDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                // Yesterday's date, shared by this tab and as the end bound of the two longer
                // ranges.
                endDate = sdf.format(date);
                StaffSalesStatisticsFragment fragment = new StaffSalesStatisticsFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", endDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -7);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                StaffSalesStatisticsFragment fragment = new StaffSalesStatisticsFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -30);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);

                StaffSalesStatisticsFragment fragment = new StaffSalesStatisticsFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // The static hand-over has to come before the Intent so the opened page finds its four
        // fragments.
        StaffSalesStatisticsTabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), StaffSalesStatisticsTabPageActivity.class);
        intent.putExtra("title", "员工销售统计");
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("rightResId", R.drawable.com_ic_customer_ranking_time);
        intent.putExtra("isSwitchTitle", false);
        startToActivity(intent);
    }

    @SuppressLint("SimpleDateFormat")
    private void toInOutStockList() {
        // Builds the four date tabs for the stock summary with InOutStockFragment and opens them
        // in the generic TabPageActivity; reached only from the hidden stock row.
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        titles.clear();

        int count = 4;
        String beginDate;
        String endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("近30天");

        fragments.clear();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                InOutStockFragment fragment = new InOutStockFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", beginDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                // Same shared-yesterday rule as the other builders: indices 2 and 3 read this
                // value as their end date.
                endDate = sdf.format(date);
                InOutStockFragment fragment = new InOutStockFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", endDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -7);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                InOutStockFragment fragment = new InOutStockFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            if (i == 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -30);
                Date date = calendar.getTime();
                beginDate = sdf.format(date);
                InOutStockFragment fragment = new InOutStockFragment(i);
                Bundle bundle = new Bundle();
                bundle.putString("beginDate", beginDate);
                bundle.putString("endDate", endDate);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // Uses the generic TabPageActivity, so it shares the static fragment slot with the goods
        // list builders; whichever calls setFragments last decides what the next launch shows.
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putExtra("title", "进销存汇总表");
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("rightResId", R.drawable.com_ic_customer_ranking_time);
        intent.putExtra("rightResId2", R.drawable.com_ic_customer_ranking_time);
        intent.putExtra("isSwitchTitle", false);
        startToActivity(intent);
    }

    /**
     * Opens the customer accounts screen with Fragment.startActivity directly, not through
     * BaseFragment's startToActivity, and passes no extras.
     */
    private void toCustomerFinance() {
        Intent intent = new Intent(getActivity(), CustomerFinanceActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the supplier accounts screen the same direct way, with no extras.
     */
    private void toSupplierFinance() {
        Intent intent = new Intent(getActivity(), SupplierFinanceActivity.class);
        startActivity(intent);
    }
}
