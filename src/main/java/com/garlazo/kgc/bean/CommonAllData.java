package com.garlazo.kgc.bean;

/**
 * 综合评分: the three scores of AppraisalOverallFragment's chart.
 *
 * Written from its caller (AppraisalOverallFragment).
 */
public class CommonAllData {

    public double chineseScore;

    public double englishScore;

    public double overallScore;
}
