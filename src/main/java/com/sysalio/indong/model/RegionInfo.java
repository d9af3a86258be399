/*
 * Represents one node in a region hierarchy: parentID points to the enclosing region, layerID
 * gives its level, and childCount says how many regions sit below it. These links are plain String
 * IDs, so walking the tree means looking up other RegionInfo objects by ID. This class holds no
 * references to parents or children.
 */
package com.sysalio.indong.model;

/**
 * Description: 地区实体Bean
 */

public class RegionInfo {

   private String regionID;                   //地区ID
   private String parentID;                   //地区父ID
   private String layerID;                    //地区层级
   private String regionName;                 //地区名称
   private String isOpen;                     //是否开通
   private String initialLetter;              //地区首字母
   /**
    * A count kept as text. It is not kept in step with any child list, since this class holds
    * none.
    */
   private String childCount;                 //子元素个数

    public String getChildCount() {
        return childCount;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getLayerID() {
        return layerID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getRegionID() {
        return regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
