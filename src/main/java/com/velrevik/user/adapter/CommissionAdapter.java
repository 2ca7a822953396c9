/*
 * Shows one row per CommissionModel with the commission amount and a date and time line; the owner
 * assigns commissionList directly before the RecyclerView reads the count.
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
import com.velrevik.user.model.CommissionModel;

import java.util.ArrayList;

public class CommissionAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList commissionList;

    public CommissionAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_commission, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Elements are cast to CommissionModel, so any other type in the list fails here with
        // ClassCastException.
        CommissionModel commissionModel = (CommissionModel) commissionList.get(position);
        viewHolder.txtCommission.setText("Commission : " + commissionModel.getCommission());
        // Date and time are joined with a single space, unformatted.
        viewHolder.txtDateTime.setText(commissionModel.getDate() + " " + commissionModel.getTime());
    }

    @Override
    public int getItemCount() {
        // No null check, so commissionList must be set before the RecyclerView first asks for the
        // count.
        return commissionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtCommission, txtDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCommission = itemView.findViewById(R.id.txtCommission);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
        }
    }
}
