/*
 * Holds one entry of the account-cancellation explanation as three plain strings, a title, a body
 * and an id, with no checks. Callers fill it through the setters and read it back through the
 * getters, and any field left unset reads as null.
 */
package com.sysalio.indong.model.viewmodel;

/**
 *  存放注销账号说明
 */
public class CancelAccountInfo {

    /**
     * 说明标题
     */
    private String explainTitle;

    /**
     * 内容
     */
    private String explainContent;

    /**
     * id
     */
    private String explainID;

    public String getExplainContent() {
        return explainContent;
    }

    public String getExplainID() {
        return explainID;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }
}
