/*
 * Holds one test record for a user: record and user identifiers, a time, an explanation with a
 * link, a duration and a ranking. Nickname and head image are stored on the record itself rather
 * than reached through userID. All fields are strings behind plain accessors with no checks, and
 * each starts null until set.
 */
package com.sysalio.indong.model;

public class UserPCTestRecord {

    private String logID;
    private String userID;
    private String addTime;
    /**
     * expainUrl and explain are set separately; nothing here builds one from the other.
     */
    private String expainUrl;
    private String explain;
    /**
     * duraTime and ranking are text, so ordering records by them needs numeric parsing, because as
     * strings "10" sorts before "9".
     */
    private String duraTime;
    private String ranking;
    /**
     * nickName and headImg are separate copies on this record, so changes made elsewhere to the
     * user's profile do not reach this object.
     */
    private String nickName;
    private String headImg;

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getExpainUrl() {
        return expainUrl;
    }

    public void setExpainUrl(String expainUrl) {
        this.expainUrl = expainUrl;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDuraTime() {
        return duraTime;
    }

    public void setDuraTime(String duraTime) {
        this.duraTime = duraTime;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
