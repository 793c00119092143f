/*
 * Wraps a list of PurchaserAimsDtosBean entries, each pairing user and team ids with an sdate,
 * pkId, aimsType, name and targetAmount. The class only stores these: getPurchaserAimsDtos returns
 * the same reference given to setPurchaserAimsDtos, and it is null until that setter runs.
 */
package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

public class TargetSettingSave {

    private List<PurchaserAimsDtosBean> purchaserAimsDtos;

    public List<PurchaserAimsDtosBean> getPurchaserAimsDtos() {
        return purchaserAimsDtos;
    }

    public void setPurchaserAimsDtos(List<PurchaserAimsDtosBean> purchaserAimsDtos) {
        this.purchaserAimsDtos = purchaserAimsDtos;
    }

    /**
     * One target entry. It holds both fkUserId and fkTeamId, and neither is required here, so
     * either may be null.
     */
    public static class PurchaserAimsDtosBean {

        private String fkUserId;
        private String sdate;
        private String pkId;
        private String aimsType;
        private String fkTeamId;
        private String name;
        /**
         * targetAmount is a String, so callers format the number themselves; no range, sign or
         * format check happens in this class.
         */
        private String targetAmount;

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getAimsType() {
            return aimsType;
        }

        public void setAimsType(String aimsType) {
            this.aimsType = aimsType;
        }

        public String getFkUserId() {
            return fkUserId;
        }

        public void setFkUserId(String fkUserId) {
            this.fkUserId = fkUserId;
        }

        public String getFkTeamId() {
            return fkTeamId;
        }

        public void setFkTeamId(String fkTeamId) {
            this.fkTeamId = fkTeamId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTargetAmount() {
            return targetAmount;
        }

        public void setTargetAmount(String targetAmount) {
            this.targetAmount = targetAmount;
        }
    }
}
