/*
 * Holds the values an HTML page's script passes into native code, all of them kept as strings,
 * including type.
 */
package com.garlazo.kgc.bean;

/**
 * 接收html跳转过来的数据，描述js提供的数据
 */
public class JsParamData {
 
    /**
     * 动作id
     */
    public String id;
    /**
     * 动作code
     */
    public String code;
    /**
     * 标题
     */
    public String title;
    /**
     * 图片
     */
    public String picture;
    /**
     * 跳转url
     */
    public String url;

    /**
     * 动作类型
     */
    public String type;
    /**
     * 动作传递内容
     */
    public String content;
    @Override
    public String toString() {
        // Builds the string by concatenation, listing code first, so any unset field appears as
        // null in the output.
        return "JsParamData{" +
                "code='" + code + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
