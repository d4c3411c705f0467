package com.garlazo.kgc.bean;

/**
 * 训练营的一节课: type 1 live, 2 video, 3 offline; status 1 open now, 2 not yet open; liveId
 * opens the live room.
 *
 * Written from its callers (DrillPersonItemAdapter, MyDrillList1Activity).
 */
public class DrillItemData {

    public String name;

    public String time;

    public int type;

    public int status;

    public String liveId;
}
