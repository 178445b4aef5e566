/*
 * Shows one labeled form row, built from one of four layouts chosen by the infoViewType attribute:
 * a spinner, a text field, plain text, or text with a right image. The attribute constructor reads
 * the styled attributes, pads the label, inflates the chosen layout into this frame and keeps only
 * the child views that layout provides, leaving the others null. Most accessors then check an
 * is...Mode helper, which needs both the matching type and a non-null child. Calls meant for
 * another mode therefore do nothing or return a fallback.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evdeza.rlqb.R;

public class InfoView extends FrameLayout {

    /**
     * Set only by the attribute constructor. With the one-argument constructor it stays 0 while
     * spinner stays null, so no mode check ever passes.
     */
    private int viewType;

    /**
     * Being final with constant initializers makes these constant variables, which the switch
     * below needs as case labels.
     */
    private final int spinnerType = 0;
    private final int editTextType = 1;
    private final int textType = 2;
    private final int textWithArrowType = 3;

    private SpinnerAdapter adapter;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    private TextView nameView;
    private Spinner spinner;
    private EditText inputView;
    private boolean editable = true;
    private ImageView rightImageView;
    private Drawable rightImageDrawable;
    private TextView textView;

    /**
     * Inflates nothing, so nameView stays null and setName or setNameGone would throw; a working
     * row needs the attribute constructor.
     */
    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoView);
        // When viewType is unset it defaults to 0, the spinner layout.
        viewType = typedArray.getInt(R.styleable.InfoView_infoViewType, 0);
        String name = typedArray.getString(R.styleable.InfoView_infoName);
        int inputType = typedArray.getInt(R.styleable.InfoView_infoInputType, 0);
        boolean enabled = typedArray.getBoolean(R.styleable.InfoView_infoEnabled, true);
        rightImageDrawable = typedArray.getDrawable(R.styleable.InfoView_infoRightImage);
        boolean hasName = typedArray.getBoolean(R.styleable.InfoView_infoHasName, true);
        // nameLength is the width the label is padded to; there is no padding when it is 0 or not
        // longer than the name.
        int nameLength = typedArray.getInt(R.styleable.InfoView_infoNameLength, 0);
        StringBuilder sb = new StringBuilder();
        // A missing infoName makes append(null) add the text null, and the padding loop is
        // skipped.
        sb.append(name);
        if (name != null) {
            int length = nameLength - name.length();
            // One ideographic space is added per missing character: a two-character name with
            // nameLength 5 gets three appended.
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    sb.append("　");
                }
            }
        }
        // Recycled after the last read and before inflation, since the array must not be used
        // afterwards.
        typedArray.recycle();
        View view;
        // A value outside 0 to 3 matches no case, leaving nameView null, so the label call after
        // the switch throws.
        switch (viewType) {
            case spinnerType:
                // With attachToRoot true, the layout becomes a child of this frame and inflate
                // returns this frame, so findViewById searches the new children.
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_infoview_spinner, this, true);
                nameView = view.findViewById(R.id.lis_tv_name);
                spinner = view.findViewById(R.id.lis_sp_spinner);
                rightImageView = view.findViewById(R.id.lis_iv_rightImage);
                break;
            case editTextType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_info_edittext, this, true);
                nameView = view.findViewById(R.id.lie_tv_name);
                inputView = view.findViewById(R.id.lie_et_input);
                // Only infoInputType 1 gives the keyboard a search action key with its own label;
                // any other value, including the default 0, makes the field multi-line text.
                if (inputType == 1) {
                    inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    inputView.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
                } else {
                    inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                // infoEnabled false makes the field unfocusable by touch or keys, so it cannot be
                // typed into until setEditable(true) is called.
                inputView.setFocusable(enabled);
                inputView.setFocusableInTouchMode(enabled);
                break;
            case textType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_info_textview, this, true);
                nameView = view.findViewById(R.id.lit_tv_name);
                textView = view.findViewById(R.id.lit_tv_text);
                break;
            case textWithArrowType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_info_text_with_arrow, this, true);
                nameView = view.findViewById(R.id.litwa_tv_name);
                textView = view.findViewById(R.id.litwa_tv_text);
                rightImageView = view.findViewById(R.id.litwa_iv_rightImage);
                break;
        }
        nameView.setText(sb);
        if (hasName) {
            nameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(GONE);
        }
        // Only the spinner and arrow layouts have an image view, so the edit-text and plain-text
        // modes ignore infoRightImage.
        if (rightImageDrawable != null && rightImageView != null) {
            rightImageView.setImageDrawable(rightImageDrawable);
        }
    }

    private boolean isTextWithArrowMode() {
        return viewType == textWithArrowType && textView != null;
    }

    private boolean isTextMode() {
        return viewType == textType && textView != null;
    }

    private boolean isEditTextMode() {
        return viewType == editTextType && inputView != null;
    }

    private boolean isSpinnerMode() {
        return viewType == spinnerType && spinner != null;
    }

    public void setSpinnerSelection(int position) {
        if (isSpinnerMode()) {
            spinner.setSelection(position);
        }
    }

    public String getInputString() {
        if (isEditTextMode()) {
            return inputView.getText().toString();
        }
        return null;
    }

    /**
     * Outside spinner mode it returns 0, which callers cannot tell apart from a selected first
     * item.
     */
    public int getSpinnerSelectedPosition() {
        if (isSpinnerMode()) {
            return spinner.getSelectedItemPosition();
        }
        return 0;
    }

    /**
     * Returns an empty string outside the two text modes, whereas getTextString returns null
     * there.
     */
    public String getText() {
        if (isTextMode() || isTextWithArrowMode()) {
            return textView.getText().toString();
        }
        return "";
    }

    public String getTextString() {
        if (isTextMode() || isTextWithArrowMode()) {
            return textView.getText().toString();
        }
        return null;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        if (isSpinnerMode()) {
            this.adapter = adapter;
            spinner.setAdapter(adapter);
        }
    }

    /**
     * The flag is applied per mode. The text field toggles focusability and background, the
     * spinner toggles its enabled state and background, and the two text modes only swap the
     * background.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (isEditTextMode()) {
            inputView.setFocusable(editable);
            inputView.setFocusableInTouchMode(editable);
            if (editable) {
                inputView.setBackgroundResource(R.drawable.bg_edittext_selector);
            } else {
                inputView.setBackgroundResource(R.drawable.edittext_unenable);
            }
        } else if (isSpinnerMode()) {
            spinner.setEnabled(editable);
            if (editable) {
                spinner.setBackgroundResource(R.drawable.bg_edittext_selector);
            } else {
                spinner.setBackgroundResource(R.drawable.edittext_unenable);
            }
        } else if (isTextMode()) {
            if (editable) {
                textView.setBackgroundResource(R.drawable.bg_transparent);
            } else {
                textView.setBackgroundResource(R.drawable.edittext_unenable);
            }
        } else if (isTextWithArrowMode()) {
            if (editable) {
                textView.setBackgroundResource(R.drawable.bg_transparent);
            } else {
                textView.setBackgroundResource(R.drawable.edittext_unenable);
            }
        }
    }

    public void setInputOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if (isEditTextMode()) {
            inputView.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    public void setInputText(String text) {
        if (isEditTextMode()) {
            inputView.setText(text);
        }
    }

    /**
     * Sets the text without the constructor's padding, so a label padded by nameLength loses that
     * padding.
     */
    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNameGone(boolean gone) {
        if (gone) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(VISIBLE);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (isEditTextMode()) {
            inputView.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        if (isSpinnerMode()) {
            this.itemSelectedListener = onItemSelectedListener;
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    /**
     * The three right-image setters take effect only in the spinner and arrow modes, the layouts
     * that own an image view.
     */
    public void setRightImageBitmap(Bitmap bitmap) {
        if (rightImageView != null) {
            rightImageView.setImageBitmap(bitmap);
        }
    }

    public void setRightImageDrawable(Drawable drawable) {
        if (rightImageView != null) {
            rightImageView.setImageDrawable(drawable);
        }
    }

    public void setRightImageResource(int resId) {
        if (rightImageView != null) {
            rightImageView.setImageResource(resId);
        }
    }

    public void setText(String text) {
        if (isTextMode() || isTextWithArrowMode()) {
            textView.setText(text);
        }
    }
}
