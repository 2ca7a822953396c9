/*
 * Lists saved payout accounts from accountsList, showing bank details when type is "0" and a
 * wallet ID otherwise, and highlights the row whose id equals accountid. Clicks go back to the
 * hosting MyAccountsListActivity: the delete button calls deleteAccount, and a row tap calls
 * cartAccount only when from is "cart". The context passed in must be that activity, or the casts
 * in the click handlers throw ClassCastException.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.activity.MyAccountsListActivity;
import com.velrevik.user.model.MyAccountsModel;

import java.util.ArrayList;

public class MyAccountsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Fixed at construction; they decide the click behaviour, the text layout and the highlighted
     * row.
     */
    String from, accountid, type;
    public ArrayList accountsList;

    public MyAccountsAdapter(Context context, String from, String accountid, String type) {
        this.context = context;
        this.from = from;
        this.accountid = accountid;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_my_accounts, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MyAccountsModel accountsModel = (MyAccountsModel) accountsList.get(position);
        // Calling equals on the literal means a null type does not throw; it falls into the wallet
        // branch.
        if ("0".equals(type)) {
            viewHolder.txtAccount.setText("Name : " + accountsModel.getAcc_holder_name()
                    + "\nAccount No. : " + accountsModel.getAcc_number()
                    + "\nIFSC : " + accountsModel.getIfsc_code());
        } else {
            viewHolder.txtAccount.setText("Wallet ID : " + accountsModel.getWalletid());
        }
        // Both colors are opaque ARGB values, and one is set on every bind so a recycled row does
        // not keep another item's highlight; getId must not return null.
        viewHolder.itemView.setBackgroundColor(accountsModel.getId().equals(accountid) ? 0xFFE8EAF6 : 0xFFFFFFFF);
    }

    @Override
    public int getItemCount() {
        return accountsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtAccount;
        AppCompatButton btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAccount = itemView.findViewById(R.id.txtAccount);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            // Listeners are set once per holder, and getAdapterPosition reads the position at
            // click time, so they act on the item currently bound.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the account id and the current position are passed to deleteAccount.
                    MyAccountsModel accountsModel = (MyAccountsModel) accountsList.get(getAdapterPosition());
                    ((MyAccountsListActivity) context).deleteAccount(accountsModel.getId(), getAdapterPosition());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // from must not be null; any value other than "cart" makes row taps do
                    // nothing.
                    if (from.equals("cart")) {
                        ((MyAccountsListActivity) context).cartAccount(getAdapterPosition());
                    }
                }
            });
        }
    }
}
