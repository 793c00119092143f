package com.draratra.eshangle.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.model.bean.MenuGroupItem;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import org.junit.Test;

import java.time.LocalDate;

import gateway.Docs;

/** The home tab's jobs against the gateway. */
public class HomeJobsTest extends JobTest {

    /** The sales figures add up the saved sale orders, each page's day kept after a rotation; the document flow lists them and opens one, an allot purchase order too. */
    @Test
    public void dashboardSumsSaleOrdersAndOpensTheirDetail() {
        String yesterday = LocalDate.now().minusDays(1) + " 10:00:00";
        String todaysOrderId = seed("saleOrders", "{orgId:'1',docNo:'XS001',docDate:'" + Docs.now() + "',docMoney:'300',docQty:'3',status:'2',"
                + "clientName:'王记',lines:[{goodsId:'7',qty:2},{goodsId:'8',qty:1}]}").get("pkId").getAsString();
        seed("saleOrders", "{orgId:'1',docNo:'XS002',docDate:'" + yesterday + "',docMoney:'100',docQty:'1',status:'2',lines:[{goodsId:'7',qty:1}]}");
        // an allot order (orderStatus 7), which the back end makes, not the app's purchase screens
        seed("purchaseOrders", "{orgId:'1',docNo:'CG001',docDate:'" + yesterday + "',docMoney:'80',docQty:'4',supplierName:'华纺',orderStatus:'7'}");
        MainActivity main = login("brand01");

        assertEquals("300.00", figure(main, 0, R.id.tv_order_money));
        assertEquals("3", figure(main, 0, R.id.tv_order_goods_num));
        assertEquals("2", figure(main, 0, R.id.tv_order_item));
        click(main.findViewById(R.id.ff_yesterday));
        assertEquals("100.00", figure(main, 1, R.id.tv_order_money));
        click(main.findViewById(R.id.ff_month));
        assertEquals(LocalDate.now().getDayOfMonth() > 1 ? "400.00" : "300.00", figure(main, 2, R.id.tv_order_money));
        // made again by the system, as after a rotation, the yesterday page keeps its day
        main = recreate(main);
        find(main, "100.00");

        find(main, "单号：CG001");
        click(find(main, "单号：XS001"));
        Intent detail = nextStarted();
        assertEquals(SaleOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(todaysOrderId, detail.getStringExtra("pkId"));
        // the allot order opens from the flow (which gives no allot state) with its details, no send button
        click(find(main, "单号：CG001"));
        PurchaseOrderDetailActivity purchase = open(PurchaseOrderDetailActivity.class);
        assertEquals("CG001", ((EditItem) purchase.findViewById(R.id.ediOrderNo)).getValue());
        assertEquals(View.GONE, purchase.findViewById(R.id.ampod_btnCopy).getVisibility());
    }

    /** A long-pressed menu item becomes a home shortcut, showing only its label, that opens its screen; delete removes it. */
    @Test
    public void pinnedMenuItemOpensFromHomeAndIsRemoved() {
        MainActivity main = login("brand01");
        click(main.findViewById(R.id.taiManage));
        ExpandableListView menu = main.findViewById(R.id.elvManage);
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            if ("采购管理".equals(((MenuGroupItem) menu.getExpandableListAdapter().getGroup(g)).getTitle())) {
                menu.expandGroup(g);
            }
        }
        View row = listRow(find(main, "采购订单"));
        menu.getOnItemLongClickListener().onItemLongClick(menu, row, menu.getPositionForView(row), 0);
        click(main, "添加");

        click(main.findViewById(R.id.taiFirstPage));
        View shortcuts = fragmentView(main, FirstPageFragment.class);
        click(find(shortcuts, "采购订单"));
        assertEquals(PurchaseOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("purchase:orders:list", gateway.store.first("personalizations", "userId", "11").get("setVal").getAsString());
        View shortcut = find(shortcuts, "采购订单");
        while (!(shortcut instanceof EditItem)) {
            shortcut = (View) shortcut.getParent();
        }
        assertNull(find(shortcut, "客户名称"));
        shortcut.performLongClick();
        click(main, "确定");
        settle();
        assertTrue(gateway.store.all("personalizations").isEmpty());
        // a pushed message rebuilds the shortcuts: the deleted one stays away
        main.sendBroadcast(new Intent("updateMsg"));
        settle();
        assertNull(find(shortcuts, "采购订单"));
    }

    /** A barcode scanned on the Manage tab finds the saved item in the goods list. */
    @Test
    public void scannedBarcodeFindsTheItemInTheGoodsList() {
        seedGoods("1", "真丝衬衫", "A100", 300, "红色/S/690001");
        seedGoods("1", "牛仔裤", "B100", 200, "蓝色/M/690002");
        MainActivity main = login("brand01");
        click(main.findViewById(R.id.taiManage));
        click(fragmentView(main, ManageFragment.class).findViewById(R.id.imvRight2));
        CaptureActivity capture = open(CaptureActivity.class);
        capture.onScanQRCodeSuccess("690002");
        returnResult(main, capture, capture.getIntent());
        TabPageActivity list = open(TabPageActivity.class);
        find(list, "牛仔裤");
        assertNull(find(list.getWindow().getDecorView(), "真丝衬衫"));
    }

    /** The text of a view on a page of the home tab's sales figures. */
    private static String figure(MainActivity main, int page, int id) {
        ViewPager pager = main.findViewById(R.id.ff_vPager);
        return ((TextView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id)).getText().toString();
    }
}
