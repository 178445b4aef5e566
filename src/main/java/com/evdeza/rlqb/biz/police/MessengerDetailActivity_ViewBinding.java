/*
 * Connects MessengerDetailActivity's list, refresh layout and title fields to their views by id,
 * and sends back-button taps to the activity's onClick; unbind undoes both.
 */
package com.evdeza.rlqb.biz.police;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class MessengerDetailActivity_ViewBinding implements Unbinder {

    /**
     * 当前类指向
     */
    private MessengerDetailActivity target;
    /**
     * 控件view
     */
    private View backView;

    /**
     * Each lookup fails with an error naming the field if the id is missing or has the wrong type;
     * the header views are not bound here, since the activity finds them itself in initViews.
     */
    public MessengerDetailActivity_ViewBinding(MessengerDetailActivity target, View view) {
        this.target = target;

        //找到控件
        target.aiodRvList = Utils.findRequiredViewAsType(view, R.id.aiod_rv_list, "field 'aiodRvList'", RecyclerView.class);
        target.aiodSrlRefresh = Utils.findRequiredViewAsType(view, R.id.aiod_srl_refresh, "field 'aiodSrlRefresh'", SwipeRefreshLayout.class);
        target.ltTvTitle = Utils.findRequiredViewAsType(view, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);

        backView = Utils.findRequiredView(view, R.id.lt_iv_back, "method 'onClick'");
        // The debouncing listener ignores a second tap that comes before the first has been
        // handled, so finish is not run twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        //将当前类指向清空
        MessengerDetailActivity activity = target;
        // target is cleared before the check, so a second unbind call finds it null and throws.
        target = null;

        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        //将所有指向的view删除
        activity.aiodRvList = null;
        activity.aiodSrlRefresh = null;
        activity.ltTvTitle= null;

        // The listener captures the activity, so removing it drops that reference.
        backView.setOnClickListener(null);
        backView = null;
    }
}
