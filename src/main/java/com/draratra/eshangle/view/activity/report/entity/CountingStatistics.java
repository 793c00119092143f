/*
 * Carries the two lists of a stock counting report: goods counted over (profit) and goods counted
 * under (losses). Each item is a goods name with a quantity held as a string. The two nested
 * classes have identical fields but remain separate types, one for each list.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * Stock counting report (2000019): the goods counted over and under, each with its quantity.
 */
public class CountingStatistics {
    private List<InventoryProfitPieBean> inventoryProfitPie;
    private List<InventoryLossesPieBean> inventoryLossesPie;

    public List<InventoryProfitPieBean> getInventoryProfitPie() {
        return inventoryProfitPie;
    }

    public List<InventoryLossesPieBean> getInventoryLossesPie() {
        return inventoryLossesPie;
    }

    public static class InventoryProfitPieBean {
        private String goodsName;
        /**
         * The quantity is text, so a chart that sizes slices by it must parse it first.
         */
        private String number;

        public String getGoodsName() {
            return goodsName;
        }

        public String getNumber() {
            return number;
        }
    }

    public static class InventoryLossesPieBean {
        private String goodsName;
        private String number;

        public String getGoodsName() {
            return goodsName;
        }

        public String getNumber() {
            return number;
        }
    }
}
