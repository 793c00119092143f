/*
 * Plain data holder for a full-reduction promotion term. It keeps a double term value, the
 * activity name and an int count, each with a getter and setter and no checks on the values.
 */
package com.draratra.eshangle.view.adapter;

import com.draratra.frame.base.BaseEnitity;

/**
 * @File: ManSongActFavTermssNumMapEnitity
 */
public class ManSongActFavTermssNumMapEnitity extends BaseEnitity {


    private double actFavTerms;  //满减关键字
    private  String saleActName;  //满减活动名称

    public int getPresentNum() {
        return presentNum;
    }

    public void setPresentNum(int presentNum) {
        this.presentNum = presentNum;
    }

    /**
     * Declared between the accessors; where a field sits in the class has no effect on its
     * behaviour.
     */
    private  int  presentNum; //满减数量

    public double getActFavTerms() {
        return actFavTerms;
    }

    public void setActFavTerms(double actFavTerms) {
        this.actFavTerms = actFavTerms;
    }

    public String getSaleActName() {
        return saleActName;
    }

    public void setSaleActName(String saleActName) {
        this.saleActName = saleActName;
    }


}
