/*
 * Shows a vertical single-choice list of strings in a popup below an anchor view, and marks the
 * selected row with a circle. toggle builds the popup on first use and then switches its
 * visibility. A row click moves the selection, calls the listener given through
 * setItemClickListener and closes the popup. The click handler and the adapter's convert share
 * selectedIndex, and convert redraws each row from it. The items list is passed straight to the
 * adapter.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;

import java.util.List;

/**
 * 竖着排列的List popup
 *
 */
public class OptionalListPopup {
    private Context context;
    private OptionalItemAdapter adapter;
    private View anchor;
    private PopupWindow popupWindow;
    /**
     * Index of the marked row; it starts at 0, so the first item shows the circle before any
     * click.
     */
    private int selectedIndex = 0;
    private List<String> items;

    public OptionalListPopup(Context context, View anchorView, List<String> items) {
        this.context = context;
        this.anchor = anchorView;
        this.items = items;
    }

    private void setPopupVisible(boolean visible) {
        if (popupWindow == null) {
            initPopup();
        }
        if (visible) {
            // With Gravity.END and zero offsets, the popup's end edge lines up with the anchor's
            // end edge just below it.
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
        } else {
            popupWindow.dismiss();
        }
    }

    private void initPopup() {
        // This guard stops a second call from rebuilding the view, adapter and click handler.
        if (popupWindow == null) {
            View view = View.inflate(context, R.layout.popup_optional_list, null);
            RecyclerView rlList = view.findViewById(R.id.pol_rl_list);
            adapter = new OptionalItemAdapter(R.layout.item_optional_popup_window, items);
            // bindToRecyclerView attaches the adapter to the list, and the setAdapter call below
            // sets the same adapter again.
            adapter.bindToRecyclerView(rlList);
            rlList.setItemAnimator(new DefaultItemAnimator());
            rlList.setLayoutManager(new LinearLayoutManager(context));
            rlList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Redraws the old row and then the new one, so the circle moves: selecting row
                    // 2 while row 0 is marked hides row 0's circle and shows row 2's. The external
                    // listener runs before the popup closes.
                    adapter.notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    adapter.notifyItemChanged(selectedIndex);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapter, view, position);
                    }
                    popupWindow.dismiss();
                }
            });
            // The last argument makes the popup focusable; together with outside-touchable, a
            // touch outside the popup closes it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    public void toggle() {
        if (popupWindow == null) {
            initPopup();
        }
        // Shows the popup when it is hidden and hides it when it is shown.
        boolean visible = !popupWindow.isShowing();
        setPopupVisible(visible);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /**
     * Can be called before or after the popup exists. Either way, the listener is only kept in the
     * field for the internal click handler to call.
     */
    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 适配器
     */
    class OptionalItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        OptionalItemAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.iopw_tv_title, item);
            // The layout position decides both marks: the circle shows only at selectedIndex, and
            // the divider is hidden only on the last row. With three items, for example, dividers
            // appear under rows 0 and 1.
            int position = helper.getLayoutPosition();
            if (position == selectedIndex) {
                helper.setVisible(R.id.iopw_circle, true);
            } else {
                helper.setVisible(R.id.iopw_circle, false);
            }
            if (position == adapter.getData().size() - 1) {
                helper.setVisible(R.id.iopw_divider, false);
            } else {
                helper.setVisible(R.id.iopw_divider, true);
            }
        }
    }

}
