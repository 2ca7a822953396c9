/*
 * Shows past results by date. When show_result is "1", a row lists the Teenpatti, Double, Dhai and
 * Haru numbers for that date; otherwise it reads "Result not declared". gameResultList may be
 * null, which shows no rows.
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
import com.velrevik.user.model.RecordResultModel;

import java.util.ArrayList;

public class RecordResultAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList gameResultList;

    public RecordResultAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_record_result, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RecordResultModel recordResultModel = (RecordResultModel) gameResultList.get(position);
        viewHolder.txtResultDate.setText(recordResultModel.getResult_date());
        // Only the exact string "1" shows numbers; "0", "" or any other value shows the
        // placeholder. equals is called on the model's value, so it must not be null.
        if (recordResultModel.getShow_result().equals("1")) {
            viewHolder.txtResult.setText("Teenpatti : " + recordResultModel.getTeenpatti_num() + "  Double : " + recordResultModel.getDouble_num()
                    + "  Dhai : " + recordResultModel.getDhai_num() + "  Haru : " + recordResultModel.getHaru_num());
        } else {
            viewHolder.txtResult.setText("Result not declared");
        }
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached before the data arrives.
        return gameResultList == null ? 0 : gameResultList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtResultDate, txtResult;

        public ViewHolder(View itemView) {
            super(itemView);
            txtResultDate = itemView.findViewById(R.id.txtResultDate);
            txtResult = itemView.findViewById(R.id.txtResult);
        }
    }
}
