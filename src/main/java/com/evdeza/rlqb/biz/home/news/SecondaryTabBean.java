/*
 * Read-only pair filled from JSON; @Keep preserves the field names, which must match the response
 * keys.
 */
package com.evdeza.rlqb.biz.home.news;

import androidx.annotation.Keep;

/**
 * Second-level news category from news/category. The id keys the category's page state and is sent
 * as "category"; the name is the tab text.
 */
@Keep
public class SecondaryTabBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
