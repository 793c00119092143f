/*
 * Holds a list of live-session rows. Each row is a RowBean with identifiers, creator and updater
 * ids, timestamps, names and several status codes, all plain fields with paired accessors. The
 * outer class only stores the list, under the singular name row. The nested fields are
 * independent: status, isEnd, isDelete, replayStatus, relayStatus, parentStatus and privacyStatus
 * are separate ints that this code never checks against each other. Unset fields hold zero or
 * null, and fkLiveReplayId is also set to zero explicitly.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class LiveListEntity  extends BaseEnitity {


        /**
         * The property is row, not rows as in LiveCouponEntity, so the accessors are getRow and
         * setRow.
         */
        private List<RowBean> row;

        /**
         * Returns the stored list reference, not a copy, or null if none was set.
         */
        public List<RowBean> getRow() {
                return row;
        }

        public void setRow(List<RowBean> row) {
                this.row = row;
        }

        /**
         * Declared static, so an instance can be created without an enclosing LiveListEntity.
         */
        public static class RowBean {
                private String anchorName;
                /**
                 * createTime, startDate and updateTime are longs. Nothing here converts them or
                 * checks their order.
                 */
                private long createTime;
                private int createUser;
                /**
                 * The only double in the row; the other counters and ids are ints.
                 */
                private double duration;
                private int fkAnchorId;
                private int fkOrgId;
                private int fkUserId;
                private String introduction;
                /**
                 * isDelete and isEnd are ints, so their accessors are getIsDelete and getIsEnd
                 * rather than boolean-style is methods.
                 */
                private int isDelete;
                private int isEnd;
                private String liveName;
                private int liveType;
                private String logoImg;
                private int pkId;
                private int pushType;
                /**
                 * A String rather than a numeric type, so leading zeros and non-digit characters
                 * are kept exactly as stored.
                 */
                private String singleNumber;
                private long startDate;
                private int status;
                private long updateTime;
                private int updateUser;
                private int webinarId;
                private int replayStatus;
                /**
                 * The explicit = 0 matches Java's default for int, so a row made with new
                 * RowBean() reads 0 here either way.
                 */
                private int fkLiveReplayId=0;

                /**
                 * This accessor pair appears above the privacyStatus declaration. Java resolves
                 * the field regardless of order.
                 */
                public int getPrivacyStatus() {
                        return privacyStatus;
                }

                public void setPrivacyStatus(int privacyStatus) {
                        this.privacyStatus = privacyStatus;
                }

                private int privacyStatus;

                /**
                 * relayStatus and replayStatus differ by one letter and are separate fields, so
                 * check the spelling when reading or setting either.
                 */
                public int getRelayStatus() {
                        return relayStatus;
                }

                public void setRelayStatus(int relayStatus) {
                        this.relayStatus = relayStatus;
                }

                private int relayStatus;

                /**
                 * Returns parentStatus as stored, with no link to status or relayStatus.
                 */
                public int getParentStatus() {
                        return parentStatus;
                }

                public void setParentStatus(int parentStatus) {
                        this.parentStatus = parentStatus;
                }

                private int parentStatus;

                /**
                 * Returns 0 until setFkLiveReplayId is called with another value.
                 */
                public int getFkLiveReplayId() {
                        return fkLiveReplayId;
                }

                public void setFkLiveReplayId(int fkLiveReplayId) {
                        this.fkLiveReplayId = fkLiveReplayId;
                }

                public int getReplayStatus() {
                        return replayStatus;
                }

                public void setReplayStatus(int replayStatus) {
                        this.replayStatus = replayStatus;
                }

                public String getAnchorName() {
                        return anchorName;
                }

                public void setAnchorName(String anchorName) {
                        this.anchorName = anchorName;
                }

                public long getCreateTime() {
                        return createTime;
                }

                public void setCreateTime(long createTime) {
                        this.createTime = createTime;
                }

                public int getCreateUser() {
                        return createUser;
                }

                public void setCreateUser(int createUser) {
                        this.createUser = createUser;
                }

                public double getDuration() {
                        return duration;
                }

                public void setDuration(double duration) {
                        this.duration = duration;
                }

                public int getFkAnchorId() {
                        return fkAnchorId;
                }

                public void setFkAnchorId(int fkAnchorId) {
                        this.fkAnchorId = fkAnchorId;
                }

                public int getFkOrgId() {
                        return fkOrgId;
                }

                public void setFkOrgId(int fkOrgId) {
                        this.fkOrgId = fkOrgId;
                }

                public int getFkUserId() {
                        return fkUserId;
                }

                public void setFkUserId(int fkUserId) {
                        this.fkUserId = fkUserId;
                }

                public String getIntroduction() {
                        return introduction;
                }

                public void setIntroduction(String introduction) {
                        this.introduction = introduction;
                }

                public int getIsDelete() {
                        return isDelete;
                }

                public void setIsDelete(int isDelete) {
                        this.isDelete = isDelete;
                }

                public int getIsEnd() {
                        return isEnd;
                }

                public void setIsEnd(int isEnd) {
                        this.isEnd = isEnd;
                }

                public String getLiveName() {
                        return liveName;
                }

                public void setLiveName(String liveName) {
                        this.liveName = liveName;
                }

                public int getLiveType() {
                        return liveType;
                }

                public void setLiveType(int liveType) {
                        this.liveType = liveType;
                }

                public String getLogoImg() {
                        return logoImg;
                }

                public void setLogoImg(String logoImg) {
                        this.logoImg = logoImg;
                }

                /**
                 * Returns the int set for pkId. Nothing here enforces uniqueness across rows in
                 * the list.
                 */
                public int getPkId() {
                        return pkId;
                }

                public void setPkId(int pkId) {
                        this.pkId = pkId;
                }

                public int getPushType() {
                        return pushType;
                }

                public void setPushType(int pushType) {
                        this.pushType = pushType;
                }

                public String getSingleNumber() {
                        return singleNumber;
                }

                public void setSingleNumber(String singleNumber) {
                        this.singleNumber = singleNumber;
                }

                public long getStartDate() {
                        return startDate;
                }

                public void setStartDate(long startDate) {
                        this.startDate = startDate;
                }

                public int getStatus() {
                        return status;
                }

                public void setStatus(int status) {
                        this.status = status;
                }

                public long getUpdateTime() {
                        return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                        this.updateTime = updateTime;
                }

                public int getUpdateUser() {
                        return updateUser;
                }

                public void setUpdateUser(int updateUser) {
                        this.updateUser = updateUser;
                }

                /**
                 * An int, unlike the string singleNumber. The two identifiers are stored
                 * separately.
                 */
                public int getWebinarId() {
                        return webinarId;
                }

                public void setWebinarId(int webinarId) {
                        this.webinarId = webinarId;
                }
        }
}
