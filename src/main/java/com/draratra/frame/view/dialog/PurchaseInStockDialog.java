/*
 * Builds a dialog 90% of the screen wide, titled with the bill code, that lists the goods of a
 * purchase receipt with a picture, the name, style number and two spec values for each. Every
 * click goes to the IReturnDataListener, which is read at click time, so it may be set after
 * construction; until then rows do nothing and either button only dismisses. While a listener is
 * set, nothing here closes the dialog, so the listener must dismiss it.
 */
package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetail1Enitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.List;

/**
 * The goods that a scanned code found in a purchase receipt. Tapping one hands it to the
 * listener, closing hands on null, and "scan again" asks for a new scan.
 */
public class PurchaseInStockDialog extends Dialog implements View.OnClickListener {

    public interface IReturnDataListener {
        void onSelectData(ResPurchaseInStockDetail1Enitity.GoodsEnitity enitity);

        void onStartScan();
    }

    private IReturnDataListener listener;

    public PurchaseInStockDialog(Context context, ResPurchaseInStockDetail1Enitity enitity, String billCode,
                                 String barCodeDistinguish) {
        super(context, R.style.FrameDialog);
        setContentView(R.layout.frame_dialog_purchase_in_stock);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Screen width comes from display metrics, so on a 1080 px wide screen the dialog is 1080
        // * 9 / 10 = 972 px.
        params.width = ScreenUtil.getScreenWidth() * 9 / 10;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.frame_in_stock_title)).setText(billCode);
        findViewById(R.id.frame_in_stock_close).setOnClickListener(this);
        findViewById(R.id.frame_in_stock_scan).setOnClickListener(this);
        // The adapter and the row click both index this one list, so it is expected to be non-null
        // and to keep its size while the dialog shows.
        final List<ResPurchaseInStockDetail1Enitity.GoodsEnitity> goods = enitity.getGoods();
        ListView listView = findViewById(R.id.frame_in_stock_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return goods.size();
            }

            @Override
            public Object getItem(int position) {
                return goods.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: only a null convertView is inflated, and the text and image
                // are both set below so a reused row shows none of its old item.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item_purchase_in_stock, parent, false);
                }
                ResPurchaseInStockDetail1Enitity.GoodsEnitity item = goods.get(position);
                ((TextView) convertView.findViewById(R.id.frame_in_stock_text)).setText(item.getGoodsName()
                        + "\n" + item.getStyleNum() + "  " + item.getSpecval1() + " " + item.getSpecval2());
                GlideUtils.loadImage(parent.getContext(), item.getMainImgSrc(),
                        convertView.findViewById(R.id.frame_in_stock_image));
                return convertView;
            }
        });
        // The ListView has no header views here, so position indexes goods directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelectData(goods.get(position));
            }
        });
    }

    public void setIReturnDataListener(IReturnDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button only closes the dialog; with one, the dialog stays open
        // and the listener decides when to dismiss it.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.frame_in_stock_scan) {
            listener.onStartScan();
        } else {
            // Any other clicked view, which here can only be the close button, reports null for no
            // selection.
            listener.onSelectData(null);
        }
    }
}
