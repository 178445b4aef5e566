/*
 * Assigns PreviewImageActivity's title and zoom-image fields from the source view and routes
 * back-arrow clicks to its onClick, then reverses both on unbind. A missing id fails during
 * construction, before onCreate sets the title or loads the image.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.ZoomImageView;

public class PreviewImageActivity_ViewBinding implements Unbinder {
    private PreviewImageActivity target;

    private View backView;

    public PreviewImageActivity_ViewBinding(final PreviewImageActivity target, View source) {
        this.target = target;

        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.apiZivImage = Utils.findRequiredViewAsType(source, R.id.api_ziv_image, "field 'apiZivImage'", ZoomImageView.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        // Kept so unbind can remove the listener, which otherwise keeps a reference to the
        // activity through target.
        backView = view;
        // The debouncing listener forwards one click to onClick, which closes the screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PreviewImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of clearing fields that are
        // already null.
        this.target = null;

        target.ltTvTitle = null;
        target.apiZivImage = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
