/*
 * One page of a paged reply: the server's total row count and this page's records.
 */
package com.evdeza.rlqb.biz.common.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface BasePagingBean<T> {
    int getTotal();

    List<T> getRecords();
}
