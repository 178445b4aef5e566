/*
 * Binds PoliceMessageReportDetailsActivity's views for ButterKnife. The constructor looks up each
 * required view in the source layout and stores the text, edit, list, layout and InfoView
 * references on the activity's fields. It attaches click handlers to the status value, task text,
 * adopt button, both back controls and the return and delete buttons, all forwarding to the
 * activity's single onClick. unbind nulls every field, detaches every listener and can run only
 * once per binding.
 */
package com.evdeza.rlqb.biz.police.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.InfoView;

public class PoliceMessageReportDetailsActivity_ViewBinding implements Unbinder {
    private PoliceMessageReportDetailsActivity target;

    /**
     * These seven views are held only so unbind can clear their click listeners; four of them have
     * no field on the activity.
     */
    private View statusView;

    private View taskView;

    private View adoptView;

    private View backIconView;

    private View backTextView;

    private View returnView;

    private View deleteView;

    /**
     * Utils.findRequiredView and its typed variants throw IllegalStateException naming the field
     * when an id is absent, so the layout must contain every id listed here.
     */
    public PoliceMessageReportDetailsActivity_ViewBinding(final PoliceMessageReportDetailsActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the raw lookup, which is then cast into the
        // field if there is one and remembered for unbind.
        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.amrTvLocationValue = Utils.findRequiredViewAsType(source, R.id.amr_tv_locationValue, "field 'amrTvLocationValue'", TextView.class);
        target.amrTvTimeValue = Utils.findRequiredViewAsType(source, R.id.amr_tv_timeValue, "field 'amrTvTimeValue'", TextView.class);
        target.amrEtContent = Utils.findRequiredViewAsType(source, R.id.amr_et_content, "field 'amrEtContent'", EditText.class);
        target.amrRvImage = Utils.findRequiredViewAsType(source, R.id.amr_rv_image, "field 'amrRvImage'", RecyclerView.class);
        target.amrRvVideo = Utils.findRequiredViewAsType(source, R.id.amr_rv_video, "field 'amrRvVideo'", RecyclerView.class);
        target.amrRvAudio = Utils.findRequiredViewAsType(source, R.id.amr_rv_audio, "field 'amrRvAudio'", RecyclerView.class);
        target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
        target.peopleEt = Utils.findRequiredViewAsType(source, R.id.people_et, "field 'peopleEt'", EditText.class);
        target.eventEt = Utils.findRequiredViewAsType(source, R.id.event_et, "field 'eventEt'", EditText.class);
        target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goods_et, "field 'goodsEt'", EditText.class);
        target.organizationEt = Utils.findRequiredViewAsType(source, R.id.organization_et, "field 'organizationEt'", EditText.class);
        target.essentialFactorCl = Utils.findRequiredViewAsType(source, R.id.essential_factor_cl, "field 'essentialFactorCl'", ConstraintLayout.class);
        target.btnCl = Utils.findRequiredViewAsType(source, R.id.btn_cl, "field 'btnCl'", ConstraintLayout.class);
        target.timeEt = Utils.findRequiredViewAsType(source, R.id.time_et, "field 'timeEt'", EditText.class);
        // The status value is both a field and a click target, so it is found once, cast to
        // TextView and then given a listener.
        view = Utils.findRequiredView(source, R.id.apmrd_tv_approvalStatusValue, "field 'amrTvStatusValue' and method 'onClick'");
        target.amrTvStatusValue = Utils.castView(view, R.id.apmrd_tv_approvalStatusValue, "field 'amrTvStatusValue'", TextView.class);
        statusView = view;
        // Every listener forwards to the same onClick, which tells controls apart by view id.
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_tv_task, "field 'ltTvTask' and method 'onClick'");
        target.ltTvTask = Utils.castView(view, R.id.lt_tv_task, "field 'ltTvTask'", TextView.class);
        taskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two fields use the app's custom InfoView type, so the layout must declare them as
        // that class or the cast fails.
        target.dwOneIv = Utils.findRequiredViewAsType(source, R.id.dw_one_iv, "field 'dwOneIv'", InfoView.class);
        target.dwTwoIv = Utils.findRequiredViewAsType(source, R.id.dw_two_iv, "field 'dwTwoIv'", InfoView.class);
        target.apmrdTvNickName = Utils.findRequiredViewAsType(source, R.id.apmrd_tv_nickName, "field 'apmrdTvNickName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.amd_btn_adopt, "field 'amdBtnAdopt' and method 'onClick'");
        target.amdBtnAdopt = Utils.castView(view, R.id.amd_btn_adopt, "field 'amdBtnAdopt'", Button.class);
        adoptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back icon, back text, return and delete controls are looked up only for clicks and
        // get no activity field.
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
        backTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.amd_btn_return, "method 'onClick'");
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.amd_btn_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PoliceMessageReportDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so the owner must call it exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references to the views means code reading these fields after
        // unbind sees null.
        target.ltTvTitle = null;
        target.amrTvLocationValue = null;
        target.amrTvTimeValue = null;
        target.amrEtContent = null;
        target.amrRvImage = null;
        target.amrRvVideo = null;
        target.amrRvAudio = null;
        target.addressEt = null;
        target.peopleEt = null;
        target.eventEt = null;
        target.goodsEt = null;
        target.organizationEt = null;
        target.essentialFactorCl = null;
        target.btnCl = null;
        target.timeEt = null;
        target.amrTvStatusValue = null;
        target.ltTvTask = null;
        target.dwOneIv = null;
        target.dwTwoIv = null;
        target.apmrdTvNickName = null;
        target.amdBtnAdopt = null;

        // Listeners are removed as well, since each listener object captures the activity as its
        // target.
        statusView.setOnClickListener(null);
        statusView = null;
        taskView.setOnClickListener(null);
        taskView = null;
        adoptView.setOnClickListener(null);
        adoptView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
        backTextView.setOnClickListener(null);
        backTextView = null;
        returnView.setOnClickListener(null);
        returnView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
