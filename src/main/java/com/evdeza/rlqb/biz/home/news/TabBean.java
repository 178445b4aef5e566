/*
 * Plain holder for one tab's data: a numeric id, the label and value strings, sort and style
 * strings, a creation time string, a selected secondary index and a nested Dict. Each of these is
 * read and written through its own getter and setter.
 */
package com.evdeza.rlqb.biz.home.news;

import androidx.annotation.Keep;

@Keep
public class TabBean {

    private String createTime;
    private Dict dict;
    private int id;
    private String label;
    private int selectedSecondaryIndex;
    private String sort;
    private String style;
    private String value;

    public String getCreateTime() {
        return createTime;
    }

    public Dict getDict() {
        return dict;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getSelectedSecondaryIndex() {
        return selectedSecondaryIndex;
    }

    public String getSort() {
        return sort;
    }

    public String getStyle() {
        return style;
    }

    public String getValue() {
        return value;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDict(Dict dict) {
        this.dict = dict;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelectedSecondaryIndex(int selectedSecondaryIndex) {
        this.selectedSecondaryIndex = selectedSecondaryIndex;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Dict declares no fields, so an instance carries no values.
     */
    public static class Dict {

    }
}
