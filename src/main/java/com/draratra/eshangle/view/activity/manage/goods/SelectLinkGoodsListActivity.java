/*
 * Shows a paged, searchable list of goods from which the user picks several to link, and hands the
 * picks back to the caller. initData reads the goods already chosen from the intent and asks for
 * page 1. Each successful reply adds rows to responses, marks rows whose pkId is already chosen,
 * and refreshes the adapter. The pull listener either restarts at page 1 with a new keyword or
 * moves on to the next page. Tapping a row toggles its mark and keeps selectGoods in step, and the
 * save icon, after a confirmation dialog, returns selectGoods as the "list" extra with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择要关联的商品
 */

public class SelectLinkGoodsListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * One-based number of the last page asked for; a failed request past page 1 steps it back so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Search text sent with every request; only a pull-to-refresh replaces it, so load-more pages
     * keep the current filter.
     */
    private String keyWord = "";
    private BaseAdapter baseAdapter;
    /**
     * All rows loaded so far, in page order. The adapter is built over this same list object, so
     * the list is cleared and appended in place rather than reassigned.
     */
    private List<ResLinkGoodsEnitity> responses = new ArrayList<ResLinkGoodsEnitity>();
    /**
     * Goods the user has chosen. Membership is decided by pkId through ResLinkGoodsEnitity.equals,
     * so an entry that came in through the intent matches a row loaded from the server when their
     * pkId is the same. It becomes null when the intent carries no selectGoods extra.
     */
    private ArrayList<ResLinkGoodsEnitity> selectGoods = new ArrayList<ResLinkGoodsEnitity>();

    private TipsLayout tipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // The helper is given pullRefreshListener, so refresh and load-more events from the list
        // reach getData through it.
        pullToRefrshUtil = new PullToRefreshUtil(this, null,
                R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setHeadViewShow(0);
        pullToRefrshUtil.setSearchHintStr("商品名称/编号/条形码");
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择关联商品");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        // This may leave the field null; setSelect and onItemClick both allow for that.
        selectGoods = (ArrayList<ResLinkGoodsEnitity>)getIntent().getSerializableExtra("selectGoods");
        getData();
    }

    /**
     * Creates the adapter on the first successful load and only notifies it afterwards; because
     * the adapter wraps responses itself, a notify is enough to show rows added or removed since.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new LinkGoodsAdapter(this, responses,R.layout.layout_com_item6);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the chosen state onto freshly loaded rows: any row whose pkId equals the pkId of a
     * chosen item gets its flag set. It only sets flags, never clears them, and checks every
     * chosen item against every loaded row, so 3 picks and 30 rows make 90 comparisons.
     */
    private void setSelect(){
        if(selectGoods!=null){
            for(ResLinkGoodsEnitity enitity:selectGoods){
                for(ResLinkGoodsEnitity listEnitity:responses){
                    if(listEnitity.getPkId().equals(enitity.getPkId())){
                        listEnitity.setSelect(true);
                    }
                }
            }
        }
    }

    private void getData(){
        getDataList(page,keyWord);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The result is set and the screen closed only when the dialog's confirm callback runs.
        if(v==imvRight){
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // selectGoods is sent as it stands, so it is null if no extra came in and no
                    // row was ever tapped.
                    intent.putExtra("list", selectGoods);
                    SelectLinkGoodsListActivity.this.setResult(RESULT_OK, intent);
                    finishToActivity();
                }
            });
            tipDlg.setContent("保存所选的商品吗");
            tipDlg.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id from the adapter is used as the index into responses.
        ResLinkGoodsEnitity enitity = responses.get((int)id);
        // Created here because initData may have set the list to null.
        if (selectGoods == null) {
            selectGoods = new ArrayList<ResLinkGoodsEnitity>();
        }
        // The flag is flipped first and the list then follows the new state. Removal matches by
        // pkId, so it also drops an entry that came from the intent rather than this exact object.
        enitity.setSelect(!enitity.isSelect());
        if(enitity.isSelect()){
            selectGoods.add(enitity);
        }else{
            selectGoods.remove(enitity);
        }
        // The adapter already exists at this point, so this only redraws the rows with the new
        // check state.
        setAdapter();
    }
    /********************************************************************************************
     * inner class
     */
    public class LinkGoodsAdapter extends BaseCommonAdapter<ResLinkGoodsEnitity> {

        public LinkGoodsAdapter(Context context, List<ResLinkGoodsEnitity> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ResLinkGoodsEnitity enitity) {
            TextView tvLeftFirst = (TextView) holder.getView(R.id.tvLeftFirst);
            tvLeftFirst.setText(enitity.getGoodsName());

            ColorTextView tvLeftTwo = (ColorTextView) holder.getView(R.id.tvLeftTwo);
            tvLeftTwo.setInitText("");
            tvLeftTwo.addColorText(enitity.getStyleNum(), ResUtil.getColor(R.color.com_gray));
            ColorTextView tvLeftThree = (ColorTextView) holder.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("价格:");
            tvLeftThree.addColorText(enitity.getCostPrice(), ResUtil.getColor(R.color.com_gray));
            ImageView imvDefault = (ImageView) holder.getView(R.id.imvDefault);
            GlideUtils.loadImage(SelectLinkGoodsListActivity.this, enitity.getMainImgSrc(), imvDefault);
            ImageView imvEndIcon = (ImageView) holder.getView(R.id.imvEndIcon);
            imvEndIcon.setImageResource(R.drawable.com_selector_bg_check);
            // Both branches set the state, so a reused row view never keeps the check of the goods
            // it showed before.
            if(enitity.isSelect()){
                imvEndIcon.setSelected(true);
            }else{
                imvEndIcon.setSelected(false);
            }
        }
    }

    /**
     * One goods row from the server reply plus a local isSelect flag; equality and hashing use the
     * pkId alone.
     */
    public static class ResLinkGoodsEnitity extends BaseEnitity {
        private String pkId;
        private String styleNum;
        private String mainImgSrc;
        private String costPrice;
        private String goodsName;
        /**
         * Selection flag for display only; setSelect and onItemClick keep it in line with
         * selectGoods.
         */
        private boolean isSelect = false;

        /**
         * Hashes pkId only, to agree with equals; a null pkId gives 31 (31 * 1 + 0).
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (pkId == null ? 0 : pkId.hashCode());
            return result;
        }

        /**
         * Two rows are equal when their pkId values are equal or both null; every other field,
         * including isSelect, is ignored.
         */
        @Override
        public boolean equals(Object obj) {
            ResLinkGoodsEnitity other = (ResLinkGoodsEnitity) obj;
            if (pkId == null ? other.pkId != null : !pkId.equals(other.pkId)) {
                return false;
            }
            return true;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * 可用于刷新和加载更多
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        // A refresh restarts at page 1 with the keyword from the search box; onSuccess then clears
        // the old rows before adding the new ones.
        @Override
        public void pullToRefresh(String keyWord) {
            page = 1;
            SelectLinkGoodsListActivity.this.keyWord = keyWord;
            HttpUtil.setShowLoading(false);
            getData();
        }

        // Asks for the next page with the keyword unchanged; if that request fails, the callbacks
        // undo this increment.
        @Override
        public void loadMore() {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }

    };

    /**
     *
     * @param page
     * @param keyWord 关键字编号/名称
     */
    private void getDataList(final int page, String keyWord){
        // Builds one page request with 15 rows per page, the keyword and a fixed pkId of "0". The
        // map passes through RequestParamsManager with request code 003015 and is then sent by
        // RequestManager under the same code.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);
        params.put("pkId", "0");
        WeakHashMap<String, Object> map = RequestParamsManager.addParams(
                className, "003015", params);
        RequestManager.reqAPI(SelectLinkGoodsListActivity.this, map, "003015", className, true,
                new NetStatusListener() {

                    @Override
                    public void onFailure() throws Exception {
                        // Only a later page rolls back, and only while the page field still equals
                        // the requested page, so a refresh started in the meantime (which set it
                        // to 1) is left alone. For example, a failed page 3 puts page back to 2,
                        // and the next load-more asks for page 3 again.
                        if (page > 1 && SelectLinkGoodsListActivity.this.page == page) {
                            SelectLinkGoodsListActivity.this.page--;
                        }
                        // The refresh indicator is stopped on failure, success and error alike.
                        pullToRefrshUtil.onRefreshComplete();
                    }
                    @Override
                    public void onSuccess(String code, String data)
                            throws Exception {
                        // Page 1 replaces the list and later pages append to it; the parsed rows
                        // are then marked from selectGoods before the adapter redraws.
                        if (page == 1) {
                            responses.clear();
                        }
                        List<ResLinkGoodsEnitity> list = ParseResponse.getRespList(data,ResLinkGoodsEnitity.class);
                        responses.addAll(list);
                        setSelect();
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        // Same rollback as onFailure, followed by the server's message as a toast.
                        if (page > 1 && SelectLinkGoodsListActivity.this.page == page) {
                            SelectLinkGoodsListActivity.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(message);
                    }
                });
    }

}
