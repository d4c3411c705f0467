package com.garlazo.kgc.bean;

/**
 * 城市: one city of a {@link CityData} province (CityDialog's second column).
 *
 * Written from its caller (CityDialog).
 */
public class CityItemData {

    private String name;

    public String getName() {
        return name;
    }
}
