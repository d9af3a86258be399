/*
 * Holds one user's delivery address as a plain data object whose fields are all strings. Each
 * field has a getter and setter that store and return the value with no checks or conversion. The
 * region is kept as separate province, city and district identifiers, plus a free-text detail line
 * and a city name. Callers fill it field by field after the default no-argument constructor, and
 * every field stays null until it is set.
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
 * Model : 用户地址订单
 * @Type : class
 * @Description : 用户地址订单
 */
public class UserAddressInfo implements Serializable {

    /**
     * Every field is a String, so Java serialization of an instance needs no other Serializable
     * type.
     */
    private String userAddressID;
    private String userID;
    private String consignee;
    private String telphone;
    private String provinceID;
    private String cityID;
    private String districtID;
    private String addressDetail;
    private String cityName;//市名
    /**
     * isDefault is a string flag, so callers must compare its text with equals, and an address
     * whose flag was never set holds null rather than a false value.
     */
    private String isDefault;
    private String isFaraway;//是否偏远地区 0 不是 1 是

    public String getUserAddressID() {
        return userAddressID;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsFaraway() {
        return isFaraway;
    }

    public void setIsFaraway(String isFaraway) {
        this.isFaraway = isFaraway;
    }

    /**
     * cityName is not derived from cityID here; the two are set independently and can disagree if
     * only one of them is updated.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
