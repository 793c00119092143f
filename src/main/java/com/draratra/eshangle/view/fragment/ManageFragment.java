/*
 * Builds the "经营" tab: an expandable menu of business modules that shows only the entries the
 * signed-in user is authorised for, and opens the matching screen when an entry is tapped. Each
 * onResume rebuilds menuList from User.authorizes in initMenuItems, then setAdapter binds a fresh
 * ManageExpandAdapter and the child-click router to that same list. A long press on an entry
 * offers to add it as a shortcut, which sends a personalization request and then asks MainActivity
 * to refresh. The title-bar buttons open customer-service conversations or the scanner, and a scan
 * either opens the goods list filtered by the code or looks up a league user to decide whether
 * joining is allowed. An unread-message watcher and an "updateMsg" broadcast keep the badge and
 * menu current; both are registered during setup and released in onDestroy.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.bean.MenuGroupItem;
import com.draratra.eshangle.model.bean.MenuItem;
import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.main.NewLoginActivity;
import com.draratra.eshangle.view.activity.manage.business_school.CurriculumScheduleActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.ConversationMsgListNewActivity;
import com.draratra.eshangle.view.activity.manage.goods.AddGoodsActivity;
import com.draratra.eshangle.view.activity.manage.goods.QuickSaleGoodsStockActivity;
import com.draratra.eshangle.view.activity.manage.purchase.FreePurchaseReturnActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseAddWholeOrderActivity;
import com.draratra.eshangle.view.activity.manage.sale.InventoryCheckOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseInStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOutListActivity;
import com.draratra.eshangle.view.activity.manage.sale.QuickInStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListVettedListActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOutStockListActivity;
import com.draratra.eshangle.view.activity.manage.sale.ShopSaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleReturnOrderListActivity;
import com.draratra.eshangle.view.activity.manage.stock.GoodsOutInStockSearchListActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockCheckActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockPlaceSearchListActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockSearchListActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.LeagueAddActivity;
import com.draratra.eshangle.view.adapter.ManageExpandAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class ManageFragment extends BaseFragment implements ConversationManagerKit.MessageUnreadWatcher {

    /**
     * Replaced by a new instance on every setAdapter call. setGuideGif reads its group count right
     * after it is bound.
     */
    private ManageExpandAdapter baseAdapter;
    /**
     * The single list shared with the adapter and with every listener. Group and child positions
     * coming from the list view are used directly as indices into it. It is cleared and refilled
     * in initMenuItems, so indices are only meaningful for the menu that is currently bound.
     */
    private List<MenuGroupItem> menuList = new ArrayList<>();
    private HashMap<String, String> map = new HashMap<>();
    private ImageView imvRight2;
    /**
     * Root layout kept so that initView can look up imvRight2 and elvManage. It is assigned before
     * being handed to the base class.
     */
    private View view;
    /**
     * Holds the most recent result of the league-user lookup in getUserInfoForLeague.
     */
    private ResSearchLeagueInfoEnitity leagueInfo;
    private ExpandableListView elvManage;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not come from container; the
        // lint warning about this is suppressed on the method.
        view = inflater.inflate(R.layout.fragment_manage, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    public void updateUnread(int count) {
        if (count > 0) {
            tvRedPoint.setVisibility(View.VISIBLE);
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
        String strUnread = count + "";
        if (count > 99) {
            strUnread = "99+";
        }
        tvRedPoint.setText(strUnread);
    }

    @Override
    protected void initView() {
        // Registers this fragment for unread-count callbacks; onDestroy removes it again, so the
        // two calls must stay paired.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        GroupChatManagerKit.getInstance();
        // Both callbacks are empty, so neither success nor failure changes anything here. The
        // badge changes only through updateUnread.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        // Together, these three calls leave the search button hidden with its icon already set.
        // Its click case in onClick only matters if something makes it visible again.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
        imvRight.setVisibility(View.GONE);
        // The second right-hand button serves as the scanner entry, and its icon is set here.
        imvRight2 = view.findViewById(R.id.imvRight2);
        imvRight2.setImageResource(R.drawable.ic_code_white);

        //如有客服消息权限
        if (getAuthorize("estore:service:session")) {
            imvBack.setVisibility(View.VISIBLE);
            imvBack.setImageResource(R.drawable.charentry);
        } else {
            imvBack.setVisibility(View.GONE);
        }
        elvManage = view.findViewById(R.id.elvManage);
    }

    @Override
    protected void initListener() {
        // Only the group-expand, long-click and title-button listeners are set here. The
        // child-click listener is attached in setAdapter each time a new adapter is bound.
        elvManage.setOnGroupExpandListener(groupExpandListener);
        elvManage.setOnItemLongClickListener(longClickListener);
        imvRight2.setOnClickListener(this);
        imvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("经营");
        // Listens for the "updateMsg" action on the host activity. The matching unregister in
        // onDestroy needs this same receiver instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateMsg");
        getActivity().registerReceiver(updateMsgReceiver, filter);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    /**
     * Routes UI messages coming from the base class's handler. Codes 283, 284 and 285 open the
     * sale order list, the sale out-stock list and the sale order audit list. Code 536 expands the
     * group given in arg1, which also fires groupExpandListener and collapses every other group.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 283:
                toSaleOrderList();
                break;

            case 284:
                toSaleOutStockList();
                break;

            case 285:
                toSaleOrderVettedList();
                break;

            case 536:
                int group = msg.arg1;
                elvManage.expandGroup(group);
                break;
        }
    }

    /**
     * 收藏权限
     */
    private void setPermission(int groupPosition, int childPosition) {
        // Reads the permission of the entry at these positions. The positions must be valid for
        // the current menuList, or get throws IndexOutOfBoundsException.
        List<MenuItem> menuItemList = menuList.get(groupPosition)
                .getMenuItems();
        MenuItem menuItem = menuItemList.get(childPosition);
        String strPermission = menuItem.getPermission();
        // Maps the entry's permission to the key saved as a personalization shortcut. Most
        // branches pass the permission through unchanged. The labels "期初入库", "我要订货", "订单列表" and
        // "统计分析" send an empty key. Any other value, such as "inventory:outin:distribution" or
        // "esl:bs:course:query", falls through to the toast and sends no request.
        if (strPermission.equals("sales:orders:built")) {
            setPersonalization("sales:orders:built");

        } else if (strPermission.equals("sales:orders:receipt")) {
            setPersonalization("sales:orders:receipt");

        } else if (strPermission.equals("sales:orders:termbuilt")) {
            setPersonalization("sales:orders:termbuilt");

        } else if (strPermission.equals("sales:orders:termreceipt")) {
            setPersonalization("sales:orders:termreceipt");

        } else if (strPermission.equals("purchase:orders:list")) {
            setPersonalization("purchase:orders:list");

        } else if (strPermission.equals("purchase:returnorders:list")) {
            setPersonalization("purchase:returnorders:list");

        } else if (strPermission.equals("arbitrarily:pur:return:add")) {
            setPersonalization("arbitrarily:pur:return:add");

        } else if (strPermission.equals("inventory:management:own")) {
            setPersonalization("inventory:management:own");

        } else if (strPermission.equals("inventory:management:joined:searchset")) {
            setPersonalization("inventory:management:joined:searchset");

        } else if (strPermission.equals("inventory:outin:query")) {
            setPersonalization("inventory:outin:query");

        } else if (strPermission.equals("inventory:outin:sellingout")) {
            setPersonalization("inventory:outin:sellingout");

        } else if (strPermission.equals("期初入库")) {
            setPersonalization("");

        } else if (strPermission.equals("inventory:outin:quickin")) {
            setPersonalization("inventory:outin:quickin");

        } else if (strPermission.equals("inventory:outin:purchasein")) {
            setPersonalization("inventory:outin:purchasein");

        } else if (strPermission.equals("inventory:outin:salesreturnin")) {
            setPersonalization("inventory:outin:salesreturnin");

        } else if (strPermission.equals("inventory:outin:purchasereturnout")) {
            setPersonalization("inventory:outin:purchasereturnout");

        } else if (strPermission.equals("inventory:management:count")) {
            setPersonalization("inventory:management:count");

        } else if (strPermission.equals("inventory:management:checkorder")) {
            setPersonalization("inventory:management:checkorder");

        } else if (strPermission.equals("commodity:management:create")) {
            setPersonalization("commodity:management:create");

        } else if (strPermission.equals("commodity:management:query")) {
            setPersonalization("commodity:management:query");

        } else if (strPermission.equals("commodity:management:offline")) {
            setPersonalization("commodity:management:offline");

        } else if (strPermission.equals("sales:audit:orders")) {
            setPersonalization("sales:audit:orders");

        } else if (strPermission.equals("sales:audit:orders:return")) {
            setPersonalization("sales:audit:orders:return");

        } else if (strPermission.equals("purchase:audit:orders")) {
            setPersonalization("purchase:audit:orders");

        } else if (strPermission.equals("purchase:audit:returnorders")) {
            setPersonalization("purchase:audit:returnorders");

        } else if (strPermission.equals("我要订货")) {
            setPersonalization("");

        } else if (strPermission.equals("订单列表")) {
            setPersonalization("");

        } else if (strPermission.equals("统计分析")) {
            setPersonalization("");
        } else if (strPermission.equals("commodity:warehouse:query")) {
            setPersonalization("commodity:warehouse:query");
        } else if (strPermission.equals("estore:order:query")) {
            setPersonalization("estore:order:query");
        } else if (strPermission.equals("estore:order:return")) {
            setPersonalization("estore:order:return");
        } else if (strPermission.equals("estore:service:sendmsg")) {
            setPersonalization("estore:service:sendmsg");
        } else if (strPermission.equals("fin:profit:loss:dealwith")) {
            setPersonalization("fin:profit:loss:dealwith");
        } else {
            // Reached for permissions that have no branch above, so no request is made.
            ToastUtil.showToast("该模块暂不支持快捷键");
        }
    }

    @Override
    public void onClick(View view) {
        // The request codes 280 and 256 used here are the ones onActivityResult switches on to
        // handle the search text and the scan result.
        switch (view.getId()) {
            case R.id.imvBack://客服消息
                // Opens the customer-service conversation list; this button is only visible with
                // the "estore:service:session" permission.
                startToActivity(new Intent(getContext(), ConversationMsgListNewActivity.class));
                break;
            case R.id.imvRight://搜索商品
                startToActivityForResult(SearchActivity.class, 280);
                break;
            case R.id.imvRight2://二维码
                startToActivityForResult(CaptureActivity.class, 256);
                break;
        }
    }

    /**
     * 展开一组时收起其他组
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new
            ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {
                    // Collapses every group except the one just expanded, so at most one group
                    // stays open. With three groups, expanding group 1 collapses groups 0 and 2.
                    for (int j = 0; j < menuList.size(); j++) {
                        if (i != j) {
                            elvManage.collapseGroup(j);
                        }
                    }
                }
            };
    /**
     * @description 长按ListView条目实现弹框
     */
    private AdapterView.OnItemLongClickListener longClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                               int postion, long l) {
                    try {
                        // The group and child positions are read from view tags keyed by
                        // R.id.imvIcon and R.id.tvTitle, not from the flat postion argument. A row
                        // without these tags makes the int unboxing throw, and the catch below
                        // absorbs it, so no dialog appears.
                        final int groupPosition = (int) view.getTag(R.id.imvIcon);
                        final int childPosition = (int) view.getTag(R.id.tvTitle);
                        // Confirming the dialog calls setPermission with the positions captured at
                        // long-press time.
                        TipDialog tipDialog = new TipDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setPermission(groupPosition, childPosition);
                            }
                        });
                        List<MenuItem> menuItemList = menuList.get(groupPosition).getMenuItems();
                        MenuItem menuItem = menuItemList.get(childPosition);
                        String strTitle = menuItem.getTitle();
                        // The prompt reads "添加" + the entry title + "到快捷键？", and the confirm
                        // button is labelled "添加".
                        tipDialog.setContent("添加" + strTitle + "到快捷键？");
                        tipDialog.setSureStr("添加");
                        tipDialog.show();
                    } catch (Exception e) {

                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            };
    /**
     * 点击事件
     */
    private ExpandableListView.OnChildClickListener childClickListener = new
            ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView,
                                            View view, int groupPosition, int childPosition, long l) {
                    // Dispatches on the entry's permission string rather than on its position.
                    // Entries with an explicit case open through a helper. All others open the
                    // activity class stored on the item: for example, "inventory:outin:query"
                    // falls to default and starts GoodsOutInStockSearchListActivity, and
                    // "sales:orders:termbuilt" starts ShopSaleOrderListActivity.
                    List<MenuItem> menuItems = menuList.get(groupPosition).getMenuItems();
                    String p = menuItems.get(childPosition).getPermission();
                    switch (p) {
                        case "sales:orders:built":
                            toSaleOrderList();
                            break;
                        case "sales:orders:receipt":
                            toReturnSaleOrderList();
                            break;
                        case "purchase:orders:list":
                            toPurchaseOrderList();
                            break;
                        case "sales:audit:orders":
                            toSaleOrderVettedList();
                            break;
                        case "sales:audit:orders:return":
                            toSaleOrderVettedListReturn();
                            break;
                        case "inventory:outin:purchasereturnout":
                            toPurchaseReturnOutList();
                            break;
                        case "purchase:returnorders:list":
                            toPurchaseReturnOrderList();
                            break;
                        case "arbitrarily:pur:return:add":
                            toFreePurchaseReturnActivity();
                            break;
                        case "purchase:audit:orders":
                            toPurchaseOrderVettedList();
                            break;
                        case "purchase:audit:returnorders":
                            toPurchaseReturnOrderVettedList();
                            break;
                        case "commodity:management:query":
                            //查询商品
                            toFindGoodsList(null);
                            break;
                        case "commodity:management:offline":
                            //查询已下架商品
                            toOutOfGoodsList(null);
                            break;
                        case "commodity:warehouse:query":
                            toQuickSaleGoodStockActivity();
                            break;
                        case "inventory:outin:sellingout":
                            toSaleOutStockList();
                            break;
                        case "inventory:outin:distribution"://销售配货出库
                            toSaleOutPickingStockList();
                            break;
                        case "inventory:outin:purchasein":
                            toPurchaseInStockList();
                            break;
                        case "inventory:outin:quickin":
                            toQuickInStockList();
                            break;
                        case "inventory:management:count":
                            toStockCheckActivity();
                            break;
                        case "inventory:management:checkorder":
                            toStockCheckOrderActivity();
                            break;
                        // The mall and course entries never set an activity in initMenuItems, so
                        // they can only be opened through their explicit cases here.
                        case "estore:order:query":
                            toEcloundSaleOrderActivity();
                            break;
                        case "estore:order:return":
                            toEcloundReturnOrderActivity();
                            break;
                        case "estore:service:sendmsg":
                            toSendAllMemberMsgActivity();
                            break;
                        case "fin:profit:loss:dealwith":
                            toFinProfitLossListActivity();
                            break;

                        case "esl:bs:course:query"://课程查询
                            startToActivity(CurriculumScheduleActivity.class);
                            break;
                        default:
                            // Uses the class given to setActivtiy in initMenuItems for this entry.
                            startToActivity(
                                    menuList.get(groupPosition)
                                            .getMenuItems()
                                            .get(childPosition)
                                            .getActivtiy());
                            break;
                    }
                    // Returning true marks the click as handled.
                    return true;
                }
            };

    protected void toStockCheckOrderActivity() {
        startToActivity(InventoryCheckOrderListActivity.class);
    }

    protected void toEcloundSaleOrderActivity() {
        // Builds tab titles and list fragments as parallel lists: titles[i] labels fragments[i].
        // Here "" backs "全部", "0" backs "待付款", and so on through "-1" for "失效". Adding or
        // reordering a tab means changing both lists at the same index.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("已发货");
        titles.add("已完成");
        titles.add("失效");

        fragments.clear();
        fragments.add(new EcloundSaleOrderListFragment(""));
        fragments.add(new EcloundSaleOrderListFragment("0"));
        fragments.add(new EcloundSaleOrderListFragment("1"));
        fragments.add(new EcloundSaleOrderListFragment("2"));
        fragments.add(new EcloundSaleOrderListFragment("3"));
        fragments.add(new EcloundSaleOrderListFragment("-1"));

        // Fragment instances cannot travel in an Intent, so they go through this static setter. It
        // must be called before the activity is started.
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "销售单");
        // Both extras go to TabPageActivity: isSwitchTitle is false, and rightResId sets a filter
        // icon on the right-hand side of its title bar.
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
        startToActivity(intent);
    }

    protected void toEcloundReturnOrderActivity() {
        // Same pattern as the sale-order screen, with seven return-order tabs. "全部" maps to the
        // filter "", and the remaining six titles map in order to "0" through "5".
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("全部");
        titles.add("未审核");
        titles.add("同意退货");
        titles.add("不同意退货");
        titles.add("退货中");
        titles.add("已退款");
        titles.add("交易关闭");

        fragments.clear();
        fragments.add(new EcloundReturnOrderListFragment(""));
        fragments.add(new EcloundReturnOrderListFragment("0"));
        fragments.add(new EcloundReturnOrderListFragment("1"));
        fragments.add(new EcloundReturnOrderListFragment("2"));
        fragments.add(new EcloundReturnOrderListFragment("3"));
        fragments.add(new EcloundReturnOrderListFragment("4"));
        fragments.add(new EcloundReturnOrderListFragment("5"));

        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "退货单");
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
        startToActivity(intent);
    }

    protected void toStockCheckActivity() {
        // Starts the stock-count screen with the platform's startActivity instead of the base
        // class's startToActivity helper used elsewhere.
        startActivity(new Intent(getActivity(), StockCheckActivity.class));
    }

    /**
     * 群发消息
     */
    private void toSendAllMemberMsgActivity() {
        // Bulk-message tabs. The filter values do not follow the tab order: "全部" uses "-1", "未发送"
        // uses "2", "已发送" uses "1" and "草稿" uses "0". Keep each pair aligned when editing.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("全部");
        titles.add("未发送");
        titles.add("已发送");
        titles.add("草稿");

        fragments.clear();
        fragments.add(new EcloundMsgListFragment("-1"));
        fragments.add(new EcloundMsgListFragment("2"));
        fragments.add(new EcloundMsgListFragment("1"));
        fragments.add(new EcloundMsgListFragment("0"));

        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "群发消息");
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("rightResId", R.drawable.com_ic_add);
        startToActivity(intent);
    }

    /**
     * 盘盈盘亏列表
     */
    private void toFinProfitLossListActivity() {
        // Profit-and-loss tabs use integer filters paired by index: 3 for "全部", 4 for "未处理", 5 for
        // "已完成" and 2 for "作废". No rightResId is passed, so this screen has no right-hand icon
        // extra.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("全部");
        titles.add("未处理");
        titles.add("已完成");
        titles.add("作废");

        fragments.clear();
        fragments.add(new MoneyInventoryListFragment(3));
        fragments.add(new MoneyInventoryListFragment(4));
        fragments.add(new MoneyInventoryListFragment(5));
        fragments.add(new MoneyInventoryListFragment(2));

        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "财务盘盈盘亏");
        intent.putExtra("isSwitchTitle", false);
        startToActivity(intent);
    }

    /**
     * 个性化设置
     */
    private void setPersonalization(String strKey) {
        // Saves strKey as the user's APP_PERSONALIZATION setting through request code "001015".
        // The key may be empty for the label-only branches of setPermission.
        WeakHashMap<String, Object> queryParams = new WeakHashMap<>();
        queryParams.put("setKey", "APP_PERSONALIZATION");
        queryParams.put("cfgVal", strKey);
        WeakHashMap<String, Object> params = RequestParamsManager.
                addParams(className, "001015", queryParams);
        // On success, the host is cast to MainActivity to refresh its shortcuts, so this fragment
        // must be attached to MainActivity. An error shows the server's message, and a transport
        // failure does nothing.
        RequestManager.reqAPI(getActivity(), params, "001015", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String msgCode, String msgContent) throws Exception {
                        ((MainActivity) getActivity()).updatePersonalization();
                    }

                    @Override
                    public void onError(String msgCode, String msgContent) throws Exception {
                        ToastUtil
                                .showToast(msgContent);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    private void toQuickSaleGoodStockActivity() {
        // Opened with the platform's startActivity; the menu item for "commodity:warehouse:query"
        // routes here.
        startActivity(new Intent(getActivity(), QuickSaleGoodsStockActivity.class));

    }

    private void toQuickInStockList() {
        startToActivity(QuickInStockListActivity.class);
    }

    private void toPurchaseInStockList() {
        startToActivity(PurchaseInStockListActivity.class);
    }

    private void toSaleOutStockList() {
        startToActivity(SaleOutStockListActivity.class);
    }

    /**
     * 销售配货出库订单
     */
    private void toSaleOutPickingStockList() {
        // Sale picking out-stock tabs. The integer filters pair by index: -1 for "全部", then 3, 4,
        // 5 and 6 for "未处理", "配货中", "出库中" and "已完成".
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("全部");
        titles.add("未处理");
        titles.add("配货中");
        titles.add("出库中");
        titles.add("已完成");

        fragments.clear();
        fragments.add(new SaleOutStockListFragment_New(-1));
        fragments.add(new SaleOutStockListFragment_New(3));
        fragments.add(new SaleOutStockListFragment_New(4));
        fragments.add(new SaleOutStockListFragment_New(5));
        fragments.add(new SaleOutStockListFragment_New(6));

        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("title", "销售出库订单");
        startToActivity(intent);
    }


    /**
     * 查找商品
     */
    private void toFindGoodsList(String strCode) {
        // One hidden-title tab backed by OutOfGoodsListFragment with argument 2, whereas the
        // off-shelf list uses 0. strCode is null when opened from the menu. It holds the scanned
        // code after a scan, or the typed text after a search, and TabPageActivity receives it as
        // the "code" extra.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("自建商品");
        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(2));
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("hideTabTitle", true);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", strCode);
        // Two right-hand icons: rightResId2 for a scan button and rightResId for a filter button.
        intent.putExtra("rightResId2", R.drawable.com_ic_scan_white);
        intent.putExtra("rightResId", R.drawable.manage_ic_filter);

        startToActivity(intent);
    }

    /**
     * 自由采购退货
     */
    private void toFreePurchaseReturnActivity() {
        startToActivity(new Intent(getActivity(), FreePurchaseReturnActivity.class));
    }


    /**
     * 已下架商品
     */
    private void toOutOfGoodsList(String code) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("自建商品");
        fragments.clear();
        // Same single-tab layout as toFindGoodsList, but with fragment argument 0 and only the
        // filter icon.
        fragments.add(new OutOfGoodsListFragment(0));
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "已下架商品列表");
        intent.putExtra("hideTabTitle", true);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("code", code);
        intent.putExtra("rightResId", R.drawable.manage_ic_filter);

        startToActivity(intent);
    }

    /**
     * ->采购订单列表
     */
    private void toPurchaseOrderList() {
        startToActivity(PurchaseOrderListActivity.class);
    }

    /**
     * ->采购退货列表
     */
    private void toPurchaseReturnOrderList() {
        startToActivity(PurchaseReturnOrderListActivity.class);
    }

    /**
     * ->采购退货出库列表
     */
    private void toPurchaseReturnOutList() {
        startToActivity(PurchaseReturnOutListActivity.class);

    }

    /**
     * 销售订单列表
     */
    private void toSaleOrderList() {
        startToActivity(SaleOrderListActivity.class);
    }

    /**
     * 销售退货订单列表
     */
    private void toReturnSaleOrderList() {
        startToActivity(SaleOrderListReturnActivity.class);
    }

    /**
     * 销售订单审核列表
     */
    private void toSaleOrderVettedList() {
        startToActivity(SaleOrderListVettedListActivity.class);
    }

    /**
     * 销售退货订单审核列表
     */
    private void toSaleOrderVettedListReturn() {
        startToActivity(SaleOrderListReturnVettedListActivity.class);
    }

    /**
     * 采购订单审核列表
     */
    private void toPurchaseOrderVettedList() {
        startToActivity(PurchaseOrderVettedListActivity.class);
    }

    /**
     * 采购退货订单审核列表
     */
    private void toPurchaseReturnOrderVettedList() {
        startToActivity(PurchaseReturnOrderVettedListActivity.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled scan or search, is ignored before
        // the request code is looked at.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String strCode;
        switch (requestCode) {
            case 256://扫一扫后跳转到商品搜索列表
                // A "code" extra takes precedence: it opens the goods list filtered by that code.
                // Only when it is absent is the "league" extra tried as a league QR payload. If
                // neither is present, nothing happens.
                strCode = data.getStringExtra("code");
                if (strCode != null) {
                    toFindGoodsList(strCode);
                } else {
                    //如果是联盟二维码
                    String strLeague = data.getStringExtra("league");
                    if (strLeague != null) {
                        getUserInfoForLeague(strLeague);
                    }
                }
                break;
            case 280://搜索商品
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Empty or null search text is ignored, so the goods list opens only for a real
                // query.
                String strContent = data.getStringExtra("search");
                if (!StringUtil.isEmpty(strContent)) {
                    toFindGoodsList(strContent);
                }
                break;
        }
    }

    private boolean getAuthorize(String key) {
        // Linear scan for an exact match in User.authorizes. A null array means no permissions, so
        // every menu entry is hidden. The comparison is key.equals(entry), so null entries in the
        // array are harmless, but key itself must not be null.
        boolean hasAuth = false;
        if (User.authorizes != null) {
            for (int i = 0; i < User.authorizes.length; i++) {
                if (key.equals(User.authorizes[i])) {
                    hasAuth = true;
                    break;
                }
            }
        }
        return hasAuth;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume reflects any change to User.authorizes since the tab was last
        // shown. Rebinding then gives the list view a fresh adapter over the refilled menuList.
        initMenuItems();
        setAdapter();
    }

    private void setGuideGif() {
        // Auto-expands the first group only for a first login by a user with sale authority. The
        // group-count check avoids expandGroup(0) on an empty menu.
        if (User.isFirstLogin) {
            if (User.isHasSaleAuth) {
                if (baseAdapter.getGroupCount() > 0) {
                    elvManage.expandGroup(0);
                }
            }
        }
    }

    private void setAdapter() {
        // A new adapter is created each time over the same menuList, which initMenuItems refills
        // in place.
        baseAdapter = new ManageExpandAdapter(getActivity(), menuList, elvManage);
        elvManage.setAdapter(baseAdapter);
        // The click router is attached here so it is in place whenever an adapter is bound.
        // setGuideGif runs last because it reads the new adapter's group count.
        elvManage.setOnChildClickListener(childClickListener);
        setGuideGif();
    }

    /**
     * 获得联盟用户信息
     */
    private void getUserInfoForLeague(String strLeagueCode) {
        // Expects the scanned text as "&"-separated parts, with the second part of the form
        // name=value. For example, "x&id=42" splits into ["x", "id=42"] and yields the user id
        // "42". Fewer than two parts, or a second part with no "=", ends the lookup silently.
        String[] split = strLeagueCode.split("&");
        if (split.length < 2 || split[1].split("=").length < 2) {
            return;
        }
        String strUserId = split[1].split("=")[1];
        ParseRequest.clear();
        WeakHashMap<String, Object> queryParams = new WeakHashMap<>();
        queryParams.put("userId", strUserId);
        WeakHashMap<String, Object> params = RequestParamsManager.
                addParams(className, "002028", queryParams);
        // Request code "002028" fetches the scanned user's league info. On success the parsed
        // response is kept in leagueInfo and checked by applyLeague; on error the server message
        // is shown.
        RequestManager.reqAPI(getActivity(), params, "002028", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String msgContent) throws Exception {
                leagueInfo = ParseResponse.getRespObj(msgContent, ResSearchLeagueInfoEnitity.class);
                applyLeague(leagueInfo);
            }

            @Override
            public void onError(String msgCode, String msgContent) throws Exception {
                ToastUtil
                        .showToast(msgContent);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void applyLeague(ResSearchLeagueInfoEnitity info) {
        // Both user types must be decimal integer strings, or Integer.parseInt throws. The rules
        // are checked in order. Type 1 on either side blocks the join, then type 5 on either side,
        // then equal types. A smaller own type opens LeagueAddActivity: for example, own type 2
        // with scanned type 3 opens the screen, while own type 3 with scanned type 2 shows the
        // downstream toast.
        int type = Integer.parseInt(User.userType);
        int userType = Integer.parseInt(info.getUserType());
        if (type == 1 || userType == 1) {
            ToastUtil.showToast("平台用户不能加盟");
        } else if (type == 5 || userType == 5) {
            ToastUtil.showToast("普通用户不能加盟");
        } else if (type == userType) {
            ToastUtil.showToast("同类型用户不能加盟");
        } else if (type < userType) {
            Intent intent = new Intent(getActivity(), LeagueAddActivity.class);
            // The lookup result is passed to the join screen under an extra keyed by the response
            // class's simple name.
            intent.putExtra(ResSearchLeagueInfoEnitity.class.getSimpleName(), info);
            startToActivity(intent);
        } else {
            ToastUtil.showToast("下游用户暂时不能加盟上游用户");
        }
    }

    private void initMenuItems() {
        // Clearing first matters because the list is rebuilt on every resume; otherwise groups
        // would be duplicated. Each entry joins its group only if getAuthorize passes for its
        // permission, and a group joins menuList only if it ends up non-empty.
        menuList.clear();
        MenuGroupItem menuGroupItem1 = new MenuGroupItem();
        menuGroupItem1.setTitle("销售管理");
        MenuItem menuItem11 = new MenuItem();
        menuItem11.setIconId(R.drawable.com_ic_sales_order);
        menuItem11.setPermission("sales:orders:built");
        menuItem11.setPermission("sales:orders:built");
        menuItem11.setTitle("销售订单");
        menuItem11.setActivtiy(TabPageActivity.class);

        MenuItem menuItem12 = new MenuItem();
        menuItem12.setIconId(R.drawable.com_ic_sales_return);
        menuItem12.setPermission("sales:orders:receipt");
        menuItem12.setPermission("sales:orders:receipt");
        menuItem12.setTitle("销售退货");
        menuItem12.setActivtiy(NewLoginActivity.class);

        MenuItem menuItem13 = new MenuItem();
        menuItem13.setIconId(R.drawable.com_ic_sales_order);
        menuItem13.setPermission("sales:orders:termbuilt");
        menuItem13.setPermission("sales:orders:termbuilt");
        menuItem13.setTitle("销售订单");
        menuItem13.setActivtiy(ShopSaleOrderListActivity.class);

        MenuItem menuItem14 = new MenuItem();
        menuItem14.setIconId(R.drawable.com_ic_sales_return);
        menuItem14.setPermission("sales:orders:termreceipt");
        menuItem14.setPermission("sales:orders:termreceipt");
        menuItem14.setTitle("销售退货");
        menuItem14.setActivtiy(TerSaleReturnOrderListActivity.class);

        String[] authorizeLIst = User.authorizes;
        // Within the sales group, entries appear in the order of these checks.
        if (getAuthorize(menuItem11.getPermission())) {
            menuGroupItem1.getMenuItems().add(menuItem11);
        }
        if (getAuthorize(menuItem12.getPermission())) {
            menuGroupItem1.getMenuItems().add(menuItem12);
        }
        if (getAuthorize(menuItem13.getPermission())) {
            menuGroupItem1.getMenuItems().add(menuItem13);
        }
        if (getAuthorize(menuItem14.getPermission())) {
            menuGroupItem1.getMenuItems().add(menuItem14);
        }

        MenuGroupItem menuGroupItem2 = new MenuGroupItem();
        menuGroupItem2.setTitle("采购管理");
        MenuItem menuItem21 = new MenuItem();
        menuItem21.setIconId(R.drawable.com_ic_purchasing_order);
        menuItem21.setPermission("purchase:orders:list");
        menuItem21.setTitle("采购订单");
        menuItem21.setActivtiy(PurchaseAddWholeOrderActivity.class);
        MenuItem menuItem22 = new MenuItem();
        menuItem22.setIconId(R.drawable.com_ic_purchase_return);
        menuItem22.setPermission("purchase:returnorders:list");
        menuItem22.setTitle("采购退货");
        menuItem22.setActivtiy(ClientListActivity.class);
        MenuItem menuItem23 = new MenuItem();
        menuItem23.setIconId(R.drawable.autopurchasereturn);
        menuItem23.setPermission("arbitrarily:pur:return:add");
        menuItem23.setTitle("任意采购退货");
        menuItem23.setActivtiy(ClientListActivity.class);
        // Purchase entries follow the same rule: shown only when the user holds their permission.
        if (getAuthorize(menuItem21.getPermission())) {
            menuGroupItem2.getMenuItems().add(menuItem21);
        }
        if (getAuthorize(menuItem22.getPermission())) {
            menuGroupItem2.getMenuItems().add(menuItem22);
        }
        if (getAuthorize(menuItem23.getPermission())) {
            menuGroupItem2.getMenuItems().add(menuItem23);
        }

        MenuGroupItem menuGroupItem3 = new MenuGroupItem();
        menuGroupItem3.setTitle("库存管理");
        MenuItem menuItem31 = new MenuItem();
        menuItem31.setIconId(R.drawable.com_ic_inventory_query);
        menuItem31.setPermission("inventory:management:own");
        menuItem31.setTitle("库存查询");
        menuItem31.setActivtiy(StockSearchListActivity.class);
        MenuItem menuItem38 = new MenuItem();
        menuItem38.setIconId(R.drawable.managementjoined);
        menuItem38.setPermission("inventory:management:joined:searchset");
        menuItem38.setTitle("库存分布查询");
        menuItem38.setActivtiy(StockPlaceSearchListActivity.class);
        MenuItem menuItem32 = new MenuItem();
        menuItem32.setIconId(R.drawable.com_ic_goods_out_of_storage_query);
        menuItem32.setPermission("inventory:outin:query");
        menuItem32.setTitle("商品出入库查询");
        menuItem32.setActivtiy(GoodsOutInStockSearchListActivity.class);
        MenuItem menuItem33 = new MenuItem();
        menuItem33.setIconId(R.drawable.com_ic_selling_out);
        menuItem33.setPermission("inventory:outin:sellingout");
        menuItem33.setTitle("销售出库");
        menuItem33.setActivtiy(AddGoodsActivity.class);
        MenuItem menuItem37 = new MenuItem();
        menuItem37.setIconId(R.drawable.com_ic_selling_out);
        menuItem37.setPermission("inventory:outin:distribution");
        menuItem37.setTitle("销售配货出库");
        menuItem37.setActivtiy(SaleOutStockListFragment_New.class);


        MenuItem menuItem34 = new MenuItem();
        menuItem34.setIconId(R.drawable.com_ic_fast_storage);
        menuItem34.setPermission("inventory:outin:quickin");
        menuItem34.setTitle("快速入库");
        menuItem34.setActivtiy(AddGoodsActivity.class);
        MenuItem menuItem35 = new MenuItem();
        menuItem35.setIconId(R.drawable.com_ic_purchase_and_storage);
        menuItem35.setPermission("inventory:outin:purchasein");
        menuItem35.setTitle("采购入库");
        menuItem35.setActivtiy(AddGoodsActivity.class);

        MenuItem menuItem36 = new MenuItem();
        menuItem36.setIconId(R.drawable.com_ic_sales_return1);
        menuItem36.setPermission("inventory:outin:salesreturnin");
        menuItem36.setTitle("销售退货入库");
        menuItem36.setActivtiy(AddGoodsActivity.class);

        MenuItem mi47 = new MenuItem();
        mi47.setIconId(R.drawable.out_icon);
        mi47.setPermission("inventory:outin:purchasereturnout");
        mi47.setTitle("采购退货出库");
        mi47.setActivtiy(AddGoodsActivity.class);
        MenuItem menuItem41 = new MenuItem();
        menuItem41.setIconId(R.drawable.com_ic_stockcheck);
        menuItem41.setPermission("inventory:management:count");
        menuItem41.setTitle("库存盘点");
        menuItem41.setActivtiy(AddGoodsActivity.class);
        MenuItem menuItem42 = new MenuItem();
        menuItem42.setIconId(R.drawable.com_ic_stockcheckorder);
        menuItem42.setPermission("inventory:management:checkorder");
        menuItem42.setTitle("库存盘点单");
        menuItem42.setActivtiy(AddGoodsActivity.class);
        // Display order within the stock group follows these checks, not the declaration order
        // above. For example, the distribution query (menuItem38) comes second, and the picking
        // out-stock entry (menuItem37) comes after plain sale out-stock.
        if (getAuthorize(menuItem31.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem31);
        if (getAuthorize(menuItem38.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem38);
        if (getAuthorize(menuItem32.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem32);
        if (getAuthorize(menuItem33.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem33);
        if (getAuthorize(menuItem37.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem37);
        if (getAuthorize(menuItem34.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem34);
        if (getAuthorize(menuItem35.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem35);
        if (getAuthorize(mi47.getPermission()))
            menuGroupItem3.getMenuItems().add(mi47);
        if (getAuthorize(menuItem41.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem41);
        if (getAuthorize(menuItem42.getPermission()))
            menuGroupItem3.getMenuItems().add(menuItem42);

        MenuGroupItem menuGroupItem4 = new MenuGroupItem();
        menuGroupItem4.setTitle("商品管理");
        MenuItem menuItem41_ = new MenuItem();
        menuItem41_.setIconId(R.drawable.com_ic__new_product);
        menuItem41_.setPermission("commodity:management:create");
        menuItem41_.setTitle("新建商品");
        menuItem41_.setActivtiy(AddGoodsActivity.class);
        MenuItem menuItem42_ = new MenuItem();
        menuItem42_.setIconId(R.drawable.com_ic_commodity_inquiry);
        menuItem42_.setPermission("commodity:management:query");
        menuItem42_.setTitle("商品查询");
        menuItem42_.setActivtiy(NewLoginActivity.class);
        MenuItem menuItem43_ = new MenuItem();
        menuItem43_.setIconId(R.drawable.com_ic_sold_out);
        menuItem43_.setPermission("commodity:management:offline");
        menuItem43_.setTitle("已下架商品");
        menuItem43_.setActivtiy(NewLoginActivity.class);

        MenuItem menuItem44 = new MenuItem();
        menuItem44.setIconId(R.drawable.quicksalegoodstock);
        menuItem44.setPermission("commodity:warehouse:query");
        menuItem44.setTitle("商品库");
        menuItem44.setActivtiy(QuickSaleGoodsStockActivity.class);

        // Goods-management entries are filtered the same way. Creating a goods item falls to the
        // default click branch and opens AddGoodsActivity.
        if (getAuthorize(menuItem41_.getPermission()))
            menuGroupItem4.getMenuItems().add(menuItem41_);
        if (getAuthorize(menuItem42_.getPermission()))
            menuGroupItem4.getMenuItems().add(menuItem42_);
        if (getAuthorize(menuItem43_.getPermission()))
            menuGroupItem4.getMenuItems().add(menuItem43_);
        if (getAuthorize(menuItem44.getPermission()))
            menuGroupItem4.getMenuItems().add(menuItem44);

        MenuGroupItem meGroupItem5 = new MenuGroupItem();
        meGroupItem5.setTitle("财务管理");
        MenuItem menuItem51 = new MenuItem();
        menuItem51.setIconId(R.drawable.finprofitlossdeal);
        menuItem51.setPermission("fin:profit:loss:dealwith");
        menuItem51.setTitle("盘盈盘亏处理");
        menuItem51.setActivtiy(TabPageActivity.class);

        // The finance group holds only the profit-and-loss entry, which the click router sends to
        // toFinProfitLossListActivity.
        if (getAuthorize(menuItem51.getPermission())) {
            meGroupItem5.getMenuItems().add(menuItem51);
        }

        //审核管理
        MenuGroupItem menuGroupItem51 = new MenuGroupItem();
        menuGroupItem51.setTitle("审核管理");
        MenuItem menuItem511 = new MenuItem();
        menuItem511.setIconId(R.drawable.com_ic_sales_order_audit);
        menuItem511.setPermission("sales:audit:orders");
        menuItem511.setTitle("销售订单审核");
        menuItem511.setActivtiy(TabPageActivity.class);
        MenuItem menuItem512 = new MenuItem();
        menuItem512.setIconId(R.drawable.com_ic_sales_return_audit);
        menuItem512.setPermission("sales:audit:orders:return");
        menuItem512.setTitle("销售退货审核");
        menuItem512.setActivtiy(TabPageActivity.class);
        MenuItem menuItem513 = new MenuItem();
        menuItem513.setIconId(R.drawable.com_ic_purchase_order_audit);
        menuItem513.setPermission("purchase:audit:orders");
        menuItem513.setTitle("采购订单审核");
        menuItem513.setActivtiy(TabPageActivity.class);

        MenuItem mi513 = new MenuItem();
        mi513.setIconId(R.drawable.com_ic_purchase_return_audit);
        mi513.setPermission("purchase:audit:returnorders");
        mi513.setTitle("采购退货审核");
        mi513.setActivtiy(TabPageActivity.class);
        // Each audit entry has its own permission. The click router opens the matching audit list
        // for each one, not the TabPageActivity stored on the item.
        if (getAuthorize(menuItem511.getPermission())) {
            menuGroupItem51.getMenuItems().add(menuItem511);
        }
        if (getAuthorize(menuItem512.getPermission())) {
            menuGroupItem51.getMenuItems().add(menuItem512);
        }
        if (getAuthorize(menuItem513.getPermission())) {
            menuGroupItem51.getMenuItems().add(menuItem513);
        }
        if (getAuthorize(mi513.getPermission())) {
            menuGroupItem51.getMenuItems().add(mi513);
        }

        MenuGroupItem menuGroupItem6 = new MenuGroupItem();
        menuGroupItem6.setTitle("在线订货会");

        MenuItem menuItem61 = new MenuItem();
        menuItem61.setIconId(R.drawable.main_ic_account);
        menuItem61.setPermission("");
        menuItem61.setTitle("我要订货");
        menuItem61.setActivtiy(NewLoginActivity.class);
        MenuItem menuItem62 = new MenuItem();
        menuItem62.setIconId(R.drawable.main_ic_account);
        menuItem62.setPermission("");
        menuItem62.setTitle("订单列表");
        menuItem62.setActivtiy(NewLoginActivity.class);
        MenuItem menuItem63 = new MenuItem();
        menuItem63.setIconId(R.drawable.main_ic_account);
        menuItem63.setPermission("");
        menuItem63.setTitle("统计分析");
        menuItem63.setActivtiy(NewLoginActivity.class);

        menuGroupItem6.getMenuItems().add(menuItem61);
        menuGroupItem6.getMenuItems().add(menuItem62);
        menuGroupItem6.getMenuItems().add(menuItem63);

        MenuGroupItem menuGroupItem7 = new MenuGroupItem();
        menuGroupItem7.setTitle("商城管理");
        //商城销售订单
        MenuItem menuItem71 = new MenuItem();
        menuItem71.setIconId(R.drawable.ecloundsaleorder);
        menuItem71.setPermission("estore:order:query");
        menuItem71.setTitle("销售单");
        //商城退货订单
        MenuItem menuItem72 = new MenuItem();
        menuItem72.setIconId(R.drawable.ecloundreturnorder);
        menuItem72.setPermission("estore:order:return");
        menuItem72.setTitle("退货单");
        if (getAuthorize(menuItem71.getPermission())) {
            menuGroupItem7.getMenuItems().add(menuItem71);
        }
        if (getAuthorize(menuItem72.getPermission())) {
            menuGroupItem7.getMenuItems().add(menuItem72);
        }

        MenuGroupItem menuGroupItem8 = new MenuGroupItem();
        menuGroupItem8.setTitle("商学院");
        //课程查询
        MenuItem mi81 = new MenuItem();
        // The course entry likewise sets no activity and opens CurriculumScheduleActivity through
        // its explicit case.
        mi81.setIconId(R.drawable.ecloundsaleorder);
        mi81.setPermission("esl:bs:course:query");
        mi81.setTitle("课程查询");
        if (getAuthorize(mi81.getPermission())) {
            menuGroupItem8.getMenuItems().add(mi81);
        }

        // Group order here is the order shown on screen, and it defines the group positions that
        // the click, long-click and message-536 handlers index with.
        if (menuGroupItem1.getMenuItems().size() > 0)
            menuList.add(menuGroupItem1);
        if (menuGroupItem2.getMenuItems().size() > 0)
            menuList.add(menuGroupItem2);
        if (menuGroupItem3.getMenuItems().size() > 0)
            menuList.add(menuGroupItem3);
        if (menuGroupItem4.getMenuItems().size() > 0)
            menuList.add(menuGroupItem4);
        if (meGroupItem5.getMenuItems().size() > 0)
            menuList.add(meGroupItem5);
        if (menuGroupItem51.getMenuItems().size() > 0)
            menuList.add(menuGroupItem51);
        if (menuGroupItem7.getMenuItems().size() > 0)
            menuList.add(menuGroupItem7);
        if (menuGroupItem8.getMenuItems().size() > 0)
            menuList.add(menuGroupItem8);
    }

    /**
     * 接收消息更新广播
     */
    public BroadcastReceiver updateMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On "updateMsg", rebinds a fresh adapter over the current menuList without
            // re-checking permissions. It then sends message 533 to the host, which is cast to
            // MainActivity.
            if (intent.getAction().equals("updateMsg")) {
                setAdapter();
                Message msg = new Message();
                msg.what = 533;
                ((MainActivity) getActivity()).sendUiMessage(msg);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the two registrations from initData and initView. The same receiver instance and
        // watcher must be passed, or the platform unregister call throws.
        getActivity().unregisterReceiver(updateMsgReceiver);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        super.onDestroy();
    }

    private void getMap() {
        map.put("销售订单", "sales:orders:built");
        map.put("销售退货", "sales:orders:receipt");
        map.put("零售销售单", "sales:orders:termbuilt");
        map.put("零售退货单", "sales:orders:termreceipt");
        map.put("采购订单", "purchase:orders:list");
        map.put("采购退货", "purchase:returnorders:list");
        map.put("库存查询", "inventory:management:own");
        map.put("商品出入库查询", "inventory:outin:query");
        map.put("销售出库", "inventory:outin:sellingout");
        map.put("销售配货出库", "inventory:outin:distribution");
        map.put("快速入库", "inventory:outin:quickin");
        map.put("采购入库", "inventory:outin:purchasein");
        map.put("销售退货入库", "inventory:outin:salesreturnin");
        map.put("采购退货出库", "inventory:outin:purchasereturnout");
        map.put("库存盘点", "inventory:management:count");
        map.put("库存盘点单", "inventory:management:checkorder");
        map.put("新建商品", "commodity:management:create");
        map.put("查询商品", "commodity:management:query");
        map.put("销售订单审核", "sales:audit:orders");
        map.put("销售退货审核", "sales:audit:orders:return");
        map.put("采购订单审核", "purchase:audit:orders");
        map.put("采购退货审核", "purchase:audit:returnorders");
        map.put("已下架商品", "commodity:management:offline");
        map.put("快消品商品库", "commodity:warehouse:query");
    }
}
