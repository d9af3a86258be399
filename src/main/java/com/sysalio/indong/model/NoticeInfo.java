/*
 * Holds one announcement and supplies its title as the text for a scrolling marquee view through
 * the IMarqueeItem interface. All four fields are Strings set only by their setters.
 */
package com.sysalio.indong.model;

import com.sunfusheng.marqueeview.IMarqueeItem;

/**
 *
 * Description: 公告Bean
 */

public class NoticeInfo implements IMarqueeItem {

   private String noticeID;            //公告ID
   private String noticeTitle;          //公告标题
   private String noticeDesc;          //公告描述
   private String addTime;             //添加时间


    public String getAddTime() {
        return addTime;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    /**
     * The marquee receives noticeTitle only, never the description. If the title was never set,
     * this returns null.
     */
    @Override
    public CharSequence marqueeMessage() {
        return noticeTitle;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }
}
