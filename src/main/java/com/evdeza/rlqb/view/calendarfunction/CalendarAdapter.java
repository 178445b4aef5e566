/*
 * Shows one month of calendar cells as a RecyclerView grid and passes taps on a cell to a
 * registered listener. The list it shows is the same ArrayList owned by CalendarDataProvider,
 * which refills it in place on every month change. The owner must therefore call
 * notifyDataSetChanged after each rebuild. Every holder comes from createDayViewHolder, so
 * onBindViewHolder can always cast to DayViewHolder.
 */
package com.evdeza.rlqb.view.calendarfunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.R;

import java.util.ArrayList;

public class CalendarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with the data provider and never replaced here; cells are only read by position.
     */
    private ArrayList<CalendarCell> days;
    private OnDateClickListener dateClickListener;

    interface OnDateClickListener {
        void onDateClick(CalendarCell day);
    }

    public CalendarAdapter(Context context, ArrayList<CalendarCell> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDayViewHolder((DayViewHolder) holder, position);
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private ImageView recordDot;
        private ImageView recordImage;

        public DayViewHolder(View itemView) {
            super(itemView);
            recordImage = itemView.findViewById(R.id.image_record);
            dayText = itemView.findViewById(R.id.tv_day);
            recordDot = itemView.findViewById(R.id.image_record_dot);
        }
    }

    @SuppressLint("ResourceType")
    public void bindDayViewHolder(DayViewHolder holder, int position) {
        final CalendarCell day = days.get(position);

        // The listener is captured when each cell is bound, so setOnDateClickListener must run
        // before cells are laid out for taps to reach it.
        if (dateClickListener != null) {
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateClickListener.onDateClick(day);
                        }
                    }
            );
        }

        holder.dayText.setText(String.valueOf(day.day));
        // The condition reduces to isCurrentMonth alone. Padding cells from neighbouring months
        // have their number blanked, so only days of the shown month are labelled.
        if (day.isToday && day.isCurrentMonth || day.isCurrentMonth) {
            holder.dayText.setTextColor(context.getResources().getColorStateList(R.drawable.bg_text_black));
        } else {
            holder.dayText.setTextColor(context.getResources().getColorStateList(R.drawable.bg_text_gray));
            holder.dayText.setText("");
        }

        // Both branches here set the final text colour. Marked days show white text over the
        // event_date_active background plus the dot, and all other days show blue text. Padding
        // cells are checked too, so a marked day from a neighbouring month shows the marker with
        // no number.
        if (day.isMarked) {
            holder.recordImage.setVisibility(View.VISIBLE);
            holder.recordImage.setBackgroundResource(R.drawable.event_date_active);
            holder.recordDot.setVisibility(View.VISIBLE);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            // Both views are hidden explicitly because a recycled holder may still show the mark
            // of an earlier cell.
            holder.recordImage.setVisibility(View.INVISIBLE);
            holder.recordDot.setVisibility(View.INVISIBLE);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.bg_blue_1476FF));
        }
    }

    public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        return new DayViewHolder(view);
    }
}
