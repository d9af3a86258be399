/*
 * Holds what an order confirmation needs: delivery address and contact, two memos, goods split
 * into refundable and non-refundable ShopCartInfo lists, amounts and fees, the name, image,
 * quantity and specs of a single item, and the bonuses granted. Every amount is a string stored as
 * given, so no arithmetic happens here. The static SpliceShopCarIDStr joins the two lists' cart
 * IDs, the address ID and the memos into one delimited string, and writes "" back into memo or
 * noMemo where they were empty.
 */
package com.sysalio.indong.module.shopscart.model.bean;

import android.text.TextUtils;

import com.sysalio.indong.model.ShopCartInfo;

import java.util.List;

/**
 * 类描述：购物车确认直接下单
 */
public class ShoppingCartConfirmOrderInfo {

    /**
     * 用户选择地址ID
     */
    private String userAddressID;

    /**
     * 收货人
     */
    private String consignee;

    /**
     * 收货人电话
     */
    private String telphone;

    /**
     * 收获地址
     */
    private String addressDetail;
    /**
     * 用户留言
     */
    private String memo;
    /**
     * 不退货用户留言
     */
    private String noMemo;

    /**
     * 是否有退款商品
     */
    private String isHaveRefund;

    /**
     * 支持退货的商品
     */
    private List<ShopCartInfo> goodsRefundList;
    /**
     * 无需退货的商品
     */
    private List<ShopCartInfo> goodsNotRefundList;
    /**
     * 真实的支付的订单金额
     */
    private String orderAmount;
    /**
     * 物流费用
     */
    private String logisticsFees;

    /**
     * 商品总金额
     */
    private String totalGoodsPrice;
    /**
     * 总物流费用
     */
    private String totalLogisticsFees;
    /**
     * 商品购买图片
     */
    private  String goodsImg;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 购买数量
     */
    private String buyNum;
    /**
     * 第一规格ID
     */
    private String firstSpecificationID;
    /**
     * 第一规格名称
     */
    private String firstSpecificationName;
    /**
     * 第一规格值ID
     */
    private String firstSpecificationValueID;
    /**
     * 第一规格值名称
     */
    private String firstSpecificationValueName;
    /**
     * 第二规格ID
     */
    private String secondSpecificationID;
    /**
     * 第二规格名称
     */
    private String secondSpecificationName;
    /**
     * 第二规格值名称
     */
    private String secondSpecificationValueName;
    /**
     * 赠送积分超值
     */
    private String totalGiveExp;
    /**
     * 赠送集训天数
     */
    private String totalGiveTrainingDays;
    /**
     * 赠送美币
     */
    private String totalGiveInCoin;

