/*
 * Builds a ListView-style menu from two parallel arrays, with one title and one icon resource per
 * row. Each row view inflates its layout once and keeps its title and icon views in a ViewHolder
 * tag. Recycled rows then only reset their text and image.
 */
package com.evdeza.rlqb.biz.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.rlqb.R;

public class MenuAdapter extends BaseAdapter {

    private int[] icons;
    private String[] titles;
    private Context context;

    /**
     * titles and icons are paired by index. The row count comes from titles, so icons needs at
     * least as many entries.
     */
    public MenuAdapter(String[] titles,int[] icons, Context context) {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the list has none to recycle. A recycled row already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.police_item_mine, null);
            TextView titleView = convertView.findViewById(R.id.pim_tv_title);
            ImageView iconView = convertView.findViewById(R.id.pim_iv_icon);
            holder = new ViewHolder(titleView, iconView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(icons[position]);
        holder.titleView.setText(titles[position]);
        return convertView;
    }

    /**
     * Caches the two child views, so findViewById runs once per row view rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView iconView;

        public ViewHolder(TextView titleView, ImageView iconView) {
            this.titleView = titleView;
            this.iconView = iconView;
        }
    }

}
