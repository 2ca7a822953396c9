/*
 * Binds NotificationsModel items to rows with title, message, date and an optional image shown by
 * a Fresco SimpleDraweeView. An empty image string hides the view. A value starting with "http" is
 * loaded as is, and anything else is treated as a path on the app host and given the host prefix.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrevik.user.R;
import com.velrevik.user.model.NotificationsModel;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter {
    Context context;
    public ArrayList notificationsList;

    public NotificationsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_notifications, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NotificationsModel notificationsModel = (NotificationsModel) notificationsList.get(position);
        viewHolder.txtTitle.setText(notificationsModel.getTitle());
        viewHolder.txtMessage.setText(notificationsModel.getMessage());
        viewHolder.txtDate.setText(notificationsModel.getDate());
        // Visibility is set in both branches because holders are recycled, so a row that showed an
        // image is hidden again when reused for one without. getImage must not return null.
        if (notificationsModel.getImage().equals("")) {
            viewHolder.imgNotification.setVisibility(View.GONE);
        } else {
            // The check is on "http", so both http and https URLs pass unchanged; a value like
            // "uploads/a.png" gets the host prefix.
            if (notificationsModel.getImage().startsWith("http")) {
                viewHolder.imgNotification.setImageURI(notificationsModel.getImage());
            } else {
                viewHolder.imgNotification.setImageURI("https://app-host.example/" + notificationsModel.getImage());
            }
            viewHolder.imgNotification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // No null check, so notificationsList must be assigned before the RecyclerView asks for
        // the count.
        return notificationsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtTitle, txtMessage, txtDate;
        SimpleDraweeView imgNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
            imgNotification = itemView.findViewById(R.id.imgNotification);
        }
    }
}
