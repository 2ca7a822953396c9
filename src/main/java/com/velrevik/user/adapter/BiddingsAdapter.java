/*
 * Binds BiddingsModel entries to RecyclerView rows, each showing the game with its time window,
 * total and balance, date and time, and one nested row per bid amount. The owner assigns
 * biddingList directly. Nested rows are rebuilt into llBidAmounts on every bind after it is
 * cleared. categoryName turns category codes into display labels.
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
import com.velrevik.user.model.BidAmountModel;
import com.velrevik.user.model.BiddingsModel;

import java.util.ArrayList;

public class BiddingsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Raw-typed; elements must be BiddingsModel, cast at bind time. May be null, in which case
     * getItemCount reports 0.
     */
    public ArrayList biddingList;

    public BiddingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Maps codes "1" to "7" to names, so "5" shows as "SP"; any other code, such as "9", is shown
     * unchanged. A null code throws NullPointerException, as switch on a null String does.
     */
    static String categoryName(String game_category) {
        switch (game_category) {
            case "1": return "Teenpatti";
            case "2": return "Double";
            case "3": return "Dhai";
            case "4": return "Haru";
            case "5": return "SP";
            case "6": return "DP";
            case "7": return "TP";
            default: return game_category;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_biddings, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BiddingsModel biddingsModel = (BiddingsModel) biddingList.get(position);
        // Produces text such as "Morning (10:00 - 11:00)".
        viewHolder.txtGameName.setText(biddingsModel.getGame_name() + " (" + biddingsModel.getStart_time() + " - " + biddingsModel.getEnd_time() + ")");
        viewHolder.txtTotalAmount.setText("Total Amount : " + biddingsModel.getTotal_amount() + "  Balance : " + biddingsModel.getAvailable_balance());
        viewHolder.txtDateTime.setText(biddingsModel.getDate() + " " + biddingsModel.getTime());

        // Holders are reused, so without clearing, rows from an earlier item would pile up under
        // this one.
        viewHolder.llBidAmounts.removeAllViews();
        for (int i = 0; i < biddingsModel.getBidAmountList().size(); i++) {
            BidAmountModel bidAmountModel = (BidAmountModel) biddingsModel.getBidAmountList().get(i);
            // Inflated with attachToRoot false so layout params come from llBidAmounts, then added
            // explicitly below.
            View row = LayoutInflater.from(context).inflate(R.layout.custom_bid_amount, viewHolder.llBidAmounts, false);
            ((AppCompatTextView) row.findViewById(R.id.txtCategory)).setText(categoryName(bidAmountModel.getGame_category()));
            ((AppCompatTextView) row.findViewById(R.id.txtNumber)).setText(bidAmountModel.getNumber());
            ((AppCompatTextView) row.findViewById(R.id.txtAmount)).setText(bidAmountModel.getAmount());
            viewHolder.llBidAmounts.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return biddingList == null ? 0 : biddingList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtGameName, txtTotalAmount, txtDateTime;
        LinearLayout llBidAmounts;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            txtTotalAmount = itemView.findViewById(R.id.txtTotalAmount);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            llBidAmounts = itemView.findViewById(R.id.llBidAmounts);
        }
    }
}
