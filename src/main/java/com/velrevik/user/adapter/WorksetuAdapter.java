/*
 * Lists contacts inside ReferEarnActivity, each with a share button. Binding shows the name and
 * number and sets the button from the model's shared flag. A click sends the referral message plus
 * code through an ACTION_SEND intent, aimed straight at the contact in WhatsApp when that app is
 * installed. It then reports the row position to ReferEarnActivity.saveShareDone, marks the model
 * shared and rebinds that row.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.activity.ReferEarnActivity;
import com.velrevik.user.model.WorksetuModel;

import java.util.ArrayList;

public class WorksetuAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * These two are joined with a space to form the text every share sends, so all contacts
     * receive the same message.
     */
    String referMessage, referalCode;
    public ArrayList worksetuList;

    public WorksetuAdapter(Context context, String referMessage, String referalCode) {
        this.context = context;
        this.referMessage = referMessage;
        this.referalCode = referalCode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_worksetu, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WorksetuModel worksetuModel = (WorksetuModel) worksetuList.get(position);
        viewHolder.txtName.setText(worksetuModel.getName());
        viewHolder.txtNumber.setText(worksetuModel.getNumber());
        // Only the exact string "1" counts as shared; null or any other value shows an enabled
        // Share button. Both branches set the text and the enabled state because a recycled holder
        // may still carry the previous item's state.
        if ("1".equals(worksetuModel.getShared())) {
            viewHolder.btnShare.setText("Shared");
            viewHolder.btnShare.setEnabled(false);
        } else {
            viewHolder.btnShare.setText("Share");
            viewHolder.btnShare.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return worksetuList.size();
    }

    /**
     * Reports whether the package is installed by asking PackageManager for its info; a
     * NameNotFoundException means it is not.
     */
    private boolean whatsappInstalledOrNot() {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtName, txtNumber;
        AppCompatButton btnShare;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    WorksetuModel worksetuModel = (WorksetuModel) worksetuList.get(position);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + referalCode);
                    // Without WhatsApp the intent has no target package, so the system lets the
                    // user pick any app that handles plain text.
                    if (whatsappInstalledOrNot()) {
                        sendIntent.setPackage("com.whatsapp");
                        // The jid is "91" followed by the stored number with separators removed,
                        // then "@s.whatsapp.net".
                        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + worksetuModel.getNumber()) + "@s.whatsapp.net");
                    }
                    context.startActivity(sendIntent);

                    ((ReferEarnActivity) context).saveShareDone(position);
                    worksetuModel.setShared("1");
                    // Local state is updated as soon as the share is started, so the row rebinds
                    // at once as a disabled "Shared" button.
                    notifyItemChanged(position);
                }
            });
        }
    }
}
