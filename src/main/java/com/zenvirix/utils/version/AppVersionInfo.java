/*
 * Holds the result of a version check as strings: the must-update flag, the download address, the
 * change notes and the version number. The setters for update time and version name take a value
 * and throw it away, so callers can pass every JSON field without keeping those two.
 */
package com.zenvirix.utils.version;

/**
 * Description：版本信息数据模型
 */
public class AppVersionInfo {

    /**
     * 强制更新
     */
    private String mustUpdate;
    /**
     * 应用下载路径
     */
    private String itunesUrl;
    /**
     * 更新内容
     */
    private String updateContent;
    /**
     * 版本号
     */
    private String versionNum;

    /**
     * Raw flag text; VersionChecker treats only "1" as a forced update.
     */
    public String getMustUpdate() {
        return mustUpdate;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * VersionChecker turns this into an int and compares it with the installed version code.
     */
    public String getVersionNum() {
        return versionNum;
    }

    public void setUpdateTime(String updateTime) {
        // 不保存该字段
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setVersionName(String versionName) {
        // 不保存该字段
    }
}
