package com.garlazo.kgc.bean;

import java.io.Serializable;

/**
 * 能力维度评分: the six scores (0-100) of AppraisalCapacityFragment's radar chart; passed to the
 * fragment as a Serializable argument.
 *
 * Written from its callers (AppraisalCommonInfoActivity, AppraisalCapacityFragment).
 */
public class CapacityData implements Serializable {

    public double knowledge;

    public double reasoning;

    public double math;

    public double code;

    public double agent;

    public double language;
}
