/*
 * Live detail response: one liveInfo object holding logo, name, start date, introduction, int pkId
 * and a nested anchor record with its own logo, name and introduction.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class LiveInfoEntity extends BaseEnitity {
    private LiveInfoEntity.LiveInfoBean liveInfo;

    public static class LiveInfoBean extends BaseEnitity {
        private String logoImg;
        private String liveName;
        /**
         * startDate is kept as a string; nothing here parses it as a date.
         */
        private String startDate;
        private VsStoreAnchorDtoBean vsStoreAnchorDto;
        /**
         * Separate from the anchor's own introduction in VsStoreAnchorDtoBean.
         */
        private String introduction;
        private int pkId;

        public String getLogoImg() {
            return logoImg;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getStartDate() {
            return startDate;
        }

        public VsStoreAnchorDtoBean getVsStoreAnchorDto() {
            return vsStoreAnchorDto;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getPkId() {
            return pkId;
        }
    }

    public static class VsStoreAnchorDtoBean extends BaseEnitity {
        private String userLogo;
        private String name;
        private String introduction;

        public String getUserLogo() {
            return userLogo;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }
    }

    /**
     * Returns null while liveInfo is unset, and a chained call such as getLiveInfo().getPkId()
     * then throws NullPointerException.
     */
    public LiveInfoEntity.LiveInfoBean getLiveInfo() {
        return liveInfo;
    }
}
