/*
 * Binds ResultsModel rows with the game name, its time window and draw time, the current result
 * and a line of the previous numbers. When show_result is not "1", the current line shows the draw
 * time instead. Before a draw a row might read "Result at 14:00" while its last line still shows
 * the previous numbers.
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
import com.velrevik.user.model.ResultsModel;

import java.util.ArrayList;

public class ResultsAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList resultsList;

    public ResultsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_results, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ResultsModel resultsModel = (ResultsModel) resultsList.get(position);
        viewHolder.txtGameName.setText(resultsModel.getGame_name());
        // Produces text such as "10:00 - 11:00  Draw : 11:30", with two spaces before "Draw".
        viewHolder.txtTime.setText(resultsModel.getStart_time() + " - " + resultsModel.getEnd_time() + "  Draw : " + resultsModel.getDraw_time());
        if (resultsModel.getShow_result().equals("1")) {
            viewHolder.txtResult.setText("Teenpatti : " + resultsModel.getTeenpatti_num() + "  Double : " + resultsModel.getDouble_num()
                    + "  Dhai : " + resultsModel.getDhai_num() + "  Haru : " + resultsModel.getHaru_num());
        } else {
            viewHolder.txtResult.setText("Result at " + resultsModel.getDraw_time());
        }
        // Set unconditionally, so the previous numbers show whether or not the current result is
        // out.
        viewHolder.txtOldResult.setText("Last : Teenpatti : " + resultsModel.getOld_teenpatti_num() + "  Double : " + resultsModel.getOld_double_num()
                + "  Dhai : " + resultsModel.getOld_dhai_num() + "  Haru : " + resultsModel.getOld_haru_num());
    }

    @Override
    public int getItemCount() {
        // No null check, so resultsList must be assigned before the count is read.
        return resultsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtGameName, txtTime, txtResult, txtOldResult;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtResult = itemView.findViewById(R.id.txtResult);
            txtOldResult = itemView.findViewById(R.id.txtOldResult);
        }
    }
}
