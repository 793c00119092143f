/*
 * Drives the goods management screens against the gateway: the new-item form and its barcode
 * screen, the goods lists, their filters and off-sale actions, price editing, the quick-sale
 * library and the item detail page. Each test seeds brands, categories, specs or goods into the
 * gateway's store, logs in as brand01 or store01, and checks the records the gateway holds
 * afterward. item seeds one-SKU goods in the form AddGoodsActivity saves. catalogue, filter, row
 * and shows reach and read a list, and specs fills a spec picker. saveCodes is the shared path to
 * a save: next, the barcode screen, its save button, then the confirm.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.eshangle.view.activity.common.SelectCategory1Activity;
import com.draratra.eshangle.view.activity.common.SelectUnitActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderSearchGoodWindowComSelectPriceRangeActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.fragment.OutOfGoodsListFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.prefresh.PullToRefreshListView;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import gateway.Docs;
import gateway.Store;

/** The goods jobs against the gateway. */
public class GoodsJobsTest extends JobTest {

    /** A new item, its pickers, picture (one that fails to upload is told), barcodes and prices saved (second save button), then listed; a style number in use is refused. */
    @Test
    public void newItemIsSavedWithItsPickedValuesAndListed() throws Exception {
        seed("brands", "{orgId:'1',brandName:'雅衣',isAuth:'1'}");
        // Gives org 1 a goods limit before login; the rebuild test sets the same value before
        // saving a second item.
        gateway.store.get("orgs", "1").addProperty("goodsLimit", 10);
        MainActivity main = login("brand01");
        // The supplier is created through the screens, then its pkId is read back from the store
        // for seeding and for the later check.
        newSupplier(main, "华纺");
        String supplier = Store.text(gateway.store.first("suppliers", "supplierName", "华纺"), "pkId");
        // A seeded item of the same org already holds style A100, so the first next below is
        // refused.
        seed("goods", "{orgId:'1',goodsName:'旧款',styleNum:'A100',fkSupplierId:'" + supplier + "'}");
        manage(main, "商品管理", "新建商品");
        AddGoodsActivity add = open(AddGoodsActivity.class);
        type(add.findViewById(R.id.ediName), "真丝衬衫");
        type(add.findViewById(R.id.ediStyle), "A100");
        click(add.findViewById(R.id.ediCategory));
        click(add, "女装");
        click(add, "上衣");
        click(add, "T恤");
        click(add.findViewById(R.id.ediBrand));
        // Brands, suppliers and units are picked in their own screens, whose results return to
        // add.
        pick(add, BrandListActivity.class, brands -> click(brands, "雅衣"));
        click(add.findViewById(R.id.ediSupplier));
        pick(add, SuppliersListActivity.class, suppliers -> click(suppliers, "供应商名称：华纺"));
        click(add.findViewById(R.id.ediUnit));
        pick(add, SelectUnitActivity.class, units -> click(units, "件"));
        // Two colours and two sizes give 2 × 2 = 4 SKU rows on the barcode screen.
        specs(add, R.id.ediStandard1, "红色", "黑色");
        specs(add, R.id.ediStandard2, "S", "M");
        type(add.findViewById(R.id.ediCostPrice), "100");
        type(add.findViewById(R.id.ediTagPrice), "300");
        click(add.findViewById(R.id.imvPic3));
        click(find(popup(), "相册"));
        // The album result names a file that does not exist. The upload fails, and the test waits
        // for the toast with no dialog left open.
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("paths", new ArrayList<>(List.of("/gone/album.jpg"))));
        waitFor("the failed upload told", () -> "图片上传失败".equals(toast()) && dialog() == null);
        click(add.findViewById(R.id.imvPic3));
        click(find(popup(), "相册"));
        // The second album pick uses a real picture, and the test waits until the gateway holds
        // exactly one file.
        pickFromAlbum(add, () -> gateway.files.size() == 1);

