/*
 * Carries one order record as strings, plus a list of goods rows. Each row holds spec rows, and
 * each spec row holds per-item Spe2ListBean entries; a row's shoppingTrolleyList uses that same
 * entry type. Data moves only through setters and getters, and nothing parses the numeric strings,
 * so amounts and counts reach callers unchanged. The innermost entry bases equality and hash on
 * fkSpecgdsId alone, which lets list lookups such as contains or remove find an entry by that id.
 * Booleans and int counts on rows and entries start at false or zero and change only through their
 * setters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseEnitity, while the nested row types only implement Serializable; as static nested
 * classes they inherit nothing from this outer class or from BaseEnitity.
 */
public class RightGoodsEntity extends BaseEnitity {

    /**
     * address : 地址
     * buyerName : 右商
     * orderChange : 找零
     * serviceTime : 往来帐日期
     * payTypeName : 付款方式
     * sendAddress : 从仓库
     * orderHandleStatus : 单据审核状态
     * otherAmount : 预付定金
     * areaCode : 区域
     * buyerPhone : 联系电话：
     * orderReceiveMoney : 已支付
     * isQuick : 急件1是 0否
     * createTime : 制单日期
     * assessSuggest : 评价意见
     * assessState : 评价状态 1已评价,0未评价
     * provinceCode : 省
     * billCode : 单号
     * fkAddressId : 地址
     * receivedAmount : 已收货款
     * orderType : 类型:1普通.2订货.3赊销.4现款现货.5这个有个漏网之鱼 6购物车结账
     * debtAmount : 往来账欠款
     * buyerId : 买手ID
     */

    private String address;
    /**
     * Every order-level field from here to pkId is a String, including amounts, counts, flags and
     * dates, so each is null until its setter runs, and none is parsed or checked in this class.
     */
    private String buyerName;
    private String orderChange;
    /**
     * serviceTime and createTime are kept as text, so their format is whatever the setter
     * received, and ordering them by time needs parsing first.
     */
    private String serviceTime;
    private String payTypeName;
    private String sendAddress;
    private String orderHandleStatus;
    /**
     * otherAmount, receivedAmount, orderReceiveMoney and debtAmount are separate strings; no
     * accessor derives one from another, so whoever fills the object must keep them consistent.
     */
    private String otherAmount;
    private String areaCode;
    private String buyerPhone;
    private String orderReceiveMoney;
    /**
     * The quick flag is free text; nothing here limits it to the two values given in the field
     * notes above.
     */
    private String isQuick;
    private String createTime;
    private String assessSuggest;
    private String orderDisTotalMoney;
    private String assessState;
    private String provinceCode;
    private String billCode;
    /**
     * detailAddress, address and fkAddressId are three independent fields, and setting one changes
     * neither of the others.
     */
    private String detailAddress;
    private String receivedAmount;
    /**
     * orderType is kept as text and is not limited to the codes in the field notes above.
     */
    private String orderType;
    private String debtAmount;
    private String buyerId;
    private String statusName;
    private String fkSalesmanId;
    private String cityCode;
    /**
     * orderCreatePlatform, statusName and orderHandleStatus are free text with no value checks in
     * this class.
     */
    private String orderCreatePlatform;
    private String remark;

    /**
     * type is separate from orderType, so setting either leaves the other unchanged.
     */
    private String type;
    private String warehouseName;
    private String fkAddressId;
    /**
     * The warehouse id, warehouseName and sendAddress are unlinked strings, so changing the id
     * does not refresh the name.
     */
    private String fkWarehouseId;
    private String payType;
    private String buyerDiscount;
    private String cfgCostPur;
    private String malingAmount;
    /**
     * salesmanName is not looked up from fkSalesmanId; if the two are to match, the caller must
     * set both.
     */
    private String salesmanName;
    private String orderGoodsNum;
    private String pkId;

    /**
     * Unlike lists that start empty, rows is null until setRows runs, so iterating getRows() on a
     * fresh object throws NullPointerException.
     */
    private List<RowsBean> rows;

