/*
 * Drives the store's report screens end to end. Each test stores sales, returns, top-ups, stock
 * moves or counts for org "2", mostly through the shared doc helper. It then logs in as store01,
 * opens a report from the hub, and compares the text or chart options on screen with sums worked
 * out by hand from the seeded documents. Amounts rest on the coat at 100 a piece, so each
 * expectation can be traced. Every test seeds its documents before it opens the hub.
 */
package com.draratra.eshangle.view.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.report.employee.OrderStatisticsActivity;
import com.draratra.eshangle.view.activity.report.employee.PerformanceRankingActivity;
import com.draratra.eshangle.view.activity.report.goods.CategoryConsumptionStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.CommoditySalesStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.CountingStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.InOutboundStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.InboundStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.RefundStatisticsActivity;
import com.draratra.eshangle.view.activity.report.member.ConsumerPreferenceReportActivity;
import com.draratra.eshangle.view.activity.report.member.ConsumptionHabitReportActivity;
import com.draratra.eshangle.view.activity.report.member.MemberChangeDetailsActivity;
import com.draratra.eshangle.view.activity.report.member.MemberConsumptionReportActivity;
import com.draratra.eshangle.view.activity.report.member.MemberNumberReportActivity;
import com.draratra.eshangle.view.activity.report.member.MemberSpendingDetailsActivity;
import com.draratra.eshangle.view.activity.report.member.PointAnalysisReportActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.SalesDayActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.SalesDetailAndReturnDetailsActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.SelectDepartmentActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.TransactionReportActivity;
import com.draratra.eshangle.view.activity.report.transaction.fragment.ConsumptionReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.IncomeStatementFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.OfferReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.RefundReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.TurnoverReportFragment;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import gateway.Store;

/** The store reports against the gateway, for the store account store01 (org "2"). */
public class ReportJobsTest extends StoreJobTest {

