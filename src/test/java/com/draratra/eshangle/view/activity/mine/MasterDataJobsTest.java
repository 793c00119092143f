/*
 * Drives the Me-tab master data screens of the app end to end, with the helpers inherited from
 * JobTest, and checks what each screen writes into the gateway's store. Each test logs in through
 * fromMine, adds a record on the edit screen, then reads it back from gateway.store. Then reopen
 * starts the list again, and the record is edited through a row tap and, for most types, deleted
 * by a long press and a "确定" confirmation. pick and tapRow reach pickers and list rows the way a
 * user does, through the list's item listeners, and settle after each tap.
 */
package com.draratra.eshangle.view.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSelectStaffListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gateway.Store;

/** The master data jobs against the gateway: brands, customers, customer levels, suppliers, warehouses. */
public class MasterDataJobsTest extends JobTest {

    /** A new warehouse is saved with its region and lists; an edit of it is kept; it is deleted. */
    @Test
    public void warehouseIsAddedEditedAndDeleted() {
        // brand01's records are saved with orgId "1", while store01 in the supplier test gets "2".
        StorageListActivity list = fromMine("brand01", R.id.ediStorage, StorageListActivity.class);
        // imvRight on a list opens an empty edit screen, and on an edit screen it is the save
        // button.
        click(list.findViewById(R.id.imvRight));
        StorageEditActivity edit = open(StorageEditActivity.class);
        type(edit.findViewById(R.id.ediStorageName), "白云仓");
        type(edit.findViewById(R.id.ediStorageType), "成品仓");
        // The three rows are tapped in order: province, city, district. The save joins them with
        // the detail address into fullAddress, as checked below.
        pick(edit, edit.findViewById(R.id.ediArea), SelectAreaActivity.class, "广东省", "广州市", "白云区");
        type(edit.findViewById(R.id.ediDetailAddress), "机场路8号");
        type(edit.findViewById(R.id.ediAdministrator), "王五");
        type(edit.findViewById(R.id.ediPhoneNo), "13911112222");
        click(edit.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());
        JsonObject saved = gateway.store.first("warehouses", "warehouseName", "白云仓");
        assertEquals("广东省广州市白云区机场路8号", Store.text(saved, "fullAddress"));
        assertEquals("1", Store.text(saved, "orgId"));

        // The list is started afresh with type 2, so it loads the record that was just saved.
        list = reopen(StorageListActivity.class);
        click(list, "仓库地址:广东省广州市白云区机场路8号");
        edit = open(StorageEditActivity.class);
        // The opened warehouse takes one tap on imvRight before the name is typed and a second to
        // save, as the supplier and customer screens also do.
        click(edit.findViewById(R.id.imvRight));
        type(edit.findViewById(R.id.ediStorageName), "白云二仓");
        click(edit.findViewById(R.id.imvRight));
        // The lookup uses the pkId of the record first saved, so the rename must have updated that
        // record rather than adding another.
        assertEquals("白云二仓", Store.text(gateway.store.get("warehouses", Store.text(saved, "pkId")), "warehouseName"));

        ((View) find(list, "仓库名称:白云仓").getParent()).performLongClick();
        click(list, "确定");
        assertEquals("删除成功", toast());
        // After the delete, the lookup by the same pkId finds nothing.
        assertNull(gateway.store.get("warehouses", Store.text(saved, "pkId")));
    }

