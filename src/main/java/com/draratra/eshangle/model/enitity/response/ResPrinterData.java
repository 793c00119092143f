/*
 * Carries the data for printing a bill: header text, payment totals, an optional TemplParams block
 * of template fields, and a tree of line items. The tree goes from rows to ClassData (category
 * name, row1 size names, row2 goods), then to Goods (row3 sizes), then to Specval1 (prices,
 * discount and rows4 size-plus-quantity strings). Most members only store values. getTelBlank and
 * getRemark rebuild their stored '#'/';'-delimited text into newline-separated lines on every
 * read, and Goods.getGoodsName shortens long names. The four nested types are inner (non-static)
 * classes, so each instance has to be created through an existing ResPrinterData object.
 */
package com.draratra.eshangle.model.enitity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 打印数据DATA响应实体类
 */
public class ResPrinterData implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    /**
     * The empty-string defaults make these getters return "" rather than null when nothing was
     * set; billCode and sendAddress have no default and stay null.
     */
    private String orgName = ""; // 商家名称
    private String billCode; // 单号
    private String buyerName = ""; // 客户
    private String telephone = ""; // 电话
    private String sendAddress; // 地址
    private String makerName = ""; // 制单
    private String auditName = ""; // 经手人
    private String invOutUname = ""; // 业务员

    /**
     * Stored raw; only getTelBlank reformats it, so the field and its getter hold different text
     * for the same object.
     */
    private String telBlank;  // 打印模板底部，以#分隔各行，每行以;分隔各项，首项不打印
    /**
     * Public as well as exposed through getTemplParams/setTemplParams; both reach the same field,
     * which stays null until assigned.
     */
    public TemplParams templParams;


    private String saleTelephone = "";  // 联系电话
    private String telName = ""; // 名称
    private String telAddress;// 地址
    private String remark;// 备注，以#分隔各行
    private List<ClassData> rows;// 分类集合

    private String saleMember = ""; // 客户
    private String serviceTime; // 日期

    /**
     * Money amounts are kept as float; this class does no rounding or arithmetic on them and
     * returns them exactly as set.
     */
    private float memberAmount; // 会员卡应付款
    private float orderDisTotalMoney; // 应付金额
    private float orderReceiveMoney; // 实付款

    public TemplParams getTemplParams() {
        return templParams;
    }

    public void setTemplParams(TemplParams templParams) {
        this.templParams = templParams;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public String getAuditName() {
        return auditName;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public String getInvOutUname() {
        return invOutUname;
    }

    public void setInvOutUname(String invOutUname) {
        this.invOutUname = invOutUname;
    }

    /**
     * Builds the printable footer. Null gives "". Otherwise the text is split on '#' and the first
     * segment dropped; in each remaining segment the first ';' item is dropped, the rest are
     * joined by three spaces, and segments are joined by "\n". Example: "x#a;b;c#d;e" gives "b
     * c\ne".
     */
    public String getTelBlank () {
        if (this.telBlank == null) {
            return "";
        }else {
            StringBuffer sbf = new StringBuffer();
            // String.split removes trailing empty strings, so a trailing '#' adds no extra line;
            // text with no '#' yields one segment, which is skipped, so the result is "".
            String[] result = telBlank.split("#");
            for (int i = 1; i < result.length; i++) {
                // A segment holding a single item adds no text but still receives the separating
                // newline, which leaves a blank line in the output.
                String[] result2 = result[i].split(";");
                for (int r = 0;r < result2.length;r++) {
                    if (r != 0) {
                        // Only items before the last one get the three-space gap, so no segment
                        // ends in padding.
                        if (r < result2.length - 1) {
                            sbf.append(result2[r] + "   ");
                        }else {
                            sbf.append(result2[r]);
                        }
                    }
                }
                // The newline goes only between segments, never after the last one.
                if (i < result.length - 1) {
                    sbf.append("\n");
                }
            }
            return sbf.toString();
        }
    }

    public void setTelBlank(String telBlank) {
        this.telBlank = telBlank;
    }

    public String getSaleTelephone() {
        return saleTelephone;
    }

    public void setSaleTelephone(String saleTelephone) {
        this.saleTelephone = saleTelephone;
    }

    public String getTelName() {
        return telName;
    }

    public void setTelName(String telName) {
        this.telName = telName;
    }

    public String getTelAddress() {
        return telAddress;
    }

    public void setTelAddress(String telAddress) {
        this.telAddress = telAddress;
    }

    /**
     * Turns each '#' in the stored remark into a line break, e.g. "a#b#c" becomes "a\nb\nc" and
     * "#a" becomes "\na"; null gives "".
     */
    public String getRemark() {
        if (remark == null) {
            return "";
        }
        String[] str_array = remark.split("#");
        // split returns an empty array for text made only of '#' (such as "#" or "##"), because
        // every piece is empty and trailing empties are removed; the length check keeps str at ""
        // there.
        String str = str_array.length > 0 ? str_array[0] : "";
        // Element 0 already seeds str, so the loop appends only elements 1 onward, each preceded
        // by "\n".
        for (int s = 0;s < str_array.length ; s++) {
            if (s != 0) {
                str = str + "\n" + str_array[s];
            }
        }
        return str;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ClassData> getRows() {
        return rows;
    }

    public void setRows(List<ClassData> rows) {
        this.rows = rows;
    }

    public String getSaleMember() {
        return saleMember;
    }

    public void setSaleMember(String saleMember) {
        this.saleMember = saleMember;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public float getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(float memberAmount) {
        this.memberAmount = memberAmount;
    }

    public float getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(float orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    public float getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(float orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }


    /**
     * Every field is public, so direct access and the accessors reach the same values; tplPlay is
     * the only field without a getter/setter pair and can be reached only as a field.
     */
    public class TemplParams implements Serializable{
        // 打印类型
        public int tplPlay;

        public String saleMember; // 销售成员
		public String orderDate; // 订单日期
		public String moniesOwed; // 欠款
		public String making; // 制单
		public String reviewed; // 审核
		public String outgoing; // 出货
		public String finance; // 财务
		public String bankAccounts; // 账号
		public String telephone; // 客户电话
		public String address; // 客户地址

        public String remank;    // 备注
        public String styleNumber; // 款号
        public String goodsName;// 商品名称
        public String unit;// 单位
        public String color;// 颜色
        public String size;// 尺码
        public String tagPrice;// 吊牌价
        public String matunit;// 物料
        public String discountPrice;// 折扣价
        public String number;//数量
        public String subtotal; // 小计

        public String getSaleMember() {
            return saleMember;
        }

        public void setSaleMember(String saleMember) {
            this.saleMember = saleMember;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getMoniesOwed() {
            return moniesOwed;
        }

        public void setMoniesOwed(String moniesOwed) {
            this.moniesOwed = moniesOwed;
        }

        public String getMaking() {
            return making;
        }

        public void setMaking(String making) {
            this.making = making;
        }

        public String getReviewed() {
            return reviewed;
        }

        public void setReviewed(String reviewed) {
            this.reviewed = reviewed;
        }

        public String getOutgoing() {
            return outgoing;
        }

        public void setOutgoing(String outgoing) {
            this.outgoing = outgoing;
        }

        public String getFinance() {
            return finance;
        }

        public void setFinance(String finance) {
            this.finance = finance;
        }

        public String getBankAccounts() {
            return bankAccounts;
        }

        public void setBankAccounts(String bankAccounts) {
            this.bankAccounts = bankAccounts;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemank() {
            return remank;
        }

        public void setRemank(String remank) {
            this.remank = remank;
        }

        public String getStyleNumber() {
            return styleNumber;
        }

        public void setStyleNumber(String styleNumber) {
            this.styleNumber = styleNumber;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getMatunit() {
            return matunit;
        }

        public void setMatunit(String matunit) {
            this.matunit = matunit;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }
    }

    /**
     * One size entry under a Goods row: salePrice is a float while discount and tagPrice are
     * strings, and specgdsNum and rows4 are stored as given with no link checked between them.
     */
    public class Specval1 implements Serializable{

        private String specval1Name;    // 尺码名称
        private float salePrice;        // 销售价
        private String discount;     // 折扣
        private String tagPrice;     // 吊牌价
        private int specgdsNum;     // 尺码的数量
        private List<String> rows4; // 尺码+数量

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public float getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(float salePrice) {
            this.salePrice = salePrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public List<String> getRows4() {
            return rows4;
        }

        public void setRows4(List<String> rows4) {
            this.rows4 = rows4;
        }
    }


    /**
     * A goods line inside a category; row3 holds its size entries, and only the name getter
     * transforms its value.
     */
    public class Goods implements Serializable{
        private String goodsName;       // 商品名称
        private String goodsStyleNum;   // 商品编号
        private String goodsUnitName;   // 单位
        private List<Specval1> row3;    // 尺码

        public String getGoodsName() {
            // Names longer than five chars become the first four plus "...", so "ABCDEF" gives
            // "ABCD..."; a name of exactly five is returned whole, so results never exceed seven
            // chars. goodsName must be set before this is called, because length() is called on it
            // without a check.
            if (goodsName.length() > 5) {
                return goodsName.substring(0,4) + "...";
            }else {
                return goodsName;
            }
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public List<Specval1> getRow3() {
            return row3;
        }

        public void setRow3(List<Specval1> row3) {
            this.row3 = row3;
        }
    }


    /**
     * One category block: className labels it, row1 holds the size names and row2 the goods under
     * it; nothing here checks that the lists line up.
     */
    public class ClassData implements Serializable{
        private String className;  // 分类名称
        private List<String> row1; // 尺码： 尺码名称集合
        private List<Goods> row2;  // 商品

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public List<String> getRow1() {
            return row1;
        }

        public void setRow1(List<String> row1) {
            this.row1 = row1;
        }

        public List<Goods> getRow2() {
            return row2;
        }

        public void setRow2(List<Goods> row2) {
            this.row2 = row2;
        }
    }
}
