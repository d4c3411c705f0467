package com.garlazo.kgc.bean;

/**
 * 学校: one school of the school picker; letter is the initial the picker's index bar jumps to.
 *
 * Written from its callers (SchoolDialogs, SchoolChoiceAdapter, RegisterTwoActivity).
 */
public class SchoolData {

    private String name;

    private String letter;

    public String getName() {
        return name;
    }

    public String getLetter() {
        return letter;
    }
}
