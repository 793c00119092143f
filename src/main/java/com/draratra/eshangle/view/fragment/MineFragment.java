/*
 * Builds the account tab. On setup it shows or hides each menu row according to the permission
 * strings in User.authorizes and the user type, then requests the account details and fills the
 * header with them. One onClick handler sends each tapped view either to another activity or to a
 * network request whose callback carries the flow on. The store QR code, for example, is encoded
 * on a worker thread and posted back through the Handler to a share overlay. Results from the
 * scan, search and profile screens come back through onActivityResult. A broadcast receiver,
 * registered in initData and unregistered in onDestroy, keeps the franchise badge count current.
 */
package com.draratra.eshangle.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.WriterException;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.Eclound_StorageDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.model.enitity.response.ResSearchLeagueInfoEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.member.NewMemberList;
import com.draratra.eshangle.view.activity.mine.ApplyShareUserActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.EshareListActivity;
import com.draratra.eshangle.view.activity.mine.LeagueAddActivity;
import com.draratra.eshangle.view.activity.mine.LeagueManagementActivity;
import com.draratra.eshangle.view.activity.mine.Mine_ExpandActivity;
import com.draratra.eshangle.view.activity.mine.Mine_MemberAddMoney;
import com.draratra.eshangle.view.activity.mine.MyInformationActivity;
import com.draratra.eshangle.view.activity.mine.SettingActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.CommShareDilaog;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scode.EncodingHandler;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * BaseFragment passes each click to super.onClick before this class matches the view id. Most rows
 * get this listener in initListener; the share overlay gets it only from the Handler.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The visibility of these rows is set only in initData, from permissions and the user type.
     */
    private EditItem ediSetting, ediClient, ediSupplier, ediRelationship, ediEshare, ediAddMoney, ediMemberManager, edtStaff;
    private TextView agent, accountNum, name;
    private CircleImageView header;
    private EditItem et_eStorage;
    private RelativeLayout rl_elound_share;
    private ImageView iv_eclound_shareLogo;
    private TextView tv_eclound_shareLogo;
    private ImageView imvRight2;
    private EditItem et_expand;
    private RelativeLayout rela_information;

    /**
     * Request code for the profile screen. In onActivityResult its case falls into the search case
     * after updating the header.
     */
    public static final int REQUEST_MYINFORMATION = 101;
    /**
     * Last account details from request 001019, passed straight to setData.
     */
    private ResAccountInformationEnitity response;
    /**
     * Filled by request 002028 with the scanned user's details, then checked by applyLeague.
     */
    private ResSearchLeagueInfoEnitity leagueInfo;
    /**
     * Store details from request 2001010. The share dialog callback reads the store name, logo and
     * pkId from it.
     */
    private Eclound_StorageDetailEnitity enitity;
    /**
     * Written on the QR worker thread and read on the main thread in the Handler. It keeps its
     * previous value when encoding throws.
     */
    private Bitmap qrCodeBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is a BaseFragment field that initView reads for every lookup.
        view = inflater.inflate(R.layout.fragment_mine, null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Any message, whatever its what value, shows the overlay and makes it tappable to close. The
     * Handler is created without a Looper argument, so it binds to the thread that constructs the
     * fragment, and the worker thread's message is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rl_elound_share.setVisibility(View.VISIBLE);
            rl_elound_share.setOnClickListener(MineFragment.this);
            // If encoding threw, the overlay still appears, with no new image.
            if (qrCodeBitmap != null) {
                iv_eclound_shareLogo.setImageBitmap(qrCodeBitmap);
            }
        }
    };

    @Override
    protected void initView() {
        header = (CircleImageView) view.findViewById(R.id.fm_header);
        agent = (TextView) view.findViewById(R.id.fm_agent);
        name = (TextView) view.findViewById(R.id.fm_name);
        accountNum = (TextView) view.findViewById(R.id.fm_accountNumber);
        // imvRight, imvBack and tvTitle come from BaseFragment. Both right-hand icons start hidden
        // here.
        imvRight.setImageResource(R.drawable.ic_code_white);
        imvRight.setVisibility(View.GONE);
        imvRight2 = (ImageView) view.findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.GONE);
        imvRight2.setImageResource(R.drawable.com_ic_search);
        imvBack.setVisibility(View.GONE);

        // Tapping the profile header opens MyInformationActivity for a result.
        rela_information = (RelativeLayout) view.findViewById(R.id.rl_information);

        ediSetting = (EditItem) view.findViewById(R.id.ediSetting);
        ediClient = (EditItem) view.findViewById(R.id.ediClient);
        ediSupplier = (EditItem) view.findViewById(R.id.ediSupplier);
        ediEshare = (EditItem) view.findViewById(R.id.ediEshare);
        ediMemberManager = (EditItem) view.findViewById(R.id.ediMemberManager);
        ediAddMoney = (EditItem) view.findViewById(R.id.ediAddMoney);
        rl_elound_share = (RelativeLayout) view.findViewById(R.id.rl_elound_share);
        iv_eclound_shareLogo = (ImageView) view.findViewById(R.id.iv_eclound_shareLogo);
        tv_eclound_shareLogo = (TextView) view.findViewById(R.id.tv_eclound_shareLogo);
        et_eStorage = (EditItem) view.findViewById(R.id.et_eStorage);

        ediRelationship = (EditItem) view.findViewById(R.id.ediRelationship);
        et_expand = (EditItem) view.findViewById(R.id.et_expand);
        // The promotion row starts hidden, even though initListener still gives it a click
        // listener.
        et_expand.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Every view registered here is handled by the id checks in onClick. rl_elound_share is
        // missing because the Handler attaches its listener once a QR code exists.
        rela_information.setOnClickListener(this);
        ediSetting.setOnClickListener(this);
        ediClient.setOnClickListener(this);
        ediSupplier.setOnClickListener(this);
        ediRelationship.setOnClickListener(this);
        imvRight2.setOnClickListener(this);
        ediEshare.setOnClickListener(this);
        et_eStorage.setOnClickListener(this);
        tv_eclound_shareLogo.setOnClickListener(this);
        ediMemberManager.setOnClickListener(this);
        ediAddMoney.setOnClickListener(this);
        et_expand.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Tab title, meaning "Mine".
        tvTitle.setText("我的");

        // Registered on the host activity. It must stay paired with the unregisterReceiver call in
        // onDestroy.
        IntentFilter pullfilter = new IntentFilter();
        pullfilter.addAction("updateMsg");
        getActivity().registerReceiver(updateMsgReceiver, pullfilter);

        // permission returns an index or -1, so these checks only test whether the string is
        // present.
        if (permission("based:customer:information") != -1) {
            ediClient.setVisibility(View.VISIBLE);
        } else {
            ediClient.setVisibility(View.GONE);
        }
        if (permission("based:supplier:information") != -1) {
            ediSupplier.setVisibility(View.VISIBLE);
        } else {
            ediSupplier.setVisibility(View.GONE);
        }
        if (permission("based:join:approval") != -1) {
            ediRelationship.setVisibility(View.VISIBLE);
        } else {
            ediRelationship.setVisibility(View.GONE);
        }
        // The store row needs both the order query and the order return permissions.
        if ((permission("estore:order:query") != -1) && permission("estore:order:return") != -1) {
            et_eStorage.setVisibility(View.VISIBLE);
        } else {
            et_eStorage.setVisibility(View.GONE);
        }
        // The member row needs userType "7" or "4" and the permission string as well. Any other
        // type hides it whatever the permissions are.
        if ("7".equals(User.userType) || "4".equals(User.userType)) {
            if ((permission("based:customer2:information") != -1)) {
                ediMemberManager.setVisibility(View.VISIBLE);
            } else {
                ediMemberManager.setVisibility(View.GONE);
            }
        } else {
            ediMemberManager.setVisibility(View.GONE);
        }
        // The top-up row uses the same userType gate, with the recharge permission string.
        if ("7".equals(User.userType) || "4".equals(User.userType)) {
            if ((permission("based:customer2:information:recharge") != -1)) {
                ediAddMoney.setVisibility(View.VISIBLE);
            } else {
                ediAddMoney.setVisibility(View.GONE);
            }
        } else {
            ediAddMoney.setVisibility(View.GONE);
        }
        if ((permission("system:eshare:article") != -1)) {
            ediEshare.setVisibility(View.VISIBLE);
        } else {
            ediEshare.setVisibility(View.GONE);
        }
        // Runs after the visibility setup. The header text arrives later, when the request
        // completes.
        getUserDetail();
    }

    /**
     * Linear scan that returns the first index whose entry equals str, or -1 when there is no
     * match or the array is null. Example: authorizes {"x", "based:join:approval"} gives
     * permission("based:join:approval") = 1.
     */
    private int permission(String str) {
        if (User.authorizes != null) {
            for (int i = 0; i < User.authorizes.length; i++) {
                if (User.authorizes[i].equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the id chain below then picks at most one branch.
        super.onClick(v);
        if (v.getId() == R.id.ediClient) {
            Intent intent = new Intent(getActivity(), ClientListActivity.class);
            // ClientListActivity receives type as the int 2. SuppliersListActivity also gets
            // isFromMine.
            intent.putExtra("type", 2);
            startToActivity(intent);
        } else if (v.getId() == R.id.ediSupplier) {
            Intent intent = new Intent(getActivity(), SuppliersListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("isFromMine", true);
            startToActivity(intent);
        } else if (v.getId() == R.id.ediRelationship) {
            Intent intent = new Intent(getActivity(), LeagueManagementActivity.class);
            startToActivity(intent);
        } else if (v.getId() == R.id.ediSetting) {
            startToActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.rl_information) {
            startToActivityForResult(new Intent(getActivity(), MyInformationActivity.class), REQUEST_MYINFORMATION);
        } else if (v.getId() == R.id.imvRight2) {
            // 280 and 256 are the request codes matched in onActivityResult, for search and for
            // scan.
            startToActivityForResult(SearchActivity.class, 280);
        } else if (v.getId() == R.id.imvRight) {
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v.getId() == R.id.ediEshare) {
            //e起享
            startToActivity(EshareListActivity.class);
        } else if (v.getId() == R.id.et_eStorage) {//e仓生成logo
            //生成分享logo
            initEcloundLogo();

        } else if (v.getId() == R.id.tv_eclound_shareLogo) {//分享
            // dialog is captured by the anonymous listener so the listener can dismiss it before
            // sharing.
            CommShareDilaog dialog = new CommShareDilaog(mActivity);
            dialog.setIShareListener(new CommShareDilaog.IShareListener() {
                @Override
                public void onShare(String type) {
                    dialog.dismiss();

                    // %s becomes the store pkId. A pkId of "12" gives Config.HOST +
                    // "/dl-eslc-tengxun.html?action=viewStore&fkStoreId=12".
                    String url = Config.HOST + "/dl-eslc-tengxun.html?action=viewStore&fkStoreId=%s";
                    String shareTitle = enitity.getStoreName();
                    String shareContent = "";
                    String shareImageUrl = enitity.getStoreLogo();
                    String shareUrl = String.format(url, enitity.getPkId());
                    showShareWindow(shareTitle, shareContent, shareImageUrl, shareUrl, type);

                    // Hides the QR overlay once the share window has been opened.
                    rl_elound_share.setVisibility(View.GONE);
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.rl_elound_share) {
            // A tap anywhere on the overlay closes it without sharing.
            rl_elound_share.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ediMemberManager) {//会员管理
            toMemberManager();
        } else if (v.getId() == R.id.ediAddMoney) {
            toMemeberAddMoney();
        } else if(v.getId()==R.id.et_expand){//推广系统
            isExpand();
        }
    }

    /**
     * 判断是否是推广专员
     */
    private void isExpand() {
        // Request 500001 carries no extra fields beyond those added by RequestParamsManager. Its
        // isExtend string decides which screen opens.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "500001", param);
        RequestManager.reqAPI(getActivity(), params, "500001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                LogUtil.e("成功");
                String extend = ParseResponse.getRespString(json, "isExtend");
                LogUtil.e(extend);
                toExpandActivity(extend);
            }

            @Override
            public void onError(String code, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    //会员管理
    private void toMemberManager() {
        // Unlike the client and supplier screens, type is passed here as the String "0".
        Intent intent = new Intent(getActivity(), NewMemberList.class);
        intent.putExtra("type", "0");
        startToActivity(intent);
    }

    private void toMemeberAddMoney() {
        Intent intent = new Intent(getActivity(), Mine_MemberAddMoney.class);
        startToActivity(intent);
    }

    //推广系统
    private void toExpandActivity(String extend) {
        // Only the exact strings "true" and "false" open a screen. Any other value, null included,
        // does nothing.
        if ("true".equals(extend)) {
            Intent intent = new Intent(getActivity(), Mine_ExpandActivity.class);
            startToActivity(intent);
        } else if ("false".equals(extend)) {
            Intent intent = new Intent(getActivity(), ApplyShareUserActivity.class);
            startToActivity(intent);
        }
    }


    /**
     * 生成分享logo
     */
    private void initEcloundLogo() {
        // Request 2001010 fetches the store details. The QR code is built only when exists is "1"
        // and enableStatus is not "0"; otherwise a toast reports a closed or missing store.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "2001010", param);
        RequestManager.reqAPI(getActivity(), params, "2001010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                enitity = ParseResponse.getRespObj(json, Eclound_StorageDetailEnitity.class);
                String exists = enitity.getExists();
                String enableStatus = enitity.getEnableStatus();
                // enableStatus：0 - 关闭，1 - 开启
                if ("1".equals(exists)) {
                    // The check is negated, so any status other than "0", null included, counts as
                    // open.
                    if (!"0".equals(enableStatus)) {
                        String qrcodeUrl = enitity.getQrcodeUrl();
                        // Only the empty string stops the code here; a null URL still goes to the
                        // encoder.
                        if (!"".equals(qrcodeUrl)) {
                            // Runs off the main thread because loadNetImageSync fetches the logo
                            // over the network and blocks.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loads the store logo at 50 by 50 to serve as the centre
                                    // image of the QR code.
                                    Bitmap copyBitmap = ImageUtil.loadNetImageSync(
                                            enitity.getStoreLogo(), 50, 50);
                                    if (copyBitmap != null) {
                                        try {
                                            qrCodeBitmap = EncodingHandler.createLogoCode(
                                                    qrcodeUrl, copyBitmap,
                                                    ScreenUtil.getScreenWidth() - 80);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }

                                        // Sent even when encoding threw, so the overlay always
                                        // opens after this path.
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        // When the store logo can't be loaded, the bundled
                                        // drawable is decoded as the centre image instead.
                                        InputStream logoStream = getResources()
                                                .openRawResource(R.drawable.com_ic_logo1);
                                        Bitmap copyBitmap1 = BitmapFactory
                                                .decodeStream(logoStream);
                                        try {
                                            // Closed right after decoding. A failed close is only
                                            // logged.
                                            logoStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            qrCodeBitmap = EncodingHandler.createLogoCode(
                                                    qrcodeUrl, copyBitmap1,
                                                    ScreenUtil.getScreenWidth() - 80);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }

                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }).start();

                        }
                    } else {
                        ToastUtil.showToast("该店铺已关闭，请联系客服打开");
                    }
                } else {
                    ToastUtil.showToast("店铺不存在");
                }
            }

            @Override
            public void onError(String code, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /*
     * 打开分享窗口
     *
     * @param shareTitle   分享的标题
     *
     * @param shareContent 分享的内容
     *
     * @param shareUrl     分享的网址
     */
    @SuppressWarnings("deprecation")
    public void showShareWindow(String shareTitle, String shareContent,
                                String imageUrl, String shareUrl, String type) {
        // Sets up ShareSDK on every call before building the share window.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // type comes from CommShareDilaog. When it is null, no platform is preset.
        if (type != null)
            oks.setPlatform(type);
        // The title link, the URL and the site URL all point to the same store page.
        oks.setSilent(true);
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl); // 标题的超链接
        oks.setText(shareContent);
        oks.setImagePath("");
        oks.setImageUrl(imageUrl);
        oks.setUrl(shareUrl);
        oks.setComment("评论");
        // The site name comes from the string resources of the com.wang.avi library.
        oks.setSite(getString(com.wang.avi.R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256://扫描
                    // The scanner returns either a goods code, which opens the goods list, or a
                    // league string, which starts the franchise lookup. If it returns neither
                    // extra, nothing happens.
                    String leagueInfo = data.getStringExtra("code");
                    if (null != leagueInfo) {
                        toFindGoodsList(leagueInfo);
                    } else {
                        String userId = data.getStringExtra("league");
                        if (null != userId) {
                            getUserInfoForLeague(userId);
                        }
                    }
                    break;
                // Updates the avatar and name from the returned extras without requesting the
                // account details again.
                case REQUEST_MYINFORMATION:
                    String url = data.getStringExtra("avatar");
                    GlideUtils.loadImage(getActivity(), url, header);
                    String mName = data.getStringExtra("name");
                    name.setText(mName);
                    // falls through to the search handling
                case 280://搜索
                    String string = data.getStringExtra("search");
                    // An empty search string opens nothing.
                    if (!StringUtil.isEmpty(string))
                        toFindGoodsList(string);
                    break;

            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, which matches the registration in initData.
        getActivity().unregisterReceiver(updateMsgReceiver);
        super.onDestroy();
    }

    /**
     * Acts only on the updateMsg action, and only while User.msgAmount has the franchise
     * management key. It sets that count as the red tip, then sends what 535 to the host, which
     * must be a MainActivity for the cast.
     */
    public BroadcastReceiver updateMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //加盟管理
            if (intent.getAction().equals("updateMsg") && User.msgAmount.containsKey("加盟管理")) {
                ediRelationship.setRedTip(User.msgAmount.get("加盟管理").intValue());
                Message message = new Message();
                message.what = 535;
                ((MainActivity) getActivity()).sendUiMessage(message);
            }

        }
    };

    /**
     * 扫描二维码选择类型
     *
     * @param code
     */
    private void toOutOfGoodsList(String code) {
        // Builds two tabs, modes 0 and 1, under one code.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("自建商品");
        titles.add("授权商品");

        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(0));
        fragments.add(new OutOfGoodsListFragment(1));
        // The fragments go to TabPageActivity through a static setter rather than the intent, so
        // they must be set before the activity starts.
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", code);
        startToActivity(intent);
    }

    /**
     * 申请加盟
     */
    private void applyLeague(final ResSearchLeagueInfoEnitity info) {

        // Both user types must be numeric strings for parseInt. Type 1 or 5 on either side is
        // rejected first, and so are equal types.
        int type = Integer.parseInt(User.userType);
        int leagueType = Integer.parseInt(info.getUserType());
        if (type == 1 || leagueType == 1) {
            ToastUtil.showToast("平台用户不能加盟");
            return;
        }
        if (type == 5 || leagueType == 5) {
            ToastUtil.showToast("普通用户不能加盟");
            return;
        }
        if (type == leagueType) {
            ToastUtil.showToast("同类型用户不能加盟");
            return;
        }

        // Only a smaller own type may apply. Own 2 against target 4 opens LeagueAddActivity; own 4
        // against target 2 falls to the final toast.
        if (type < leagueType) {
            // 扫描二维码选择加盟类型
            Intent intent = new Intent(getActivity(), LeagueAddActivity.class);
            // The entity is sent under its class simple name, which LeagueAddActivity can use to
            // read it back.
            intent.putExtra(ResSearchLeagueInfoEnitity.class.getSimpleName(), info);
            startToActivity(intent);
            return;
        }

        ToastUtil.showToast("下游用户暂时不能加盟上游用户");
    }

    /**
     * 扫描二维码查找全部商品
     *
     * @param code
     */
    private void toFindGoodsList(String code) {
        // One tab in mode 2 with its tab bar hidden. The scanned or searched code goes in the
        // intent for the lookup.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.clear();
        titles.add("自建商品");

        fragments.clear();
        fragments.add(new OutOfGoodsListFragment(2));
        // As in toOutOfGoodsList, the fragment list must be set on TabPageActivity before
        // startToActivity.
        TabPageActivity.setFragments(fragments);

        Intent intent = new Intent(getActivity(), TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("hideTabTitle", true);
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("title", "商品列表");
        intent.putExtra("code", code);
        // Resource ids for the two right-hand title icons of the opened screen, a scan icon and a
        // filter icon.
        intent.putExtra("rightResId2", com.draratra.ey.app.R.drawable.com_ic_scan_white);
        intent.putExtra("rightResId", com.draratra.ey.app.R.drawable.manage_ic_filter);

        startToActivity(intent);
    }

    /**
     * 获取用户账号详情
     */
    private void getUserDetail() {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        // Request 001019 carries no extra fields beyond those added by RequestParamsManager. On
        // success the header is filled through setData.
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "001019", param);
        RequestManager.reqAPI(getActivity(), params, "001019", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String json) throws Exception {
                response = ParseResponse.getRespObj(json, ResAccountInformationEnitity.class);
                setData(response);
            }

            @Override
            public void onError(String code, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getUserInfoForLeague(String info) {
        // Only the second &-separated segment is used, and its key is ignored. "a=1&userId=88"
        // gives segments ["a=1", "userId=88"] and userId "88".
        String[] segments = info.split("&");
        // With fewer than two segments, or a second segment with no value after "=" (for example
        // "a&userId="), the method returns without any request or toast.
        if (segments.length < 2 || segments[1].split("=").length < 2) {
            return;
        }
        String data = segments[1];
        String userId = data.split("=")[1];
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("userId", userId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "002028", param);
        RequestManager.reqAPI(getActivity(), params, "002028", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String json) throws Exception {
                // Kept in leagueInfo and then checked against the current user's type by
                // applyLeague.
                leagueInfo = ParseResponse.getRespObj(json, ResSearchLeagueInfoEnitity.class);
                applyLeague(leagueInfo);
            }

            @Override
            public void onError(String code, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void setData(ResAccountInformationEnitity response) {
        // The avatar is loaded only when present, but User.avatar is overwritten every time, even
        // with an empty value.
        if (!TextUtils.isEmpty(response.getAvatar())) {
            GlideUtils.loadImage(getActivity(), response.getAvatar(), header);

        }
        User.avatar = response.getAvatar();

        // A non-empty User.accountTypeName wins. Otherwise the label comes from userType 1 to 5,
        // and any other number leaves the agent text unchanged.
        if (TextUtils.isEmpty(User.accountTypeName)) {
            switch (Integer.valueOf(User.userType)) {
                case 1:
                    agent.setText("平台用户");
                    break;
                case 2:
                    agent.setText("智慧品牌");
                    break;
                case 3:
                    agent.setText("智慧贸易");
                    break;
                case 4:
                    agent.setText("智慧门店");
                    break;
                case 5:
                    agent.setText("普通用户");
                    break;
            }
        } else {
            agent.setText(User.accountTypeName);
        }

        // The name and login name come from this response, while the type label comes from User
        // fields.
        name.setText(response.getUserName());
        accountNum.setText(response.getLoginName());
    }

}
