/*
 * Shows a row of sign-in reward steps, one per entry in the awards list; only the list's size is
 * used, never its strings. Each step is styled by its position alone. The connector line is hidden
 * on the last step. Index 3 shows a gift image and a fixed day label instead of the points text.
 * Indices above 3 get a different line colour and background from the first four.
 */
package com.evdeza.rlqb.view.calendarfunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.R;

import java.util.List;

/**
 * Sign award adapter
 */
public class SignAwardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> awards;

    public SignAwardAdapter(List<String> awards, Context context) {
        this.awards = awards;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding, which reads awards.size(), only runs when the
        // list is not null.
        return awards == null ? 0 : awards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAwardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAwardViewHolder((AwardViewHolder) holder, position);
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {
        TextView dayNameText;
        TextView lineView;
        ImageView giftImage;
        LinearLayout bgLayout;
        TextView integralText;

        public AwardViewHolder(View itemView) {
            super(itemView);
            dayNameText = itemView.findViewById(R.id.tv_day_name);
            lineView = itemView.findViewById(R.id.tv_line);
            giftImage = itemView.findViewById(R.id.iv_gift);
            bgLayout = itemView.findViewById(R.id.ll_bg);
            integralText = itemView.findViewById(R.id.tv_integral);
        }
    }

    public void bindAwardViewHolder(AwardViewHolder holder, int position) {
        // Every branch below sets both states, because recycled holders keep the visibility and
        // colours of their previous position.
        if (position == awards.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        if (position == 3) {
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.integralText.setVisibility(View.GONE);
            holder.dayNameText.setText("第4天");
        } else {
            holder.giftImage.setVisibility(View.GONE);
            holder.integralText.setVisibility(View.VISIBLE);
            // Labels are 1-based, so position 0 shows 1.
            holder.dayNameText.setText("" + (position + 1));
        }

        // Positions 0 to 3, including the gift step, keep the first style.
        if (position > 3) {
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorBanTransparent));
            holder.bgLayout.setBackgroundResource(R.drawable.icon_qt_sign_bb);
        } else {
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.bgLayout.setBackgroundResource(R.drawable.icon_qt_sign_aa);
        }
    }

    public AwardViewHolder createAwardViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_award_list, parent, false);
        return new AwardViewHolder(view);
    }
}
