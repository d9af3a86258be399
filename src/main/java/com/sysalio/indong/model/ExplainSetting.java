/*
 * Holds one explanation entry, an ID, title and content as Strings, with a getter and setter for
 * each; unset fields read null.
 */
package com.sysalio.indong.model;

public class ExplainSetting {

    private String explainID;
    private String explainTitle;
    /**
     * Content is stored as given, with no trimming or format handling.
     */
    private String explainContent;

    public String getExplainID() {
        return explainID;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }
}
