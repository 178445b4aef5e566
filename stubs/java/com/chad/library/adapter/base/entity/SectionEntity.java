/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, class
 * com.chad.library.adapter.base.entity.SectionEntity: an item of a BaseSectionQuickAdapter, either a
 * section header (isHeader, with its header text) or a regular item.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * The library's class also has a t field and a constructor taking a T.
 */
public abstract class SectionEntity<T> implements Serializable {

    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
