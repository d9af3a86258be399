/*
 * Describes a user's resumable upload record: title, add time, video duration, sync and uploading
 * flags, and the list of UserResuambleUploadFileModel entries it covers. It is a plain mutable
 * bean with no logic, and every value is a String except fileList.
 */
package com.sysalio.indong.model.viewmodel;

import java.util.ArrayList;

public class UserResuambleUploadModel {
    /**
     * Time and duration stay as raw text; no format is enforced here.
     */
    private String add_time;
    /**
     * The files of this upload, null until set. setFileList keeps the caller's ArrayList reference
     * and getFileList returns it, so entries added or removed through either side are seen by
     * both.
     */
    private ArrayList<UserResuambleUploadFileModel> fileList;
    private String id;
    /**
     * Both status flags are text, so callers test them by string comparison; no default value is
     * assigned.
     */
    private String is_sync;
    private String is_uploading;
    private String spare_first;
    private String spare_second;
    private String spare_third;
    private String title;
    private String user_id;
    private String video_duration;

    public String getAdd_time() {
        return add_time;
    }

    public ArrayList<UserResuambleUploadFileModel> getFileList() {
        return fileList;
    }

    public String getId() {
        return id;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public String getIs_uploading() {
        return is_uploading;
    }

    public String getSpare_first() {
        return spare_first;
    }

    public String getSpare_second() {
        return spare_second;
    }

    public String getSpare_third() {
        return spare_third;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setFileList(ArrayList<UserResuambleUploadFileModel> fileList) {
        this.fileList = fileList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    public void setIs_uploading(String is_uploading) {
        this.is_uploading = is_uploading;
    }

    public void setSpare_first(String spare_first) {
        this.spare_first = spare_first;
    }

    public void setSpare_second(String spare_second) {
        this.spare_second = spare_second;
    }

    public void setSpare_third(String spare_third) {
        this.spare_third = spare_third;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
}