        click(add.findViewById(R.id.btnNext));
        // The taken style is refused before the barcode screen opens, so the style is corrected
        // and next is pressed again.
        assertEquals("该款号已被占用,请重新输入", toast());
        type(add.findViewById(R.id.ediStyle), "A200");
        click(add.findViewById(R.id.btnNext));
        EditGoodsCodeActivity codes = open(EditGoodsCodeActivity.class);
        EditableListLinearLayout<?> rows = codes.findViewById(R.id.llGoodsSpecList);
        // Each of the 4 rows gets barcode "69000" plus its index, so row 3 is 690003. Set price 1
        // is saved as tagPrice 320 and set price 2 as salePrice 280.
        for (int i = 0; i < rows.getCount(); i++) {
            type(rows.getItemView(i, R.id.ediCode), "69000" + i);
            type(rows.getItemView(i, R.id.ediSetPrice1), "320");
            type(rows.getItemView(i, R.id.ediSetPrice2), "280");
        }
        click(codes.findViewById(R.id.imvRight2));
        click(codes, "确定");
        assertEquals("保存成功", toast());

        // The saved item is found by its new style. Name, leaf category, unit and supplier must
        // all come from the picks made above.
        JsonObject saved = gateway.store.first("goods", "styleNum", "A200");
        assertEquals("真丝衬衫", saved.get("goodsName").getAsString());
        assertEquals("T恤", saved.get("className").getAsString());
        assertEquals("件", saved.get("goodsUnitName").getAsString());
        assertEquals(supplier, saved.get("fkSupplierId").getAsString());
        assertEquals(4, saved.getAsJsonArray("gdsSpecList").size());
        assertEquals("690003", Store.text(saved.getAsJsonArray("gdsSpecList").get(3).getAsJsonObject(), "barcode"));
        assertEquals("280", Store.text(saved.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject(), "salePrice"));
        assertEquals("320", Store.text(saved.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject(), "tagPrice"));
        // The uploaded picture is saved as a link under the gateway's /files/ path.
        assertTrue(Store.text(saved.getAsJsonArray("imageList").get(0).getAsJsonObject(), "imgSrc").startsWith(gateway.url() + "/files/"));
        manage(main, "商品管理", "商品查询");
        TabPageActivity list = open(TabPageActivity.class);
        find(list, "A200");
        // The list row joins the colours with a comma and puts a space before the sizes.
        find(list, "红色,黑色 S,M");
    }

    /** A first class without sub-classes (the console's data) is picked as the item's category. */
    @Test
    public void firstClassWithoutSubClassesIsTheCategory() {
        // Removing categories 2 and 3 leaves 女装 with no sub-classes, so tapping it must set the
        // field without drilling further.
        gateway.store.remove("categories", "2");
        gateway.store.remove("categories", "3");
        manage(login("brand01"), "商品管理", "新建商品");
        AddGoodsActivity add = open(AddGoodsActivity.class);
        click(add.findViewById(R.id.ediCategory));
        click(add, "女装");
        assertEquals("女装", ((EditItem) add.findViewById(R.id.ediCategory)).getValue());
    }

    /** The catalogue filters by keyword, then by category, brand and price range together. */
    @Test
    public void catalogueFiltersByKeywordCategoryBrandAndPrice() {
        // Two shirts carry the brand and class 2 at prices 300 and 120; the jeans have class 3, no
        // brand and price 200.
        String brand = seed("brands", "{orgId:'1',brandName:'雅衣'}").get("pkId").getAsString();
        item("1", "真丝衬衫", "A100", "2", 300, "690001").addProperty("fkBrandId", brand);
        item("1", "牛仔裤", "B100", "3", 200, "690002");
        item("1", "亚麻衬衫", "C100", "2", 120, "690003").addProperty("fkBrandId", brand);
        TabPageActivity list = catalogue(login("brand01"), "商品查询");
        View filter = filter(list);
        type(filter.findViewById(R.id.ediKeyWord), "衬衫");
        click(filter.findViewById(R.id.tvEnter));
        // The keyword 衬衫 matches both shirts' names and not the jeans.
        assertTrue(shows(list, "真丝衬衫") && shows(list, "亚麻衬衫") && !shows(list, "牛仔裤"));

        filter = filter(list);
        // Reset clears the keyword, so the second query depends only on category, brand and price.
        click(filter.findViewById(R.id.tvReset));
        // Here the field with id ediStyle opens the category picker, ediInStockDate the brand list
        // and ediPic the price range.
        click(filter.findViewById(R.id.ediStyle));
        pick(list, SelectCategory1Activity.class, categories -> {
            click(categories, "女装");
            click(categories, "全部");
        });
        click(filter.findViewById(R.id.ediInStockDate));
        pick(list, BrandListActivity.class, brands -> click(brands, "雅衣"));
        click(filter.findViewById(R.id.ediPic));
        pick(list, SaleOrderSearchGoodWindowComSelectPriceRangeActivity.class, prices -> {
            click(prices.findViewById(R.id.rl1));
            type(prices.findViewById(R.id.et_tagPriceSta), "250");
            type(prices.findViewById(R.id.et_tagPriceEnd), "400");
            click(prices.findViewById(R.id.tvEnter));
        });
        click(filter.findViewById(R.id.tvEnter));
        // Within 250–400 only the 300 shirt is left; the 120 shirt has the brand but falls below
        // the range.
        assertTrue(shows(list, "真丝衬衫") && !shows(list, "亚麻衬衫") && !shows(list, "牛仔裤"));
    }

    /** An edit in AddGoodsActivity is kept; "rebuild" saves a copy as a new item. */
    @Test
    public void editIsKeptAndRebuildMakesANewItem() {
        item("1", "真丝衬衫", "A100", "2", 300, "690001");
        gateway.store.get("orgs", "1").addProperty("goodsLimit", 10);
        TabPageActivity list = catalogue(login("brand01"), "商品查询");
        click(list, "编辑商品");
        AddGoodsActivity edit = open(AddGoodsActivity.class);
        type(edit.findViewById(R.id.ediName), "真丝衬衫二代");
        // The edit reaches the gateway only through the barcode screen's save.
        saveCodes(edit);
        assertEquals("真丝衬衫二代", gateway.store.first("goods", "styleNum", "A100").get("goodsName").getAsString());

        // 重新新建 opens the form filled from the edited item, so a copy with a new style keeps the
        // edited name.
        click(list, "重新新建");
        AddGoodsActivity rebuild = open(AddGoodsActivity.class);
        type(rebuild.findViewById(R.id.ediStyle), "A300");
        saveCodes(rebuild);
        assertEquals("真丝衬衫二代", gateway.store.first("goods", "styleNum", "A300").get("goodsName").getAsString());
        // The rebuild adds a record and leaves the original, so there are 2 goods.
        assertEquals(2, gateway.store.all("goods").size());
    }

    /** An item without sizes (the console offers none) sends only its colour as spec values when "next" is pressed again after going back. */
    @Test
    public void itemWithoutSizesKeepsItsSpecValuesOnASecondNext() {
        // Removing spec 2 leaves the class with no sizes. The SKU is set to match, with size id
        // "0" and an empty size name.
        gateway.store.remove("specs", "2");
        JsonObject goods = item("1", "真丝衬衫", "A100", "2", 300, "690001");
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        sku.addProperty("fkSpecval2Id", "0");
        sku.addProperty("specval2Name", "");
        click(catalogue(login("brand01"), "商品查询"), "编辑商品");
        AddGoodsActivity edit = open(AddGoodsActivity.class);
        click(edit.findViewById(R.id.btnNext));
        EditGoodsCodeActivity codes = open(EditGoodsCodeActivity.class);
        // Going back from the barcode screen and confirming returns to the form, so the next
        // inside saveCodes is a second next.
        click(codes.findViewById(R.id.imvBack));
        click(codes, "确定");
        saveCodes(edit);
        // After the second next only the colour is sent as a spec value.
        assertEquals(1, goods.getAsJsonArray("reGoSpecSvalList").size());
    }

    /** An item of a class whose first spec level (colour) has no values keeps its size row, with its price, when saved again. */
    @Test
    public void itemWithoutColoursKeepsItsSizeRows() {
        // Spec 1 gets an empty rows1 list, so the class offers no colours. The SKU's colour is
        // cleared to match.
        gateway.store.get("specs", "1").add("rows1", new JsonArray());
        JsonObject sku = item("1", "真丝衬衫", "A100", "2", 300, "690001").getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        sku.addProperty("fkSpecval1Id", "0");
        sku.addProperty("specval1Name", "");
        click(catalogue(login("brand01"), "商品查询"), "编辑商品");
        saveCodes(open(AddGoodsActivity.class));
        JsonArray rows = gateway.store.first("goods", "styleNum", "A100").getAsJsonArray("gdsSpecList");
        assertEquals(1, rows.size());
        // The one row keeps size id 21, which item gives every SKU, and its 300 tag price, now
        // written with two decimals.
        assertEquals("21", Store.text(rows.get(0).getAsJsonObject(), "fkSpecval2Id"));
        assertEquals("300.00", Store.text(rows.get(0).getAsJsonObject(), "tagPrice"));
    }

    /** A barcode scanned after a second page was loaded lists only the scanned item. */
    @Test
    public void scanAfterLoadingMoreListsOnlyTheScannedItem() {
        // Sixteen items, CS10 to CS25 with barcodes 690010 to 690025, are more than the list's
        // first page shows.
        for (int i = 10; i < 26; i++) {
            item("1", "衬衫" + i, "CS" + i, "2", 100, "6900" + i);
        }
        TabPageActivity list = catalogue(login("brand01"), "商品查询");
        ListView rows = ((PullToRefreshListView) fragmentView(list, OutOfGoodsListFragment.class).findViewById(R.id.pullLvCommon)).getRefreshableView();
        // Selecting the last row makes the list load its next page, and settle lets that load
        // finish.
        rows.setSelection(rows.getCount() - 1);
        settle();
        assertEquals(16, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        click(list.findViewById(R.id.imvRight2));
        // The scan result goes to the list screen and must replace both loaded pages with the
        // single match.
        pick(list, CaptureActivity.class, camera -> camera.onScanQRCodeSuccess("690012"));
        find(list, "衬衫12");
        assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    /** A goods list whose reload failed (no connection) loads again when the user comes back to it. */
    @Test
    public void listThatFailedToLoadLoadsAgain() throws Exception {
        item("1", "真丝衬衫", "A100", "2", 300, "690001");
        TabPageActivity list = catalogue(login("brand01"), "商品查询");
        // Port 0 binds a free port, and the socket closes when the try ends. The host then points
        // at a port with nothing listening, so the reload in resume fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.setHOST("http://127.0.0.1:" + closed.getLocalPort());
        }
        resume(list);
        // With the host restored and a new item seeded, the next resume must reload, since 牛仔裤 did
        // not exist when the list first loaded.
        Config.setHOST(gateway.url());
        item("1", "牛仔裤", "B100", "3", 200, "690002");
        resume(list);
        find(list, "牛仔裤");
    }

    /** An item taken off sale moves to the off-sale list and back on sale; a deleted one is gone; a rebuilt list keeps its tab. */
    @Test
    public void itemsGoOffSaleBackOnSaleAndAreDeleted() {
        JsonObject shirt = item("1", "真丝衬衫", "A100", "2", 300, "690001");
        item("1", "牛仔裤", "B100", "3", 200, "690002");
        MainActivity main = login("brand01");
        // rebuilt by the system, as after a rotation, the list keeps its tab
        TabPageActivity onSale = recreate(catalogue(main, "商品查询"));
        // 下架 is clicked inside the shirt's own row, so the action targets that item.
        click(find(row(onSale, "真丝衬衫"), "下架"));
        click(onSale, "确定");
        // Off sale is goodsStatus "1", read from the seeded record the gateway updates.
        assertEquals("1", shirt.get("goodsStatus").getAsString());
        assertTrue(!shows(onSale, "真丝衬衫"));
        click(find(row(onSale, "牛仔裤"), "删除"));
        click(onSale, "确定");
        // Deleting the jeans removes their record, leaving only the shirt.
        assertEquals(1, gateway.store.all("goods").size());

        TabPageActivity offSale = catalogue(main, "已下架商品");
        click(offSale, "上架");
        click(offSale, "确定");
        // Putting the shirt back on sale sets goodsStatus to "0", and the shirt leaves the
        // off-sale list.
        assertEquals("0", shirt.get("goodsStatus").getAsString());
        assertTrue(!shows(offSale, "真丝衬衫"));
    }

    /** A pre-order (brand's) item gets the store's own price, which the list then shows. */
    @Test
    public void preOrderItemKeepsItsNewPrice() {
        // The item belongs to org 2, store01's org. goFrom "1" marks it as the brand's pre-order
        // item.
        JsonObject preOrder = item("2", "真丝衬衫", "A100", "2", 300, "690001");
        preOrder.addProperty("goFrom", "1");
        MainActivity main = login("store01");
        click(catalogue(main, "商品查询"), "自定义");
        EditGoodsPriceActivity price = open(EditGoodsPriceActivity.class);
        type(price.findViewById(R.id.ediPrice1), "280");
        type(price.findViewById(R.id.ediPrice2), "260");
        click(price.findViewById(R.id.imvRight));
        click(price, "确定");
        assertEquals("保存成功", toast());
        // Price 2 is saved as the item's salePrice, and price 1 as the SKU's tagPrice, which the
        // list shows.
        assertEquals("260", preOrder.get("salePrice").getAsString());
        assertEquals("280", Store.text(preOrder.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject(), "tagPrice"));
        find(catalogue(main, "商品查询"), "价格:￥280");
    }

    /** The quick-sale library lists and searches its items; "add" copies one into the catalogue. */
    @Test
    public void libraryItemIsAddedToTheCatalogue() {
        // A second warehouse of org 2, with isDefault "1", is added. The stock move below must
        // still land in the warehouse that warehouse("2") returns.
        gateway.store.insert("warehouses", Docs.o("orgId", "2", "warehouseName", "次仓", "enableStatus", "0", "isDefault", "1"));
        // the platform's first class, 女装, has no sub-classes (the console's data): another class still shows its own
        gateway.store.remove("categories", "2");
        gateway.store.remove("categories", "3");
        MainActivity main = login("store01");
        manage(main, "商品管理", "商品库");
        QuickSaleGoodsStockActivity library = open(QuickSaleGoodsStockActivity.class);
        find(library, "矿泉水550ml");
        click(library.findViewById(R.id.btn_directoty));
        click(library, "食品饮料");
        click(library, "饮料");
        // The search box sits inside the list's own view, so it is found through the refreshable
        // list rather than the activity.
        EditText search = ((PullToRefreshListView) library.findViewById(R.id.pullLvCommon)).getRefreshableView().findViewById(R.id.et_search);
        type(search, "橙汁");
        // Calling onEditorAction with IME_ACTION_SEARCH runs what the keyboard's search key runs;
        // settle waits for the reload.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(!shows(library, "矿泉水550ml"));
        click(library, "橙汁1L");
        Activity detail = open(GoodsDetailActivity.class);
        click(detail.findViewById(R.id.btn_toAdd));
        QuickSaleAddGoodsActivity add = open(QuickSaleAddGoodsActivity.class);
        type(add.findViewById(R.id.et_cosprice), "4");
        // A lone "." as the price is refused with 价格格式不正确, and no goods record is written.
        type(add.findViewById(R.id.et_terprice), ".");
        type(add.findViewById(R.id.et_num), "10");
        click(add.findViewById(R.id.btn_quicksale_add));
        assertEquals("价格格式不正确", toast());
        assertNull(gateway.store.first("goods", "goodsName", "橙汁1L"));
        type(add.findViewById(R.id.et_terprice), "6.5");
        // The quantity is typed again alongside the valid price before the second add.
        type(add.findViewById(R.id.et_num), "10");
        click(add.findViewById(R.id.btn_quicksale_add));
        assertEquals("添加成功", toast());
        JsonObject added = gateway.store.first("goods", "goodsName", "橙汁1L");
        assertEquals("2", added.get("orgId").getAsString());
        JsonObject move = gateway.store.first("stockMoves", "goodsId", added.get("pkId").getAsString());
        // The added quantity of 10 becomes the item's stock move.
        assertEquals(10, move.get("qty").getAsDouble(), 0);
        assertEquals(warehouse("2"), move.get("warehouseId").getAsString());
        find(catalogue(main, "商品查询"), "橙汁1L");
    }

    /** An item's detail page loads the goods detail address with its ids, without the goods library's add button; share hands on its title and link. */
    @Test
    public void detailPageLoadsTheItemAndSharesIt() {
        String id = item("1", "真丝衬衫", "A100", "2", 300, "690001").get("pkId").getAsString();
        TabPageActivity list = catalogue(login("brand01"), "商品查询");
        click(list, "真丝衬衫");
        Activity detail = open(GoodsDetailActivity.class);
        // The detail page must load this exact address, with the item's id, storeId 0 and userId
        // 11.
        String url = gateway.url() + "/goods-detail.html?goodsId=" + id + "&storeId=0&userId=11";
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webContent)).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_toAdd).getVisibility());
        click(detail.findViewById(R.id.imvRight));
        click(dialog().findViewById(R.id.wechat_share));
        // Only the latest share is checked, so earlier shares in the run are ignored.
        Platform.ShareParams shared = OnekeyShare.getShared().get(OnekeyShare.getShared().size() - 1);
        assertEquals("真丝衬衫", shared.title);
        assertEquals(url, shared.url);
    }

    /** An item of the org on sale as AddGoodsActivity saves it: one red S SKU, in the category, at the tag price. */
    private static JsonObject item(String orgId, String name, String style, String classId, double price, String barcode) {
        // The spec string gives one SKU: colour 红色, size S and the barcode.
        JsonObject goods = seedGoods(orgId, name, style, price, "红色/S/" + barcode);
        JsonObject sku = goods.getAsJsonArray("gdsSpecList").get(0).getAsJsonObject();
        // Both the item and its SKU get pricingFlag "0" and discount "1.0".
        for (JsonObject record : List.of(goods, sku)) {
            record.addProperty("pricingFlag", "0");
            record.addProperty("discount", "1.0");
        }
        // Fixed spec-value ids, 11 and 21, go on the SKU; the size-only test checks that 21
        // survives a save.
        sku.addProperty("fkSpecval1Id", "11");
        sku.addProperty("fkSpecval2Id", "21");
        goods.addProperty("fkClassId", classId);
        // An empty requestGoodsTooDto object is set on every seeded item.
        goods.add("requestGoodsTooDto", new JsonObject());
        return goods;
    }

    /** Opens a goods list of the Manage menu's 商品管理 group. */
    private TabPageActivity catalogue(MainActivity main, String item) {
        // Goes through the Manage menu's 商品管理 group, then takes the list screen that opens.
        manage(main, "商品管理", item);
        return open(TabPageActivity.class);
    }

    /** Opens the goods list's filter window. */
    private View filter(TabPageActivity list) {
        // imvRight opens the list's filter as a popup window.
        click(list.findViewById(R.id.imvRight));
        return popup();
    }

    /** Saves the item that AddGoodsActivity shows, through the barcode screen. */
    private void saveCodes(AddGoodsActivity add) {
        // This uses the barcode screen's imvRight save; the new-item test uses imvRight2.
        click(add.findViewById(R.id.btnNext));
        EditGoodsCodeActivity codes = open(EditGoodsCodeActivity.class);
        click(codes.findViewById(R.id.imvRight));
        click(codes, "确定");
        // Fails unless the save ends with the 保存成功 toast.
        assertEquals("保存成功", toast());
    }

    /** The goods list's row that shows the text. */
    private View row(Activity list, String text) {
        // Finds the text, then its enclosing list row, so row actions hit that row only.
        return listRow(find(list, text));
    }

    /** In the library's class panel a class without sub-classes shows none of another class's. */
    @Test
    public void classWithoutSubClassesShowsNoneOfAnother() {
        // 裤装 has no sub-classes (the console's data)
        gateway.store.remove("categories", "10");
        MainActivity main = login("store01");
        manage(main, "商品管理", "商品库");
        QuickSaleGoodsStockActivity library = open(QuickSaleGoodsStockActivity.class);
        click(library.findViewById(R.id.btn_directoty));
        click(library, "食品饮料");
        // Opening 食品饮料 shows its sub-class 夹心饼干.
        find(library, "夹心饼干");
        click(library, "女装");
        find(library, "裤装");
        // 女装 shows its own sub-class, and the previous class's 夹心饼干 must be gone.
        assertTrue(!shows(library, "夹心饼干"));
    }

    private static boolean shows(Activity screen, String text) {
        // Searches the whole window, popups aside, and takes a null from find to mean the text is
        // absent.
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** Picks colours or sizes in the spec picker that the field opens and saves them. */
    private void specs(Activity screen, int field, String... values) {
        click(screen.findViewById(field));
        // In the colour or size picker each value is marked by giving it focus, then imvRight
        // saves the picks back to the form.
        pick(screen, SelectColorActivity.class, picker -> {
            for (String value : values) {
                find(picker, value).requestFocus();
            }
            click(picker.findViewById(R.id.imvRight));
        });
    }
}
