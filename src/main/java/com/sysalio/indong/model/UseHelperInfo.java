/*
 * Holds one help entry: its id, title and content, plus the id and name of the class it belongs
 * to. All five fields are Strings with plain getters and setters that do no checking or
 * conversion, so an unset field reads as null.
 */
package com.sysalio.indong.model;

public class UseHelperInfo {

    /**
     * Stored independently of helperClassName; nothing here keeps the name matching the id.
     */
    private String helperClassID;
    private String helperClassName;
    private String helperContent;
    private String helperID;
    private String helperTitle;

    public String getHelperClassID() {
        return helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public String getHelperContent() {
        return helperContent;
    }

    /**
     * Text like every id here, so comparing two ids needs equals, not ==.
     */
    public String getHelperID() {
        return helperID;
    }

    public String getHelperTitle() {
        return helperTitle;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public void setHelperID(String helperID) {
        this.helperID = helperID;
    }

    public void setHelperTitle(String helperTitle) {
        this.helperTitle = helperTitle;
    }
}
