/*
 * Holds one self-test question as an ID and its text, and can also act as a container, since
 * questionInfoList holds more QuestionInfo objects; all three fields are plain get/set values that
 * start null.
 */
package com.sysalio.indong.model.viewmodel;

import java.util.List;

/**
 * 自测信息
 */
public class QuestionInfo {
    private List<QuestionInfo> questionInfoList;  // 问题信息列表
    private String sourceID;                      // 问题ID
    private String sourceName;                    // 问题内容

    public List<QuestionInfo>  getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<QuestionInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

}
