package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 我的勋章: the two medal grids and the medals to announce in dialogs.
 *
 * Written from its caller (MyXunZhangActivity).
 */
public class XunZhang {

    public List<XunZhangData> firstList;

    public List<XunZhangData> secondList;

    public List<XunZhangData> dialogList;
}
