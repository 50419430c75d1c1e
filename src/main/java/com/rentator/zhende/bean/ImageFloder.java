package com.rentator.zhende.bean;

/**
 * 图片文件夹: one directory of local images found by the media scan
 */
public class ImageFloder {

    /**
     * 图片的文件夹路径
     */
    private String dir;
    /**
     * 第一张图片的路径 (used as the folder's cover)
     */
    private String firstImagePath;
    /**
     * 文件夹的名称, taken from dir: the part from its last '/' on, e.g. "/sdcard/DCIM" gives "/DCIM"
     */
    private String name;
    /**
     * 图片的数量
     */
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * Also sets the folder name from the last path segment.
     */
    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = dir.substring(lastIndexOf);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
