/*
 * Holds a list of member rows and lets both the list and each row be rebuilt from an Android
 * Parcel through their CREATOR fields. RowsBean keeps one member's fields as strings and defines
 * value equality over eight of them, so rows work as keys in hash-based collections. The outer
 * Parcel constructor builds its list by handing each entry to RowsBean.CREATOR.
 */
package com.draratra.eshangle.model.enitity.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * member list
 */

public class MemberListItem extends BaseEnitity {
    /**
     * Starts null; the no-argument constructor leaves it unset, while the Parcel constructor fills
     * it from the parcel.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public MemberListItem() {
    }

    /**
     * Every field is a String, discount included, so a caller must parse it before doing
     * arithmetic.
     */
    public static class RowsBean extends BaseEnitity {

        /**
         * pkId	string 主键 ID
         * memberName	string 会员名称
         * discount	number 折扣
         * telephone	string 电话号码
         * levelName	string 会员等级名称
         * wechatFlag	string 微信号
         * source	string 会员来源
         * */

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means a subclass instance never equals a plain RowsBean,
            // even with identical fields.
            if (o == null || getClass() != o.getClass()) return false;

            RowsBean rowsBean = (RowsBean) o;

            // Each field check treats two nulls as equal and null against non-null as unequal; the
            // first mismatch returns false.
            if (pkId != null ? !pkId.equals(rowsBean.pkId) : rowsBean.pkId != null) return false;
            if (memberName != null ? !memberName.equals(rowsBean.memberName) : rowsBean.memberName != null)
                return false;
            if (discount != null ? !discount.equals(rowsBean.discount) : rowsBean.discount != null)
                return false;
            if (telephone != null ? !telephone.equals(rowsBean.telephone) : rowsBean.telephone != null)
                return false;
            if (levelName != null ? !levelName.equals(rowsBean.levelName) : rowsBean.levelName != null)
                return false;
            if (wechatFlag != null ? !wechatFlag.equals(rowsBean.wechatFlag) : rowsBean.wechatFlag != null)
                return false;
            if (source != null ? !source.equals(rowsBean.source) : rowsBean.source != null)
                return false;
            // The last field's result is returned directly, so equality holds only when pkId,
            // memberName, discount, telephone, levelName, wechatFlag, source and sortLetters all
            // match.
            return sortLetters != null ? sortLetters.equals(rowsBean.sortLetters) : rowsBean.sortLetters == null;

        }

        @Override
        public int hashCode() {
            // Combines the same eight fields equals compares, in the same order, so equal rows get
            // equal hash codes; a null field adds 0.
            int result = pkId != null ? pkId.hashCode() : 0;
            // Example: with only pkId set, hashing to h, each later step multiplies by 31 and adds
            // 0, giving h times 31 to the seventh power, wrapping on int overflow.
            result = 31 * result + (memberName != null ? memberName.hashCode() : 0);
            result = 31 * result + (discount != null ? discount.hashCode() : 0);
            result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
            result = 31 * result + (levelName != null ? levelName.hashCode() : 0);
            result = 31 * result + (wechatFlag != null ? wechatFlag.hashCode() : 0);
            result = 31 * result + (source != null ? source.hashCode() : 0);
            result = 31 * result + (sortLetters != null ? sortLetters.hashCode() : 0);
            return result;
        }

        private String pkId;

        private String memberName;

        private String discount;

        private String payPassword;

        private String telephone;

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        private String levelName;

        private String wechatFlag;

        private String source;

        /**
         * 0：公开  1：私有
         * */
        private String isShare;

        private String sortLetters;

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getWechatFlag() {
            return wechatFlag;
        }

        public void setWechatFlag(String wechatFlag) {
            this.wechatFlag = wechatFlag;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public RowsBean() {
        }

        /**
         * Reads eight strings in the order listed here; a parcel laid out in any other order puts
         * values into the wrong fields. payPassword and isShare are not read, so they stay null.
         */
        protected RowsBean(Parcel in) {
            this.pkId = in.readString();
            this.memberName = in.readString();
            this.discount = in.readString();
            this.telephone = in.readString();
            this.levelName = in.readString();
            this.wechatFlag = in.readString();
            this.source = in.readString();
            this.sortLetters = in.readString();
        }

        /**
         * Lets Parcel rebuild rows, as createTypedArrayList does in the outer class;
         * createFromParcel delegates to the protected constructor.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }

    protected MemberListItem(Parcel in) {
        // Reads a length-prefixed list of rows, building each entry through RowsBean.CREATOR, so
        // it relies on the row reader above matching the parcel's layout.
        this.rows = in.createTypedArrayList(RowsBean.CREATOR);
    }

    /**
     * Rebuilds a whole MemberListItem through the protected constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<MemberListItem> CREATOR = new Parcelable.Creator<MemberListItem>() {
        @Override
        public MemberListItem createFromParcel(Parcel source) {
            return new MemberListItem(source);
        }

        @Override
        public MemberListItem[] newArray(int size) {
            return new MemberListItem[size];
        }
    };
}
