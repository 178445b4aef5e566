/*
 * Shows a non-cancelable dialog with a message and two buttons from the dialog_resume_from_db
 * layout. It reports the tapped button to a ResumeListener and then closes.
 */
package com.evdeza.rlqb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeza.rlqb.R;

public class ResumeDialog {
    public static AlertDialog show(Context context, String message, ResumeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = View.inflate(context, R.layout.dialog_resume_from_db, null);
        TextView tipTv = contentView.findViewById(R.id.tipTv);
        Button btn1 = contentView.findViewById(R.id.drfd_btn_btn1);
        Button btn2 = contentView.findViewById(R.id.drfd_btn_btn2);
        tipTv.setText(message);

        builder.setCancelable(false);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Back and outside taps are disabled, so these two buttons are the only way out of the
        // dialog.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null; NoOpResumeListener serves callers that need only the
                // dismissal.
                listener.onFirstChoice();
                dialog.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSecondChoice();
                dialog.dismiss();
            }
        });

        // Returned so the caller can also close the dialog from code.
        return dialog;
    }

    public interface ResumeListener {
        void onFirstChoice();

        void onSecondChoice();
    }

    /**
     * Ignores both choices, for callers that just want the dialog closed.
     */
    public static class NoOpResumeListener implements ResumeListener {
        @Override
        public void onFirstChoice() {
        }

        @Override
        public void onSecondChoice() {
        }

    }
}
