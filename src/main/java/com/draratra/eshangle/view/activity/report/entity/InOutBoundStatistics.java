/*
 * Holds one goods statistics result as plain getter and setter state: four scalar totals, four
 * lists of per-goods detail rows and one list of per-period rows. Nothing here computes, parses or
 * checks a value, so every figure comes back as the same String it was set to, and any field never
 * set stays null. The nested bean classes only carry data. The outer list setters store the passed
 * reference, so a caller that later edits that list changes what the getters return.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class InOutBoundStatistics {
    /**
     * invGoodsMoveNum : 人气商品（进货数量）
     * outGoodsMoveNum : 人气商品（出货数量）
     * invGoodsAmount : 人气商品（进货金额）
     * outGoodsAmount : 人气商品（出货金额）
     * invGoodsAmountDetailsRows : [{"goodsAmount":"1021","goodsMoveNum":"1021","goodsName":"大红袍"}]
     * outGoodsAmountDetailsRows : [{"goodsAmount":"1021","goodsMoveNum":"1021","goodsName":"大红袍"}]
     * invGoodsMoveNumDetailsRows : [{"goodsAmount":"1021","goodsMoveNum":"1021","goodsName":"大红袍"}]
     * outGoodsMoveNumDetailsRows : [{"goodsAmount":"1021","goodsMoveNum":"1021","goodsName":"大红袍"}]
     * rows : [{"invGoodsMoveNum":"商品进货总数量","goodsName":"最受欢迎的商品名称","outGoodsAmount":"卖得最好的商品名称出货金额","week":"星期一","invGoodsAmount":"商品进货总金额","outGoodsMoveNum":"卖出商品的数量"}]
     */

    private String invGoodsMoveNum;
    /**
     * Like the other three totals, this is kept as text rather than a number, so a caller must
     * parse it and handle null or non-numeric input itself; the sample value "1021" needs
     * Integer.parseInt or new BigDecimal before any arithmetic.
     */
    private String outGoodsMoveNum;
    private String invGoodsAmount;
    private String outGoodsAmount;
    /**
     * Each of the four detail lists is typed with its own nested bean, and those beans have
     * identical fields, but Java treats them as unrelated types, so a List of one cannot be
     * assigned to a field of another without copying element by element.
     */
    private List<InvGoodsAmountDetailsRowsBean> invGoodsAmountDetailsRows;
    private List<OutGoodsAmountDetailsRowsBean> outGoodsAmountDetailsRows;
    private List<InvGoodsMoveNumDetailsRowsBean> invGoodsMoveNumDetailsRows;
    private List<OutGoodsMoveNumDetailsRowsBean> outGoodsMoveNumDetailsRows;
    /**
     * These rows carry per-period figures keyed by week, dateTime and timeLong, while the four
     * detail lists above carry per-goods figures, so the two kinds of list need separate handling.
     */
    private List<RowsBean> rows;

    /**
     * Returns the field unchanged: null when it was never set, with no default or fallback, and
     * the same holds for every getter in this file.
     */
    public String getInvGoodsMoveNum() {
        return invGoodsMoveNum;
    }

    public void setInvGoodsMoveNum(String invGoodsMoveNum) {
        this.invGoodsMoveNum = invGoodsMoveNum;
    }

    public String getOutGoodsMoveNum() {
        return outGoodsMoveNum;
    }

    public void setOutGoodsMoveNum(String outGoodsMoveNum) {
        this.outGoodsMoveNum = outGoodsMoveNum;
    }

    public String getInvGoodsAmount() {
        return invGoodsAmount;
    }

    public void setInvGoodsAmount(String invGoodsAmount) {
        this.invGoodsAmount = invGoodsAmount;
    }

    public String getOutGoodsAmount() {
        return outGoodsAmount;
    }

    public void setOutGoodsAmount(String outGoodsAmount) {
        this.outGoodsAmount = outGoodsAmount;
    }

    public List<InvGoodsAmountDetailsRowsBean> getInvGoodsAmountDetailsRows() {
        return invGoodsAmountDetailsRows;
    }

    /**
     * Stores the reference itself, not a copy; passing null clears the list, and later changes to
     * the caller's list show through getInvGoodsAmountDetailsRows.
     */
    public void setInvGoodsAmountDetailsRows(List<InvGoodsAmountDetailsRowsBean> invGoodsAmountDetailsRows) {
        this.invGoodsAmountDetailsRows = invGoodsAmountDetailsRows;
    }

    public List<OutGoodsAmountDetailsRowsBean> getOutGoodsAmountDetailsRows() {
        return outGoodsAmountDetailsRows;
    }

    public void setOutGoodsAmountDetailsRows(List<OutGoodsAmountDetailsRowsBean> outGoodsAmountDetailsRows) {
        this.outGoodsAmountDetailsRows = outGoodsAmountDetailsRows;
    }

    public List<InvGoodsMoveNumDetailsRowsBean> getInvGoodsMoveNumDetailsRows() {
        return invGoodsMoveNumDetailsRows;
    }

    public void setInvGoodsMoveNumDetailsRows(List<InvGoodsMoveNumDetailsRowsBean> invGoodsMoveNumDetailsRows) {
        this.invGoodsMoveNumDetailsRows = invGoodsMoveNumDetailsRows;
    }

    public List<OutGoodsMoveNumDetailsRowsBean> getOutGoodsMoveNumDetailsRows() {
        return outGoodsMoveNumDetailsRows;
    }

    public void setOutGoodsMoveNumDetailsRows(List<OutGoodsMoveNumDetailsRowsBean> outGoodsMoveNumDetailsRows) {
        this.outGoodsMoveNumDetailsRows = outGoodsMoveNumDetailsRows;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Follows the same reference rule as the other list setters; a null here makes getRows return
     * null, so code iterating rows must check for it first.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One goods entry of a detail list, holding amount, moved quantity and name as Strings; a key
     * absent from the source leaves its field null.
     */
    public static class InvGoodsAmountDetailsRowsBean {
        /**
         * goodsAmount : 1021
         * goodsMoveNum : 1021
         * goodsName : 大红袍
         */

        private String goodsAmount;
        private String goodsMoveNum;
        private String goodsName;

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsMoveNum() {
            return goodsMoveNum;
        }

        public void setGoodsMoveNum(String goodsMoveNum) {
            this.goodsMoveNum = goodsMoveNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

    /**
     * Field for field the same as InvGoodsAmountDetailsRowsBean, yet a separate class, so a change
     * to one bean's fields is not reflected in the others and must be repeated by hand to keep all
     * four detail types alike.
     */
    public static class OutGoodsAmountDetailsRowsBean {
        /**
         * goodsAmount : 1021
         * goodsMoveNum : 1021
         * goodsName : 大红袍
         */

        private String goodsAmount;
        private String goodsMoveNum;
        private String goodsName;

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsMoveNum() {
            return goodsMoveNum;
        }

        public void setGoodsMoveNum(String goodsMoveNum) {
            this.goodsMoveNum = goodsMoveNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

    /**
     * Same three String fields again; only the list field that holds it ties an instance to
     * inbound quantity details.
     */
    public static class InvGoodsMoveNumDetailsRowsBean {
        /**
         * goodsAmount : 1021
         * goodsMoveNum : 1021
         * goodsName : 大红袍
         */

        private String goodsAmount;
        private String goodsMoveNum;
        private String goodsName;

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsMoveNum() {
            return goodsMoveNum;
        }

        public void setGoodsMoveNum(String goodsMoveNum) {
            this.goodsMoveNum = goodsMoveNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

    /**
     * Last of the four identical detail beans; nothing but the enclosing field decides which list
     * an instance belongs to.
     */
    public static class OutGoodsMoveNumDetailsRowsBean {
        /**
         * goodsAmount : 1021
         * goodsMoveNum : 1021
         * goodsName : 大红袍
         */

        private String goodsAmount;
        private String goodsMoveNum;
        private String goodsName;

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsMoveNum() {
            return goodsMoveNum;
        }

        public void setGoodsMoveNum(String goodsMoveNum) {
            this.goodsMoveNum = goodsMoveNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

    /**
     * One period's row; the sample in the comment below lists six keys, but the class also has
     * dateTime and timeLong, which stay null whenever the source omits them.
     */
    public static class RowsBean {
        /**
         * invGoodsMoveNum : 商品进货总数量
         * goodsName : 最受欢迎的商品名称
         * outGoodsAmount : 卖得最好的商品名称出货金额
         * week : 星期一
         * invGoodsAmount : 商品进货总金额
         * outGoodsMoveNum : 卖出商品的数量
         */

        private String invGoodsMoveNum;
        private String goodsName;
        private String outGoodsAmount;
        /**
         * dateTime and timeLong are plain Strings with no format enforced here; whatever text was
         * set is returned unchanged.
         */
        private String dateTime;
        private String timeLong;
        private String week;
        private String invGoodsAmount;
        private String outGoodsMoveNum;

        public String getInvGoodsMoveNum() {
            return invGoodsMoveNum;
        }

        public void setInvGoodsMoveNum(String invGoodsMoveNum) {
            this.invGoodsMoveNum = invGoodsMoveNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOutGoodsAmount() {
            return outGoodsAmount;
        }

        public void setOutGoodsAmount(String outGoodsAmount) {
            this.outGoodsAmount = outGoodsAmount;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getInvGoodsAmount() {
            return invGoodsAmount;
        }

        public void setInvGoodsAmount(String invGoodsAmount) {
            this.invGoodsAmount = invGoodsAmount;
        }

        public String getOutGoodsMoveNum() {
            return outGoodsMoveNum;
        }

        public void setOutGoodsMoveNum(String outGoodsMoveNum) {
            this.outGoodsMoveNum = outGoodsMoveNum;
        }
    }
}
