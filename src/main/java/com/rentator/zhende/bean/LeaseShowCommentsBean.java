/*
 * Serializable comment record with id, author, replied-to user, text and time, all kept as
 * strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseShowCommentsBean implements Serializable {
    public String comments_id;   //评论id
    public String username;      //评论用户
    public String parent_user;   //被评论用户
    public String content;       //评论内容
    public String create_time;   //评论时间

}