    /**
     * Each accessor in this class only reads or writes its field; none performs a lookup,
     * conversion or defaulting.
     */
    public String getCfgCostPur() {
        return cfgCostPur;
    }

    public void setCfgCostPur(String cfgCostPur) {
        this.cfgCostPur = cfgCostPur;
    }

    /**
     * Amounts come back as text, so comparing them as strings orders by characters: "10" sorts
     * before "9". Parse them before comparing or summing.
     */
    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getFkSalesmanId() {
        return fkSalesmanId;
    }

    public void setFkSalesmanId(String fkSalesmanId) {
        this.fkSalesmanId = fkSalesmanId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getOrderCreatePlatform() {
        return orderCreatePlatform;
    }

    public void setOrderCreatePlatform(String orderCreatePlatform) {
        this.orderCreatePlatform = orderCreatePlatform;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Returns the raw id string, which stays null when the object was filled without it.
     */
    public String getFkAddressId() {

        return fkAddressId;
    }

    public void setFkAddressId(String fkAddressId) {
        this.fkAddressId = fkAddressId;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public void setBuyerDiscount(String buyerDiscount) {
        this.buyerDiscount = buyerDiscount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getMalingAmount() {
        return malingAmount;
    }

    public void setMalingAmount(String malingAmount) {
        this.malingAmount = malingAmount;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssessState() {
        return assessState;
    }

    public void setAssessState(String assessState) {
        this.assessState = assessState;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public String getIsQuick() {
        return isQuick;
    }

    public void setIsQuick(String isQuick) {
        this.isQuick = isQuick;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public void setAssessSuggest(String assessSuggest) {
        this.assessSuggest = assessSuggest;
    }


    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through the result changes this
     * object.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference without copying, and accepts null, which getRows then returns.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One goods row. Its spec rows' spe2List and its own shoppingTrolleyList both hold
     * Spe2ListBean entries, so the id-only equality of that type governs lookups in both lists.
     */
    public static class RowsBean implements Serializable {

        /**
         * A primitive int, so an unset batch count reads as 0, not null like the string fields
         * beside it.
         */
        private int batchNum;
        private String goodsStyleNum;
        private String specgdsInventory;//库存
        private String salePrice;//产品零售价
        private String goodsUnitName;//产品单位
        private String goodsImgSrc;
        private String className;
        private String pricingFlag;//属于哪个定义的字段
        private String purPrice;
        private String goodsMoney;
        private String mainImgSrc;//图片
        private String discount;//折扣
        private String fkClassId;
        private String fkGoodsId;//产品ID
        private String goodsName;//产品名称
        private String goodsNum;//产品编码
        private String upGoodsInventory;
        private String tagPrice;
        private String specval1Name;
        /**
         * The flags isSwitch, isExpand and isAdd are primitives that start false and change only
         * through their setters.
         */
        private boolean isSwitch;
        private String clickSpid;
        private boolean isExpand;
        private boolean isAdd;
        private String specval2Name;
        private List<SpecRowsBean> specRows;
        private String sizeNum;
        /**
         * Null until set. Because Spe2ListBean.equals reads only fkSpecgdsId, contains, indexOf
         * and remove on this list pick the first entry with the same id, whatever its counts.
         */
        private List<SpecRowsBean.Spe2ListBean> shoppingTrolleyList;

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this row.
         */
        public List<SpecRowsBean.Spe2ListBean> getShoppingTrolleyList() {
            return shoppingTrolleyList;
        }

        public void setShoppingTrolleyList(List<SpecRowsBean.Spe2ListBean> shoppingTrolleyList) {
            this.shoppingTrolleyList = shoppingTrolleyList;
        }

        public int getBatchNum() {
            return batchNum;
        }

        public void setBatchNum(int batchNum) {
            this.batchNum = batchNum;
        }

        /**
         * The accessors drop the is prefix, so the bean property is named switch while the field
         * is isSwitch; tools that bind by field name and tools that bind by accessor see different
         * names. The same holds for expand and add below.
         */
        public boolean isSwitch() {
            return isSwitch;
        }

        public void setSwitch(boolean aSwitch) {
            isSwitch = aSwitch;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public String getClickSpid() {
            return clickSpid;
        }

        public void setClickSpid(String clickSpid) {
            this.clickSpid = clickSpid;
        }

        public String getUpGoodsInventory() {
            return upGoodsInventory;
        }

        public void setUpGoodsInventory(String upGoodsInventory) {
            this.upGoodsInventory = upGoodsInventory;
        }

        public String getGoodsMoney() {
            return goodsMoney;
        }

        public void setGoodsMoney(String goodsMoney) {
            this.goodsMoney = goodsMoney;
        }

        public String getGoodsImgSrc() {
            return goodsImgSrc;
        }

        public void setGoodsImgSrc(String goodsImgSrc) {
            this.goodsImgSrc = goodsImgSrc;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public String getPurPrice() {
            return purPrice;
        }

        public void setPurPrice(String purPrice) {
            this.purPrice = purPrice;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(String specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getPricingFlag() {
            return pricingFlag;
        }

        public void setPricingFlag(String pricingFlag) {
            this.pricingFlag = pricingFlag;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public String getFkClassId() {
            return fkClassId;
        }

        public void setFkClassId(String fkClassId) {
            this.fkClassId = fkClassId;
        }

        /**
         * This sizeNum is a String, whereas the entry-level sizeNum in Spe2ListBean is an int; the
         * two are unrelated fields.
         */
        public String getSizeNum() {
            return sizeNum;
        }

        public void setSizeNum(String sizeNum) {
            this.sizeNum = sizeNum;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        /**
         * Returns the stored list, which is null until setSpecRows runs.
         */
        public List<SpecRowsBean> getSpecRows() {
            return specRows;
        }

        public void setSpecRows(List<SpecRowsBean> specRows) {
            this.specRows = specRows;
        }

        /**
         * A spec row that carries its own spe2List of entries; its flag and counts are primitives,
         * so a fresh row is unselected, with num and batchNum at 0.
         */
        public static class SpecRowsBean implements Serializable {
            private String specval1Name;
            private String fkSpecgdsId;
            private String fkSpecval1Id;
            private boolean isSelect;//是否选中
            private int batchNum;
            private int num;//购买数量

            /**
             * This batchNum is separate from the one on RowsBean, so setting either leaves the
             * other unchanged.
             */
            public int getBatchNum() {
                return batchNum;
            }

            public void setBatchNum(int batchNum) {
                this.batchNum = batchNum;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * setSelect writes isSelect, so the bean property is select while the field keeps the
             * is prefix.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getNum() {
                return num;
            }

            /**
             * Accepts any int, zero and negatives included; no bound is enforced here.
             */
            public void setNum(int num) {
                this.num = num;
            }

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            public String getFkSpecgdsId() {
                return fkSpecgdsId;
            }

            public void setFkSpecgdsId(String fkSpecgdsId) {
                this.fkSpecgdsId = fkSpecgdsId;
            }

            public String getFkSpecval1Id() {
                return fkSpecval1Id;
            }

            public void setFkSpecval1Id(String fkSpecval1Id) {
                this.fkSpecval1Id = fkSpecval1Id;
            }

            /**
             * Declared after the accessors but an ordinary instance field, null until setSpe2List
             * runs.
             */
            private List<Spe2ListBean> spe2List;

            /**
             * Returns the list held here, so removing an entry through it also removes it from
             * this spec row, and remove matches by fkSpecgdsId.
             */
            public List<Spe2ListBean> getSpe2List() {
                return spe2List;
            }

            public void setSpe2List(List<Spe2ListBean> spe2List) {
                this.spe2List = spe2List;

            }

            /**
             * The innermost entry. Its prices mix primitive doubles, which default to 0.0, with
             * strings, which default to null.
             */
            public static class Spe2ListBean implements Serializable {
                private double finallyPrice;

                /**
                 * The explicit 0 matches the default for an int field, so a fresh entry has
                 * sizeNum 0 either way.
                 */
                private int sizeNum = 0;
                private boolean add;
                /**
                 * saveSalePrice is a double independent of the string salePrice, so setting one
                 * never updates the other.
                 */
                private double saveSalePrice;


                private String costPrice;//成本价

                public String getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }


                /**
                 * Boxes the primitive field, so the returned Double is never null, and an unset
                 * price reads as 0.0.
                 */
                public Double getFinallyPrice() {
                    return finallyPrice;
                }

                /**
                 * The argument is unboxed into the primitive field, so callers must pass a
                 * non-null Double; null throws NullPointerException.
                 */
                public void setFinallyPrice(Double finallyPrice) {
                    this.finallyPrice = finallyPrice;
                }

                /**
                 * Returns the count as an int, 0 on a fresh entry; the setter accepts any value,
                 * negatives included.
                 */
                public int getSizeNum() {
                    return sizeNum;
                }

                public void setSizeNum(int sizeNum) {
                    this.sizeNum = sizeNum;
                }

                public boolean isAdd() {
                    return add;
                }

                public void setAdd(boolean add) {
                    this.add = add;
                }


                // Two entries are the same spec item when their fkSpecgdsId matches
                @Override
                public boolean equals(Object obj) {
                    // The argument is cast with no type or null check, so it must be a non-null
                    // Spe2ListBean; any other object throws ClassCastException, and null throws
                    // NullPointerException.
                    Spe2ListBean rowsBeanNew = (Spe2ListBean) obj;
                    // Every other field is ignored, prices
                    // and counts included, so two entries with different sizeNum or finallyPrice
                    // still compare equal.
                    if (fkSpecgdsId == null ? rowsBeanNew.getFkSpecgdsId() == null : fkSpecgdsId.equals(rowsBeanNew.getFkSpecgdsId())) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public int hashCode() {
                    // Starts at 17 and adds 31 times that to the id's hash, so the result is 527
                    // plus that hash. For an id of "A", whose String hash is 65, the result is
                    // 592; int overflow simply wraps.
                    int result = 17;
                    // Reads only fkSpecgdsId, as equals does, so equal entries share a hash. An
                    // entry whose id is null throws NullPointerException here, so it needs an id
                    // before use as a HashSet element or HashMap key.
                    result = 31 * result + fkSpecgdsId.hashCode();
                    return result;
                }

                /**
                 * discount : 折扣
                 * Pricing1 : 产品零售含税定义一
                 * specgdsInventory : 产品库存
                 * upGoodsInventory : 入库库存
                 * pricing2 : 产品零售含税定义二
                 * specgdsNum : 产品尺码
                 * fkSpecval1Id : 尺码1
                 * saleEditPrice : 零售修改价
                 * specval1name : 尺码二
                 * pricingFlag : 折扣批发价标识
                 * specval2name : 颜色二
                 * fkGoodsId : 产品ID
                 * fkSpecgdsId : 尺码ID
                 * fkSpecval2Id : 颜色ID
                 * salePrice : 产品零售价
                 * pricing3 : 产品零售含税定义三
                 * purPrice : 采购价格
                 */

                private String discount;
                private String pricing1;
                private String specgdsInventory;
                private String upGoodsInventory;
                private String pricing2;
                private String specgdsNum;
                private String fkSpecval1Id;
                /**
                 * modifyDiscount is a double separate from the string discount; neither is derived
                 * from the other.
                 */
                private double modifyDiscount;//修改的折扣
                private String saleEditPrice;
                private String specval1Name;
                private String pricingFlag;
                private String purPrice;
                private String fkSpecval2Id;
                private String specval2Name;
                /**
                 * The only field equals and hashCode read. Changing it on an entry already held in
                 * a hash-based set or map changes its hash, and that collection will no longer
                 * find it.
                 */
                private String fkSpecgdsId;
                private String fkGoodsId;
                private String salePrice;
                private String pricing3;
                private String tagPrice;
                /**
                 * isOpend starts false; its accessors isOpend and setOpend make the bean property
                 * opend.
                 */
                private boolean isOpend;


                public boolean isOpend() {
                    return isOpend;
                }

                public void setOpend(boolean opend) {
                    isOpend = opend;
                }

                /**
                 * Returns 0.0 when no modified discount was set, which reads the same as an
                 * explicit zero discount.
                 */
                public double getModifyDiscount() {
                    return modifyDiscount;
                }

                public String getSpecval1Name() {
                    return specval1Name;
                }

                public void setSpecval1Name(String specval1Name) {
                    this.specval1Name = specval1Name;
                }

                public void setModifyDiscount(double modifyDiscount) {
                    this.modifyDiscount = modifyDiscount;
                }

                public String getSaleEditPrice() {
                    return saleEditPrice;
                }

                /**
                 * saleEditPrice is stored apart from salePrice, so setting it leaves salePrice as
                 * it was.
                 */
                public void setSaleEditPrice(String saleEditPrice) {
                    this.saleEditPrice = saleEditPrice;
                }

                public String getSpecgdsNum() {
                    return specgdsNum;
                }

                public void setSpecgdsNum(String specgdsNum) {
                    this.specgdsNum = specgdsNum;
                }

                /**
                 * specgdsInventory and upGoodsInventory are separate strings, and neither is
                 * computed from the other here.
                 */
                public String getSpecgdsInventory() {
                    return specgdsInventory;
                }

                public void setSpecgdsInventory(String specgdsInventory) {
                    this.specgdsInventory = specgdsInventory;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public String getFkSpecval1Id() {
                    return fkSpecval1Id;
                }

                public void setFkSpecval1Id(String fkSpecval1Id) {
                    this.fkSpecval1Id = fkSpecval1Id;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getPricingFlag() {
                    return pricingFlag;
                }

                /**
                 * pricingFlag is stored as given; no accessor uses it to pick among pricing1,
                 * pricing2 and pricing3, which stay independent fields.
                 */
                public void setPricingFlag(String pricingFlag) {
                    this.pricingFlag = pricingFlag;
                }


                public String getTagPrice() {
                    return tagPrice;
                }

                public void setTagPrice(String tagPrice) {
                    this.tagPrice = tagPrice;
                }

                public String getFkSpecval2Id() {
                    return fkSpecval2Id;
                }

                public void setFkSpecval2Id(String fkSpecval2Id) {
                    this.fkSpecval2Id = fkSpecval2Id;
                }

                public String getPricing1() {
                    return pricing1;
                }

                public void setPricing1(String pricing1) {
                    this.pricing1 = pricing1;
                }

                public String getSpecval2Name() {
                    return specval2Name;
                }

                public void setSpecval2Name(String specval2Name) {
                    this.specval2Name = specval2Name;
                }

                public String getFkSpecgdsId() {
                    return fkSpecgdsId;
                }

                /**
                 * Set this before comparing or hashing the entry, since it alone decides equality.
                 */
                public void setFkSpecgdsId(String fkSpecgdsId) {
                    this.fkSpecgdsId = fkSpecgdsId;
                }

                public String getPricing3() {
                    return pricing3;
                }

                public void setPricing3(String pricing3) {
                    this.pricing3 = pricing3;
                }

                public String getPricing2() {
                    return pricing2;
                }

                public void setPricing2(String pricing2) {
                    this.pricing2 = pricing2;
                }

                public String getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(String fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }

                /**
                 * Returns the primitive, so an entry never given a saved price reports 0.0.
                 */
                public double getSaveSalePrice() {
                    return saveSalePrice;
                }

                /**
                 * Stores the double as given with no rounding, so a value such as 0.1 + 0.2 keeps
                 * its binary fraction error.
                 */
                public void setSaveSalePrice(double saveSalePrice) {
                    this.saveSalePrice = saveSalePrice;
                }

                public String getPurPrice() {
                    return purPrice;
                }

                public void setPurPrice(String purPrice) {
                    this.purPrice = purPrice;
                }

                public String getUpGoodsInventory() {
                    return upGoodsInventory;
                }

                public void setUpGoodsInventory(String upGoodsInventory) {
                    this.upGoodsInventory = upGoodsInventory;
                }

            }
        }
    }
}