    /** A new supplier lists with its region, an edit of it is kept, and it is deleted. */
    @Test
    public void supplierIsAddedEditedAndDeleted() {
        SuppliersListActivity list = fromMine("store01", R.id.ediSupplier, SuppliersListActivity.class);
        click(list.findViewById(R.id.imvRight));
        SuppliersEditActivity edit = open(SuppliersEditActivity.class);
        type(edit.findViewById(R.id.amas_supliersName), "杭州织造");
        pick(edit, edit.findViewById(R.id.amas_supliersArea), SelectAreaActivity.class, "浙江省", "杭州市", "西湖区");
        type(edit.findViewById(R.id.amas_supliersAddress), "文三路9号");
        type(edit.findViewById(R.id.amas_supliers_contactName), "赵六");
        type(edit.findViewById(R.id.amas_supliers_contactPhone), "13722223333");
        type(edit.findViewById(R.id.amas_supliers_initalBalance), "500");
        click(edit.findViewById(R.id.imvRight));
        assertEquals("保存供应商成功", toast());

        list = reopen(SuppliersListActivity.class);
        // Rows of an AdapterView only react through its item listeners, so the tap goes through
        // tapRow instead of click.
        tapRow(find(list, "供应商名称：杭州织造"), false);
        edit = open(SuppliersEditActivity.class);
        // The area field shows the region and the street address joined, for example 浙江省杭州市西湖区 +
        // 文三路9号.
        assertEquals("浙江省杭州市西湖区文三路9号", ((EditItem) edit.findViewById(R.id.amas_supliersArea)).getValue());
        click(edit.findViewById(R.id.imvRight));
        type(edit.findViewById(R.id.amas_supliers_contactPhone), "13744445555");
        click(edit.findViewById(R.id.imvRight));
        JsonObject saved = gateway.store.first("suppliers", "supplierName", "杭州织造");
        assertEquals("13744445555", Store.text(saved, "telephone"));
        assertEquals("2", Store.text(saved, "orgId"));

        tapRow(find(list, "供应商名称：杭州织造"), true);
        click(list, "确定");
        assertEquals("删除成功", toast());
        // Once no supplier has the name, first returns null.
        assertNull(gateway.store.first("suppliers", "supplierName", "杭州织造"));
    }

    /** A new brand with a logo from the album lists, and an edit of its name is kept. */
    @Test
    public void brandIsAddedWithALogoAndEdited() throws Exception {
        BrandListActivity list = fromMine("brand01", R.id.ediBrand, BrandListActivity.class);
        click(list.findViewById(R.id.imvRight));
        BrandEditActivity edit = open(BrandEditActivity.class);
        click(edit.findViewById(R.id.rlLogo));
        // The logo field opens a popup, and its "相册" row starts the album picker.
        tapRow(find(popup(), "相册"), false);
        // The condition passes once exactly one attachment is stored, meaning the chosen picture
        // was uploaded.
        pickFromAlbum(edit, () -> gateway.store.all("attachments").size() == 1);
        type(edit.findViewById(R.id.ediBrand), "云裳");
        click(edit.findViewById(R.id.imvRight));
        assertEquals("保存成功", toast());
        JsonObject saved = gateway.store.first("brands", "brandName", "云裳");
        String logo = Store.text(saved, "logoSrc");
        // The file key is the last path segment of logoSrc, so a logoSrc ending in "/a.png" must
        // be stored under "a.png".
        assertTrue(gateway.files.containsKey(logo.substring(logo.lastIndexOf('/') + 1)));

        list = reopen(BrandListActivity.class);
        tapRow(find(list, "云裳"), false);
        edit = open(BrandEditActivity.class);
        type(edit.findViewById(R.id.ediBrand), "云裳童装");
        click(edit.findViewById(R.id.imvRight));
        assertEquals("云裳童装", Store.text(gateway.store.get("brands", Store.text(saved, "pkId")), "brandName"));
        assertEquals(logo, Store.text(saved, "logoSrc"));
    }

