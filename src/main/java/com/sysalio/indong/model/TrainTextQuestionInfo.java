/*
 * Models a text multiple-choice question and its options with one class, since optionList holds
 * further TrainTextQuestionInfo items that carry an option's id, description, type and order
 * weight. The only field that is neither a String nor a list is isCheck, a selection flag that
 * starts false. All accessors store and return values as they are, without copying or validation.
 */
package com.sysalio.indong.model;

import java.util.List;

/**
* 训练文字选择题
*/
public class TrainTextQuestionInfo {

    /**
     * 问卷类型
     */
    private String applyScope;
    /**
     * 是否有效
     * 0：失效
     * 1：有效
     */
    private String isEffective;
    /**
     * 选项描述
     */
    private String optionDesc;
    /**
     * 选项编号
     */
    private String optionID;
    /**
     * 选项列表
     */
    private List<TrainTextQuestionInfo> optionList;
    /**
     * 选项类型
     */
    private String optionType;
    /**
     * Kept as text; ordering options by it needs parsing, since string comparison puts "10" before
     * "2".
     */
    private String orderWeight;
    /**
     * 问题编号
     */
    private String questionID;
    /**
     * 标题
     */
    private String testTItle;
    /**
     * Starts false for every new instance and changes only through setCheck; the getter is isCheck
     * in boolean accessor form, so the property name is check.
     */
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter is named check, not isCheck, so the plain assignment writes the field without
     * needing this.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getApplyScope() {
        return applyScope;
    }

    public String getIsEffective() {
        return isEffective;
    }

    public String getOptionDesc() {
        return optionDesc;
    }

    public String getOptionID() {
        return optionID;
    }

    /**
     * Returns the stored list itself, or null when unset; each element may hold its own
     * optionList, and nothing here limits that nesting.
     */
    public List<TrainTextQuestionInfo> getOptionList() {
        return optionList;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getTestTItle() {
        return testTItle;
    }

    public void setApplyScope(String applyScope) {
        this.applyScope = applyScope;
    }

    public void setIsEffective(String isEffective) {
        this.isEffective = isEffective;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public void setOptionList(List<TrainTextQuestionInfo> optionList) {
        this.optionList = optionList;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setTestTItle(String testTItle) {
        this.testTItle = testTItle;
    }
}
