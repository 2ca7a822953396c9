/*
 * Shows each RatesModel as a game name plus a two-line summary of its Single, Jodi, SP and DP
 * rates; the owner assigns ratesList directly before the list is attached.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.model.RatesModel;

import java.util.ArrayList;

public class RatesAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList ratesList;

    public RatesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_rates, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RatesModel ratesModel = (RatesModel) ratesList.get(position);
        viewHolder.txtGameName.setText(ratesModel.getGame_name());
        // Values are joined as strings with no number formatting, so a rate of "9.5" appears
        // exactly so; the newline starts the SP and DP line.
        viewHolder.txtRates.setText("Single : " + ratesModel.getSingle_rate() + "  Jodi : " + ratesModel.getJodi_rate()
                + "\nSP : " + ratesModel.getSp_rate() + "  DP : " + ratesModel.getDp_rate());
    }

    @Override
    public int getItemCount() {
        // No null check, so ratesList must be set before the count is read.
        return ratesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtGameName, txtRates;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            txtRates = itemView.findViewById(R.id.txtRates);
        }
    }
}
