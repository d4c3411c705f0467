package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 测评对象详情: the head of AppraisalCommonInfoActivity (info) and its grid of base facts.
 *
 * Written from its caller (AppraisalCommonInfoActivity); url is the official site, "" when none.
 */
public class CommonInfoDataAll {

    public Info info;

    public List<AppraisalBaseData> baseList;

    public static class Info {

        public String url;

        public String headImage;

        public String name;

        /** 评分 */
        public String grade;

        public String describe;
    }
}
