/*
 * Immutable pair: both fields are set once in the constructor, have no setters and are returned
 * unchanged, with no null checks.
 */
package com.evdeza.rlqb.biz.police.bean;

/**
 * One entry of a report-type spinner on the details screen: the value sent to the server and the
 * name shown.
 */
public class BmBean {

    private String value;
    private String name;

    public BmBean(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
