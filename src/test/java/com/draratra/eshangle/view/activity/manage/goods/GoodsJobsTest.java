package com.draratra.eshangle.view.activity.manage.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.common.SelectUnitActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import gateway.Store;

/** The goods jobs (J12-J17) against the gateway, on a screen tall enough for the lists. */
@Config(qualifiers = "h1000dp")
public class GoodsJobsTest extends JobTest {

    /** J12: a new item, its pickers, picture and barcodes saved, then listed; a style number in use is refused. */
    @Test
    public void newItemIsSavedWithItsPickedValuesAndListed() throws Exception {
        String supplier = seed("suppliers", "{orgId:'1',supplierName:'华纺',isOnline:'1',isShow:'1'}").get("pkId").getAsString();
        seed("brands", "{orgId:'1',brandName:'雅衣',isAuth:'1'}");
        seed("goods", "{orgId:'1',goodsName:'旧款',styleNum:'A100',fkSupplierId:'" + supplier + "'}");
        gateway.store.get("orgs", "1").addProperty("goodsLimit", 10);
        MainActivity main = login("brand01");
        manage(main, "商品管理", "新建商品");
        AddGoodsActivity add = open(AddGoodsActivity.class);
        type(add.findViewById(R.id.ediName), "真丝衬衫");
        type(add.findViewById(R.id.ediStyle), "A100");
        click(add.findViewById(R.id.ediCategory));
        click(add, "女装");
        click(add, "上衣");
        pick(add, R.id.ediBrand, BrandListActivity.class, "雅衣");
        pick(add, R.id.ediSupplier, SuppliersListActivity.class, "供应商名称：华纺");
        click(add.findViewById(R.id.ediUnit));
        SelectUnitActivity units = open(SelectUnitActivity.class);
        click(units, "件");
        returnResult(add, units, units.getIntent());
        specs(add, R.id.ediStandard1, "红色", "黑色");
        specs(add, R.id.ediStandard2, "S", "M");
        type(add.findViewById(R.id.ediCostPrice), "100");
        type(add.findViewById(R.id.ediTagPrice), "300");
        click(add.findViewById(R.id.imvPic3));
        tapRow(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "相册"));
        File picture = File.createTempFile("goods", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        waitFor("the picture uploaded", () -> gateway.files.size() == 1);
        settle();

        click(add.findViewById(R.id.btnNext));
        assertEquals("该款号已被占用,请重新输入", toast());
        type(add.findViewById(R.id.ediStyle), "A200");
        click(add.findViewById(R.id.btnNext));
        EditGoodsCodeActivity codes = open(EditGoodsCodeActivity.class);
        EditableListLinearLayout<?> rows = codes.findViewById(R.id.llGoodsSpecList);
        for (int i = 0; i < rows.getCount(); i++) {
            type(rows.getItemView(i, R.id.ediCode), "69000" + i);
        }
        click(codes.findViewById(R.id.imvRight));
        click(codes, "确定");
        assertEquals("保存成功", toast());

        JsonObject saved = gateway.store.first("goods", "styleNum", "A200");
        assertEquals("真丝衬衫", saved.get("goodsName").getAsString());
        assertEquals("上衣", saved.get("className").getAsString());
        assertEquals("件", saved.get("goodsUnitName").getAsString());
        assertEquals(supplier, saved.get("fkSupplierId").getAsString());
        assertEquals(4, saved.getAsJsonArray("gdsSpecList").size());
        assertEquals("690003", Store.text(saved.getAsJsonArray("gdsSpecList").get(3).getAsJsonObject(), "barcode"));
        assertTrue(Store.text(saved.getAsJsonArray("imageList").get(0).getAsJsonObject(), "imgSrc").startsWith(gateway.url() + "/files/"));
        manage(main, "商品管理", "商品查询");
        TabPageActivity list = open(TabPageActivity.class);
        find(list, "A200");
        find(list, "红色,黑色 S,M");
    }

    /** Opens a picker from the field, taps the row that shows the text and hands the choice back. */
    private void pick(Activity screen, int field, Class<? extends Activity> picker, String row) {
        click(screen.findViewById(field));
        Activity list = open(picker);
        tapRow(find(list, row));
        returnResult(screen, list, list.getIntent());
    }

    /** Picks colours or sizes in the spec picker that the field opens and saves them. */
    private void specs(Activity screen, int field, String... values) {
        click(screen.findViewById(field));
        SelectColorActivity picker = open(SelectColorActivity.class);
        for (String value : values) {
            find(picker, value).requestFocus();
        }
        click(picker.findViewById(R.id.imvRight));
        returnResult(screen, picker, picker.getIntent());
    }

    /** Taps the list row that holds the view, as a list hands a tap on a row to its item listener. */
    private void tapRow(View row) {
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }
}
