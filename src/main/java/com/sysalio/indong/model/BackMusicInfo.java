/*
 * Holds one background music track's ID, writer, size, title, URL and order weight as Strings,
 * each with a getter and setter.
 */
package com.sysalio.indong.model;

public class BackMusicInfo {

    private String musicID;
    private String musicWriter;
    /**
     * Size is text, so no unit is implied and it must be parsed before any arithmetic.
     */
    private String musicSize;
    private String musicTitle;
    private String musicURL;
    /**
     * Order weight is text too; sorting on it as a string puts "10" before "9".
     */
    private String orderWeight;

    public String getMusicID() {
        return musicID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public String getMusicWriter() {
        return musicWriter;
    }

    public void setMusicWriter(String musicWriter) {
        this.musicWriter = musicWriter;
    }

    public String getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(String musicSize) {
        this.musicSize = musicSize;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getMusicURL() {
        return musicURL;
    }

    public void setMusicURL(String musicURL) {
        this.musicURL = musicURL;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
