/*
 * Holds the values used to share a live session: a title, a start time in two forms, a cover
 * image, a store logo, a QR-code source and an id. These are plain fields with accessors, and no
 * value is computed from another.
 */
package com.draratra.eshangle.model.enitity.response;

public class LiveShareInfoEntity {

        private String liveName;//直播标题
        private long startDate;//直播时间
        private String codeSrc;//二维码地址
        private String logoImg;//封面图
        private int fkStoreId;//组织id
        /**
         * Kept separately from startDate. Nothing here formats one from the other, so setting
         * startDate leaves startDateStr unchanged.
         */
        private String startDateStr;
        /**
         * A separate string from logoImg; either can be null while the other is set.
         */
        private String storeLogo;

        public String getLogoImg() {
                return logoImg;
        }

        public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
        }


        public String getStartDateStr() {
                return startDateStr;
        }

        public void setStartDateStr(String startDateStr) {
                this.startDateStr = startDateStr;
        }

        public String getCodeSrc() {
                return codeSrc;
        }

        public void setCodeSrc(String codeSrc) {
                this.codeSrc = codeSrc;
        }

        public String getStoreLogo() {
                return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
                this.storeLogo = storeLogo;
        }

        public String getLiveName() {
                return liveName;
        }

        public void setLiveName(String liveName) {
                this.liveName = liveName;
        }

        public int getFkStoreId() {
                return fkStoreId;
        }

        public void setFkStoreId(int fkStoreId) {
                this.fkStoreId = fkStoreId;
        }

        /**
         * Returns the long as stored. Zero when it was never set.
         */
        public long getStartDate() {
                return startDate;
        }

        public void setStartDate(long startDate) {
                this.startDate = startDate;
        }
}