    /**
     * A customer is added with its level, pricing, salesperson, opening balance, points and a
     * receiving address (an empty level refused first), found by search, edited (the balance and
     * points kept), and called from its row.
     */
    @Test
    public void customerIsAddedSearchedEditedAndCalled() {
        // The seeded level, salesperson and older client give the level picker, the staff picker
        // and the search their rows, and the older client must not survive the search.
        seed("clientLevels", "{\"orgId\":\"1\",\"levelName\":\"金牌客户\",\"discount\":\"0.9\"}");
        seed("users", "{\"orgId\":\"1\",\"loginName\":\"sale01\",\"userName\":\"销售小王\"}");
        seed("clients", "{\"orgId\":\"1\",\"memberName\":\"老客户\",\"telephone\":\"13600000000\",\"leagStatus\":\"0\"}");
        ClientListActivity list = fromMine("brand01", R.id.ediClient, ClientListActivity.class);
        click(list.findViewById(R.id.imvRight));
        ClientEditActivity edit = open(ClientEditActivity.class);
        // A new customer starts with the logged-in brand01 user shown as salesperson.
        assertEquals("品牌管理员", ((EditItem) edit.findViewById(R.id.ediYuanGong)).getValue());
        click(edit.findViewById(R.id.imvRight));
        // A save with no level is refused with this toast before anything is stored.
        assertEquals("请输入客户级别", toast());
        pick(edit, edit.findViewById(R.id.ediLevel), ClientLevelListActivity.class, "金牌客户");
        // The pricing row "2" is kept as pricingOpt "2".
        pick(edit, edit.findViewById(R.id.ediSetPrice), SelectEnitityActivity.class, "2");
        pick(edit, edit.findViewById(R.id.ediYuanGong), TerSelectStaffListActivity.class, "销售小王");
        type(edit.findViewById(R.id.ediName), "星光服饰");
        type(edit.findViewById(R.id.ediLinkPhone), "13512345678");
        type(edit.findViewById(R.id.ediInitalBalance), "120");
        type(edit.findViewById(R.id.ediClentIntegrel), "30");
        click(edit.findViewById(R.id.ediReceiveAddress));
        // This pick overload runs the lambda on the opened address screen, and btnRight there
        // saves the address back to the customer.
        pick(edit, AddReceiveAddressForClientActivity.class, address -> {
            type(address.findViewById(R.id.ediLinkMan), "孙七");
            type(address.findViewById(R.id.ediLinkMobiePhone), "13512345678");
            pick(address, address.findViewById(R.id.ediArea), SelectAreaActivity.class, "广东省", "深圳市", "南山区");
            type(address.findViewById(R.id.ediDetailAddress), "科技路1号");
            click(address.findViewById(R.id.btnRight));
        });
        click(edit.findViewById(R.id.imvRight));
        JsonObject saved = gateway.store.first("clients", "memberName", "星光服饰");
        assertEquals("2", Store.text(saved, "pricingOpt"));
        // fkStaffId holds the pkId of the seeded sale01 user picked above, not the name shown.
        assertEquals(Store.text(gateway.store.first("users", "loginName", "sale01"), "pkId"), Store.text(saved, "fkStaffId"));
        assertTrue(Store.text(saved, "memAddMap").contains("科技路1号"));

        list = reopen(ClientListActivity.class);
        EditText search = list.findViewById(R.id.et_search);
        type(search, "星光");
        // The search runs on the keyboard's search action, and settle lets the filtered list load
        // before it is read.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The row's right text shows the discount of the customer's level, 0.9 from the seeded
        // 金牌客户.
        assertEquals("折扣:0.9", ((TextView) ((View) find(list, "星光服饰").getParent()).findViewById(R.id.tvRightFirst)).getText().toString());
        // The older client is looked up on the whole window, and null means the search filtered it
        // out.
        assertNull(find(list.getWindow().getDecorView(), "老客户"));
        tapRow(find(list, "星光服饰"), false);
        edit = open(ClientEditActivity.class);
        assertEquals("金牌客户", ((EditItem) edit.findViewById(R.id.ediLevel)).getValue());
        click(edit.findViewById(R.id.imvRight));
        type(edit.findViewById(R.id.ediLinkPhone), "13587654321");
        click(edit.findViewById(R.id.imvRight));
        assertEquals("13587654321", Store.text(gateway.store.get("clients", Store.text(saved, "pkId")), "telephone"));
        assertEquals("120", Store.text(saved, "initAmount"));
        assertEquals("30", Store.text(saved, "initPoint"));

        tapRow(find(list, "星光服饰"), true);
        // A long press offers "打电话", which starts a dial intent with the customer's number rather
        // than placing a call.
        tapRow(find(popup(), "打电话"), false);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13512345678", dial.getDataString());
    }

    /** A new customer saved with the salesperson that the screen fills in is kept with that salesperson. */
    @Test
    public void newCustomerKeepsTheDefaultSalesperson() {
        seed("clientLevels", "{\"orgId\":\"1\",\"levelName\":\"金牌客户\",\"discount\":\"0.9\"}");
        ClientListActivity list = fromMine("brand01", R.id.ediClient, ClientListActivity.class);
        click(list.findViewById(R.id.imvRight));
        ClientEditActivity edit = open(ClientEditActivity.class);
        pick(edit, edit.findViewById(R.id.ediLevel), ClientLevelListActivity.class, "金牌客户");
        pick(edit, edit.findViewById(R.id.ediSetPrice), SelectEnitityActivity.class, "1");
        type(edit.findViewById(R.id.ediName), "晨光服饰");
        type(edit.findViewById(R.id.ediLinkPhone), "13512345678");
        click(edit.findViewById(R.id.imvRight));
        JsonObject saved = gateway.store.first("clients", "memberName", "晨光服饰");
        // With no salesperson picked, the customer is stored with the pkId of the logged-in
        // brand01 user.
        assertEquals(Store.text(gateway.store.first("users", "loginName", "brand01"), "pkId"), Store.text(saved, "fkStaffId"));
    }

