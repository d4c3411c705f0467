package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 省份及其城市: the first column of CityDialog; items are its cities (the second column).
 *
 * Written from its callers (CityListCallback, CityDialog, RegisterTwoActivity).
 */
public class CityData {

    private String name;

    private List<CityItemData> items;

    public String getName() {
        return name;
    }

    public List<CityItemData> getItems() {
        return items;
    }
}
