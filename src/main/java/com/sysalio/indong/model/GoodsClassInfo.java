/*
 * Holds one class record as nine String fields (className, orderWeight, three image references,
 * isShow, classID, pid and layerID), each read and written through a plain getter and setter with
 * no validation, defaults or derived values, so every getter returns null until its setter runs.
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape; adding, removing or retyping a field changes that value and makes earlier serialized
 * copies fail to read back with an InvalidClassException.
 */
public class GoodsClassInfo implements Serializable {
    private String className;
    /**
     * orderWeight is kept as text, so sorting by it compares strings unless it is parsed first:
     * "10" sorts before "9" as text.
     */
    private String orderWeight;
    private String sourceImg;
    private String thumbImg;
    private String isShow;
    private String bigImg;
    private String classID;
    private String pid;
    private String layerID;

    public String getBigImg() {
        return bigImg;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getLayerID() {
        return layerID;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getPid() {
        return pid;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

}
