package com.selrovan.usersdk.model;

/**
 * 通知与私信的公共字段。
 * <p>
 * isRead / isDelete mirror the columns of the same name in notify_tb and letter_tb (1 = yes).
 */
public class NoticeBase {

    public long id; // 通知为 nid，私信为 mid
    public String title;
    public String content;
    public String time;
    public int type;
    public String link; // 私信链接（sublink）
    /**
     * Both flags are ints that match the table columns; test them against 1.
     */
    public int isRead; // 1：已读
    public int isDelete; // 1：已删除
}
