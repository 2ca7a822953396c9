/*
 * Lists games by name. Tapping a row opens RecordResultActivity with that game's id and name in
 * the "gameid" and "gamename" extras. The owner assigns gameList directly, and the click listener
 * is set once in each holder.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.activity.RecordResultActivity;
import com.velrevik.user.model.RecordGameModel;

import java.util.ArrayList;

public class RecordGameAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList gameList;

    public RecordGameAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_record_game, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RecordGameModel recordGameModel = (RecordGameModel) gameList.get(position);
        viewHolder.txtGameName.setText(recordGameModel.getGame_name());
    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtGameName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            // The model is looked up at click time through getAdapterPosition, so a recycled
            // holder opens the game it currently shows, not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordGameModel recordGameModel = (RecordGameModel) gameList.get(getAdapterPosition());
                    Intent intent = new Intent(context, RecordResultActivity.class);
                    intent.putExtra("gameid", recordGameModel.getGame_id());
                    intent.putExtra("gamename", recordGameModel.getGame_name());
                    // Uses the constructor's context and adds no FLAG_ACTIVITY_NEW_TASK, so that
                    // context is expected to be an Activity.
                    context.startActivity(intent);
                }
            });
        }
    }
}
