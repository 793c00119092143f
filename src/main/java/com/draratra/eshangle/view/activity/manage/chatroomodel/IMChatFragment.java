/*
 * A chat screen built on the Tencent IM UIKit ChatLayout, where every outgoing message is a
 * Gson-serialized CustomMessage whose cmd marks its kind (0 text, 1 order, 2 goods, 3 image URL).
 * After each send, saveMsgContent records the content on the server under request 3001021.
 * initView derives the receiver name and member ID from the conversation ID, turns off the kit's
 * built-in input actions and adds four custom ones; these start activities whose results come back
 * through onActivityResult keyed by request code. Picked or captured photos are cropped with UCrop
 * and uploaded, and a MsgImgUrlEvent delivered on EventBus carries an image URL to send.
 * initListener and initData rely on mInputLayout and memberId set in initView; initData asks the
 * server whether sending is blocked and swaps the input bar for a notice.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodListEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_OneMemberOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.MsgImgUrlEvent;
import com.draratra.eshangle.view.fragment.EcloundOneMemberOrderListFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天
 */
public class IMChatFragment extends BaseFragment implements IOnCustomMessageDrawListener {
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    private InputLayout mInputLayout;
    private View mBaseView;
    /**
     * Receiver name written into the to field of every CustomMessage; built in initView from the
     * last two underscore-separated parts of the conversation ID.
     */
    private String toName;
    /**
     * Last part of the conversation ID; sent as fkMemberId in every server request here and passed
     * to each order list fragment.
     */
    private String memberId;
    /**
     * Notice shown in place of the input bar when request 3001018 reports isConnection "1".
     */
    private RelativeLayout rl_notSend;