    /**
     * 优惠劵金额
     */
    private String discountAmount;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getFirstSpecificationID() {
        return firstSpecificationID;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public String getFirstSpecificationValueID() {
        return firstSpecificationValueID;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * The cart IDs of these entries form the group after the "|" in SpliceShopCarIDStr's output,
     * followed by noMemo.
     */
    public List<ShopCartInfo> getGoodsNotRefundList() {
        return goodsNotRefundList;
    }

    /**
     * The cart IDs of these entries form the first group of SpliceShopCarIDStr's output, followed
     * by memo.
     */
    public List<ShopCartInfo> getGoodsRefundList() {
        return goodsRefundList;
    }

    /**
     * Stored as given; SpliceShopCarIDStr chooses its groups from the two lists, not from this
     * flag.
     */
    public String getIsHaveRefund() {
        return isHaveRefund;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    /**
     * May turn from null into "" after SpliceShopCarIDStr runs with a non-empty refundable list.
     */
    public String getMemo() {
        return memo;
    }

    /**
     * Likewise turns from null or empty into "" after SpliceShopCarIDStr runs with a non-empty
     * non-refundable list.
     */
    public String getNoMemo() {
        return noMemo;
    }

    /**
     * The final amount as text; nothing here derives it from totalGoodsPrice, the fees or
     * discountAmount.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public String getSecondSpecificationID() {
        return secondSpecificationID;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getTotalGiveExp() {
        return totalGiveExp;
    }

    public String getTotalGiveInCoin() {
        return totalGiveInCoin;
    }

    public String getTotalGiveTrainingDays() {
        return totalGiveTrainingDays;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public String getTotalLogisticsFees() {
        return totalLogisticsFees;
    }

    /**
     * Appended after each group's IDs by SpliceShopCarIDStr; StringBuilder writes a null value as
     * the text "null".
     */
    public String getUserAddressID() {
        return userAddressID;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFirstSpecificationID(String firstSpecificationID) {
        this.firstSpecificationID = firstSpecificationID;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public void setFirstSpecificationValueID(String firstSpecificationValueID) {
        this.firstSpecificationValueID = firstSpecificationValueID;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNotRefundList(List<ShopCartInfo> goodsNotRefundList) {
        this.goodsNotRefundList = goodsNotRefundList;
    }

    public void setGoodsRefundList(List<ShopCartInfo> goodsRefundList) {
        this.goodsRefundList = goodsRefundList;
    }

    public void setIsHaveRefund(String isHaveRefund) {
        this.isHaveRefund = isHaveRefund;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNoMemo(String noMemo) {
        this.noMemo = noMemo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setSecondSpecificationID(String secondSpecificationID) {
        this.secondSpecificationID = secondSpecificationID;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setTotalGiveExp(String totalGiveExp) {
        this.totalGiveExp = totalGiveExp;
    }

    public void setTotalGiveInCoin(String totalGiveInCoin) {
        this.totalGiveInCoin = totalGiveInCoin;
    }

    public void setTotalGiveTrainingDays(String totalGiveTrainingDays) {
        this.totalGiveTrainingDays = totalGiveTrainingDays;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public void setTotalLogisticsFees(String totalLogisticsFees) {
        this.totalLogisticsFees = totalLogisticsFees;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    /**
     * Builds "refundIDs&addressID&memo|notRefundIDs&addressID&noMemo", where each IDs part is the
     * cart IDs joined by commas. A group is written only when its list is non-null and non-empty,
     * and the "|" only when both are. For refundable IDs 11 and 12, non-refundable ID 20, address
     * 7, an empty memo and noMemo "hi", the result is "11,12&7&|20&7&hi". The result is a
     * StringBuilder, not a String.
     */
    public static StringBuilder SpliceShopCarIDStr(ShoppingCartConfirmOrderInfo confirmOrderInfo) {
        StringBuilder carIDStr = new StringBuilder();

        if (confirmOrderInfo.getGoodsRefundList() != null && confirmOrderInfo.getGoodsRefundList().size() > 0) {
            for (int i = 0; i < confirmOrderInfo.getGoodsRefundList().size(); i++) {
                // Each ID is followed by a comma, so the loop leaves one extra at the end.
                carIDStr.append(confirmOrderInfo.getGoodsRefundList().get(i).getCartID()).append(",");
            }
            // When the builder is longer than one character, drops that trailing comma, so
            // "11,12," becomes "11,12".
            if (carIDStr.length() > 1) {
                carIDStr.deleteCharAt(carIDStr.length() - 1);
            }

            carIDStr.append("&");
            carIDStr.append(confirmOrderInfo.getUserAddressID());
            // Writes "" back into the object, so the text "null" is not appended; the caller's
            // object is changed by this call.
            if (TextUtils.isEmpty(confirmOrderInfo.getMemo())) {
                confirmOrderInfo.setMemo("");
            }
            carIDStr.append("&");
            carIDStr.append(confirmOrderInfo.getMemo());

        }
        // Checked on its own; when the first list was empty, the output starts directly with these
        // IDs and has no "|".
        if (confirmOrderInfo.getGoodsNotRefundList() != null && confirmOrderInfo.getGoodsNotRefundList().size() > 0) {
            // The "|" goes only between two written groups, never at the start.
            if (confirmOrderInfo.getGoodsRefundList() != null && confirmOrderInfo.getGoodsRefundList().size() > 0) {
                carIDStr.append("|");
            }

            for (int i = 0; i < confirmOrderInfo.getGoodsNotRefundList().size(); i++) {
                carIDStr.append(confirmOrderInfo.getGoodsNotRefundList().get(i).getCartID()).append(",");
            }
            // Here the length covers the whole builder, so after a first group it is always above
            // 1 and the comma just appended is removed.
            if (carIDStr.length() > 1) {
                carIDStr.deleteCharAt(carIDStr.length() - 1);
            }

            carIDStr.append("&");
            carIDStr.append(confirmOrderInfo.getUserAddressID());

            // As with memo, an empty noMemo is replaced by "" on the object before it is appended.
            if (TextUtils.isEmpty(confirmOrderInfo.getNoMemo())) {
                confirmOrderInfo.setNoMemo("");
            }
            carIDStr.append("&");
            carIDStr.append(confirmOrderInfo.getNoMemo());

        }

        // Empty when both lists are null or empty.
        return carIDStr;
    }
}
