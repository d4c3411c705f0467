/*
 * Holds one class-type string that is fixed at construction. The three constants are predefined
 * codes, but the constructor accepts any string.
 */
package com.garlazo.kgc.http.response.eventbus;

public class CourseMsg {
    public static final String SMALL = "2";
    public static final String PRIVATE = "4";
    public static final String COMPETITION = "3";
    /**
     * Final, so a receiver must build a new instance to report a different class type.
     */
    private final String classType;

    public CourseMsg(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }
}
