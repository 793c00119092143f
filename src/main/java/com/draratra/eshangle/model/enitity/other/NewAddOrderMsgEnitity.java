/*
 * Carries four string values, commodityNum, gifsNum, totalAmount and enId, and can be written to
 * and rebuilt from an Android Parcel.
 */
package com.draratra.eshangle.model.enitity.other;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAddOrderMsgEnitity implements Parcelable {
    /**
     * commodityNum	number 商品数量
     * gifsNum	number 赠送礼品数量
     */

    private String commodityNum;

    private String gifsNum;

    private String totalAmount;

    private String enId;

    public String getCommodityNum() {
        return commodityNum;
    }

    public void setCommodityNum(String commodityNum) {
        this.commodityNum = commodityNum;
    }

    public String getGifsNum() {
        return gifsNum;
    }

    public void setGifsNum(String gifsNum) {
        this.gifsNum = gifsNum;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getEnId() {
        return enId;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    /**
     * Returns 0 because the object holds no file descriptors or other special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four fields in a fixed order; the Parcel constructor reads them back in the
        // same order, so adding or moving a field means changing both together.
        dest.writeString(this.commodityNum);
        dest.writeString(this.gifsNum);
        dest.writeString(this.totalAmount);
        dest.writeString(this.enId);
    }

    public NewAddOrderMsgEnitity() {
    }

    protected NewAddOrderMsgEnitity(Parcel in) {
        // Mirrors the order used in writeToParcel; reading in any other order would swap values
        // between fields.
        this.commodityNum = in.readString();
        this.gifsNum = in.readString();
        this.totalAmount = in.readString();
        this.enId = in.readString();
    }

    /**
     * createFromParcel uses the protected constructor; newArray returns an array of nulls sized as
     * asked.
     */
    public static final Creator<NewAddOrderMsgEnitity> CREATOR = new Creator<NewAddOrderMsgEnitity>() {
        @Override
        public NewAddOrderMsgEnitity createFromParcel(Parcel source) {
            return new NewAddOrderMsgEnitity(source);
        }

        @Override
        public NewAddOrderMsgEnitity[] newArray(int size) {
            return new NewAddOrderMsgEnitity[size];
        }
    };
}
