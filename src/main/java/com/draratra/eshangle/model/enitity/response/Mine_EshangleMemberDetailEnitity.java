/*
 * Read-only holder for a member's detail: balances, purchase totals, contact and address parts,
 * grade data and a list of child entries. All values are Strings set by outside code, since the
 * class never writes a field, so any getter returns null for a value that was never supplied.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class Mine_EshangleMemberDetailEnitity extends BaseEnitity {
    private String memberName;
    /**
     * The element type is the nested static class below, qualified with the outer class name, and
     * the list is null when none was supplied.
     */
    private List<Mine_EshangleMemberDetailEnitity.Mine_EshangleMemberBabysRowsEnitity> rows;
    /**
     * Money, point and count values are plain text, so parse them before arithmetic and expect
     * empty or non-numeric text to fail there.
     */
    private String memberAmount;
    private String memberIntegral;
    private String consumeNum;
    private String consumeMoneyTotal;
    private String kdj;
    private String kdjj;
    private String consumeGoodsNum;
    private String lastBuyDate;
    private String telephone;
    /**
     * The combined address and the separate province, city and area codes, names and detail fields
     * are stored independently, and nothing here checks that they agree.
     */
    private String fullAddress;
    private String memberBirthday;
    private String createTime;
    private String remark;
    private String source;
    private String userName;
    private String memberSex;
    private String vipCardNum;
    private String levelName;
    /**
     * Held as text with no range check, so a caller using it as a number must validate it itself.
     */
    private String discount;
    /**
     * Identifier fields are text, so compare them with equals rather than by reference.
     */
    private String pkId;
    private String levelId;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;

    public static class Mine_EshangleMemberBabysRowsEnitity extends BaseEnitity {
        private String babyName;
        private String babyBirthday;
        private String babySex;

        public String getBabyName() {
            return babyName;
        }

        public String getBabyBirthday() {
            return babyBirthday;
        }

        public String getBabySex() {
            return babySex;
        }
    }

    public String getMemberName() {
        return memberName;
    }

    /**
     * Hands out the stored list reference directly, so changing it changes this object's data.
     */
    public List<Mine_EshangleMemberDetailEnitity.Mine_EshangleMemberBabysRowsEnitity> getRows() {
        return rows;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public String getMemberIntegral() {
        return memberIntegral;
    }

    public String getConsumeNum() {
        return consumeNum;
    }

    public String getConsumeMoneyTotal() {
        return consumeMoneyTotal;
    }

    public String getKdj() {
        return kdj;
    }

    public String getKdjj() {
        return kdjj;
    }

    public String getConsumeGoodsNum() {
        return consumeGoodsNum;
    }

    public String getLastBuyDate() {
        return lastBuyDate;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getUserName() {
        return userName;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public String getVipCardNum() {
        return vipCardNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPkId() {
        return pkId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
