/*
 * Describes one local file in a resumable upload: its local path, its oss save path, the task it
 * belongs to and an upload flag, all as Strings read and set through plain accessors with no
 * logic.
 */
package com.sysalio.indong.model.viewmodel;

public class UserResuambleUploadFileModel {
    private String id;
    private String local_file_path;
    private String oss_save_file_path;
    private String task_id;
    /**
     * The upload flag is text rather than a boolean, so callers compare its string value; it is
     * null until set.
     */
    private String is_upload;
    /**
     * The three spare fields are carried like the others; nothing here reads or writes them beyond
     * their accessors.
     */
    private String spare_first;
    private String spare_second;
    private String spare_third;

    public String getId() {
        return id;
    }

    public String getIs_upload() {
        return is_upload;
    }

    public String getLocal_file_path() {
        return local_file_path;
    }

    public String getOss_save_file_path() {
        return oss_save_file_path;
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

    public String getTask_id() {
        return task_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_upload(String is_upload) {
        this.is_upload = is_upload;
    }

    public void setLocal_file_path(String local_file_path) {
        this.local_file_path = local_file_path;
    }

    public void setOss_save_file_path(String oss_save_file_path) {
        this.oss_save_file_path = oss_save_file_path;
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

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
