package com.garlazo.kgc.bean;

/**
 * 首页发布入口: the name and "more" text of the home page's publish row and the page it opens.
 *
 * Written from its caller (HomeFragment2).
 */
public class PublicData {

    private String name;

    private String moreText;

    private String link;

    public String getName() {
        return name;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getLink() {
        return link;
    }
}
