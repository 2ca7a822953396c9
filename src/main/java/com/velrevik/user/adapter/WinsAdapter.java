/*
 * Shows win records in a RecyclerView, each card listing its game window, its total and a nested
 * set of per-number win rows. The caller sets the public winList to WinsModel objects.
 * onBindViewHolder fills the card's text views and then rebuilds llWinAmounts by inflating one
 * custom_win_amount row per WinAmountModel in that record's list.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.model.WinAmountModel;
import com.velrevik.user.model.WinsModel;

import java.util.ArrayList;

public class WinsAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList winList;

    public WinsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_wins, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WinsModel winsModel = (WinsModel) winList.get(position);
        // The game name is followed by its time window in parentheses, for example "Name (10:00 -
        // 11:00)".
        viewHolder.txtGameName.setText(winsModel.getGame_name() + " (" + winsModel.getStart_time() + " - " + winsModel.getEnd_time() + ")");
        viewHolder.txtTotalWin.setText("Total Win : " + winsModel.getTotal_win());
        viewHolder.txtDateTime.setText(winsModel.getDate() + " " + winsModel.getTime());

        // Holders are recycled, so rows added for an earlier item are cleared first. Without this,
        // rows from every previous bind would pile up in the same card.
        viewHolder.llWinAmounts.removeAllViews();
        // One row is added per entry: a record with three win amounts gets three rows, and an
        // empty list leaves the container empty.
        for (int i = 0; i < winsModel.getWinAmountList().size(); i++) {
            WinAmountModel winAmountModel = (WinAmountModel) winsModel.getWinAmountList().get(i);
            // Inflated against llWinAmounts without attaching, so the row takes that layout's
            // params; the addView below then attaches it.
            View row = LayoutInflater.from(context).inflate(R.layout.custom_win_amount, viewHolder.llWinAmounts, false);
            ((AppCompatTextView) row.findViewById(R.id.txtCategory)).setText(BiddingsAdapter.categoryName(winAmountModel.getGame_category()));
            ((AppCompatTextView) row.findViewById(R.id.txtNumber)).setText(winAmountModel.getNumber());
            ((AppCompatTextView) row.findViewById(R.id.txtAmount)).setText(winAmountModel.getAmount());
            ((AppCompatTextView) row.findViewById(R.id.txtWinAmount)).setText(winAmountModel.getWin_amount());
            viewHolder.llWinAmounts.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while winList is still null, so the adapter can be attached before any data
        // arrives.
        return winList == null ? 0 : winList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtGameName, txtTotalWin, txtDateTime;
        LinearLayout llWinAmounts;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            txtTotalWin = itemView.findViewById(R.id.txtTotalWin);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            llWinAmounts = itemView.findViewById(R.id.llWinAmounts);
        }
    }
}
