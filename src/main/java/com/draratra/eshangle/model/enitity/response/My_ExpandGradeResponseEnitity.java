/*
 * Holds one set of promotion figures: eight int counters plus the extend code, extend name and
 * level name as strings. The class only stores and returns these values; none is computed from
 * another.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class My_ExpandGradeResponseEnitity extends BaseEnitity {

    /**
     * Each int counter defaults to 0 when never set, so a missing value and a real zero look the
     * same.
     */
    private int mgr;
    private int share;
    private int advisory;
    private int register;
    /**
     * payAccNum and pay are separate counters; nothing here keeps one related to the other.
     */
    private int payAccNum;
    private int pay;
    /**
     * emoney and payMoney are ints, so they hold only whole numbers; a fractional amount cannot be
     * stored here.
     */
    private int emoney;
    private int payMoney;
    /**
     * The three strings stay null until set.
     */
    private String extendCode;
    private String extendName;
    private String levelName;

    public int getMgr() {
        return mgr;
    }

    public void setMgr(int mgr) {
        this.mgr = mgr;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getAdvisory() {
        return advisory;
    }

    public void setAdvisory(int advisory) {
        this.advisory = advisory;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public int getPayAccNum() {
        return payAccNum;
    }

    public void setPayAccNum(int payAccNum) {
        this.payAccNum = payAccNum;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getEmoney() {
        return emoney;
    }

    public void setEmoney(int emoney) {
        this.emoney = emoney;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public String getExtendCode() {
        return extendCode;
    }

    public void setExtendCode(String extendCode) {
        this.extendCode = extendCode;
    }

    public String getExtendName() {
        return extendName;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
