/*
 * Wraps a loading dialog that plays a frame animation and cannot be closed by touching outside it.
 * The dialog is built lazily on the first show and reused afterwards. dismiss does nothing before
 * the first show, but isShowing needs show to have run.
 */
package com.evdeza.rlqb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evdeza.rlqb.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;

    private ImageView imageView;


    /**
     * The prompt argument is not stored, so this constructor behaves like the one-argument
     * version.
     */
    public LoadingDialog(Context context, String prompt) {
        this.context = context;
    }

    public LoadingDialog(Context context) {
        this.context = context;
    }


    private void createDialog() {
        dialog = new Dialog(context, R.style.Theme_Loading);
        View v = LayoutInflater.from(context).
                inflate(R.layout.dialog_loading, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        imageView = dialog.findViewById(R.id.dialog_voice);
        //动画效果
        imageView.setBackgroundResource(R.drawable.loading);
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        // The cast requires the loading drawable to be an AnimationDrawable; the animation is
        // started on every show, even when the dialog is already visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        if (!isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reads the dialog field directly, so calling this before the first show throws a
     * NullPointerException.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }
}
