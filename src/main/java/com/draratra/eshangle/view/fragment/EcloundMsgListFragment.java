/*
 * Shows a paged list of messages loaded by request 3001001 and filtered by approveStatus. The
 * other filters stay empty strings, and pageSize is 10. Pull-to-refresh resets page to 1 and
 * load-more bumps it, and each success either replaces or extends responses, which the adapter
 * reads directly. A tap opens the message detail, and a long press offers deletion through request
 * 3001006 unless the message is already sent. The title's right button opens the send-to-all
 * composer.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.EcloundMsgListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.AddSendAllMsgActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.MsgAndMemberDetailActivity;
import com.draratra.eshangle.view.adapter.EcloundMsgListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 电子云-消息列表
 */
public class EcloundMsgListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
    private String approveStatus = "";
    private String type = "";
    private String beginDate = "";
    private String endDate = "";
    private String title = "";
    /**
     * Sent as a string, so each page holds up to 10 rows.
     */
    private String pageSize = "10";
    /**
     * Shared with EcloundMsgListAdapter and mutated in place, then followed by
     * notifyDataSetChanged rather than a new adapter.
     */
    private ArrayList<EcloundMsgListEnitity> responses = new ArrayList<>();
    private BaseAdapter baseAdapter;
    private View view;
    /**
     * 1-based; page 1 means the list is replaced, and any higher page appends.
     */
    private int page = 1;
    private PullToRefreshUtil pullToRefrshUtil;
    private TipsLayout tipLayout;

    public EcloundMsgListFragment() {

    }

    /**
     * approveStatus is sent as a filter with every list request. It is kept in the arguments, so
     * the fragment that the system recreates keeps it; the no-argument constructor alone sends "".
     */
    public EcloundMsgListFragment(String approveStatus) {
        Bundle args = new Bundle();
        args.putString("approveStatus", approveStatus);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initData() {
        getData();

    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
        pullToRefrshUtil.setOnItemLongClickListener(new ItemLongClickListenerImpl());
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            approveStatus = getArguments().getString("approveStatus");
        }
        // initListener dereferences pullToRefrshUtil, which is created here, so initView has to
        // run before it.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    }

    public class ItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int id, long position) {
            // Rows whose status is the sent text are refused with a toast; returning true consumes
            // the long press, so no click follows.
            if ("已发送".equals(responses.get((int) position).getMsgStatus())) {
                ToastUtil.showToast("已发送消息不能删除");
                return true;
            }
            // Captured final so the dialog's confirm callback deletes the row picked now.
            final String pkId = responses.get((int) position).getPkId();
            TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delSaleOrder(pkId);

                }
            });
            dialog.setContent("是否删除此订单");
            dialog.show();


            return true;

        }
    }

    private void setAdapter() {
        // The adapter is created lazily on the first successful load and only notified after that.
        if (baseAdapter == null) {
            baseAdapter = new EcloundMsgListAdapter(getActivity(), responses, R.layout.eclound_msglistitem_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();

        }

    }

    private void getData() {

        WeakHashMap<String, Object> httpParams = new WeakHashMap<>();
        httpParams.put("approveStatus", approveStatus);
        httpParams.put("type", type);
        httpParams.put("beginDate", beginDate);
        httpParams.put("endDate", endDate);
        httpParams.put("title", title);
        httpParams.put("currentPage", page);
        httpParams.put("pageSize", pageSize);

        // Wraps the filters with the caller's className and the request code before sending.
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "3001001", httpParams);
        RequestManager.reqAPI(getActivity(), params, "3001001", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {
                // With page 1 the old rows are cleared first. With page 2 the parsed rows, up to
                // 10, are appended after the first 10.
                if (page == 1) {
                    responses.clear();
                }
                responses.addAll(ParseResponse.getRespList(response, EcloundMsgListEnitity.class));
                pullToRefrshUtil.onRefreshComplete();
                // Only a first page that parses to an empty list shows the tip layout with
                // show(4); later pages always hide it.
                if (page == 1) {
                    List<ResSaleOutStockEnitity> list = ParseResponse.getRespList(response, ResSaleOutStockEnitity.class);
                    if (list != null && ParseResponse.getRespList(response, ResSaleOutStockEnitity.class).size() == 0) {
                        tipLayout.setVisibility(View.VISIBLE);
                        tipLayout.show(4);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
                setAdapter();

            }

            @Override
            public void onError(String code, String response) throws Exception {
                // Errors and failures still end the refresh indicator; a failed load-more rolls page back.
                if (page > 1) {
                    page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1) {
                    page--;
                }
                pullToRefrshUtil.onRefreshComplete();

            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes responses by the adapter id and passes both the pkId and the whole entity to the
        // detail screen.
        toMsgDetailActivity(responses.get((int) id).getPkId(), responses.get((int) id));
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void loadData() {

        }

        @Override
        public void pullToRefresh(String showInfo) {
            // Turns off the global loading indicator before the request, because the pull gesture
            // already shows progress.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();

        }

        @Override
        public void loadMore() {
            // The page is bumped before the request; onError and onFailure step it back so the
            // next load-more asks for the same page.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

    };

    private void toMsgDetailActivity(String PkId, EcloundMsgListEnitity ecloundMsgListEnitity) {
        Intent intent = new Intent(getContext(), MsgAndMemberDetailActivity.class);
        intent.putExtra("pkId", PkId);
        intent.putExtra("ecloundMsgListEnitity", ecloundMsgListEnitity);


        startActivity(intent);
    }

    @Override
    public void rightClick(Button tvRight, ImageView ivRight) {
        Intent intent = new Intent(getContext(), AddSendAllMsgActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean leftClick(ImageView ivLeft) {
        return false;
    }

    @Override
    public void pageSelect(int position) {

    }

    /**
     * Deletes on the server, then drops the message's row, without reloading the list.
     */
    private void delSaleOrder(final String pkId) {
        WeakHashMap<String, Object> httpParams = new WeakHashMap<>();
        httpParams.put("pkId", pkId);


        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "3001006", httpParams);
        RequestManager.reqAPI(getActivity(), params, "3001006", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {

                // The row is found by pkId rather than by the long-pressed position, so the row
                // removed matches the deleted message even if the list was reloaded in between;
                // when no row matches (-1), nothing is removed.
                int row = Lists.indexOf(responses, pkId, EcloundMsgListEnitity::getPkId);
                if (row != -1) {
                    responses.remove(row);
                }
                baseAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(String code, String response) throws Exception {
                // A failed delete leaves the list untouched, ends any refresh indicator and shows
                // the server's message.
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();

            }
        });

    }
}
