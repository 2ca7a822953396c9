/*
 * Lets a user stake one amount on every number of a typed group for one game, with SP, DP and TP
 * kinds chosen by checkbox, and sends those bids to a server. Typing in the group or amount field,
 * or ticking a box, rebuilds the shared list numberAmountTypeList from
 * DatabaseNumber.getSDTNumbers. After each rebuild, getTotalAmount recomputes totalAmount. The
 * balances that updateBalance fetches decide, on Save, whether the bid is paid from winnings, from
 * the wallet or from both. checkNumberAmount fills jsonBiddings, which saveBidding then sends, so
 * it has to run first; the inner adapter reads the same list, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.model.NumberAmountTypeModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DatabaseNumber;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.HideKeyboard;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteAmountNewSDTActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    DatabaseNumber databaseNumber;

    /**
     * Read from the balance reply and only ever passed back into sessionManager.updateUserAmount
     * together with the two balances.
     */
    String commission;

    AppCompatCheckBox cbSP, cbDP, cbTP;

    AppCompatTextView txtGameName, txtGameTime, txtWalletBalance, txtWinAmount, txtTotalAmount;
    AppCompatEditText etAmount, etNumberGroup;
    RecyclerView rvNumberAmount;
    LinearLayout llSP, llDP, llTP;
    NumberAmountTypeAdapter numberAmountTypeAdapter;
    /**
     * Untyped list of NumberAmountTypeModel entries, cast at each read; the adapter,
     * getTotalAmount and checkNumberAmount all read this one instance.
     */
    ArrayList numberAmountTypeList;
    RelativeLayout rlRoot;
    /**
     * totalAmount is the sum of the list's amounts. remain_amount is the wallet's share of a split
     * payment; Save sets it and saveBidding reads it. wallet_balance and win_amount hold the last
     * server values and are lowered locally when a bid is sent.
     */
    double totalAmount = 0, remain_amount = 0, wallet_balance = 0, win_amount = 0;
    /**
     * Rebuilt from scratch by checkNumberAmount on each Save.
     */
    JSONArray jsonBiddings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_amount_new_sdt);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Play Game");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        databaseNumber = new DatabaseNumber(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        txtWalletBalance = findViewById(R.id.txtWalletBalance);
        txtWinAmount = findViewById(R.id.txtWinAmount);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtGameName = findViewById(R.id.txtGameName);
        txtGameTime = findViewById(R.id.txtGameTime);
        etNumberGroup = findViewById(R.id.etNumberGroup);
        etAmount = findViewById(R.id.etAmount);
        llSP = findViewById(R.id.llSP);
        llDP = findViewById(R.id.llDP);
        llTP = findViewById(R.id.llTP);

        cbSP = findViewById(R.id.cbSP);
        cbDP = findViewById(R.id.cbDP);
        cbTP = findViewById(R.id.cbTP);

        rvNumberAmount = findViewById(R.id.rvNumberAmount);
        // The list must exist before the adapter is attached, since getItemCount reads its size.
        numberAmountTypeList = new ArrayList();
        numberAmountTypeAdapter = new NumberAmountTypeAdapter();
        rvNumberAmount.setAdapter(numberAmountTypeAdapter);
        // Balances load asynchronously; until the reply arrives both stay 0, so a Save in that
        // window reports a zero wallet.
        updateBalance();

        txtGameName.setText(getIntent().getStringExtra("gamename"));
        txtGameTime.setText(" (" + getIntent().getStringExtra("starttime") + "-" + getIntent().getStringExtra("endtime") + ") ");

        // The category code picks which checkbox rows show: "0" shows all three, while "5", "6"
        // and "7" show SP, DP or TP alone, the same codes checkNumberAmount sends; any other value
        // leaves the rows as the layout defines them.
        String category_type = getIntent().getStringExtra("category_type");
        if (category_type.equals("0")) {
            llSP.setVisibility(View.VISIBLE);
            llDP.setVisibility(View.VISIBLE);
            llTP.setVisibility(View.VISIBLE);
        } else if (category_type.equals("5")) {
            llSP.setVisibility(View.VISIBLE);

        } else if (category_type.equals("6")) {
            llDP.setVisibility(View.VISIBLE);

        } else if (category_type.equals("7")) {
            llTP.setVisibility(View.VISIBLE);
        }

        // Tapping either balance label fetches both balances again from the server.
        txtWalletBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBalance();
            }
        });

        txtWinAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBalance();
            }
        });

        etNumberGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is rebuilt only when the group is non-empty, the amount parses to a
                // positive integer and at least one box is ticked; otherwise it is emptied and the
                // total drops to 0. For example, amount "0" leads to clearAllNumbers.
                if (etNumberGroup.getText().toString().length() > 0 && etAmount.getText().toString().length() > 0 && Integer.parseInt(etAmount.getText().toString()) > 0 && (cbSP.isChecked() || cbDP.isChecked() || cbTP.isChecked()))
                    clearAndGetCheckedNumbers();
                else
                    clearAllNumbers();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the group watcher, but it reads the new amount text from s.
                if (etNumberGroup.getText().toString().length() > 0 && s.length() > 0 && Integer.parseInt(s.toString()) > 0 && (cbSP.isChecked() || cbDP.isChecked() || cbTP.isChecked()))
                    clearAndGetCheckedNumbers();
                else
                    clearAllNumbers();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Ticking appends only the SP numbers to what is already listed, while unticking rebuilds
        // the list from the boxes still ticked, which drops the SP entries. If the group or amount
        // is not usable when the box is ticked, the whole list is cleared.
        cbSP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (etNumberGroup.getText().toString().length() > 0 && etAmount.getText().toString().length() > 0 && Integer.parseInt(etAmount.getText().toString()) > 0)
                        getCheckedNumbers("SP");
                    else
                        clearAllNumbers();
                } else
                    clearAndGetCheckedNumbers();
            }
        });

        // Same handling as the SP box, for DP numbers.
        cbDP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (etNumberGroup.getText().toString().length() > 0 && etAmount.getText().toString().length() > 0 && Integer.parseInt(etAmount.getText().toString()) > 0)
                        getCheckedNumbers("DP");
                    else
                        clearAllNumbers();
                } else
                    clearAndGetCheckedNumbers();
            }
        });

        // Same handling as the SP box, for TP numbers.
        cbTP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (etNumberGroup.getText().toString().length() > 0 && etAmount.getText().toString().length() > 0 && Integer.parseInt(etAmount.getText().toString()) > 0)
                        getCheckedNumbers("TP");
                    else
                        clearAllNumbers();
                } else
                    clearAndGetCheckedNumbers();
            }
        });

        // Save chooses where the money comes from. Example: a total of 100 with winnings of 30 and
        // a wallet of 80 gives remain_amount 70; since 80 >= 70, it sends "win_wallet". With
        // winnings of 0, the whole total must fit in the wallet, sent as "wallet".
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(WriteAmountNewSDTActivity.this);
                // totalAmount is above 0 only when the list holds entries with positive amounts.
                if (totalAmount > 0) {
                    if (win_amount > 0) {
                        // Winnings alone cover the bid, so the wallet is not touched.
                        if (win_amount >= totalAmount) {
                            if (checkNumberAmount()) {
                                saveBidding("win");
                            }
                        } else {
                            // The winnings cover part of the bid; the rest comes from the wallet
                            remain_amount = totalAmount - win_amount;
                            // A wallet of exactly 0 gets its own message, apart from a wallet that
                            // is too small.
                            if (wallet_balance > 0) {
                                if (wallet_balance >= remain_amount) {
                                    if (checkNumberAmount()) {
                                        saveBidding("win_wallet");
                                    }
                                } else {
                                    displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is less");
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is Rs. 0");
                            }
                        }
                    } else {
                        if (wallet_balance > 0) {
                            if (wallet_balance >= totalAmount) {
                                if (checkNumberAmount()) {
                                    saveBidding("wallet");
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is less than total bid amount.");
                            }
                        } else {
                            displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is Rs. 0");
                        }
                    }
                } else {
                    displayMessage.displaySnackBarLong(rlRoot, "Please add atleast one bid");
                }
            }
        });
    }


    /**
     * Sends an empty parameter map. A result of "1" stores the wallet, commission and winnings in
     * the fields, the session and both labels. Any other result logs the user out. Both callbacks
     * dismiss the progress dialog.
     */
    private void updateBalance() {

        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://api.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        wallet_balance = Double.parseDouble(jsonObject.getString("wallet"));
                        commission = jsonObject.getString("commission");
                        win_amount = Double.parseDouble(jsonObject.getString("win_amount"));
                        // The session keeps the same three values, so other screens read the
                        // refreshed balances.
                        sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
                        txtWalletBalance.setText("Rs. " + String.valueOf(wallet_balance));
                        txtWinAmount.setText("Rs. " + String.valueOf(win_amount));
                    } else {
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        });
        volleyApi.getResponse();
    }

    /**
     * Emptying the list sets the total, and its label, back to 0.
     */
    private void clearAllNumbers() {
        numberAmountTypeList.clear();
        numberAmountTypeAdapter.notifyDataSetChanged();
        getTotalAmount();
    }

    /**
     * Removes the entry at the given row and recomputes the total from the entries left.
     */
    private void clearSingleNumber(int position) {
        numberAmountTypeList.remove(position);
        numberAmountTypeAdapter.notifyDataSetChanged();
        getTotalAmount();
    }

    /**
     * Rebuilds in the fixed order SP, DP, TP, so the list is ordered by kind whatever order the
     * boxes were ticked in. The group and amount text are passed to getSDTNumbers as they are.
     */
    private void clearAndGetCheckedNumbers() {
        numberAmountTypeList.clear();
        String group = etNumberGroup.getText().toString();
        String amount = etAmount.getText().toString();

        if (cbSP.isChecked()) {
            ArrayList<NumberAmountTypeModel> numberAmountTypeListSP = databaseNumber.getSDTNumbers("SP", group, amount);
            numberAmountTypeList.addAll(numberAmountTypeListSP);
        }
        if (cbDP.isChecked()) {
            ArrayList<NumberAmountTypeModel> numberAmountTypeListDP = databaseNumber.getSDTNumbers("DP", group, amount);
            numberAmountTypeList.addAll(numberAmountTypeListDP);
        }
        if (cbTP.isChecked()) {
            ArrayList<NumberAmountTypeModel> numberAmountTypeListTP = databaseNumber.getSDTNumbers("TP", group, amount);
            numberAmountTypeList.addAll(numberAmountTypeListTP);
        }
        numberAmountTypeAdapter.notifyDataSetChanged();
        getTotalAmount();
    }

    /**
     * Appends without clearing. This relies on the list not yet holding numbers of this type,
     * which holds because unticking a box rebuilds the list.
     */
    private void getCheckedNumbers(String type) {
        String group = etNumberGroup.getText().toString();
        String amount = etAmount.getText().toString();

        ArrayList<NumberAmountTypeModel> numberAmountTypeListNew = databaseNumber.getSDTNumbers(type, group, amount);
        numberAmountTypeList.addAll(numberAmountTypeListNew);
        numberAmountTypeAdapter.notifyDataSetChanged();

        getTotalAmount();
    }

    /**
     * Each amount string is parsed as a double and summed; for example, three entries of "10" give
     * 30.0, shown as "Rs. 30.0".
     */
    private void getTotalAmount() {
        totalAmount = 0;
        for (int i = 0; i < numberAmountTypeList.size(); i++) {
            String amt = ((NumberAmountTypeModel) numberAmountTypeList.get(i)).getAmount();
            totalAmount += Double.parseDouble(amt);
        }
        txtTotalAmount.setText("Rs. " + totalAmount);
    }

    /**
     * Builds one JSON object per entry, with game_category, number and amount, into a fresh
     * jsonBiddings. Number and amount stay strings as stored in the model.
     */
    private boolean checkNumberAmount() {
        jsonBiddings = new JSONArray();
        for (int i = 0; i < numberAmountTypeList.size(); i++) {
            JSONObject jsonObject;
            String num = ((NumberAmountTypeModel) numberAmountTypeList.get(i)).getNumber();
            String amt = ((NumberAmountTypeModel) numberAmountTypeList.get(i)).getAmount();
            String type = ((NumberAmountTypeModel) numberAmountTypeList.get(i)).getType();
            String category;
            // Type matching ignores case: SP maps to "5", DP to "6", and any other type falls
            // through to "7".
            if (type.equalsIgnoreCase("SP")) {
                category = "5";
            } else if (type.equalsIgnoreCase("DP")) {
                category = "6";
            } else {
                category = "7";
            }

            try {
                jsonObject = new JSONObject();
                jsonObject.put("game_category", category);
                jsonObject.put("number", num);
                jsonObject.put("amount", amt);
                jsonBiddings.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return true;
    }

    /**
     * playFrom picks the statement ids: "win" sends 15, "wallet" sends 7, and "win_wallet" sends
     * both, each with its share. Continuing the Save example, total_amount_win is 30 and
     * total_amount_wallet is 70.
     */
    private void saveBidding(String playFrom) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", getIntent().getStringExtra("gameid"));
        params.put("endtime", getIntent().getStringExtra("endtime"));
        params.put("starttime", getIntent().getStringExtra("starttime"));
        params.put("total_amount", String.valueOf(totalAmount));
        params.put("jsonBidding", jsonBiddings.toString());
        // Filled before the local deduction below, so the server receives the wallet as it was
        // before this bid.
        params.put("available_balance", String.valueOf(wallet_balance));
        if (playFrom.equals("win")) {
            params.put("statementid", "15");
        } else if (playFrom.equals("wallet")) {
            params.put("statementid", "7");
        } else if (playFrom.equals("win_wallet")) {
            params.put("statementid_win", "15");
            params.put("total_amount_win", String.valueOf(win_amount));
            params.put("statementid_wallet", "7");
            params.put("total_amount_wallet", String.valueOf(remain_amount));
        }

        // The local balances are deducted before the server answers; a bid that is not saved has
        // them fetched again.
        if (playFrom.equals("win")) {
            // The whole bid comes out of winnings; for example, 120 winnings less a 100 bid leaves
            // 20.
            win_amount -= totalAmount;
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. " + String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. " + String.valueOf(win_amount));
        } else if (playFrom.equals("wallet")) {
            wallet_balance -= totalAmount;
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. " + String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. " + String.valueOf(win_amount));
        } else if (playFrom.equals("win_wallet")) {
            // The split spends all the winnings, so win_amount ends at 0 and the wallet loses only
            // remain_amount; for example, winnings 30 become 0 and a wallet of 80 becomes 10.
            win_amount -= win_amount;
            wallet_balance -= remain_amount;
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. " + String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. " + String.valueOf(win_amount));
        }

        VolleyApi volleyApi = new VolleyApi(context, "https://api.example/onlinegamesnew40/saveBidding/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    // Only "1" leaves the screen. On any other code the balances are fetched again
                    // in place of the local deduction. -3 logs out, as a failed balance load does.
                    if (result.equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Time Over!");

                    } else if (result.equals("-2")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You are unverified user.");

                    } else if (result.equals("-3")) {
                        sessionManager.logoutUser();

                    } else if (result.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Insufficient Balance in your wallet.");

                    } else if (result.equals("-5")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Bidding amount is 0.");

                    } else if (result.equals("-6")) {
                        displayMessage.displaySnackBarLong(rlRoot, "We are not available for bidding.");

                    } else if (result.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Saved Bidding.");
                        onBackPressed();
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                    // Skips the refresh on "1", because the screen is closing, and on "-3",
                    // because the user was just logged out.
                    if (!result.equals("1") && !result.equals("-3")) {
                        updateBalance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    // A reply that is not valid JSON also triggers a refresh, so the local
                    // deduction does not stand.
                    updateBalance();
                }
                progressDialog.dismiss();
            }

            // A network failure restores the balances from the server in the same way.
            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
                updateBalance();
            }
        });
        volleyApi.getResponse();
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows one row per list entry, with its number and amount, plus a remove icon.
     */
    public class NumberAmountTypeAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.custom_play_number_amount, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            NumberAmountTypeModel numberAmountTypeModel = (NumberAmountTypeModel) numberAmountTypeList.get(position);
            viewHolder.txtNumber.setText(numberAmountTypeModel.getNumber());
            viewHolder.txtAmount.setText(numberAmountTypeModel.getAmount());
        }

        @Override
        public int getItemCount() {
            return numberAmountTypeList.size();
        }

        /**
         * Each position gets its own view type, so no two rows share a view type and a holder is
         * not reused for a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView txtNumber, txtAmount;
            AppCompatImageView imgRemove;

            public ViewHolder(View itemView) {
                super(itemView);
                txtNumber = itemView.findViewById(R.id.txtNumber);
                txtAmount = itemView.findViewById(R.id.txtAmount);
                imgRemove = itemView.findViewById(R.id.imgRemove);

                // getAdapterPosition gives the row's current position at click time, so removal
                // still targets the right entry after earlier rows were removed.
                imgRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSingleNumber(getAdapterPosition());
                    }
                });
            }
        }
    }
}