    /** A new customer level lists with its discount, an edit of it shows on its customer, and it is deleted. */
    @Test
    public void customerLevelIsAddedEditedAndDeleted() {
        ClientLevelListActivity list = fromMine("brand01", R.id.ediClientLevel, ClientLevelListActivity.class);
        click(list.findViewById(R.id.imvRight));
        ClientLevelEditActivity edit = open(ClientLevelEditActivity.class);
        type(edit.findViewById(R.id.ediClientName), "银牌客户");
        type(edit.findViewById(R.id.ediDiscountRadio), "0.95");
        type(edit.findViewById(R.id.ediConsumeMoney), "10");
        click(edit.findViewById(R.id.imvRight));
        JsonObject saved = gateway.store.first("clientLevels", "levelName", "银牌客户");
        assertEquals("1", Store.text(saved, "orgId"));

        list = reopen(ClientLevelListActivity.class);
        // The new level's row is found by its discount text, "折扣:0.95".
        click(list, "折扣:0.95");
        edit = open(ClientLevelEditActivity.class);
        type(edit.findViewById(R.id.ediDiscountRadio), "0.9");
        click(edit.findViewById(R.id.imvRight));
        // The client is linked to the level through fkLevelId, so its row in the customer list
        // shows that level's current discount.
        seed("clients", "{orgId: '1', memberName: '银牌店', fkLevelId: '" + Store.text(saved, "pkId") + "'}");
        ClientListActivity clients = reopen(ClientListActivity.class);
        // The edited discount 0.9, not the first 0.95, appears on the linked customer.
        assertEquals("折扣:0.9", ((TextView) ((View) find(clients, "银牌店").getParent()).findViewById(R.id.tvRightFirst)).getText().toString());

        // This long press goes to the level list opened before the customer list.
        tapRow(find(list, "银牌客户"), true);
        click(list, "确定");
        assertEquals("删除成功", toast());
        assertNull(gateway.store.get("clientLevels", Store.text(saved, "pkId")));
    }

    /** Logs in and opens the list behind the item of the Me tab, or of its settings (设置) where the tab has none. */
    private <T extends Activity> T fromMine(String account, int item, Class<T> list) {
        MainActivity main = login(account);
        click(main.findViewById(R.id.taiMine));
        // Some items sit on the Me tab itself and others only in its settings screen, so an item
        // missing from main is looked for there.
        Activity from = main.findViewById(item) == null ? settings(main) : main;
        click(from.findViewById(item));
        return open(list);
    }

    /** Opens the list again for editing (type 2), as the Me tab opens it, to show what was saved. */
    private <T extends Activity> T reopen(Class<T> list) {
        // type 2 is the extra the Me tab sends for managing records. The test uses the same value,
        // so the list behaves as it does when opened from the tab.
        return start(list, new Intent(RuntimeEnvironment.getApplication(), list).putExtra("type", 2));
    }

    /** Opens the picker that the field starts, taps the rows that show the texts in turn, and hands its choice back. */
    private void pick(Activity screen, View field, Class<? extends Activity> picker, String... rows) {
        click(field);
        // Rows are tapped in the order given, so a region picker receives province, then city,
        // then district.
        pick(screen, picker, opened -> {
            for (String row : rows) {
                tapRow(find(opened, row), false);
            }
        });
    }

    /** Taps (or long-presses) the list row that holds the view, as a user taps an item of a list. */
    private void tapRow(View view, boolean longPress) {
        View row = listRow(view);
        // listRow climbs from the view to its row, whose parent is taken to be the AdapterView
        // that owns it.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // getPositionForView gives INVALID_POSITION if the row is not a child of the list.
        int position = list.getPositionForView(row);
        if (longPress) {
            // A long press calls the registered item-long-click listener directly, with the same
            // position and id an actual press would pass.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        // Screens, dialogs and popups opened by the tap are settled before the caller looks for
        // them.
        settle();
    }
}
