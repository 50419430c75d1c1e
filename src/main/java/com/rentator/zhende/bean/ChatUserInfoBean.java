/*
 * Holds a chat store's id, image and name. The constructor takes the id first, then the image and
 * name, which differs from the order the fields are declared.
 */
package com.rentator.zhende.bean;

public class ChatUserInfoBean {
    public String ChatStoreImage;
    public String ChatStoreName;
    public String ChatStoreId;
    public ChatUserInfoBean(String ChatStoreId, String ChatStoreImage, String ChatStoreName) {
        this.ChatStoreId = ChatStoreId;
        this.ChatStoreImage = ChatStoreImage;
        this.ChatStoreName = ChatStoreName;
    }
}
