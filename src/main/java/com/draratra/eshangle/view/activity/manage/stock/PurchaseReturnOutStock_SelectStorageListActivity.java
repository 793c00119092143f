/*
 * Lists the warehouses passed in the "Sera" extra and returns the tapped one to the caller.
 * initData unwraps the list, and setAdapter binds it to the pull-to-refresh list, where each row
 * shows name, address and a status icon. A tap puts the chosen StorageList under "enitity", sets
 * RESULT_OK and finishes, and the outbound form reads that result for request 270.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.util.PurchaseReturnOutStock_SelectStorageSerialiazable;
import com.draratra.eshangle.model.enitity.response.PurchaseReturn_OutStockActivityResEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 出库单——选择仓库页面
 * 
 * */
public class PurchaseReturnOutStock_SelectStorageListActivity extends BaseActivity {
    /**
     * Created on the first setAdapter call; any later call only notifies it of data changes.
     */
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefrshUtil;
    private PurchaseReturnOutStock_SelectStorageSerialiazable sera;
    /**
     * Warehouses from the caller; null when no "Sera" extra arrived.
     */
    private ArrayList<PurchaseReturn_OutStockActivityResEnitity.StorageList> responses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("仓库管理");
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, null);
        pullToRefrshUtil.setOnItemClickListener(new OnItemClickListemImp());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller leaves this extra out when it has no warehouses.
        sera = (PurchaseReturnOutStock_SelectStorageSerialiazable) intent.getSerializableExtra("Sera");
        if (sera != null) {
            responses = sera.getList();
        }
        setAdapter();
    }

    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new StorageListAdapter(this, responses, R.layout.layout_mine_item_storage);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    public class StorageListAdapter extends BaseCommonAdapter<PurchaseReturn_OutStockActivityResEnitity.StorageList> {

        public StorageListAdapter(Context context, List<PurchaseReturn_OutStockActivityResEnitity.StorageList> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, PurchaseReturn_OutStockActivityResEnitity.StorageList item) {
            TextView tvLeftFirst = viewHolder.getView(R.id.tvLeftFirst);
            TextView tvLeftTwo = viewHolder.getView(R.id.tvLeftTwo);
            ImageView imvStatus = viewHolder.getView(R.id.imvStatus);

            RelativeLayout rlItemRoot = viewHolder.getView(R.id.rlItemRoot);
            // The item is stored on the row root under an explicit tag key and also as the plain
            // tag of the status icon.
            rlItemRoot.setTag(123456783, item);
            imvStatus.setTag(item);

            tvLeftFirst.setText("仓库名称:"+"" + item.getWarehouseName());
            tvLeftTwo.setText("仓库地址:"+"" + item.getDetailAddress());
            // An enable status of 0 shows the normal icon and any other value shows the locked
            // icon; tapping does not check this status.
            if (item.getEnableStatus() == 0) {
                imvStatus.setImageResource(R.drawable.mine_ic_storage_status_normal);
            } else {
                imvStatus.setImageResource(R.drawable.mine_ic_storage_status_locked);
            }
        }

    }

    private class OnItemClickListemImp implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The row id, not the position, is cast to an index into responses, so it must equal
            // the item's index in that list.
            PurchaseReturn_OutStockActivityResEnitity.StorageList storageRes = responses.get((int)id);
            // The caller reads this under the same "enitity" key in onActivityResult.
            intent.putExtra("enitity", (Serializable) responses.get((int)id));
            setResult(RESULT_OK, intent);
            finishToActivity();
        }
    }
}
