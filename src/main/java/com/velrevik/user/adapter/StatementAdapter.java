/*
 * Shows a list of statement entries in a RecyclerView, one custom_statement row each. A caller
 * fills the public statementList with StatementModel objects. onCreateViewHolder inflates a row
 * and caches its five text views in ViewHolder, and onBindViewHolder joins several model fields
 * into labelled strings for those views.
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
import com.velrevik.user.model.StatementModel;

import java.util.ArrayList;

public class StatementAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Untyped list, read by position and cast to StatementModel in onBindViewHolder. It must be
     * set before the RecyclerView asks for the item count, because getItemCount calls size() on it
     * directly.
     */
    public ArrayList statementList;

    public StatementAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView, not the inflater, adds the row to
        // the parent.
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_statement, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        StatementModel statementModel = (StatementModel) statementList.get(position);
        viewHolder.txtReason.setText(statementModel.getReason());
        // For example, amount "500" and type "A" give "Amount : 500  Type : A", with two spaces
        // between the two labelled parts.
        viewHolder.txtAmount.setText("Amount : " + statementModel.getAmount() + "  Type : " + statementModel.getType());
        viewHolder.txtStatus.setText("Status : " + statementModel.getStatement_status() + "  " + statementModel.getStatement_reason());
        viewHolder.txtAccount.setText("Payment Type : " + statementModel.getPayment_type() + "  Account : " + statementModel.getAcc_number());
        viewHolder.txtDateTime.setText(statementModel.getDate() + " " + statementModel.getTime());
    }

    @Override
    public int getItemCount() {
        return statementList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtReason, txtAmount, txtStatus, txtAccount, txtDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtAccount = itemView.findViewById(R.id.txtAccount);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
        }
    }
}
