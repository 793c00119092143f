package com.draratra.eshangle.view.activity.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.common.SelectCategoryActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.mine.ClientEditActivity;
import com.draratra.eshangle.view.activity.report.StoreJobTest;
import com.draratra.eshangle.view.fragment.analysis.InOutStockFragment;
import com.draratra.ey.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gateway.Docs;

/** The analysis jobs of brand and trade accounts against the gateway. */
public class AnalysisJobsTest extends JobTest {

    private static final String TODAY = Docs.today();

    /**
     * The business overview is the BI page of the org and token, again for the dates chosen
     * (both needed); the page's bridge shows its loading and messages and drills down to the goods ranking.
     */
    @Test
    public void businessOverviewLoadsItsPageAndAnswersItsBridge() throws Exception {
        analysis("经营概况");
        BusinessProfileActivity screen = open(BusinessProfileActivity.class);
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.aac_webView));
        assertEquals(Config.BI + "/bi_01_jygk.html?type=1&fkOrgId=1&token=" + User.token, page.getLastLoadedUrl());
        click(screen.findViewById(R.id.imvRight));
        pick(screen, ComSelectDateActivity.class, dates -> {
            pickDate(dates.findViewById(R.id.aabssd_beginDate), 2025, 1, 1);
            click(dates.findViewById(R.id.aabssd_search));
            assertEquals("开始时间或结束时间都不能为空", toast());
            january(dates);
        });
        assertTrue(page.getLastLoadedUrl().endsWith("&dateType=1&beginDate=2025-01-01&endDate=2025-01-31"));

        BusinessProfileActivity.JavaScriptInterface1 bridge = (BusinessProfileActivity.JavaScriptInterface1) page.getJavascriptInterface("myjs");
        pageLoading(screen);
        bridge.errorMessage("暂无数据");
        assertEquals("暂无数据", toast());
        bridge.goUrlByApp(Config.BI + "/bi_03_spph.html?token=" + User.token);
        CommoditySalesRankingActivity ranking = open(CommoditySalesRankingActivity.class);
        assertEquals(Config.BI + "/bi_03_spph.html?token=" + User.token, shadowOf((WebView) ranking.findViewById(R.id.aac_webView)).getLastLoadedUrl());
    }

    /**
     * Each ranking tile opens its BI page; the goods ranking filters by dates and a category
     * (picked to its third level) and drills down to a goods' detail page; the category and member
     * rankings drill down as their pages ask.
     */
    @Test
    public void rankingsLoadTheirPagesAndDrillDown() throws Exception {
        MainActivity main = analysis("商品销售排行");
        CommoditySalesRankingActivity ranking = open(CommoditySalesRankingActivity.class);
        click(ranking.findViewById(R.id.imvRight));
        View filter = lastWindow();
        pickDate(filter.findViewById(R.id.aacc_ediStartDate), 2026, 3, 1);
        pickDate(filter.findViewById(R.id.aacc_ediEndDate), 2026, 3, 31);
        click(filter.findViewById(R.id.aacc_ediClassify));
        pick(ranking, SelectCategoryActivity.class, categories -> {
            click(categories, "女装");
            click(categories, "上衣");
            click(categories, "T恤");
        });
        click(filter, "搜索");
        WebView page = ranking.findViewById(R.id.aac_webView);
        assertEquals(Config.BI + "/bi_03_spph.html?orderByName=0&orderByAs=0&token=" + User.token + "&fkClassId=9&dateType=1&beginDate=2026-03-01&endDate=2026-03-31",
                shadowOf(page).getLastLoadedUrl());
        pageLoading(ranking);
        ((CommoditySalesRankingActivity.JavaScriptInterface1) shadowOf(page).getJavascriptInterface("myjs")).goUrlByApp(Config.BI + "/bi_04_spmx.html?goodsId=7");
        CommoditySalesDetailActivity detail = open(CommoditySalesDetailActivity.class);
        assertEquals(Config.BI + "/bi_04_spmx.html?goodsId=7", shadowOf((WebView) detail.findViewById(R.id.aac_webView)).getLastLoadedUrl());

        click(main, "分类销售排行");
        CategorySalesRankingActivity category = open(CategorySalesRankingActivity.class);
        pageLoading(category);
        assertEquals(Config.BI + "/bi_02_flph.html?analysisType=1&topLimit=6&token=" + User.token, shadowOf((WebView) category.findViewById(R.id.aac_webView)).getLastLoadedUrl());
        ((CategorySalesRankingActivity.JavaScriptInterface1) shadowOf((WebView) category.findViewById(R.id.aac_webView)).getJavascriptInterface("myjs")).goUrlByApp("bi_03");
        assertEquals("bi_03", open(CommoditySalesRankingActivity.class).getIntent().getStringExtra("url"));
        click(main, "商品销售明细");
        assertEquals(Config.BI + "/bi_04_spmx.html?token=" + User.token, open(CommoditySalesDetailActivity.class).getIntent().getStringExtra("url"));
        click(main, "会员等级销售排行");
        MembershipGradeSalesRankingActivity grades = open(MembershipGradeSalesRankingActivity.class);
        assertTrue(grades.getIntent().getStringExtra("url").startsWith(Config.BI + "/bi_05_hydjph.html"));
        pageLoading(grades);
        click(main, "会员销售排行");
        MembershipSalesRankingActivity members = open(MembershipSalesRankingActivity.class);
        pageLoading(members);
        ((MembershipSalesRankingActivity.JavaScriptInterface1) shadowOf((WebView) members.findViewById(R.id.aac_webView)).getJavascriptInterface("myjs")).goUrlByApp("bi_04");
        assertEquals("bi_04", open(CommoditySalesDetailActivity.class).getIntent().getStringExtra("url"));
    }

    /**
     * The brand's store (a client that stands for the store's org) with its counter sales of
     * the day by payment, the same figures in the chart, the sold goods, and none for yesterday.
     */
    @Test
    public void storePerformanceSumsTheStoresCounterSales() throws Exception {
        JsonObject coat = seedGoods("2", "风衣", "F001", 100, "黑/M/690001");
        seed("clients", "{orgId:'1', memberName:'示例门店', downOrgId:'2'}");
        doc("storeOrders", "{orgId:'2', docDate:'" + TODAY + " 10:00:00', payinfos:[{payTypeName:'现金', payMoney:'100'}, {payTypeName:'微信', payMoney:'200'}]}", coat, 3);
        doc("storeReturns", "{orgId:'2', docDate:'" + TODAY + " 11:00:00', payinfos:[{payTypeName:'现金', payMoney:'100'}]}", coat, 1);
        analysis("门店业绩");
        StorePerformanceActivity screen = open(StorePerformanceActivity.class);
        assertEquals("示例门店  ∨", ((TextView) screen.findViewById(R.id.tv_select_department)).getText().toString());
        assertEquals("300.00", ((TextView) screen.findViewById(R.id.tv_sale_amount)).getText().toString());
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.tv_refund_amount)).getText().toString());
        String chart = StoreJobTest.chart(screen.findViewById(R.id.webview1));
        assertTrue(chart, chart.contains("现金：¥100") && chart.contains("微信支付：¥200"));
        click(screen, "销售明细");
        StorePerformanceDetailsActivity details = open(StorePerformanceDetailsActivity.class);
        assertEquals("3", ((TextView) ((View) find(details, "风衣(黑 M)").getParent()).findViewById(R.id.tv_number)).getText().toString());
        click(screen.findViewById(R.id.tv_select_date));
        click(lastWindow(), "昨日");
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.tv_sale_amount)).getText().toString());
    }

    /** Customers ranked by their sale orders of the day (drafts aside), by count and then by amount, with their level's discount; then for the dates chosen, which a new sort keeps. */
    @Test
    public void customerRankingOrdersCustomersBySales() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        sale("甲商店", "", TODAY, coat, 1);
        sale("甲商店", "", TODAY, coat, 1);
        sale("乙商店", "", TODAY, coat, 5);
        sale("乙商店", "", TODAY, coat, 1).addProperty("orderHandleStatus", "1");
        sale("乙商店", "", TODAY, coat, 1).addProperty("orderHandleStatus", "1");
        sale("丙商店", "", "2025-01-05", coat, 1);
        analysis("客户排行");
        CustomerRankTabPageActivity screen = open(CustomerRankTabPageActivity.class);
        assertTrue(row(find(screen, "客户名称：甲商店")) < row(find(screen, "客户名称：乙商店")));
        find(screen, "VIP：0.9折");
        click(screen.findViewById(R.id.imvRight));
        click(lastWindow(), "按金额排行");
        assertTrue(row(find(screen, "客户名称：乙商店")) < row(find(screen, "客户名称：甲商店")));

        click(screen.findViewById(R.id.imvRight2));
        pick(screen, CustomerRankingSelectDateActivity.class, this::january);
        find(screen, "客户名称：丙商店");
        assertNull(find(screen.getWindow().getDecorView(), "客户名称：甲商店"));
        click(screen.findViewById(R.id.imvRight));
        click(popup(), "按订单数排行");
        find(screen, "客户名称：丙商店");
        assertNull(find(screen.getWindow().getDecorView(), "客户名称：甲商店"));
    }

    /** Brands by the amount sold today (drafts aside), then for the dates and goods category chosen. */
    @Test
    public void bestSellingBrandsFilterByDatesAndCategory() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        coat.addProperty("fkBrandId", seed("brands", "{orgId:'1', brandName:'北风'}").get("pkId").getAsString());
        coat.addProperty("fkClassId", "9");
        JsonObject shirt = seedGoods("1", "衬衫", "C001", 50, "白/L/690002");
        shirt.addProperty("brandName", "南山");
        sale("甲商店", "", TODAY, coat, 1);
        sale("乙商店", "", TODAY, shirt, 4);
        sale("甲商店", "", TODAY, coat, 5).addProperty("orderHandleStatus", "1");
        sale("甲商店", "", "2025-01-05", coat, 2);
        sale("甲商店", "", "2025-01-06", shirt, 1);
        analysis("品牌热销");
        BrandSalesTabPageActivity screen = open(BrandSalesTabPageActivity.class);
        assertTrue(row(find(screen, "品牌名称：南山")) < row(find(screen, "品牌名称：北风")));
        click(screen.findViewById(R.id.imvRight));
        pick(screen, BrandSalesSelectDateActivity.class, dates -> {
            click(dates.findViewById(R.id.aabssd_type));
            pick(dates, BrandSaleSelectClassificationActivity.class, classes -> {
                click(classes, "女装");
                click(((View) find(classes, "上衣").getParent()).findViewById(R.id.liacc_isChildSelect));
                click(classes, "确定");
            });
            january(dates);
        });
        find(screen, "金额：200");
        assertNull(find(screen.getWindow().getDecorView(), "品牌名称：南山"));
    }

    /** Brands come a page at a time, each page once, as the list is scrolled down; after a new search from the first page again. */
    @Test
    public void bestSellingBrandsLoadPageByPage() {
        for (int i = 1; i <= 46; i++) {
            JsonObject goods = seedGoods("1", "衣" + i, "S" + i, 100, "黑/M/69" + i);
            goods.addProperty("brandName", "品牌" + i);
            sale("甲商店", "", TODAY, goods, 50 - i);
            sale("甲商店", "", "2025-01-05", goods, 50 - i);
        }
        analysis("品牌热销");
        BrandSalesTabPageActivity screen = open(BrandSalesTabPageActivity.class);
        ListView list = (ListView) list(find(screen, "品牌名称：品牌15"));
        settle();
        find(screen, "品牌名称：品牌30");
        settle();
        assertEquals(45, rows(list));
        click(screen.findViewById(R.id.imvRight));
        pick(screen, BrandSalesSelectDateActivity.class, this::january);
        assertEquals(46, rows(list));
    }

    /** The purchase-sale-stock summary of the day comes a page at a time, each page once, as the list is scrolled down. */
    @Test
    public void inOutStockSummaryLoadsPageByPage() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        for (int i = 1; i <= 30; i++) {
            sale("商店" + i, "", TODAY, coat, 1);
        }
        MainActivity main = login("brand01");
        click(main.findViewById(R.id.taiAnalysis));
        // the analysis tab hides the summary's row; its tap opens the summary all the same
        click(main.findViewById(R.id.fa_inOutStock));
        ListView list = fragmentView(open(TabPageActivity.class), InOutStockFragment.class).findViewById(android.R.id.list);
        assertEquals(15, rows(list));
        for (int scrolls = 0; scrolls < 2; scrolls++) {
            list.setSelection(list.getCount() - 1);
            settle();
        }
        assertEquals(30, rows(list));
    }

    /** Each salesperson's sales of the day (rejected orders aside) with their share, then for the dates chosen, which a tap on the tab keeps. */
    @Test
    public void staffSalesShowEachSalespersonsShare() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        sale("甲商店", "张三", TODAY, coat, 1);
        sale("乙商店", "张三", TODAY, coat, 2);
        sale("甲商店", "李四", TODAY, coat, 1);
        JsonObject rejected = sale("乙商店", "李四", TODAY, coat, 4);
        rejected.addProperty("orderHandleStatus", "3");
        rejected.addProperty("assessState", "0");
        sale("甲商店", "王五", "2025-01-05", coat, 1);
        analysis("员工销售统计");
        StaffSalesStatisticsTabPageActivity screen = open(StaffSalesStatisticsTabPageActivity.class);
        View zhang = (View) find(screen, "张三").getParent();
        assertEquals("金额占比：75.00%", ((TextView) zhang.findViewById(R.id.laisss_momeyPercent)).getText().toString());
        assertEquals("顾客数：2", ((TextView) zhang.findViewById(R.id.laisss_buyerNum)).getText().toString());
        click(screen.findViewById(R.id.imvRight));
        pick(screen, CustomerRankingSelectDateActivity.class, this::january);
        find(screen, "王五");
        assertNull(find(screen.getWindow().getDecorView(), "张三"));
        click(screen, "今天");
        find(screen, "王五");
        assertNull(find(screen.getWindow().getDecorView(), "张三"));
    }

    /**
     * A client's statement: its level's discount, sales less what was received, less returns
     * (drafts aside); the bills with the balance after each.
     */
    @Test
    public void customerStatementShowsBillsAndBalance() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        sale("甲商店", "", "2026-03-01", coat, 3).addProperty("orderReceiveMoney", "100");
        String clientId = gateway.store.first("clients", "memberName", "甲商店").get("pkId").getAsString();
        String ret = "{orgId:'1', clientId:'" + clientId + "', buyerId:'" + clientId + "', clientName:'甲商店', assessState:'-1', docDate:'2026-03-0";
        doc("saleReturns", ret + "2 10:00:00', orderHandleStatus:'2'}", coat, 1);
        doc("saleReturns", ret + "3 10:00:00', orderHandleStatus:'1'}", coat, 1);
        sale("乙商店", "", "2026-03-01", coat, 1).addProperty("orderReceiveMoney", "100");
        analysis("客户对账单");
        CustomerFinanceActivity screen = open(CustomerFinanceActivity.class);
        assertEquals("1", ((TextView) screen.findViewById(R.id.lafcf_qkClientNum)).getText());
        assertEquals("￥100", ((TextView) screen.findViewById(R.id.lafcf_qkMoneyNum)).getText().toString());
        find(screen, "VIP:0.9");
        click(screen, "账款余额:100");
        CustomerAccountDetailActivity detail = open(CustomerAccountDetailActivity.class);
        assertTrue(row(find(detail, "单据类型：销售退货单")) < row(find(detail, "单据类型：销售单")));
        find(detail, "欠款：200");
        click(detail.findViewById(R.id.imvRight));
        ClientEditActivity client = open(ClientEditActivity.class);
        assertEquals("客户信息", ((TextView) client.findViewById(R.id.tvTitle)).getText().toString());
        find(client, "甲商店");
    }

    /** A supplier's statement from its purchase orders and returns (rejected ones aside). */
    @Test
    public void supplierStatementShowsBillsAndBalance() {
        JsonObject coat = seedGoods("1", "风衣", "F001", 100, "黑/M/690001");
        String supplierId = seed("suppliers", "{orgId:'1', supplierName:'华南制衣', supplierCode:'S01', contactsName:'王五', telephone:'13700000000'}").get("pkId").getAsString();
        seed("suppliers", "{orgId:'1', supplierName:'北方面料', supplierCode:'S02', contactsName:'赵六', telephone:'13600000000'}");
        String party = "{orgId:'1', supplierId:'" + supplierId + "', supplierName:'华南制衣', docDate:'2026-03-0";
        doc("purchaseOrders", party + "1 09:00:00', orderStatus:'2', assessState:'0'}", coat, 10);
        doc("purchaseReturns", party + "2 09:00:00', orderStatus:'2', assessState:'0'}", coat, 2);
        doc("purchaseReturns", party + "3 09:00:00', orderStatus:'3', assessState:'-1'}", coat, 3);
        analysis("供应商对账单");
        SupplierFinanceActivity screen = open(SupplierFinanceActivity.class);
        assertEquals("2", ((TextView) screen.findViewById(R.id.lafcf_allClientNum)).getText());
        assertEquals("￥800", ((TextView) screen.findViewById(R.id.lafcf_qkMoneyNum)).getText().toString());
        click(screen, "王五(13700000000)");
        SupplierAccountDetailActivity detail = open(SupplierAccountDetailActivity.class);
        assertTrue(row(find(detail, "类型：采购退货单")) < row(find(detail, "类型：采购单")));
        find(detail, "付款金额：-200");
        find(detail, "余额：800");
    }

    /** Logs in as the brand, and taps the row of the analysis tab. */
    private MainActivity analysis(String row) {
        MainActivity main = login("brand01");
        click(main.findViewById(R.id.taiAnalysis));
        click(main, row);
        return main;
    }

    /** The page shows, then hides, its loading through the bridge, which the WebView calls on a thread of its own. */
    private void pageLoading(android.app.Activity screen) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.aac_webView)).getJavascriptInterface("myjs");
        Method toggle = bridge.getClass().getMethod("isHideLoading", int.class);
        ExecutorService page = Executors.newSingleThreadExecutor();
        page.submit(() -> toggle.invoke(bridge, 1)).get();
        settle();
        assertTrue(dialog().isShowing());
        page.submit(() -> toggle.invoke(bridge, 0)).get();
        settle();
        assertNull(dialog());
        page.shutdown();
    }

    /** Chooses January 2025 on a date screen, and searches. */
    private void january(android.app.Activity dates) {
        pickDate(dates.findViewById(R.id.aabssd_beginDate), 2025, 1, 1);
        pickDate(dates.findViewById(R.id.aabssd_endDate), 2025, 1, 31);
        click(dates.findViewById(R.id.aabssd_search));
    }

    /** Picks the date in the date window that the field opens. */
    private void pickDate(View field, int year, int month, int day) {
        click(field);
        ((DatePicker) lastWindow().findViewById(R.id.frame_time_picker)).updateDate(year, month - 1, day);
        click(lastWindow().findViewById(R.id.btnTimeEnter));
    }

    /** The list position of the row that holds the view. */
    private static int row(View view) {
        return list(view).getPositionForView(view);
    }

    /** The rows that the list holds, its header and footer aside. */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static AbsListView list(View view) {
        return view instanceof AbsListView ? (AbsListView) view : list((View) view.getParent());
    }

    /** The open popup window's content. */
    private static View lastWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> list = (List<?>) views.get(global);
            return (View) list.get(list.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void click(View root, String text) {
        click(find(root, text));
    }

    /**
     * A sale order of the brand to the client, of one SKU of the goods, as 005033 saves one
     * submitted (orderHandleStatus 2, not vetted yet). The client is made on first use as 002001
     * saves it, of the level 金牌客户 (discount 0.9, as 002018 saves it; made on first use too).
     */
    private static JsonObject sale(String client, String staff, String date, JsonObject goods, double qty) {
        JsonObject found = gateway.store.first("clients", "memberName", client);
        JsonObject level = gateway.store.first("clientLevels", "levelName", "金牌客户");
        String levelId = (level != null ? level : seed("clientLevels", "{orgId:'1', levelName:'金牌客户', discount:'0.9'}")).get("pkId").getAsString();
        String clientId = (found != null ? found : seed("clients", "{orgId:'1', memberName:'" + client + "', telephone:'139', fkLevelId:'" + levelId
                + "', leagStatus:'0', memAddMap:[]}")).get("pkId").getAsString();
        return doc("saleOrders", "{orgId:'1', clientId:'" + clientId + "', buyerId:'" + clientId + "', clientName:'" + client + "', staffId:'" + staff
                + "', staffName:'" + staff + "', docDate:'" + date + " 10:00:00', orderHandleStatus:'2', assessState:'-1'}", goods, qty);
    }

    /** A document as its screens save it: the fields given and one line of the goods' first SKU. */
    private static JsonObject doc(String collection, String fields, JsonObject goods, double qty) {
        JsonObject doc = seed(collection, fields);
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        double price = goods.get("salePrice").getAsDouble();
        JsonObject line = Docs.line(goods, sku, qty, price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        doc.add("lines", lines);
        doc.addProperty("docNo", collection + doc.get("pkId").getAsString());
        doc.addProperty("docQty", qty);
        doc.addProperty("docMoney", qty * price);
        return doc;
    }
}
