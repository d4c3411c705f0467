package com.garlazo.kgc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播主页: the anchor (first of anchorList) with its training camps and lives.
 *
 * Written from its caller (PersonInfoActivity).
 */
public class PersonInfoData {

    public List<CivLiveAnchor> anchorList;

    public ArrayList<DrillData> drillList;

    public ArrayList<LiveBroadData> liveList;
}
