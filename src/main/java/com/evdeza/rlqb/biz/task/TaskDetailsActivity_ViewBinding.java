/*
 * Connects TaskDetailsActivity to its layout. The constructor looks up each view by id inside the
 * given source view, stores it in the activity's field, and hooks the four buttons and icons plus
 * the back icon to the activity's onClick. unbind reverses this: it nulls the fields, detaches the
 * listeners and forgets the target, so only the first call succeeds.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.TimeRunTextView;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its null state is how a repeated unbind is detected.
     */
    private TaskDetailsActivity target;

    /**
     * These view references are kept only so that unbind can remove the click listeners
     * afterwards.
     */
    private View viewAmdBtnStartPatrol;

    private View viewAmdIvMore;

    private View viewAmdBtnReport;

    private View viewAmdBtnReceive;

    /**
     * The back icon has a click binding but no field, so it is found with findRequiredView and
     * never assigned to the activity.
     */
    private View viewLtIvBack;

    /**
     * Each lookup throws, naming the quoted field or method, when its id is missing from source,
     * so the layout must contain every one of these ids.
     */
    public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.amdTvTitle = Utils.findRequiredViewAsType(source, R.id.amd_tv_title, "field 'amdTvTitle'", TextView.class);
        target.amdTvTime = Utils.findRequiredViewAsType(source, R.id.amd_tv_time, "field 'amdTvTime'", TimeRunTextView.class);
        target.amdTvContent = Utils.findRequiredViewAsType(source, R.id.amd_tv_content, "field 'amdTvContent'", TextView.class);
        target.amdRvImgList = Utils.findRequiredViewAsType(source, R.id.amd_rv_imgList, "field 'amdRvImgList'", RecyclerView.class);
        // A view that needs both a field and a click handler is found once and cast to the field's
        // type. It then gets a DebouncingOnClickListener, which suppresses rapid repeated clicks
        // before passing one on to doClick.
        view = Utils.findRequiredView(source, R.id.amd_btn_startPatrol, "field 'amdBtnStartPatrol' and method 'onClick'");
        target.amdBtnStartPatrol = Utils.castView(view, R.id.amd_btn_startPatrol, "field 'amdBtnStartPatrol'", Button.class);
        viewAmdBtnStartPatrol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.amd_iv_more, "field 'amdIvMore' and method 'onClick'");
        target.amdIvMore = Utils.castView(view, R.id.amd_iv_more, "field 'amdIvMore'", ImageView.class);
        viewAmdIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.amd_btn_report, "field 'amdBtnReport' and method 'onClick'");
        target.amdBtnReport = Utils.castView(view, R.id.amd_btn_report, "field 'amdBtnReport'", Button.class);
        viewAmdBtnReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The map and the scroll view only need fields, so they get no listener.
        target.amdMvMap = Utils.findRequiredViewAsType(source, R.id.amd_mv_map, "field 'amdMvMap'", MapView.class);
        view = Utils.findRequiredView(source, R.id.amd_btn_receive, "field 'amdBtnReceive' and method 'onClick'");
        target.amdBtnReceive = Utils.castView(view, R.id.amd_btn_receive, "field 'amdBtnReceive'", Button.class);
        viewAmdBtnReceive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.amdNsvScrollView = Utils.findRequiredViewAsType(source, R.id.amd_nsv_scrollView, "field 'amdNsvScrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        viewLtIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TaskDetailsActivity target = this.target;
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltTvTitle = null;
        target.amdTvTitle = null;
        target.amdTvTime = null;
        target.amdTvContent = null;
        target.amdRvImgList = null;
        target.amdBtnStartPatrol = null;
        target.amdIvMore = null;
        target.amdBtnReport = null;
        target.amdMvMap = null;
        target.amdBtnReceive = null;
        target.amdNsvScrollView = null;

        // Listeners are removed through the saved view references, since the activity's fields
        // were just nulled.
        viewAmdBtnStartPatrol.setOnClickListener(null);
        viewAmdBtnStartPatrol = null;
        viewAmdIvMore.setOnClickListener(null);
        viewAmdIvMore = null;
        viewAmdBtnReport.setOnClickListener(null);
        viewAmdBtnReport = null;
        viewAmdBtnReceive.setOnClickListener(null);
        viewAmdBtnReceive = null;
        viewLtIvBack.setOnClickListener(null);
        viewLtIvBack = null;
    }
}
