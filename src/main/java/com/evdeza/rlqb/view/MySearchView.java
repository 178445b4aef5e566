/*
 * Switches a search bar between a collapsed state, with a clickable prompt, and an expanded one,
 * with a text field, an inner hint, a search icon and a clear icon. Clicking the prompt expands
 * the bar and opens the keyboard. The clear icon first empties the field; once the field is empty,
 * it collapses the bar and hides the keyboard, notifying the close listener either way. A text
 * watcher hides the inner hint and search icon while the field has text, and the keyboard search
 * action hands the text to the search listener.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.rlqb.R;

public class MySearchView extends FrameLayout implements View.OnClickListener {

    private TextView hintTextView;
    private EditText inputField;
    private ImageView clearIcon;
    private CloseListener closeListener;
    private ImageView searchIcon;
    private SearchListener searchListener;
    private TextView searchHintView;

    /**
     * Inflates nothing, so every child field stays null and a working bar needs the attribute
     * constructor.
     */
    public MySearchView(Context context) {
        super(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MySearchView);
        // Missing values fall back to the default text and drawables.
        String hintSearchAttr = typedArray.getString(R.styleable.MySearchView_shrinkHint);
        String hintAttr = typedArray.getString(R.styleable.MySearchView_textHint);
        Drawable searchAttr = typedArray.getDrawable(R.styleable.MySearchView_searchIcon);
        Drawable closeAttr = typedArray.getDrawable(R.styleable.MySearchView_closeIcon);
        String hintSearch = hintSearchAttr == null ? "请输入关键字" : hintSearchAttr;
        String hint = hintAttr == null ? "请输入关键字" : hintAttr;
        Drawable search = searchAttr == null ? context.getResources().getDrawable(R.drawable.search) : searchAttr;
        Drawable close = closeAttr == null ? context.getResources().getDrawable(R.drawable.ic_close_gray_24dp) : closeAttr;
        typedArray.recycle();
        // attachToRoot true places the layout in this frame, and the lookups below find its
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);
        inputField = view.findViewById(R.id.lsv_et_content);
        hintTextView = view.findViewById(R.id.lsv_tv_hint1);
        searchHintView = view.findViewById(R.id.lsv_tv_hint2);
        searchIcon = view.findViewById(R.id.lsv_iv_search);
        clearIcon = view.findViewById(R.id.lsv_iv_close);

        hintTextView.setText(hint);
        searchHintView.setText(hintSearch);
        searchIcon.setImageDrawable(search);
        clearIcon.setImageDrawable(close);
        // Only the prompt uses this class's onClick; the clear icon gets its own listener below.
        searchHintView.setOnClickListener(this);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(inputField.getText())) {
                    // Setting empty text runs afterTextChanged, which shows the inner hint and
                    // search icon again; the bar stays expanded.
                    inputField.setText("");
                } else {
                    inputField.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Uses this view's window token, while hideKeyboard uses the application
                        // window token.
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                    clearIcon.setVisibility(View.GONE);
                    searchHintView.setVisibility(VISIBLE);
                    hintTextView.setVisibility(GONE);
                }
                // Called after both branches, so it fires when text is cleared as well as when the
                // bar collapses.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchListener != null) {
                        searchListener.onSearch(inputField.getText().toString());
                    }
                }
                // Returning true consumes every editor action, not only search, so the keyboard's
                // default handling of those actions is skipped.
                return true;
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int visibility;
                // isNotEmpty is true for a non-null sequence of length 1 or more, so typing one
                // character hides both views and deleting the last one shows them again.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(s)) {
                    visibility = GONE;
                } else {
                    visibility = VISIBLE;
                }
                hintTextView.setVisibility(visibility);
                searchIcon.setVisibility(visibility);
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lsv_iv_close:
                break;
            case R.id.lsv_tv_hint2:
                searchHintView.setVisibility(GONE);
                hintTextView.setVisibility(VISIBLE);
                clearIcon.setVisibility(VISIBLE);
                // Focus is requested first so that the forced keyboard opens for the text field.
                inputField.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the clear
                // icon and hideKeyboard do.
                inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    /**
     * Only one listener of each kind is held. Setting again replaces it, and null turns the
     * callbacks off, since both call sites check for null.
     */
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void onSearch(String content);
    }

    public interface CloseListener {
        void onClose();
    }
}
