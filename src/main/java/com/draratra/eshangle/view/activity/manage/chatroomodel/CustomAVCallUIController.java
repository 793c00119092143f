/*
 * Renders custom chat messages into a chat message view group, choosing a layout by the message's
 * command code and filling it from the message payload. onDraw is the single entry point: it
 * switches on the code and inflates a layout with the application context. Text and image messages
 * are filled inline; goods, browse and order cards go to a helper that parses the payload JSON
 * into a bean, binds the views, attaches a click handler that opens a detail screen, and adds the
 * view to the parent. One shared instance is created lazily and kept in a static field; the
 * context argument is used only to start activities from goods and order cards.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderDetailActitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderDetailActitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

import java.text.MessageFormat;
import java.util.List;

/**
 * 自定义消息UI
 */
public class CustomAVCallUIController{
    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static CustomAVCallUIController mController;
    public static CustomAVCallUIController getInstance(){
        if(mController == null){
            mController = new CustomAVCallUIController();
        }
        return mController;
    }

    /**
     * 自定义消息UI绘制
     *
     * @param viewParent 消息显示的父容器
     * @param data       自定义消息的对象
     */
    public void onDraw(ICustomMessageViewGroup viewParent, final CustomMessage data, Context context) {
        // Without data there is nothing to render, so nothing is added to the parent.
        if(data == null){
            LogUtil.e("onCalling null data");
            return;
        }
        // Codes map as 0 text, 3 image, 2 goods, 1 order, 11 browsed goods; any other code adds no
        // view.
        switch (data.getCmd()){
            case 0://文本消息
                View text = LayoutInflater.from(ProjectApplication.instance()).inflate(R.layout.message_adapter_content_text, null, false);
                TextView contentText = text.findViewById(R.id.msg_body_tv);
                // The text goes through the emoji handler rather than a plain setText, so emoji
                // codes in the message show as emoji.
                FaceManager.handlerEmojiText(contentText, data.getMsg(), false);
                viewParent.addMessageContentView(text, false);
                break;
            case 3://图片消息
                View image = LayoutInflater.from(ProjectApplication.instance()).inflate(R.layout.message_adapter_content_image, null, false);
                ImageView contentImage = image.findViewById(R.id.content_image_iv);
                ImageView playButton = image.findViewById(R.id.video_play_btn);
                TextView videoDuration = image.findViewById(R.id.video_duration_tv);
                // The image layout also carries video controls; both are hidden for a still image.
                playButton.setVisibility(View.GONE);
                videoDuration.setVisibility(View.GONE);
                // For this code the message body is the image URL itself, not JSON as in the card
                // codes.
                GlideUtils.loadImage(ProjectApplication.instance(),data.getMsg(),contentImage);
                // The thumbnail is forced to 540 by 540 pixels whatever the source size.
                contentImage.setLayoutParams(getImageParams(contentImage.getLayoutParams()));
                contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入图片浏览界面
                        Intent intent = new Intent(ProjectApplication.getAppContext(), IMPhotoViewActivity.class);
                        // The activity is started from the application context, not an activity,
                        // so Android needs NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("image_data", data.getMsg());
                        ProjectApplication.getAppContext().startActivity(intent);
                    }
                });
                viewParent.addMessageContentView(image, true);
                break;
            case 2://商品信息
                View goodLayason = LayoutInflater.from(ProjectApplication.instance()).inflate(R.layout.layout_goods_chat_row_received_item, null, false);
                setGoodsData(viewParent, data, goodLayason,context);
                break;
            case 1://订单信息
                View orderLayason = LayoutInflater.from(ProjectApplication.instance()).inflate(R.layout.layout_order_chatrow_received_item, null, false);
                setOrderData(viewParent, data, orderLayason,context);
                break;
            case 11://浏览商品
                View browseProductsLayason = LayoutInflater.from(ProjectApplication.instance()).inflate(R.layout.layout_goods_chat_row_received_browse_products_item, null, false);
                setBrowseProductsGoodsData(viewParent, data, browseProductsLayason,context);
                break;
        }
    }

    /**
     * Mutates and returns the same params object; the values are raw pixels, not dp.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params){
        params.width = 540;
        params.height = 540;
        return params;
    }

    /**
     * 设置浏览商品
     */
    private void setBrowseProductsGoodsData(ICustomMessageViewGroup viewParent, final CustomMessage data, View view,final Context context) {
        // The message body is a JSON string parsed into the goods bean; the view shows the tag
        // price where setGoodsData shows the style number.
        final CustomMessage.MsgBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgBean.class);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.imv_goods);
        GlideUtils.loadImage(ProjectApplication.instance(),msgBean.getGoodsImg(),goodsImage);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_name);
        goodsName.setText(msgBean.getGoodsName());//商品名称
        TextView salePrice = (TextView) view.findViewById(R.id.tv_price);
        salePrice.setText(msgBean.getSalePrice());//售价
        TextView tagPrice = (TextView) view.findViewById(R.id.tv_tag_price);
        tagPrice.setText(msgBean.getTagPrice());//原价
        // The whole card is the tap target for opening goods detail.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("imei", DeviceUtil.getDeviceID(context));
                intent.putExtra("fkStoreId", User.storeId);
                intent.putExtra("fkGoodsId", msgBean.getGoodsId());
                // The detail URL pattern is filled in order with the goods id, an empty string and
                // the current user id, so Config.GOODS_DETAIL_URL must have three placeholders in
                // that order.
                String url = String.format(Config.GOODS_DETAIL_URL, msgBean.getGoodsId(), "", User.userId);
                intent.putExtra("title", "商品详情");
                intent.putExtra("imgUrl", msgBean.getGoodsImg());
                intent.putExtra("goodsName", msgBean.getGoodsName());
                // The goods name is reused as the description extra.
                intent.putExtra("desc", msgBean.getGoodsName());
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        viewParent.addMessageContentView(view, false);
    }
    /**
     * 设置自定义商品数据
     */
    private void setGoodsData(ICustomMessageViewGroup viewParent, final CustomMessage data, View view,final Context context) {
        // Same parsing and click path as the browse card, but this card shows the style number
        // instead of the tag price.
        final CustomMessage.MsgBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgBean.class);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.imv_goods);
        GlideUtils.loadImage(ProjectApplication.instance(),msgBean.getGoodsImg(),goodsImage);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_name);
        goodsName.setText(msgBean.getGoodsName());//商品名称
        TextView salePrice = (TextView) view.findViewById(R.id.tv_price);
        salePrice.setText(msgBean.getSalePrice());//售价
        TextView styleNumber = (TextView) view.findViewById(R.id.tv_style_number);
        styleNumber.setText(msgBean.getStyleNum());//款号
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("imei", DeviceUtil.getDeviceID(context));
                intent.putExtra("fkStoreId", User.storeId);
                intent.putExtra("fkGoodsId", msgBean.getGoodsId());
                String url = String.format(Config.GOODS_DETAIL_URL, msgBean.getGoodsId(), "", User.userId);
                intent.putExtra("title", "商品详情");
                intent.putExtra("imgUrl", msgBean.getGoodsImg());
                intent.putExtra("goodsName", msgBean.getGoodsName());
                intent.putExtra("desc", msgBean.getGoodsName());
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        viewParent.addMessageContentView(view, false);
    }

    private void setOrderData(ICustomMessageViewGroup viewParent, final CustomMessage data, View view, final Context context) {
        // The message body is JSON for an order bean; imgs inside it is itself a JSON array
        // string.
        final CustomMessage.MsgOrderBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgOrderBean.class);
        ImageView goodsImage01 = (ImageView) view.findViewById(R.id.imv_goods01);
        ImageView goodsImage02 = (ImageView) view.findViewById(R.id.imv_goods02);
        ImageView goodsImage03 = (ImageView) view.findViewById(R.id.imv_goods03);
        TextView orderId = (TextView) view.findViewById(R.id.tv_order_id);//订单编号
        TextView payTime = (TextView) view.findViewById(R.id.tv_pay_time);//支付时间
        TextView payTypeAndTotal = (TextView) view.findViewById(R.id.tv_pay_type_total);//支付方式以及总价
        // All three thumbnails start hidden so only slots with a URL become visible.
        goodsImage01.setVisibility(View.GONE);
        goodsImage02.setVisibility(View.GONE);
        goodsImage03.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(msgBean.getImgs())){
        // Gson yields a raw List here, and each element is cast to String below, so the array must
        // hold URL strings.
        List images = new Gson().fromJson(msgBean.getImgs(), List.class);
        // At most three images are shown: with 5 URLs, indices 0 to 2 fill the slots and the loop
        // breaks at 3; with 2 URLs the third slot stays hidden.
        for (int i = 0; i < images.size(); i++) {
            if(i>=3)
                break;
            if (i == 0) {
                goodsImage01.setVisibility(View.VISIBLE);
                ImageUtil.loadNetImage((String) images.get(i), goodsImage01);
                continue;
            }
            if(i == 1) {
                goodsImage02.setVisibility(View.VISIBLE);
                ImageUtil.loadNetImage((String) images.get(i), goodsImage02);
                continue;
            }
            // Reached only when i is 2, since 0 and 1 continue and 3 or more breaks.
            goodsImage03.setVisibility(View.VISIBLE);
            ImageUtil.loadNetImage((String) images.get(i), goodsImage03);
            }
        }
        // A non-empty return id other than "0" marks a return bill; an empty value or "0" gives
        // the sale order label.
        if(!TextUtils.isEmpty(msgBean.getOrderReturnId()) && !msgBean.getOrderReturnId().equals("0")){
            orderId.setText(MessageFormat.format("退货单编号:{0}",msgBean.getBillCode()));
        }else{
            orderId.setText(MessageFormat.format("订单编号:{0}",msgBean.getBillCode()));
        }
        payTime.setText(MessageFormat.format("支付时间:{0}", msgBean.getPayTime()));
        // MessageFormat applies locale number formatting to numeric arguments, so a count or
        // amount such as 1234 shows as "1,234".
        payTypeAndTotal.setText(MessageFormat.format("支付方式：{0}     共{1}件商品￥{2}", msgBean.getPayType(), msgBean.getOrderGoodsNum(), msgBean.getOrderAmount()));

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单详情
                Intent intent;
                // The inverse of the label test above, so the label and the opened screen always
                // agree.
                if(TextUtils.isEmpty(msgBean.getOrderReturnId()) || msgBean.getOrderReturnId().equals("0")){
                    //售货单详情
                    intent = new Intent(context, EcloundSaleOrderDetailActitity.class);
                    // A sale order opens by order id together with its store id.
                    intent.putExtra("pkId", msgBean.getOrderId());
                    intent.putExtra("storeId", msgBean.getStoreId());
                    intent.putExtra("fromChatRoom",true);
                }else{
                    //退货单详情
                    intent = new Intent(context, EcloundReturnOrderDetailActitity.class);
                    // A return opens by the return id as pkId, and no store id is passed.
                    intent.putExtra("pkId", msgBean.getOrderReturnId());
                    intent.putExtra("fromChatRoom",true);
                }
                context.startActivity(intent);
            }
        });
        viewParent.addMessageContentView(view, false);
    }
}
