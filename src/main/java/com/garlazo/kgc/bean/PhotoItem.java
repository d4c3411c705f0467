package com.garlazo.kgc.bean;

/**
 * explain 图片数据
 */
public class PhotoItem {
    public String path;//本地数据路径
    public String key;//存储时需要的key
    public String url;//存储成功后的网络地址
    public int po;//位置
    public int width;
    public int height;

    /**
     * Only path is set here. key and url stay null, and po, width and height stay 0 until they are
     * assigned.
     */
    public PhotoItem(String path) {
        this.path = path;
    }
}
