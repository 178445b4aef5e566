/*
 * Static builders for three custom dialogs: confirmation, text input and agreement. Each one
 * creates an AlertDialog, inflates its own layout, fills in or hides views based on the given
 * texts and wires the buttons to the caller's listeners. It then shows the dialog, sizes the
 * window to 290 dp wide with wrapped height and sets the inflated layout as content. Because the
 * methods are static and synchronized, only one of them runs at a time. Each returns the shown
 * dialog; the confirmation and agreement buttons never dismiss it themselves, so the caller's
 * listeners must.
 */
package com.evdeza.rlqb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.ErrorHandler;

public class AlertDialogs {

    /**
     * 确认框
     */
    public static synchronized AlertDialog showAlertDialog(Context context, String title, String content,
                                                           String cancelButtonText, String okButtonText, boolean cancelable,
                                                           DialogInterface.OnClickListener negativeOnClickListener,
                                                           DialogInterface.OnClickListener positiveOnClickListener) {
        // The cancelable flag controls both outside-touch cancelling and back-key cancelling.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setCancelable(cancelable);
        View alertView = View.inflate(context, R.layout.alert_dialog, null);
        TextView tvTitle = alertView.findViewById(R.id.tv_alert_title);
        TextView tvContent = alertView.findViewById(R.id.tv_alert_content);
        Button btnCancel = alertView.findViewById(R.id.btn_alert_cancel);
        Button btnOk = alertView.findViewById(R.id.btn_alert_ok);
        View button_line = alertView.findViewById(R.id.v_alert_line);
        // A null or empty title hides the title view instead of leaving a blank row; null or empty
        // content becomes an empty string.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        // Without cancel text, both the cancel button and its separator line are hidden, leaving
        // only OK. OK falls back to 确定 when its text is empty.
        if (TextUtils.isEmpty(cancelButtonText)) {
            btnCancel.setVisibility(View.GONE);
            button_line.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelButtonText);
        }
        btnOk.setText(TextUtils.isEmpty(okButtonText) ? "确定" : okButtonText);
        //设置取消按钮的监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here: the listener receives it, must close it itself
                // and must not be null.
                negativeOnClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        //设置确定按钮的监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive listener also receives the dialog and must close it; a null
                // listener throws when the button is clicked.
                positiveOnClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        //放如果设置了alertdialog的view后，更改大小需要在show()方法后使用
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // Width comes from ErrorHandler.dpToPx(context, 290); height wraps the content.
        alertDialog.getWindow().setLayout(ErrorHandler.dpToPx(context, 290.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setWindowAnimations(R.style.AnimMM);
        // setContentView runs after show, so the inflated layout replaces the AlertDialog's
        // default content in the window that was just sized.
        alertDialog.setContentView(alertView);
        return alertDialog;
    }

    /**
     * 输入框
     */
    public static synchronized AlertDialog showEditDialog(Context context, String title, String hint,
                                                          String cancelButtonText,
                                                          String okButtonText, boolean cancelable,
                                                          DialogInterface.OnClickListener negativeOnClickListener,
                                                          TextInputListener positiveOnClickListener) {
        // Follows the same build order as showAlertDialog, with an edit field in place of the
        // content text and a TextInputListener for OK.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setCancelable(cancelable);
        View alertView = View.inflate(context, R.layout.alert_edit_dialog, null);
        TextView tvTitle = alertView.findViewById(R.id.tv_alert_title);
        EditText editText = alertView.findViewById(R.id.tv_alert_edit_content);
        editText.setHint(hint);
        Button btnCancel = alertView.findViewById(R.id.btn_alert_cancel);
        Button btnOk = alertView.findViewById(R.id.btn_alert_ok);
        View button_line = alertView.findViewById(R.id.v_alert_line);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(cancelButtonText)) {
            btnCancel.setVisibility(View.GONE);
            button_line.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelButtonText);
        }
        btnOk.setText(TextUtils.isEmpty(okButtonText) ? "确定" : okButtonText);
        //设置取消按钮的监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the dialog open and hands it to the negative listener, which must
                // not be null.
                negativeOnClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        //设置确定按钮的监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes the dialog first and then passes on the trimmed input: "  abc "
                // arrives as "abc", and blank input arrives as an empty string.
                alertDialog.dismiss();
                String inputText = editText.getText().toString().trim();
                positiveOnClickListener.onTextEntered(inputText);
            }
        });
        //放如果设置了alertdialog的view后，更改大小需要在show()方法后使用
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(ErrorHandler.dpToPx(context, 290.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setWindowAnimations(R.style.AnimMM);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the edit field take the soft keyboard inside the
        // AlertDialog window, and SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to open
        // when the window gets focus.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.setContentView(alertView);
        return alertDialog;
    }

    /**
     * 协议确认框
     */
    public static synchronized AlertDialog showAgreementDialog(Context context, String title, String okButtonText, String cancelButtonText, boolean cancelable,
                                                               DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnClickListener yesClickListener,
                                                               DialogInterface.OnMultiChoiceClickListener listener, ClickableSpan agreementListener,ClickableSpan securityListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setCancelable(cancelable);
        // The title falls back to 提示; below, OK falls back to 同意 and cancel to 取消. Unlike the
        // other builders, no button is ever hidden.
        title = TextUtils.isEmpty(title) ? "提示" : title;
        View alertView = View.inflate(context, R.layout.alert_dialog_xieyi, null);
        TextView tvTitle = alertView.findViewById(R.id.alert_tv_title);
        TextView tvContent = alertView.findViewById(R.id.alert_content);

        // The spans below use fixed character offsets into this text, so editing anything before
        // or inside the two bracketed titles moves what becomes clickable.
        String content ="感谢您使用平安志愿者，请您务必审阅《服务协议》和《隐私政策》的各项条款\n\n" +
                " 本应用在使用过程中为识别您的账户异常状态需要连接网络，并收集使用您的以下信息：设备及网络信息，包括设备IMEI标识、MAC地址、GPS、网络类型。\n\n为了更好的提供服务还会申请调用以下权限：定位、相机、麦克风、通讯录、通话记录、读写数据。别需要指出的是，即使经过您授权，我们获得了这些敏感权限，也不会在相关功能或服务不需要时而收集您的信息 \n\n点击取消则进入游客模式，点击同意即表示您同意上述内容及服务协议和隐私政策，感谢您的信任！";

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //字体大小
        AbsoluteSizeSpan sizespan = new AbsoluteSizeSpan(40);
        // AbsoluteSizeSpan(40) without the dip flag means 40 pixels, applied to the whole text.
        builder.setSpan(sizespan, 0,content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#009900"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#009900"));
        //协议
        builder.setSpan(agreementListener, 17,23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字包含可点击部分
        builder.setSpan(securityListener, 24,30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字可以点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set after the movement method so that taps on the clickable spans reach
        // their listeners.
        tvContent.setText(builder);
        Button btnOk = alertView.findViewById(R.id.btn_alert_ok);
        Button btnCancel = alertView.findViewById(R.id.btn_alert_cancel);
        ImageView iv_close = alertView.findViewById(R.id.alert_iv_finish);
        tvTitle.setText(title);
        btnOk.setText(TextUtils.isEmpty(okButtonText) ? "同意" : okButtonText);
        btnCancel.setText(TextUtils.isEmpty(cancelButtonText) ? "取消" : cancelButtonText);
        //设置确定按钮的监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree sends BUTTON_POSITIVE to yesClickListener and leaves the dialog open.
                yesClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);

            }
        });
        // The close icon and the cancel button both report BUTTON_NEGATIVE to cancelClickListener,
        // and no click here dismisses the dialog.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        //放如果设置了alertdialog的view后，更改大小需要在show()方法后使用
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(ErrorHandler.dpToPx(context, 290.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setWindowAnimations(R.style.AnimMM);
        alertDialog.setContentView(alertView);
        return alertDialog;
    }

    /**
     * 输入回调
     */
    public interface TextInputListener {
        /**
         * 处理输入之后的事件
         *
         * @param text 输入的内容
         */
        void onTextEntered(String text);
    }
}
