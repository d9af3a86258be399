/*
 * Holds one software version record as ten String properties, each with a setter that stores the
 * given reference and a getter that returns it. No method validates, converts or derives anything.
 * A field stays null until its setter runs, and values such as the version number, update time and
 * must-update flag are raw text that a caller has to parse itself.
 */
package com.sysalio.indong.model;

public class SoftVersion {

    private String versionID;
    private String category;
    private String androidUrl;
    private String itunesUrl;
    private String versionName;
    /**
     * Kept as a String, so comparing two versions by this value compares text, not numbers: "10"
     * sorts before "9" under String.compareTo.
     */
    private String versionNum;
    private String updateTime;
    /**
     * Held as text rather than a boolean, so any check must compare the string, and null means the
     * setter was never called.
     */
    private String isMustUpdate;
    private String iosUrl;
    private String updateContent;

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersionID() {
        return versionID;
    }

    public String getCategory() {
        return category;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
