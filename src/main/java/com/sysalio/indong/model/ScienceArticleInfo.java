/*
 * Holds one article list entry: title, summary, image, a detail-page URL, view count, sort weight
 * and creation time. No field holds the full article body; articleDetailUrl keeps the detail link
 * as a plain string. All eight fields are Strings with plain accessors.
 */
package com.sysalio.indong.model;

/**
 * Description: 科学健身-文章列表实体
 */
public class ScienceArticleInfo {

    private String articleID;                  //文章ID
    private String articleTitle;               //文章标题
    private String articleDetail;              //文章总结
    private String articleImg;                  //文章图片
    private String articleDetailUrl;           //文章详情URL
    /**
     * View count kept as text. This class never increments it, so a shown count reflects only the
     * last value set.
     */
    private String articleViews;               //文章浏览量
    private String orderWeight;                //文章排序
    private String addTime;                    //文章新增时间

    public String getAddTime() {
        return addTime;
    }

    public String getArticleDetail() {
        return articleDetail;
    }

    public String getArticleDetailUrl() {
        return articleDetailUrl;
    }

    public String getArticleID() {
        return articleID;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleViews() {
        return articleViews;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setArticleDetail(String articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setArticleDetailUrl(String articleDetailUrl) {
        this.articleDetailUrl = articleDetailUrl;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleViews(String articleViews) {
        this.articleViews = articleViews;
    }

    /**
     * Sort weight stored as text. Compared as strings, "10" comes before "9", so it must be parsed
     * before numeric ordering.
     */
    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
