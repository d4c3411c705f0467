/*
 * Two public string fields with no accessors; sizes stay as text.
 */
package com.garlazo.kgc.http.response;

public class Storage {
    // 总的磁盘空间大小
    public String total;
    // 可用的磁盘空间大小
    public String available;
}
