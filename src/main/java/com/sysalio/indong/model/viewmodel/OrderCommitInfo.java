/*
 * Models order confirmation data for the mall. One instance can describe a merchant, a single
 * product or the whole confirmation page, since businessList nests further OrderCommitInfo objects
 * and goodsInfoList, deliveryGoodsList and notDeliveryGoodsList hold GoodsInfo items. Apart from
 * three defaulted strings, every field starts null and is a plain get/set pair. The static
 * SpliceShopCarIDStr flattens the submission for all merchants into one string. It reads each
 * merchant's goodsInfoList, logisticsType, userCouponID, userAddressID and memo, plus a matching
 * CheckBox per merchant, so those fields must be filled before it is called.
 */
package com.sysalio.indong.model.viewmodel;

import android.widget.CheckBox;

import com.sysalio.indong.model.GoodsInfo;

import java.util.List;

/**
 * 商城模块
 */
public class OrderCommitInfo {
    private String businessCityID;//商品所属商家城市ID
    private String businessID;//商品所属商家ID
    private String businessName;//商品所属商家名称

    /**
     * Holds nested instances of this same class, so an outer object can act as the page container
     * while each inner one describes one merchant.
     */
    private List<OrderCommitInfo> businessList;//商家列表

    private String cityID;//城市ID
    /**
     * Prices, rates and amounts here are strings with no arithmetic in this class; for example,
     * actualPay is not computed from goodsTotalPrice, couponAmount and pointAmount.
     */
    private String discountRate;//折扣率
    private String goodsCityID;//商品城市ID
    private String goodsID;//商品ID
    private String goodsImg;//商品图片
    private List<GoodsInfo> goodsInfoList;//商品列表
    private String goodsName;//商品名称
    private String goodsTotalPrice;//商品总价
    private String goodsType;//商品类型（参考：GoodType，0：配件产品，1：护眼耗材，2：奖励型商品，3：海外品牌，4：健康喜粮）
    private String isDelivery;//是否夜间配送（参考：LogisticsType）
    private String isLogistics;//是否免邮（参考：LogisticsType）
    private String isPickup;//是否自提（参考：LogisticsType）
    private String limitNum;//限制数量
    private String logisticsFees;//物流费用
    private String logisticsType;//物流类型（参考：LogisticsType）
    private String memberPrice;//会员价
    private String orderPrice;//成交价
    private String pickupAddress;//自提地址
    private String pickupAddressLatitude;//自提地址纬度
    private String pickupAddressLongitude;//自提地址经度
    private String pickupConsignee;//自提联系人
    private String pickupTel;//自提联系电话
    private String point;//积分
    private String raiseAmount;//原价
    private String startAmount;//起送价
    private String telphone;//所属商家电话


    private String actualPay;//实付金额
    private String consignee;//收货人
    /**
     * Defaults to "0.00" so a merchant without a coupon still shows a zero amount instead of null.
     */
    private String couponAmount = "0.00";//优惠券金额
    private String couponNum;//优惠券数量
    private String firstSpecificationName;//第一规格类型名称
    private String firstSpecificationValueName;//第一规格值名称
    private String secondSpecificationName;//第二规格类型名称
    private String secondSpecificationValueName;//第二规格值名称

    /**
     * deliveryGoodsList and notDeliveryGoodsList are filled independently; neither setter moves
     * items between them or updates goodsInfoList, which is the only list SpliceShopCarIDStr
     * reads.
     */
    private List<GoodsInfo> deliveryGoodsList;//-商品信息(参照GoodsInfo)
    private List<GoodsInfo> notDeliveryGoodsList;


    /**
     * The empty default matters because SpliceShopCarIDStr appends memo as the last segment of
     * each merchant; if memo is set to null, StringBuilder.append writes the four characters null
     * instead.
     */
    private String memo = "";//备注
    private String pointAmount;//积分抵扣金额

    private String pointMoneyRate;//积分与面额比例
    private String addressDetail;//收货地址
    private String userAddressID;//收货地址ID
    private String limitAmount;//购买数量
    /**
     * Defaults to "0", which is the coupon value SpliceShopCarIDStr sends for a merchant whose
     * coupon was never chosen.
     */
    private String userCouponID = "0";//用户优惠券ID
    private String userPoint;//用户积分

