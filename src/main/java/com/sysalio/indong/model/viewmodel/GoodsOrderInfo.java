/*
 * Holds one order as shown in an order list or order detail screen, plus the goods, images and
 * coin figures a refund request or deduction needs. Every scalar value is kept as a String,
 * including amounts, counts, times and flags such as isHaveRefund and refundType, so callers parse
 * and compare text themselves. Each field starts as null and changes only through its setter.
 * Getters and setters hand over the same object references, so the three lists are shared with
 * whoever set or read them. No method checks one field against another or derives one from
 * another.
 */
package com.sysalio.indong.model.viewmodel;

import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.model.ShopCartInfo;

import java.util.List;

/**
 * 订单列表/订单详情信息
 */
public class GoodsOrderInfo {
    /**
     * Times such as this one, paymentTime and sendTime are stored as the text received; no format
     * is enforced here, so sorting or comparing them needs parsing first.
     */
    private String addTime;//下单时间
    private String address;//用户地址
    private String applyReason;//申请退款原因
    private String batchOrderSN;//批处理编号
    /**
     * buyNum and orderGoodsCount are separate strings; nothing in this class keeps either in step
     * with the size of goodsList or orderGoodsList.
     */
    private String buyNum;//购买商品数量
    /**
     * Stored as given; this class applies no unit or countdown logic to it, so any waiting check
     * must parse the value elsewhere.
     */
    private String cancleTimeDifference;//已取消时差，订单取消后多久才可以进行下一步操作
    private String consignee;//收货人
    private String discountAmount;//优惠活动折扣金额
    private String giveExp;//赠送经验值
    private String giveInCoin;//赠送毅币
    private String giveTrainingDays;//赠送的陪训天数
    /**
     * Only setGoodsList assigns this list, and getGoodsList returns it unchanged; it stays null
     * until set, so callers should check before iterating.
     */
    private List<ShopCartInfo> goodsList;//商品商品（申请退款用）
    private String goodsPrice;//商品价格
    /**
     * The fee fields are independent strings: the class never recomputes orderTotalFees or
     * payAmount from goodsTotalFees, discountAmount, inCoinFees and logisticsFees, so a caller
     * that changes one must update the others itself.
     */
    private String goodsTotalFees;//商品的总价
    private String inCoinFees;//抵扣金额
    /**
     * Because the flag is a String, test it with "1".equals(getIsHaveRefund()); reference
     * comparison with == would not reliably match, and the constant-first form returns false for a
     * null value instead of throwing.
     */
    private String isHaveRefund;//是否退款（1：有退款，0：无退款）
    private String logisticsCompany;//物流公司名称
    private String logisticsFees;//邮费
    private String logisticsNumber;
    private String memo;//留言
    private String orderGoodsCount;//商品总数量
    private String orderID;//订单ID
    private String orderNo;//订单编号
    /**
     * Holds the state code as text; orderStateName is a separate field and is not derived from it,
     * so the two can disagree if only one is set.
     */
    private String orderState;//订单状态（参考：OrderState）
    private String orderStateName;//订单状态名称
    private String orderTotalFees;//订单总价
    private String payAmount;//实付金额
    private String paymentTime;//支付时间
    private String paymentType;//支付方式
    private List<GalleryUploadImageInfo> refundGalleryList;//申请退款图片
    /**
     * Like isHaveRefund, compare with string equality, e.g. "2".equals(refundType) for a
     * return-with-refund request.
     */
    private String refundType;//退款类型（2：退款退货，1：退款）
    private String sendTime;//发货时间
    private String telphone;//收货人手机号

    /**
     * mostInCoinFees, useInCoin, inCoinMoneyRate and userInCoin are plain strings that this class
     * never compares, so any limit on useInCoin against mostInCoinFees or userInCoin has to be
     * applied by the caller.
     */
    private String mostInCoinFees;//最多可抵用货币
    private String useInCoin;//使用货币
    private String inCoinMoneyRate;//货币与面额比例
    private String userInCoin;//用户货币
    /**
     * A distinct list from goodsList; setting one leaves the other untouched, so code reading
     * order items must use the same field the data source filled.
     */
    private List<ShopCartInfo> orderGoodsList;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getBatchOrderSN() {
        return batchOrderSN;
    }

    public void setBatchOrderSN(String batchOrderSN) {
        this.batchOrderSN = batchOrderSN;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCancleTimeDifference() {
        return cancleTimeDifference;
    }

    public void setCancleTimeDifference(String cancleTimeDifference) {
        this.cancleTimeDifference = cancleTimeDifference;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getGiveExp() {
        return giveExp;
    }

    public void setGiveExp(String giveExp) {
        this.giveExp = giveExp;
    }

    public String getGiveInCoin() {
        return giveInCoin;
    }

    public void setGiveInCoin(String giveInCoin) {
        this.giveInCoin = giveInCoin;
    }

    public String getGiveTrainingDays() {
        return giveTrainingDays;
    }

    public void setGiveTrainingDays(String giveTrainingDays) {
        this.giveTrainingDays = giveTrainingDays;
    }

    public List<ShopCartInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShopCartInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsTotalFees() {
        return goodsTotalFees;
    }

    public void setGoodsTotalFees(String goodsTotalFees) {
        this.goodsTotalFees = goodsTotalFees;
    }

    public String getInCoinFees() {
        return inCoinFees;
    }

    public void setInCoinFees(String inCoinFees) {
        this.inCoinFees = inCoinFees;
    }

    public String getIsHaveRefund() {
        return isHaveRefund;
    }

    public void setIsHaveRefund(String isHaveRefund) {
        this.isHaveRefund = isHaveRefund;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderGoodsCount() {
        return orderGoodsCount;
    }

    public void setOrderGoodsCount(String orderGoodsCount) {
        this.orderGoodsCount = orderGoodsCount;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getOrderTotalFees() {
        return orderTotalFees;
    }

    public void setOrderTotalFees(String orderTotalFees) {
        this.orderTotalFees = orderTotalFees;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public List<GalleryUploadImageInfo> getRefundGalleryList() {
        return refundGalleryList;
    }

    public void setRefundGalleryList(List<GalleryUploadImageInfo> refundGalleryList) {
        this.refundGalleryList = refundGalleryList;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUseInCoin() {
        return useInCoin;
    }

    public void setUseInCoin(String useInCoin) {
        this.useInCoin = useInCoin;
    }

    public String getInCoinMoneyRate() {
        return inCoinMoneyRate;
    }

    public void setInCoinMoneyRate(String inCoinMoneyRate) {
        this.inCoinMoneyRate = inCoinMoneyRate;
    }

    public String getUserInCoin() {
        return userInCoin;
    }

    public void setUserInCoin(String userInCoin) {
        this.userInCoin = userInCoin;
    }

    public String getMostInCoinFees() {
        return mostInCoinFees;
    }

    public void setMostInCoinFees(String mostInCoinFees) {
        this.mostInCoinFees = mostInCoinFees;
    }

    public List<ShopCartInfo> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<ShopCartInfo> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
