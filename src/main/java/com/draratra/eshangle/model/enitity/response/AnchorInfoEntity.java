/*
 * Holds an anchor's profile and details of their last live session: a name, image links, two
 * introductions, and the last session's name, introduction and image. Every field is stored and
 * returned exactly as given. Java's own defaults are the only ones: null for the Strings and 0 for
 * the id.
 */
package com.draratra.eshangle.model.enitity.response;

public class AnchorInfoEntity {

    /**
     * pkId : 2
     * introduction : null
     * anchorIntroduction : null
     * lastLiveName : 哦哟哟了
     * lastIntroduction : DDD哦哟
     */

    private String logoImg;
    /**
     * pkId is the only int, so an absent id reads as 0, while every String field reads as null
     * when unset.
     */
    private int pkId;
    private String name;
    private String userLogo;
    /**
     * The sample above shows introduction and anchorIntroduction as null, so callers must
     * null-check them before showing them or taking their length.
     */
    private String introduction;
    private String anchorIntroduction;
    private String lastLogoTwoImg;
    private String lastLiveName;
    private String lastIntroduction;

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAnchorIntroduction() {
        return anchorIntroduction;
    }

    public void setAnchorIntroduction(String anchorIntroduction) {
        this.anchorIntroduction = anchorIntroduction;
    }

    public String getLastLogoTwoImg() {
        return lastLogoTwoImg;
    }

    public void setLastLogoTwoImg(String lastLogoTwoImg) {
        this.lastLogoTwoImg = lastLogoTwoImg;
    }

    public String getLastLiveName() {
        return lastLiveName;
    }

    public void setLastLiveName(String lastLiveName) {
        this.lastLiveName = lastLiveName;
    }

    public String getLastIntroduction() {
        return lastIntroduction;
    }

    public void setLastIntroduction(String lastIntroduction) {
        this.lastIntroduction = lastIntroduction;
    }
}
