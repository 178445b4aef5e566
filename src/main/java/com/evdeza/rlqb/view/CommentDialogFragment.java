/*
 * Shows a full-width comment input dialog pinned to the bottom of the screen, with a send button
 * that passes non-empty text to a CommentSubmitListener. The two-argument constructor supplies the
 * hint and the listener. onCreateDialog builds the window, stores the dialog and edit field in
 * fields, and wires the send click and dismiss handling. After the dialog is dismissed, a delayed
 * call to hideKeyboard closes the soft keyboard. The click handler reads the edit field stored by
 * onCreateDialog, so that method must have run first.
 */
package com.evdeza.rlqb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.evdeza.rlqb.R;

public class CommentDialogFragment extends DialogFragment {

    private String hint;
    private EditText commentEdit;
    private Dialog dialog;
    public CommentSubmitListener listener;
    private int maxLength = 300;
    private String draft = null;

    /**
     * The fragment framework uses this no-argument constructor to recreate the fragment; in that
     * case hint and listener stay null, so the edit field shows no hint.
     */
    public CommentDialogFragment() {

    }

    /**
     * Keeps the hint for the empty edit field and the receiver of submitted text in plain fields;
     * neither is put into the fragment's arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public CommentDialogFragment(String hint, CommentSubmitListener listener) {
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses BottomDialogStyle; the window attributes below pin the dialog to the bottom edge at
        // full width and dim the content behind it at half strength, which takes effect through
        // FLAG_DIM_BEHIND.
        dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.comment_dialog_layout, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1.0f;   // 设置dialog透明度
        layoutParams.dimAmount = 0.5f; // 调暗
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        commentEdit = contentView.findViewById(R.id.dialog_comment_content);
        commentEdit.setHint(hint);

        final TextView sendView = contentView.findViewById(R.id.dialog_comment_send);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is checked without trimming, so whitespace-only input counts as content
                // and is sent; only truly empty input shows the toast and returns early.
                if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                    Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog stays open after submitting, so closing it is left to the listener.
                // A dialog recreated by the system has no listener and sends nothing.
                if (listener != null) {
                    listener.submit(commentEdit.getText().toString());
                }
            }
        });

        // Focus is requested while the dialog is built, so the cursor starts in the edit field.
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();

        // The Handler is tied to the looper of the thread running onCreateDialog, so the delayed
        // keyboard hide runs on that same thread.
        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The keyboard is hidden 200 ms after the dismiss callback, not inside it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                }, 200);
            }
        });
        return dialog;
    }

    /**
     * Hides the soft keyboard through the window token of the activity's currently focused view.
     * If the fragment has no activity or no view holds focus, the NullPointerException is caught
     * and nothing happens.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Receives the untrimmed text from the send button; the implementer decides whether to close
     * the dialog.
     */
    public interface CommentSubmitListener {
        void submit(String content);
    }

}
