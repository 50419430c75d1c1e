/*
 * Process-wide singleton holding a photo map and an attribute map, reached through create() and
 * reset by destory() or destoryParams(). Photos sit in a LinkedHashMap whose insertion order is
 * slot order and where an empty value marks a free slot. getPhotoNum counts filled slots up to the
 * first empty one and records that key for getCurrentPhotoKey, so it must run before that getter
 * is read. delPhoto blanks a slot by position, and getPhotoPaths joins the filled values with
 * commas.
 */
package com.rentator.zhende.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EditIdleGoodsManager {

    private static EditIdleGoodsManager editIdleGoodsManager=null;

    private LinkedHashMap<String,String> param_photos;
    private HashMap<String,String> param_attrs;
    private String currentPhotoKey;
    //私有化构造方法
    private EditIdleGoodsManager(){

    }

    public static synchronized EditIdleGoodsManager create(){
        if(null == editIdleGoodsManager){
            editIdleGoodsManager = new EditIdleGoodsManager();
        }
        return editIdleGoodsManager;
    }

    public HashMap<String,String> getParam_attrs() {
        if(null == param_attrs){
            param_attrs = new HashMap<String, String>();
        }
        return param_attrs;
    }
    /**
     * 销毁单例
     */
    public static void destory() {
        // Only drops the static reference without clearing the maps; the next create() builds a
        // fresh instance.
        editIdleGoodsManager = null;
    }
    /**
     * 清空图片和属性参数
     */
    public void destoryParams()
    {
        if(null != param_photos){
            param_photos.clear();
        }
        if(null !=param_attrs){
            param_attrs.clear();
        }
    }
    public LinkedHashMap<String,String> getParam_photos() {
        if(null == param_photos){
            param_photos = new LinkedHashMap<>();
        }
        return param_photos;
    }

    public void setParam_photos(LinkedHashMap<String,String> param_photos) {
        this.param_photos = param_photos;
    }
    /**
     * 获取当前存在几张图片
     * @return
     */
    public int getPhotoNum() {
        // Counting stops at the first empty value: slots {a:url, b:"", c:url} give 1 and set
        // currentPhotoKey to b. If every slot is filled, currentPhotoKey ends null.
        int count = 0;
        if (null != param_photos){
            Set<Map.Entry<String, String>> entries = param_photos.entrySet();
            for (Map.Entry<String,String> entry : entries){
                if(!TextUtils.isEmpty(entry.getValue())){
                    count++;
                    currentPhotoKey = null;
                }else {
                    currentPhotoKey = entry.getKey();//设置当前图片key  value为空的
                    break;
                }
            }
        }
        return count;
    }

    public String getCurrentPhotoKey() {
        return currentPhotoKey;
    }

    /**
     * 清空下标为position的图片
     */
    public void delPhoto(int position) {
        // param_photos must already exist, through setParam_photos or getParam_photos. The key
        // keeps its place with a null value, so slot order is preserved, and an out-of-range
        // position changes nothing.
        Set<Map.Entry<String, String>> entries = param_photos.entrySet();
        int i = 0;
        for (Map.Entry<String,String> entry : entries){
            if(position == i){
                param_photos.put(entry.getKey(), null);
                break;
            }
            i++;
        }
    }

    /**
     * 获取所有图片的网络地址
     * @return
     */
    public String getPhotoPaths(){
        String paths = "";
        Set<Map.Entry<String, String>> entries = param_photos.entrySet();
        for (Map.Entry<String,String> entry : entries){
            if(!TextUtils.isEmpty(entry.getValue())){
                paths = paths + entry.getValue()+",";
            }
        }
        // Drops the trailing comma, so "u1,u2," becomes "u1,u2"; with no filled slots the result
        // is an empty string.
        if(paths.endsWith(",")){
            paths = paths.substring(0,paths.lastIndexOf(","));
        }
        return paths;
    }
}
