/*
 * Data holder for one chat message: sender name and avatar, receiver, store, a cmd type and a msg
 * payload. For goods and order messages the payload is the JSON of a MsgBean or MsgOrderBean, so
 * that bean is encoded first and the resulting string is stored in msg. Only cmd and msg can be
 * read back; the other top-level fields have setters only and are filled when a message is
 * composed.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

/**
 * A chat message of the app, sent as a custom IM message in JSON. cmd: 0 text, 1 order, 2 goods,
 * 3 image URL, 11 browsed goods; msg holds the text, the URL or the JSON of a MsgBean or
 * MsgOrderBean.
 */
public class CustomMessage {
    private int cmd;
    /**
     * For cmd 1 and 2 this holds a nested JSON string, so reading goods or orders needs a second
     * decode of msg.
     */
    private String msg;
    /**
     * to, fkStoreId and storeName are plain strings with no checks, and the store ID is kept as
     * text, not as a number.
     */
    private String to;
    private String userName;
    private String userAvatar;
    private String fkStoreId;
    private String storeName;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setFkStoreId(String fkStoreId) {
        this.fkStoreId = fkStoreId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * The goods of a goods message.
     */
    public static class MsgBean {
        /**
         * msgType, memberName, headImg and storeId have setters only, so they can be set but not
         * read back through this bean.
         */
        private String msgType;
        private String goodsName;
        private String goodsImg;
        /**
         * Both prices are strings, so no number parsing or rounding happens here; callers format
         * or compare them themselves.
         */
        private String tagPrice;
        private String salePrice;
        private String goodsId;
        private String memberName;
        private String headImg;
        private String styleNum;
        private String storeId;

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }

    /**
     * The order of an order message; imgs is a JSON list of image URLs, and an orderReturnId
     * other than "0" marks a return.
     */
    public static class MsgOrderBean {
        private String msgType;
        private String billCode;
        /**
         * payTime and createTime stay strings in whatever format the sender used, and nothing here
         * parses them.
         */
        private String payTime;
        private String payType;
        /**
         * The goods count and the amount are strings too, so values such as "2" and "199.00" pass
         * through unchanged.
         */
        private String orderGoodsNum;
        private String orderAmount;
        /**
         * A JSON list stored in a string, so the image URLs of an order need three decodes: the
         * message, then msg, then imgs.
         */
        private String imgs;
        /**
         * goodsImg is set-only while imgs has a getter, so readers of this bean take images from
         * imgs.
         */
        private String goodsImg;
        /**
         * orderId and storeId are both readable, so an order message can be matched to its order
         * and store without further data.
         */
        private String orderId;
        private String storeId;
        private String storeName;
        private String headImg;
        private String createTime;
        private String orderReturnId;

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderReturnId() {
            return orderReturnId;
        }

        public void setOrderReturnId(String orderReturnId) {
            this.orderReturnId = orderReturnId;
        }
    }
}
