package com.garlazo.kgc.bean;

/**
 * 勋章: one medal of the medal grids, or one newly won medal shown in a dialog (name, img). The
 * grids end with a local placeholder XunZhangData("", "建设中", "", "").
 *
 * Written from its callers (MyXunZhangActivity); the grids' adapter (XunZhangAdapter) is missing,
 * so id and describe, filled only by the constructor, are read by no one yet.
 */
public class XunZhangData {

    public String id;

    public String name;

    public String img;

    public String describe;

    public XunZhangData() {
    }

    public XunZhangData(String id, String name, String img, String describe) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.describe = describe;
    }
}
