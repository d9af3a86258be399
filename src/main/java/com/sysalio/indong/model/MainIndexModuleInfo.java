/*
 * Holds three strings (moduleID, moduleImg and moduleName) for one module, with plain getters and
 * setters and no logic.
 */
package com.sysalio.indong.model;

/**
 * Not Serializable; every field is null until its setter runs.
 */
public class MainIndexModuleInfo {

    private String moduleID;
    private String moduleImg;
    private String moduleName;

    public MainIndexModuleInfo() {
        super();
    }

    public String getModuleID() {
        return moduleID;
    }

    public String getModuleImg() {
        return moduleImg;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setModuleImg(String moduleImg) {
        this.moduleImg = moduleImg;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