    /**
     * 拼接提交参数：每个商家为 购物车ID(逗号分隔)&物流类型&是否使用积分&优惠券ID&收货地址ID&备注，商家之间以“|”分隔
     */
    public static StringBuilder SpliceShopCarIDStr(List<OrderCommitInfo> orderCommitInfoList, List<CheckBox> isPointBoxList) {
        // Precondition: isPointBoxList must have a CheckBox at every index of orderCommitInfoList,
        // with position i matching merchant i, or get(i) throws IndexOutOfBoundsException; an
        // empty input list yields an empty builder.
        int size = orderCommitInfoList.size();

        StringBuilder goodsInfoStr = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // Each merchant's goodsInfoList must be non-null; an empty one leaves the cart-ID
            // segment empty, so that merchant's part starts directly with "&".
            int goodsInfoSize = orderCommitInfoList.get(i).getGoodsInfoList().size();
            for (int j = 0; j < goodsInfoSize; j++) {
                // Commas go before every ID except the first, so IDs 11 and 12 become "11,12" with
                // no trailing comma.
                if (j != 0){
                    goodsInfoStr.append(",");
                }
                // getCartID is read from each GoodsInfo in list order, so the ID order in the
                // string follows goodsInfoList.
                goodsInfoStr.append(orderCommitInfoList.get(i).getGoodsInfoList().get(j).getCartID());
            }
            goodsInfoStr.append("&");

            // logisticsType is sent as stored text; the isDelivery, isLogistics and isPickup flags
            // are not consulted here.
            goodsInfoStr.append(orderCommitInfoList.get(i).getLogisticsType());

            goodsInfoStr.append("&");

            // The ternary mixes "1" with the int 0, so its result is an Object and append(Object)
            // writes "1" when the box is checked and "0" otherwise.
            goodsInfoStr.append(isPointBoxList.get(i).isChecked() ? "1" : 0);

            goodsInfoStr.append("&");

            // Values are appended exactly as stored; a null coupon, address or logistics type is
            // written as the text null.
            goodsInfoStr.append(orderCommitInfoList.get(i).getUserCouponID());

            goodsInfoStr.append("&");

            goodsInfoStr.append(orderCommitInfoList.get(i).getUserAddressID());

            goodsInfoStr.append("&");

            goodsInfoStr.append(orderCommitInfoList.get(i).getMemo());
            // The separator is skipped after the last merchant. Example: merchant A with carts 11
            // and 12, logistics 1, box checked, coupon "0", address 5 and memo "", plus merchant B
            // with cart 20, logistics 2, box unchecked, coupon 7, address 5 and memo "hi", give
            // 11,12&1&1&0&5&|20&2&0&7&5&hi.
            if (i != size - 1) {
                goodsInfoStr.append("|");
            }

        }
        // Returns the builder itself, so the caller calls toString() or keeps appending to it.
        return goodsInfoStr;
    }


    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getBusinessCityID() {
        return businessCityID;
    }

    public void setBusinessCityID(String businessCityID) {
        this.businessCityID = businessCityID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public List<OrderCommitInfo> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<OrderCommitInfo> businessList) {
        this.businessList = businessList;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public List<GoodsInfo> getDeliveryGoodsList() {
        return deliveryGoodsList;
    }

    public void setDeliveryGoodsList(List<GoodsInfo> deliveryGoodsList) {
        this.deliveryGoodsList = deliveryGoodsList;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public String getGoodsCityID() {
        return goodsCityID;
    }

    public void setGoodsCityID(String goodsCityID) {
        this.goodsCityID = goodsCityID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getIsLogistics() {
        return isLogistics;
    }

    public void setIsLogistics(String isLogistics) {
        this.isLogistics = isLogistics;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<GoodsInfo> getNotDeliveryGoodsList() {
        return notDeliveryGoodsList;
    }

    public void setNotDeliveryGoodsList(List<GoodsInfo> notDeliveryGoodsList) {
        this.notDeliveryGoodsList = notDeliveryGoodsList;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupAddressLatitude() {
        return pickupAddressLatitude;
    }

    public void setPickupAddressLatitude(String pickupAddressLatitude) {
        this.pickupAddressLatitude = pickupAddressLatitude;
    }

    public String getPickupAddressLongitude() {
        return pickupAddressLongitude;
    }

    public void setPickupAddressLongitude(String pickupAddressLongitude) {
        this.pickupAddressLongitude = pickupAddressLongitude;
    }

    public String getPickupConsignee() {
        return pickupConsignee;
    }

    public void setPickupConsignee(String pickupConsignee) {
        this.pickupConsignee = pickupConsignee;
    }

    public String getPickupTel() {
        return pickupTel;
    }

    public void setPickupTel(String pickupTel) {
        this.pickupTel = pickupTel;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getPointMoneyRate() {
        return pointMoneyRate;
    }

    public void setPointMoneyRate(String pointMoneyRate) {
        this.pointMoneyRate = pointMoneyRate;
    }

    public String getRaiseAmount() {
        return raiseAmount;
    }

    public void setRaiseAmount(String raiseAmount) {
        this.raiseAmount = raiseAmount;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserAddressID() {
        return userAddressID;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public String getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }

    /**
     * Declared after the accessors that use it; Java resolves fields anywhere in the class body,
     * so this position changes nothing.
     */
    private String userCityID;//用户城市ID
}
