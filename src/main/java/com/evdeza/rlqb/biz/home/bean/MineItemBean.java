/*
 * Holds one row of a sectioned list. It is either a header row, built with the two-argument
 * constructor, or an item row that also carries a title, an icon resource id, a divider flag and a
 * tag. Both constructors pass isHeader and header to SectionEntity, which the adapter library uses
 * to tell header rows from item rows.
 */
package com.evdeza.rlqb.biz.home.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MineItemBean extends SectionEntity<MineItemBean> {

    private String title;
    private int imgRes;
    private boolean showDivider;
    private String tag;

    /**
     * Leaves title and tag null, imgRes zero and showDivider false.
     */
    public MineItemBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MineItemBean(boolean isHeader, String header, String title, int imgRes, boolean showDivider, String tag) {
        super(isHeader, header);
        this.title = title;
        this.imgRes = imgRes;
        this.showDivider = showDivider;
        this.tag = tag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
