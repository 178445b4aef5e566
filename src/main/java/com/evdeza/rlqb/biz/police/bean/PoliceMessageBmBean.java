/*
 * Holder built from JSON. Only name and value have setters, so sort and list get values only when
 * the object is deserialized.
 */
package com.evdeza.rlqb.biz.police.bean;

import java.util.List;

/**
 * One first-level report type from police/dictList, kept as JSON in the "police_bm" preference.
 * sort 1 marks the types offered for a new choice; list holds the second-level types, or is null.
 */
public class PoliceMessageBmBean {

    private String name;
    private String value;
    /**
     * A primitive int, so a type whose sort was never set reads 0 and is not offered for a new
     * choice.
     */
    private int sort;
    private List<ListBeanX> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean.
     */
    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * A second-level report type.
     */
    public static class ListBeanX {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