    /** The header sums today's and yesterday's sales; a report setting is saved and shown again. */
    @Test
    public void hubShowsTurnoverAndKeepsTheSettings() {
        JsonObject coat = coat();
        // The doc helper sets docMoney to qty × price (2 × 100 = 200) and paidMoney to the 200
        // paid.
        doc("storeOrders", TODAY, "12", "", coat, 2, "微信:200");
        doc("storeOrders", YESTERDAY, "12", "", coat, 1, "现金:100");
        MainActivity main = openHub("store01");
        View root = hub(main);
        // Only today's order counts here, so the figure is its 200, not the 300 of both days.
        assertEquals("200", text(root, R.id.tv_today_amount));
        // The expected 50% equals the difference of 100 (200 − 100) divided by today's 200, not by
        // yesterday's 100.
        assertEquals("+50.00%", text(root, R.id.tv_rate));

        click(root.findViewById(R.id.imvRight));
        ReportFormsSettingActivity settings = open(ReportFormsSettingActivity.class);
        click(settings, "按周/月");
        assertEquals("设置成功", toast());
        // Choosing 按周/月 stores period "1" in the reportSettings document of org "2".
        assertEquals("1", Store.text(gateway.store.first("reportSettings", "orgId", "2"), "period"));
        // A new instance reads the setting back from the gateway, so the checked switch proves it
        // was saved and not just toggled on screen.
        ReportFormsSettingActivity again = start(ReportFormsSettingActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.switch2)).isChecked());
    }

    /**
     * The five transaction reports sum today's sales, payments, top-ups and refunds (a payment
     * from the member's balance is no income: the top-up was); a chosen salesperson narrows the turnover.
     */
    @Test
    public void transactionReportsSumTheDayAndTheChosenStaff() throws Exception {
        seedStaffAndMember();
        JsonObject coat = coat();
        // Turnover here is the sum of docMoney: 200 + 100 + 100 = 400, whatever was paid or
        // reduced.
        doc("storeOrders", TODAY, "12", "31", coat, 2, "微信:200");
        // docMoney is 100, but paidMoney is 90, because the 整单减免 reduction is kept out of the paid
        // sum.
        doc("storeOrders", TODAY, "21", "", coat, 1, "现金:90", "整单减免:10");
        // Of this 100, the 50 from the member's balance is not new income; only the 50 in cash
        // counts.
        doc("storeOrders", TODAY, "12", "31", coat, 1, "余额支付:50", "现金:50");
        doc("storeReturns", TODAY, "21", "", coat, 1, "支付宝:100");
        seed("memberRecharges", "{orgId: '2', memberId: '31', payKeys: 'wechat_pay', payMoneyTotal: '100', createTime: '" + TODAY + " 11:00:00'}");
        MainActivity main = openHub("store01");
        tap(hub(main), "营业额报表");
        TransactionReportActivity report = open(TransactionReportActivity.class);
        View turnover = page(report, TurnoverReportFragment.class);
        // The expected text carries an escaped newline, because the options are a string that the
        // web page parses.
        assertTrue(chart(turnover.findViewById(R.id.webView1)).contains("营业额\\n￥400.00"));

        click(turnover.findViewById(R.id.tv_select_department));
        // A null root makes tap search the latest popup, which is the source chooser opened by the
        // click above.
        tap(null, "选择来源");
        SelectDepartmentActivity pick = open(SelectDepartmentActivity.class);
        click(pick, "导购小王");
        click(pick.findViewById(R.id.tv_determine));
        // The picker's intent is handed back as the report's activity result, and that is what
        // applies the chosen salesperson.
        returnResult(report, pick, pick.getIntent());
        // Only staff 21's order (docMoney 100) is left, so turnover drops from 400 to 100.
        assertTrue(chart(turnover.findViewById(R.id.webView1)).contains("营业额\\n￥100.00"));

        ViewPager pages = report.findViewById(R.id.viewpager);
        // Income is 200 + 90 + 50 (cash beside the balance payment) + 100 top-up = 440. The refund
        // is the return's 100 by 支付宝. 300 matches member 31's two orders (200 + 100). The offer is
        // the 10 reduction.
        String[] expected = {"总收入汇总\\n￥440.00", "支付宝：￥100", "(¥300.0)", "优惠金额\\n¥10.00"};
        int[] charts = {R.id.webView1, R.id.webView1, R.id.webView_consumption_pie, R.id.webView_offer_pie};
        Class<?>[] types = {IncomeStatementFragment.class, RefundReportFragment.class, ConsumptionReportFragment.class, OfferReportFragment.class};
        for (int i = 0; i < 4; i++) {
            // Page 0 is the turnover page checked above, so the four other reports sit at
            // positions 1 to 4.
            pages.setCurrentItem(i + 1);
            // Changing pages builds the fragment asynchronously, so the test settles before it
            // looks for the page.
            settle();
            // asSubclass turns the untyped array element into the Class<? extends Fragment> that
            // page requires.
            String options = chart(page(report, types[i].asSubclass(Fragment.class)).findViewById(charts[i]));
            // Passing the options as the message makes a failed check print the whole chart.
            assertTrue(options, options.contains(expected[i]));
        }
        pages.setCurrentItem(1);
        settle();
        String income = chart(page(report, IncomeStatementFragment.class).findViewById(R.id.webView3));
        // A payment type with no payments today is still listed, at zero.
        assertTrue(income, income.contains("刷卡：￥0"));
    }

    /** A user without the turnover report opens the income report on the income page. */
    @Test
    public void reportOpensOnItsOwnPageWhenAnEarlierOneIsNotAllowed() {
        // Taking the turnover permission away from the role of user type 4 removes the pager's
        // first page for this login.
        gateway.store.first("roles", "userType", "4").getAsJsonArray("authorizes")
                .remove(new JsonPrimitive("terminal:reports:transaction:turnover"));
        MainActivity main = openHub("store01");
        tap(hub(main), "收入报表");
        TransactionReportActivity report = open(TransactionReportActivity.class);
        ViewPager pages = report.findViewById(R.id.viewpager);
        // The pager must land on the income page by its title, not on whichever page comes first.
        assertEquals("收入报表", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    /**
     * The daily close of yesterday counts its sales (before their reduction) and returns and lists
     * their goods; the sales detail runs from their totals through the reduction to what they took.
     */
    @Test
    public void dailyCloseOfYesterdayListsItsGoods() throws Exception {
        JsonObject coat = coat();
        // docMoney is 3 × 100 = 300 and paidMoney is 290; the sale amount below expects the 300
        // before reduction.
        doc("storeOrders", YESTERDAY, "12", "", coat, 3, "现金:290", "整单减免:10");
        doc("storeReturns", YESTERDAY, "12", "", coat, 1, "现金:100");
        // Today's 5-piece order must drop out once 昨日 is chosen; otherwise the count would be 2
        // and the sales 800.
        doc("storeOrders", TODAY, "12", "", coat, 5, "现金:500");
        MainActivity main = openHub("store01");
        tap(hub(main), "销售日结");
        SalesDayActivity day = open(SalesDayActivity.class);
        click(day.findViewById(R.id.tv_select_date));
        tap(null, "昨日");
        assertEquals("1", text(day, R.id.tv_orderNum));
        assertEquals("￥300.00", text(day, R.id.tv_sale_amount));
        assertTrue(chart(day.findViewById(R.id.webview1)).contains("收入\\n¥300.00"));
        assertEquals("￥100.00", text(day, R.id.tv_refund_amount));

        click(day.findViewById(R.id.tv_sale_info));
        SalesDetailAndReturnDetailsActivity detail = open(SalesDetailAndReturnDetailsActivity.class);
        // The row holding the goods name is the parent of the matching text view, and its quantity
        // cell is read from it.
        View row = (View) find(detail, "羊毛大衣(黑 M)").getParent();
        assertEquals("3", text(row, R.id.tv_number));
        assertEquals("300.00", text(detail, R.id.tv_footer_payTotalMoney));
        assertEquals("-10.00", text(detail, R.id.tv_footer_discount));
        // 300 total − 10 reduction = 290, which equals the sale's paidMoney.
        assertEquals("290.00", text(detail, R.id.tv_footer_orderDisTotalMoney));
    }

    /** Member consumption of today, its distribution by customer group, the members' spending and the change in members. */
    @Test
    public void memberConsumptionShowsSpendingAndNewMembers() throws Exception {
        seedStaffAndMember();
        JsonObject coat = coat();
        doc("storeOrders", TODAY, "12", "31", coat, 2, "微信:200");
        // 3 × 250.2 = 750.6; with the coat order's 200 the member spent 950.6.
        doc("storeOrders", TODAY, "12", "31", seedGoods("2", "围巾", "WJ01", 250.2, "灰/F/6900002"), 3, "微信:750.6");
        // This sale has no member, so its 100 is left out of every member figure.
        doc("storeOrders", TODAY, "12", "", coat, 1, "现金:100");
        MainActivity main = openHub("store01");
        tap(hub(main), "会员消费报表");
        MemberConsumptionReportActivity report = open(MemberConsumptionReportActivity.class);
        assertEquals("￥950.60", text(report, R.id.tv_amount));
        // The one member seeded by seedStaffAndMember was created today, so there is one new
        // member.
        assertEquals("1", text(report, R.id.tv_newMembers));
        String groups = chart(report.findViewById(R.id.webview2));
        assertTrue(groups, groups.contains("\"data\": [950.6,"));
        click(report.findViewById(R.id.tv_sale_info));
        MemberSpendingDetailsActivity spending = open(MemberSpendingDetailsActivity.class);
        assertEquals("950.6", text((View) find(spending, "张会员").getParent(), R.id.tv_right));
        click(report.findViewById(R.id.tv_refund_info));
        MemberChangeDetailsActivity change = open(MemberChangeDetailsActivity.class);
        // The change-details row for today shows the one member who joined.
        assertEquals("1", text((View) find(change, TODAY).getParent(), R.id.tv_right));
    }

    /** The member count and the points given (at joining and with sales) and used. */
    @Test
    public void memberCountAndPoints() {
        seedStaffAndMember();
        JsonObject coat = coat();
        // actAddIntegral 20 is set on the returned order. With the member's initPoint 10 it gives
        // the 30 points given below, while 积分抵扣 5 is the 5 used.
        doc("storeOrders", TODAY, "12", "31", coat, 2, "微信:195", "积分抵扣:5").addProperty("actAddIntegral", 20);
        MainActivity main = openHub("store01");
        tap(hub(main), "会员数量");
        MemberNumberReportActivity number = open(MemberNumberReportActivity.class);
        assertEquals("1", text(number, R.id.tv_totalMembership));
        tap(hub(main), "积分分析");
        PointAnalysisReportActivity points = open(PointAnalysisReportActivity.class);
        assertEquals("30", text(points, R.id.tv_distributeTotalIntegral));
        assertEquals("5", text(points, R.id.tv_usedTotalIntegral));
    }

    /** Members' habits (when they buy, and how much to the cent) and preferences (what they buy). */
    @Test
    public void memberHabitsAndPreferences() throws Exception {
        seedStaffAndMember();
        JsonObject coat = coat();
        doc("storeOrders", TODAY, "12", "31", coat, 2, "微信:200");
        // A price of 200.2 puts cents into the totals: 3 × 200.2 = 600.6, plus 200 gives 800.6.
        doc("storeOrders", TODAY, "12", "31", seedGoods("2", "围巾", "WJ01", 200.2, "灰/F/6900002"), 3, "微信:600.60");
        doc("storeOrders", TODAY, "12", "", coat, 1, "现金:100");
        MainActivity main = openHub("store01");
        tap(hub(main), "消费习惯分析");
        ConsumptionHabitReportActivity habits = open(ConsumptionHabitReportActivity.class);
        String amounts = chart(habits.findViewById(R.id.webview1));
        // The trailing comma anchors the value as a full element of the chart data.
        assertTrue(amounts, amounts.contains("800.6,"));
        tap(hub(main), "消费喜好分析");
        ConsumerPreferenceReportActivity preference = open(ConsumerPreferenceReportActivity.class);
        assertEquals("￥800.6", text(preference, R.id.text_01_amount));
    }

    /** Goods and category sales, and the goods returned. */
    @Test
    public void goodsCategoryAndRefundStatistics() throws Exception {
        JsonObject coat = coat();
        // Only the coat gets a className, so the shirt must appear in the pie as 未分类.
        coat.addProperty("className", "外套");
        JsonObject shirt = seedGoods("2", "衬衫", "CS01", 50, "白/L/6900002");
        doc("storeOrders", TODAY, "12", "", coat, 2, "微信:200");
        doc("storeOrders", TODAY, "12", "", shirt, 3, "现金:150");
        doc("storeReturns", TODAY, "12", "", shirt, 1, "现金:50");
        MainActivity main = openHub("store01");
        tap(hub(main), "商品销售统计");
        CommoditySalesStatisticsReportActivity goods = open(CommoditySalesStatisticsReportActivity.class);
        // 2 × 100 + 3 × 50 = 350 in goods sales, from 2 + 3 = 5 pieces, before the return.
        assertEquals("￥350", text(goods, R.id.text_01_amount));
        assertEquals("5", text(goods, R.id.text_03_orderGoodsNum));
        tap(hub(main), "品类销售统计");
        CategoryConsumptionStatisticsReportActivity category = open(CategoryConsumptionStatisticsReportActivity.class);
        String pie = chart(category.findViewById(R.id.webview1));
        assertTrue(pie, pie.contains("外套") && pie.contains("未分类"));
        tap(hub(main), "退单统计");
        RefundStatisticsActivity refunds = open(RefundStatisticsActivity.class);
        // The one shirt returned at 50 is the whole refund, and the shirt must be shown in the
        // list.
        assertEquals("￥50", text(refunds, R.id.text_01_value));
        assertTrue(find(refunds, "衬衫").isShown());
    }

    /** Stock moved in and out today, valued at cost, and what a stock count found over and under. */
    @Test
    public void stockInOutAndCountStatistics() throws Exception {
        JsonObject coat = coat();
        seedStock(coat, 10);
        // The seeded intake is dated today at 09:00 so that the day's inbound includes it.
        gateway.store.first("stockMoves", "goodsId", coat.get("pkId").getAsString()).addProperty("docDate", TODAY + " 09:00:00");
        moveToday(coat, -4);
        // A count document with no payments is made as a quantity-3 line, then turned into a loss
        // of 3 by the negative qty set below.
        JsonObject check = doc("profitLoss", TODAY, "12", "", coat, 3);
        check.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("qty", -3);
        MainActivity main = openHub("store01");
        tap(hub(main), "出入库统计");
        InOutboundStatisticsReportActivity inOut = open(InOutboundStatisticsReportActivity.class);
        assertEquals("10", text(inOut, R.id.tv_01));
        // The 10 pieces come in at ￥500, i.e. 50 each, not at the sale price of 100.
        assertEquals("￥500.00", text(inOut, R.id.tv_02));
        // The outbound is the 4 taken by moveToday, shown as a positive count.
        assertEquals("4", text(inOut, R.id.tv_03));
        click(inOut.findViewById(R.id.tv_sale_info));
        InboundStatisticsReportActivity in = open(InboundStatisticsReportActivity.class);
        assertEquals("￥500", text(in, R.id.text_01_value));
        tap(hub(main), "盘点统计");
        CountingStatisticsReportActivity counting = open(CountingStatisticsReportActivity.class);
        assertTrue(chart(counting.findViewById(R.id.webview2)).contains("盘亏数量\\n3"));
    }

    /** A stock movement of today of the item's first SKU (a sale's, when negative). */
    private static void moveToday(JsonObject goods, double qty) {
        JsonObject move = new JsonObject();
        move.addProperty("orgId", "2");
        move.addProperty("warehouseId", warehouse("2"));
        // The movement is tied to the goods and its first SKU, the same SKU the doc helper sells.
        move.addProperty("goodsId", Store.text(goods, "pkId"));
        move.addProperty("specId", Store.text(goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject(), "pkId"));
        move.addProperty("qty", qty);
        // Dated at 11:00, after the 09:00 intake, still within today.
        move.addProperty("docDate", TODAY + " 11:00:00");
        gateway.store.insert("stockMoves", move);
    }

    /** Salespeople ranked by what their sales received, and their orders by the orders' totals. */
    @Test
    public void staffRankingAndOrderStatistics() {
        seedStaffAndMember();
        JsonObject coat = coat();
        // paidMoney is 100 for staff 12; staff 21's two orders are paid 180 (after a 20 reduction)
        // and 100.
        doc("storeOrders", TODAY, "12", "", coat, 1, "现金:100");
        doc("storeOrders", TODAY, "21", "", coat, 2, "微信:180", "整单减免:20");
        doc("storeOrders", TODAY, "21", "", coat, 1, "微信:100");
        MainActivity main = openHub("store01");
        tap(hub(main), "业绩排行");
        PerformanceRankingActivity ranking = open(PerformanceRankingActivity.class);
        // Ranking uses what was received: 100 + 180 + 100 = 380.
        assertEquals("￥380", text(ranking, R.id.text_01_value));
        View first = (View) find(ranking, "导购小王").getParent();
        // Staff 21's 280 of 380 gives 73.68%.
        assertEquals("73.68%", text(first, R.id.tv_proportion));
        tap(hub(main), "下单统计");
        OrderStatisticsActivity orders = open(OrderStatisticsActivity.class);
        // Order statistics use the orders' totals: 100 + 200 + 100 = 400, across 3 orders.
        assertEquals("￥400", text(orders, R.id.text_01_value));
        assertEquals("3", text(orders, R.id.text_02_value));
    }
}
