/*
 * Holds a video's URL, title and cover picture, all of them set together by the single
 * constructor.
 */
package com.garlazo.kgc.bean;

public class ShortTest {

    /*地址*/
    public String videoUrl;
    /*标题*/
    public String title;
    /*封面*/
    public String picture;

    public ShortTest(String videoUrl, String title, String picture) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.picture = picture;
    }
}
