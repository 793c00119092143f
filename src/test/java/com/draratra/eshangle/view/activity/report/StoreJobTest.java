package com.draratra.eshangle.view.activity.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.ey.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.time.LocalDate;

import gateway.Docs;
import gateway.Store;

/**
 * What the store's report and performance job tests share: documents of the store (org "2") as
 * the other areas save them, its salesperson and member, the report hub, and the charts and rows
 * that the screens show.
 */
public abstract class StoreJobTest extends JobTest {

    protected static final String TODAY = LocalDate.now().toString();
    protected static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    /**
     * A document of the store as its own screens save it (a counter sale or return): one line of
     * the goods item's first SKU, the salesperson, the member (or none) and the payments
     * ("微信:150"); a counter sale keeps what was taken (paidMoney), its whole-order reduction
     * ("整单减免:10") aside.
     */
    protected static JsonObject doc(String collection, String date, String staffId, String memberId, JsonObject goods, int qty, String... payments) {
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        double price = Double.parseDouble(Store.text(goods, "salePrice"));
        JsonObject line = Docs.line(goods, sku, qty, price);
        JsonObject doc = new JsonObject();
        doc.addProperty("orgId", "2");
        doc.addProperty("docDate", date + " 10:30:00");
        doc.addProperty("docMoney", qty * price);
        doc.addProperty("docQty", qty);
        JsonArray lines = new JsonArray();
        lines.add(line);
        doc.add("lines", lines);
        doc.addProperty("staffId", staffId);
        doc.addProperty("memberId", memberId);
        JsonArray payinfos = new JsonArray();
        double paid = 0;
        for (String payment : payments) {
            JsonObject pay = new JsonObject();
            pay.addProperty("payTypeName", payment.split(":")[0]);
            pay.addProperty("payMoney", payment.split(":")[1]);
            payinfos.add(pay);
            paid += payment.startsWith("整单减免") ? 0 : Docs.num(pay, "payMoney");
        }
        doc.add("payinfos", payinfos);
        if (collection.equals("storeOrders")) {
            doc.addProperty("paidMoney", paid);
        }
        return gateway.store.insert(collection, doc);
    }

    /** The chart that a report's web view draws: the options its page asks the app for. */
    public static String chart(View webView) throws Exception {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface("Android");
        Method options = bridge.getClass().getMethod("getChartOptions");
        options.setAccessible(true);
        return (String) options.invoke(bridge);
    }

    /** A salesperson of the store (a user the console made) and a member who joined today (as 4000010 saves one). */
    protected static void seedStaffAndMember() {
        seed("users", "{pkId: 21, orgId: '2', storeId: '2', loginName: 'guide01', userPwd: '123456', userName: '导购小王', userType: '4', isMgr: '1'}");
        seed("members", "{pkId: 31, orgId: '2', source: '1', memberName: '张会员', telephone: '13900000031', memberSex: '2', initAmount: '50',"
                + " memberAmount: '50', initPoint: '10', memberIntegral: '10', createTime: '" + TODAY + " 09:00:00'}");
    }

    /** Taps the row of a list or grid (under root, or the latest popup when root is null) that shows the text. */
    protected void tap(View root, String text) {
        click(find(root == null ? popup() : root, text));
    }

    /** The page of the screen's pager that is the fragment of the type. */
    protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The goods item that the tests sell: a coat at 100, one SKU. */
    protected static JsonObject coat() {
        return seedGoods("2", "羊毛大衣", "DY01", 100, "黑/M/6900001");
    }

    /** Logs in and opens the report hub (tab 分析). */
    protected MainActivity openHub(String account) {
        MainActivity main = login(account);
        click(main.findViewById(R.id.taiAnalysis));
        return main;
    }

    /** The report hub (tab 分析) that the main screen shows. */
    protected static View hub(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReportFormsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no report hub");
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
