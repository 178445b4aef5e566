/*
 * Shows a transparent dialog with a frame animation while audio plays, and reports each dismissal
 * to the listener given at construction. The dialog is built on the first show and reused
 * afterwards. Touching outside dismisses it, and that dismissal also reaches the listener.
 */
package com.evdeza.rlqb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evdeza.rlqb.R;

/**
 * 播放音频对话框
 *
 */

public class PlayAudioDialog {
    private Context context;
    private Dialog dialog;

    private ImageView imageView;
    private DialogInterface.OnDismissListener dismissListener;

    public PlayAudioDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialogTransparent);
        // The listener is attached to the dialog itself, so dismissals from dismiss() and from
        // outside touches both reach the caller.
        dialog.setOnDismissListener(dismissListener);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_play_audio, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        imageView = dialog.findViewById(R.id.dialog_voice);
        //动画效果
        imageView.setBackgroundResource(R.drawable.play_audio_loading);
    }

    public void show() {
        if (dialog == null) {
            initDialog();
        }
        // The drawable must be an AnimationDrawable for this cast; the animation restarts and show
        // is called each time, with no check whether the dialog is already visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
