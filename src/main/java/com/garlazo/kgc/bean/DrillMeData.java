package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 我的训练营: a camp the user joined (status 1 once assigned to a class, classId), and the class
 * detail with its lessons (itemList).
 *
 * Written from its callers (DrillPersonAdapter, MyDrillListActivity, MyDrillList1Activity,
 * MyDrillListCallback, MyDrillList1Callback).
 */
public class DrillMeData {

    public String classId;

    public int status;

    public String name;

    public String title;

    public String describe;

    public String cover;

    public String countDescribe;

    /** 报名人数 */
    public int joinCount;

    public List<DrillItemData> itemList;
}