    /**
     * Runs on the main thread because it drives mInputLayout; registration happens in initView and
     * unregistration in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgImgUrlEvent(MsgImgUrlEvent msgImgUrlEvent) {
        if (msgImgUrlEvent != null) {
            String imgUrl = msgImgUrlEvent.getImgUrl();
            CustomMessage customMessage = new CustomMessage();
            customMessage.setFkStoreId(User.storeId);
            customMessage.setUserAvatar(User.storeLogo);
            customMessage.setCmd(3);
            customMessage.setUserName(User.userName);
            customMessage.setMsg(imgUrl);
            customMessage.setTo(toName);
            customMessage.setStoreName(User.storeName);
            String json = new Gson().toJson(customMessage);
            // The JSON string is sent as the message body, so the receiver must parse it back into
            // a CustomMessage; the URL is then saved with content type "1".
            mInputLayout.sendMsg(json);
            saveMsgContent(User.storeId, memberId, imgUrl, "1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because initView looks up every child view on it.
        mBaseView = inflater.inflate(R.layout.fragment_im_chat, null);
        super.onCreateView(mBaseView);
        return mBaseView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        // mChatLayout is only set once initView gets past the null ChatInfo check, so it can still
        // be null here.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        rl_notSend = mBaseView.findViewById(R.id.rl_notSend);
        // The "chatInfo" argument is required; when it is null the method returns early and no
        // chat layout or custom actions are set up.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }

        // 会话ID的最后两段组成接收方名称，最后一段为会员ID
        String[] split = mChatInfo.getId().split("_");
        // Needs at least one underscore in the ID, otherwise split.length - 2 is negative and
        // indexing throws. Example: "a_b_c" splits to three parts, giving toName "b_c" and
        // memberId "c".
        String s = split[split.length - 2];
        String s1 = split[split.length - 1];
        toName = s + "_" + s1;
        memberId = s1;
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 必须要调用的方法
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mChatLayout.getTitleBar().setVisibility(View.GONE);
        mInputLayout = mChatLayout.getInputLayout();
        // Hands custom-element messages to this fragment's onDraw for rendering.
        mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(this);
        // 不启用语音
        mInputLayout.disableAudioInput(true);
        // 不启用拍摄照片
        mInputLayout.disableCaptureAction(true);
        // 不启用发送文件
        mInputLayout.disableSendFileAction(true);
        // 不启用发送图片
        mInputLayout.disableSendPhotoAction(true);
        // 不启用拍摄视频
        mInputLayout.disableVideoRecordAction(true);

        //添加更多动作
        InputMoreActionUnit action1 = new InputMoreActionUnit();
        // itemDrawables and itemStrings are field initializers, so they are filled before initView
        // runs; index 0 is the album action.
        action1.setIconResId(itemDrawables[0]);
        action1.setTitleId(itemStrings[0]);
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SelectPicActivity.class);
                intent.putExtra("max", 1);
                // Request code 257 is handled as the album case in onActivityResult; max limits
                // the picker to one picture.
                startActivityForResult(intent, 257);
            }
        });
        mInputLayout.addAction(action1);

        // 拍摄照片
        InputMoreActionUnit action2 = new InputMoreActionUnit();
        action2.setIconResId(itemDrawables[1]);
        action2.setTitleId(itemStrings[1]);
        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A millisecond timestamp names the photo file; imageUri is kept in a field
                // because the 258 result carries no URI and cropping reads it from there.
                File file = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                imageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), getActivity()
                            .getPackageName() + ".fileprovider", file);
                }
                // 258 is the request code matched by the camera case in onActivityResult.
                PhotoUtils.takePicture(mActivity, imageUri, 258);
            }
        });
        mInputLayout.addAction(action2);

        // 发送[我的订单]消息
        InputMoreActionUnit action3 = new InputMoreActionUnit();
        action3.setIconResId(itemDrawables[2]);
        action3.setTitleId(itemStrings[2]);
        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member's order list; the chosen order returns under request code 773.
                toEcloundOneMemberOrderList();
            }
        });
        mInputLayout.addAction(action3);

        // 发送[商品]消息
        InputMoreActionUnit action4 = new InputMoreActionUnit();
        action4.setIconResId(itemDrawables[3]);
        action4.setTitleId(itemStrings[3]);
        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens goods selection limited to this store; the chosen item returns under
                // request code 772.
                Intent intent = new Intent(getActivity(), EcloundSelectGoodActivity.class);
                intent.putExtra("isSelectGoods", true);
                intent.putExtra("isFromOneStore", true);
                intent.putExtra("storeId", User.storeId);

                startActivityForResult(intent, 772);
            }
        });
        mInputLayout.addAction(action4);
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        // Only custom elements carry CustomMessage JSON; any other element is left to the kit and
        // nothing is drawn here.
        if (!(messageInfo.getElement() instanceof TIMCustomElem)) {
            return;
        }
        final TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
        CustomMessage data = null;
        try {
            // The bytes are decoded with the platform default charset; malformed JSON is logged
            // and leaves data null, so the null branch below covers both a parse failure and JSON
            // that yields no object.
            data = new Gson().fromJson(new String(elem.getData()), CustomMessage.class);
        } catch (Exception e) {
            LogUtil.e("invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }
        if (data == null) {
            LogUtil.e("No Custom Data: " + new String(elem.getData()));
        } else {
            // Rendering of the parsed payload is delegated to the shared controller with the host
            // activity.
            CustomAVCallUIController.getInstance().onDraw(parent, data, getActivity());
        }
    }

    @Override
    protected void initListener() {
        // Replaces the kit's send button handling so typed text goes out as cmd 0 JSON instead of
        // plain text, then is saved with content type "0".
        mInputLayout.setSendBtnHandler(new InputLayout.SendBtnHandler() {
            @Override
            public void sendBtn(String msg) {
                CustomMessage customMessage = new CustomMessage();
                customMessage.setFkStoreId(User.storeId);
                customMessage.setUserAvatar(User.storeLogo);
                customMessage.setCmd(0);
                customMessage.setUserName(User.userName);
                customMessage.setMsg(msg);
                customMessage.setTo(toName);
                customMessage.setStoreName(User.storeName);
                String json = new Gson().toJson(customMessage);
                mInputLayout.sendMsg(json);
                saveMsgContent(User.storeId, memberId, msg, "0");
            }
        });

    }

    @Override
    protected void initData() {
        getIsConnect();
    }

    /**
     * Request 3001018 for this member; only an isConnection of exactly "1" blocks sending, and any
     * other value, including a missing one, shows the input bar.
     */
    private void getIsConnect() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkMemberId", memberId);
        WeakHashMap<String, Object> hashParams = RequestParamsManager.addParams(className, "3001018", params);
        RequestManager.reqAPI(getActivity(), hashParams, "3001018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultMsg) throws Exception {
                String isConnection = ParseResponse.getRespString(resultMsg, "isConnection");
                if ("1".equals(isConnection)) {
                    rl_notSend.setVisibility(View.VISIBLE);
                    mInputLayout.setVisibility(View.GONE);
                } else {
                    rl_notSend.setVisibility(View.GONE);
                    mInputLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String requestCode, String resultMsg) throws Exception {
                ToastUtil.showToast(resultMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    // 保存消息
    private void saveMsgContent(String storeId, String fkMemberId, String sendContent, String contentType) {
        // Content types used by the callers in this class: "0" text, "1" image URL, "2" goods
        // JSON, "3" order JSON. Errors are shown as a toast and a successful reply is not read.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkStoreId", storeId);
        params.put("fkMemberId", fkMemberId);
        params.put("sendContent", sendContent);
        params.put("contentType", contentType);
        WeakHashMap<String, Object> hashParams = RequestParamsManager.addParams(className, "3001021", params);
        RequestManager.reqAPI(getActivity(), hashParams, "3001021", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultMsg) throws Exception {

            }

            @Override
            public void onError(String requestCode, String resultMsg) throws Exception {
                ToastUtil.showToast(resultMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Index-aligned with itemDrawables: 0 album, 1 camera, 2 order, 3 goods; both arrays must keep
     * the same order and length for the actions built in initView.
     */
    private int[] itemStrings = {R.string.chat_image, R.string.chat_takepic,
        R.string.chat_order, R.string.chat_goods};
    private int[] itemDrawables = {R.drawable.ic_chat_image, R.drawable.ic_chat_takepic,
        R.drawable.ic_chat_order, R.drawable.ic_chat_goods};
    private Uri imageUri;//照相功能的路径

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a crop error is reported separately below and other
        // cancellations do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 257://相册
                    // The picker returns a list under "paths"; only the first entry is cropped,
                    // and a null or empty list does nothing.
                    List<String> pathList = (ArrayList<String>) data.getSerializableExtra(
                            "paths");
                    if (pathList != null && pathList.size() != 0) {
                        Uri uri = Uri.fromFile(new File(pathList.get(0)));
                        startCrop(Objects.requireNonNull(getActivity()), uri);
                    }
                    break;
                case 258://照相
                    // Crops the photo at the URI saved when the camera action was tapped.
                    startCrop(Objects.requireNonNull(getActivity()), imageUri);
                    break;
                case UCrop.REQUEST_CROP:
                    // The cropped image is decoded to a bitmap; if decoding gives null, nothing is
                    // uploaded.
                    Uri cropFile = UCrop.getOutput(data);
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropFile, mActivity);
                    if (bitmap == null) {
                        return;
                    }
                    File file = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
                    // The bitmap is written to a new file in Config.SDCARD_FOLDER and that saved
                    // path is passed on for upload.
                    RequestManager.getUploadInfo(className, getActivity(), BitmapUtil.savePicInSdcard(bitmap, file.getPath()));
                    break;
                case 772://选择商品
                    sendGoods(data);
                    break;
                case 773://选择订单
                    sendOrder(data);
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            ToastUtil.showToast("裁剪失败");
        }
    }

    /*
     * 裁剪
     */
    public void startCrop(Activity activity, Uri uri) {
        // The 14-digit second-resolution timestamp names the crop output in the app cache
        // directory.
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The cast requires the host activity to be an AppCompatActivity, otherwise a
        // ClassCastException is thrown.
        UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), name + ".jpeg")))
                .start((AppCompatActivity) activity);
    }

    /**
     * Builds five order tabs whose titles and fragments share an index; each fragment gets a
     * status "0" to "4" and the current memberId.
     */
    private void toEcloundOneMemberOrderList() {
        List<String> tabTitles = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList<>();

        tabTitles.clear();
        tabTitles.add("待付款");
        tabTitles.add("待发货");
        tabTitles.add("已发货");
        tabTitles.add("已完成");
        tabTitles.add("失效");

        mFragments.clear();
        mFragments.add(new EcloundOneMemberOrderListFragment("0", memberId));
        mFragments.add(new EcloundOneMemberOrderListFragment("1", memberId));
        mFragments.add(new EcloundOneMemberOrderListFragment("2", memberId));
        mFragments.add(new EcloundOneMemberOrderListFragment("3", memberId));
        mFragments.add(new EcloundOneMemberOrderListFragment("4", memberId));

        // The fragment list is passed through a static setter rather than the Intent, so this must
        // run before the activity is started.
        EcloundOneMemberOrderActivity.setFragments(mFragments);

        Intent intent = new Intent(getActivity(), EcloundOneMemberOrderActivity.class);
        intent.putStringArrayListExtra("titles", (ArrayList<String>) tabTitles);
        intent.putExtra("title", "销售单");
        intent.putExtra("isSwitchTitle", false);
        intent.putExtra("rightResId", R.drawable.ecloundorderfilter);
        intent.putExtra("memberId", memberId);
        startActivityForResult(intent, 773);
    }

    /**
     * The goods message is not sent here; it goes out only after the member price request
     * succeeds.
     */
    private void sendGoods(Intent data) {
        getMemberDiscountPrice(data);
    }

    // 获取会员对该商品的特价
    private void getMemberDiscountPrice(Intent data) {
        // The selection activity returns the chosen item as a serializable under "result".
        EcloundSelectGoodListEnitity enitity = (EcloundSelectGoodListEnitity) data.getSerializableExtra("result");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkMemberId", memberId);
        params.put("goodsId", enitity.getFkGoodsId());
        params.put("storeId", User.storeId);
        WeakHashMap<String, Object> hashParams = RequestParamsManager.addParams(className, "3001013", params);
        // Request 3001013 asks for this member's price on the chosen goods in this store.
        RequestManager.reqAPI(getActivity(), hashParams, "3001013", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultMsg) throws Exception {
                // The returned goodsSalePrice becomes salePrice, while tagPrice comes from the
                // selected item.
                String goodsSalePrice = ParseResponse.getRespString(resultMsg, "goodsSalePrice");
                CustomMessage customMessage = new CustomMessage();
                customMessage.setCmd(2);
                customMessage.setTo(toName);
                customMessage.setUserAvatar(User.storeLogo);
                customMessage.setUserName(User.userName);
                customMessage.setFkStoreId(User.storeId);
                customMessage.setStoreName(User.storeName);

                // The goods details are serialized to JSON and stored as the msg string, so the
                // outer message carries them as an escaped string the receiver decodes twice;
                // msgType "3" marks goods inside a cmd 2 message.
                CustomMessage.MsgBean msgBean = new CustomMessage.MsgBean();
                msgBean.setMsgType("3");
                msgBean.setGoodsName(enitity.getGoodsName());
                msgBean.setGoodsImg(enitity.getMainImgSrc());
                msgBean.setTagPrice(enitity.getGoodsTagPrice());
                // 特价
                msgBean.setSalePrice(goodsSalePrice);
                msgBean.setGoodsId(enitity.getFkGoodsId());
                msgBean.setMemberName(User.userName);
                msgBean.setHeadImg(User.storeLogo);
                msgBean.setStyleNum(enitity.getStyleNum());
                msgBean.setStoreId(User.storeId);
                customMessage.setMsg(new Gson().toJson(msgBean));

                // Built as a kit custom message and sent through the chat layout, unlike text and
                // image URLs, which go through mInputLayout.sendMsg.
                MessageInfo customInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMessage));
                mChatLayout.sendMessage(customInfo, false);
                // The inner goods JSON, not the full message, is saved with content type "2".
                saveMsgContent(User.storeId, memberId, new Gson().toJson(msgBean), "2");
            }

            @Override
            public void onError(String requestCode, String resultMsg) throws Exception {
                ToastUtil.showToast(resultMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Sent at once with no server lookup; msgType "2" marks an order inside a cmd 1 message.
     */
    private void sendOrder(Intent data) {
        Eclound_OneMemberOrderListEnitity enitity = (Eclound_OneMemberOrderListEnitity) data.getSerializableExtra("result");
        CustomMessage customMessage = new CustomMessage();
        customMessage.setCmd(1);
        customMessage.setTo(toName);
        customMessage.setUserAvatar(User.storeLogo);
        customMessage.setUserName(User.userName);
        customMessage.setFkStoreId(User.storeId);
        customMessage.setStoreName(User.storeName);

        CustomMessage.MsgOrderBean msgOrderBean = new CustomMessage.MsgOrderBean();
        msgOrderBean.setMsgType("2");
        msgOrderBean.setBillCode(enitity.getBillCode());
        msgOrderBean.setPayTime(enitity.getPayTime());
        msgOrderBean.setPayType(enitity.getPaytypeName());
        msgOrderBean.setOrderGoodsNum(enitity.getOrderGoodsNum());
        msgOrderBean.setOrderAmount(enitity.getOrderAmount());
        // The order's imgs value fills both imgs and goodsImg.
        msgOrderBean.setImgs(enitity.getImgs());
        msgOrderBean.setGoodsImg(enitity.getImgs());
        msgOrderBean.setOrderId(enitity.getPkId());
        msgOrderBean.setStoreId(User.storeId);
        msgOrderBean.setStoreName(User.storeName);
        msgOrderBean.setHeadImg(User.storeLogo);
        msgOrderBean.setCreateTime(enitity.getCreateTime());
        msgOrderBean.setOrderReturnId(enitity.getOrderReturnId());
        customMessage.setMsg(new Gson().toJson(msgOrderBean));
        MessageInfo customInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMessage));
        mChatLayout.sendMessage(customInfo, false);
        // As with goods, only the inner order JSON is saved, with content type "3".
        saveMsgContent(User.storeId, memberId, new Gson().toJson(msgOrderBean), "3");
    }
}
