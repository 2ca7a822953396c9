/*
 * Lets the user enter number and amount bid rows for one game, totals them as they type, checks
 * them by category and posts them with a payment source to a server. onCreate reads the game
 * details and category_type from the intent, fetches balances through updateBalance, and fills the
 * RecyclerView with rows whose text watchers write straight into numberAmountList and recompute
 * totalAmount. The save button picks win, wallet or win_wallet funding from win_amount and
 * wallet_balance. checkNumberAmount then builds jsonBiddings, which saveBidding sends, so it must
 * run first. The balance fields are shared: saveBidding deducts them locally before the reply, and
 * they are fetched again on any result other than success or logout.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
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

public class WriteAmountNewActivity extends AppCompatActivity {
    AppCompatTextView txtWalletBalance, txtWinAmount, txtTotalAmount, txtGameName, txtGameTime, txtCategory;
    /**
     * totalAmount is rebuilt by getTotalAmount on every amount edit. remain_amount is set only in
     * the split-payment branch of the save click, as the part the wallet must cover.
     * wallet_balance and win_amount come from updateBalance and are reduced locally by
     * saveBidding.
     */
    double totalAmount = 0, remain_amount = 0, wallet_balance = 0, win_amount = 0;
    Context context;
    RelativeLayout rlRoot;
    DisplayMessage displayMessage;
    DatabaseNumber databaseNumber;
    SessionManager sessionManager;
    /**
     * Rebuilt from scratch by every checkNumberAmount call and read by saveBidding, so it always
     * reflects the rows as of the last check.
     */
    JSONArray jsonBiddings;
    ProgressDialog progressDialog;
    /**
     * category_type picks the row count, the number-field restrictions and the checking branch.
     * category is searched with contains for the digits "1" to "4" to tell which sub-games a
     * combined game offers.
     */
    String category_type;
    String category;
    RecyclerView rvNumberAmount;
    /**
     * Holds NumbersAmountsModel items. The row watchers write every edit here, so checking and
     * totalling read this list rather than the EditTexts.
     */
    ArrayList numberAmountList;
    NumbersAmountsAdapter numberAmountAdapter;
    /**
     * Filled only by updateBalance and handed back unchanged to sessionManager.updateUserAmount;
     * it stays null until the first successful refresh.
     */
    String commission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_amount_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setTitle("Play Game");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        context = this;
        // progressDialog has to exist before updateBalance runs below, because updateBalance shows
        // it at once.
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
        txtCategory = findViewById(R.id.txtCategory);
        rvNumberAmount = findViewById(R.id.rvNumberAmount);
        // The fetch is asynchronous. Until it answers, wallet_balance and win_amount stay 0, so
        // pressing save that early ends in the "Rs. 0" message.
        updateBalance();
        txtGameName.setText(getIntent().getStringExtra("gamename"));
        txtGameTime.setText(" ("+getIntent().getStringExtra("starttime")+"-"+getIntent().getStringExtra("endtime") + ") ");
        // The intent must carry category_type, because it is compared with equals here and in many
        // places below. An unknown value leaves txtCategory with its layout text.
        category_type = getIntent().getStringExtra("category_type");
        category = getIntent().getStringExtra("category");
        if(category_type.equals("0")){
            txtCategory.setText("Dhai/Haru/Double/Teenpatti");
        }else  if(category_type.equals("1")){
            txtCategory.setText("Teenpatti");
        }else  if(category_type.equals("2")){
            txtCategory.setText("Double");
        }else  if(category_type.equals("3")){
            txtCategory.setText("Dhai");
        }else  if(category_type.equals("4")){
            txtCategory.setText("Haru");
        }

        // The list must exist before initialSetData fills it and before the adapter reads its
        // size.
        numberAmountList = new ArrayList();
        numberAmountAdapter = new NumbersAmountsAdapter();
        initialSetData();

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HideKeyboard(WriteAmountNewActivity.this);
                // Winnings are used first; any remainder is taken from the wallet
                if (totalAmount>0){
                    // When winnings exist but fall short, the wallet covers only the gap. Example:
                    // win 30, wallet 100, total 50 gives remain_amount 20, which the wallet
                    // covers, so the path is win_wallet.
                    if(win_amount>0){
                        if (win_amount >= totalAmount){
                            // checkNumberAmount runs only after the funds check passes, so its row
                            // messages appear only when the balance suffices. It also fills the
                            // jsonBiddings that saveBidding sends.
                            if(checkNumberAmount()){
                                saveBidding("win");
                            }
                        }else{
                            remain_amount = totalAmount-win_amount;
                            if(wallet_balance>0){
                                if (wallet_balance >= remain_amount){
                                    if(checkNumberAmount()){
                                        saveBidding("win_wallet");
                                    }
                                }else{
                                    displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is less");
                                }
                            }else{
                                displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is Rs. 0");
                            }
                        }
                    }else{
                        // With no winnings, the wallet alone must cover the whole total. Example:
                        // wallet 40 with a total of 50 shows the "less than total bid amount"
                        // message.
                        if(wallet_balance>0){
                            if (wallet_balance >= totalAmount){
                                if(checkNumberAmount()){
                                    saveBidding("wallet");
                                }
                            }else{
                                displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is less than total bid amount.");
                            }
                        }else{
                            displayMessage.displaySnackBarLong(rlRoot, "Your wallet balance is Rs. 0");
                        }
                    }
                }else{
                    displayMessage.displaySnackBarLong(rlRoot, "Please add atleast one bid");
                }
            }
        });
        // Tapping either balance label fetches both balances again from the server.
        txtWalletBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBalance();
            }
        });
        txtWinAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBalance();
            }
        });
    }
    /**
     * Types 0, 1 and 2 get 50 blank rows for free typing. Types 3 and 4 get ten rows prefilled
     * with the numbers 0 to 9; ViewHolder locks their number fields, so only amounts are typed.
     */
    private void initialSetData(){

        if(category_type.equals("0") || category_type.equals("1") || category_type.equals("2")) {
            for (int i = 0; i < 50; i++) {
                NumbersAmountsModel numbersAmountsModel = new NumbersAmountsModel("", "");
                numberAmountList.add(numbersAmountsModel);
            }
        }else {
            for (int i = 0; i < 10; i++) {
                NumbersAmountsModel numbersAmountsModel = new NumbersAmountsModel("" + i, "");
                numberAmountList.add(numbersAmountsModel);
            }
        }
        rvNumberAmount.setAdapter(numberAmountAdapter);
    }

    /**
     * A mutable pair of strings for one row. Neither field is ever null: both start as "" or a
     * digit, and the setters only receive CharSequence.toString() results. This is why the callers
     * can call isEmpty directly.
     */
    public class NumbersAmountsModel{
        private String number;
        private String amount;

        public NumbersAmountsModel(String number, String amount){
            this.number = number;
            this.amount = amount;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
    /**
     * Declared as a raw RecyclerView.Adapter, so onBindViewHolder has to cast the holder to its
     * own ViewHolder type.
     */
    public class NumbersAmountsAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View convertView;
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_play_number_amount_1, viewGroup, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            ViewHolder holder = (ViewHolder) viewHolder;
            // setText triggers the watchers attached in ViewHolder. They write the same value back
            // into the model and, for the amount, recompute totalAmount.
            NumbersAmountsModel numbersAmountsModel = (NumbersAmountsModel) numberAmountList.get(i);
            holder.etNumber.setText(numbersAmountsModel.getNumber());
            holder.etAmount.setText(numbersAmountsModel.getAmount());
        }

        @Override
        public int getItemCount() {
            return numberAmountList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatEditText etNumber, etAmount;

            /**
             * Filters and watchers are attached once, in the constructor rather than in bind, so
             * each holder carries exactly one watcher per field.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                etNumber = itemView.findViewById(R.id.etNumber);
                etAmount = itemView.findViewById(R.id.etAmount);

                // For Double, a LengthFilter caps the number at two characters. For Dhai and Haru,
                // the prefilled digit is made unfocusable and unclickable so it cannot be changed.
                if(category_type.equals("2")) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(2);
                    etNumber.setFilters(FilterArray);
                }else  if(category_type.equals("3") || category_type.equals("4")){
                    etNumber.setFocusableInTouchMode(false);
                    etNumber.setClickable(false);
                    etNumber.setFocusable(false);
                }

                // Each change to the number text is stored into the model at the holder's current
                // adapter position.
                etNumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        ((NumbersAmountsModel) numberAmountList.get(getAdapterPosition())).setNumber(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Each change to the amount text is stored in the model. The whole list is then
                // summed again so the total label keeps up with every keystroke.
                etAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        ((NumbersAmountsModel) numberAmountList.get(getAdapterPosition())).setAmount(charSequence.toString());
                        getTotalAmount();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
        }

        /**
         * Returning the position gives every row its own view type. A holder, with its watchers,
         * is therefore only ever reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
    /**
     * Sums every non-empty amount in the list. Each non-empty amount must be text that
     * Double.parseDouble accepts. Example: the amounts "10", "" and "25.5" give 35.5, shown as
     * "Rs. 35.5".
     */
    private void getTotalAmount(){
        totalAmount = 0;
        for (int i = 0; i < numberAmountList.size(); i++) {
            String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();
            if(!amt.isEmpty()) {
                totalAmount = totalAmount + Double.parseDouble(amt);
            }
        }
        txtTotalAmount.setText("Rs. " + totalAmount);
    }


    /**
     * Walks every row, appending a JSON object with game_category, number and amount for each row
     * that has both filled. It skips rows where both are empty, and it shows a message and returns
     * false at the first row that fails its category's rules.
     */
    private boolean checkNumberAmount(){
        boolean canSaveBid = true;
        jsonBiddings = new JSONArray();
        if(category_type.equals("0")){
            for(int i=0;i<numberAmountList.size();i++){
                String num = ((NumbersAmountsModel) numberAmountList.get(i)).getNumber();
                String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();

                // Half-filled rows stop the whole check. Example: an amount with no number gives
                // "Please Enter Number", and a number with no amount gives "Please Enter Amount".
                if(num.isEmpty() && !amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Number");
                    return false;
                }else if(!num.isEmpty() && amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Amount");
                    return false;
                }else {
                    if(!num.isEmpty() && !amt.isEmpty()){
                        // The length of the number decides the game category
                        int num_length = num.length();
                        // A single digit is a Dhai or Haru bid. When category contains both "3"
                        // and "4", it is sent as "3". Example: category "1,2,3" with num "7"
                        // becomes game_category "3".
                        if(num_length == 1){
                            // contains matches anywhere in category, so any occurrence of the
                            // digit enables that sub-game.
                            if(category.contains("3") || category.contains("4")) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    if(category.contains("3")) {
                                        jsonObject.put("game_category", "3");
                                    }else {
                                        jsonObject.put("game_category", "4");
                                    }
                                    jsonObject.put("number", num);
                                    jsonObject.put("amount", amt);
                                    jsonBiddings.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                displayMessage.displaySnackBarLong(rlRoot, "Dhai/Haru is not available for this game.");
                                return false;
                            }
                        }else if(num_length == 2){
                            // A two-digit number is a Double bid, accepted only when category
                            // contains "2". Example: "45" becomes game_category "2".
                            if(category.contains("2")) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("game_category", "2");
                                    jsonObject.put("number", num);
                                    jsonObject.put("amount", amt);
                                    jsonBiddings.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                displayMessage.displaySnackBarLong(rlRoot, "Double is not available for this game.");
                                return false;
                            }
                        }else{
                            // Every length of three or more lands here as Teenpatti. The number
                            // must also pass databaseNumber.isNumberAvailable before it is added.
                            if(category.contains("1")) {
                                if (databaseNumber.isNumberAvailable(num)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("game_category", "1");
                                        jsonObject.put("number", num);
                                        jsonObject.put("amount", amt);
                                        jsonBiddings.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Correct Teenpatti Number");
                                    return false;
                                }
                            }else {
                                displayMessage.displaySnackBarLong(rlRoot, "Teenpatti is not available for this game.");
                                return false;
                            }
                        }
                    }
                }
            }
        }else if(category_type.equals("1")){
            for(int i=0;i<numberAmountList.size();i++){
                String num = ((NumbersAmountsModel) numberAmountList.get(i)).getNumber();
                String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();

                // The checks run in this order: missing number, a length other than 3, not found
                // by databaseNumber, then missing amount. Example: "12" with amount 10 fails on
                // length, before any database lookup.
                if(num.isEmpty() && !amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Number");
                    return false;
                }else if(!num.isEmpty() && num.length() != 3){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter 3 Digit Number(From 000 To 999)");
                    return false;
                } else if(!num.isEmpty() && !databaseNumber.isNumberAvailable(num)){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Correct Teenpatti Number");
                    return false;
                } else if(!num.isEmpty() && amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Amount");
                    return false;
                } else{
                    if(!num.isEmpty() && !amt.isEmpty()){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("game_category", "1");
                            jsonObject.put("number", num);
                            jsonObject.put("amount", amt);
                            jsonBiddings.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if(category_type.equals("2")){
            for(int i=0;i<numberAmountList.size();i++){
                String num = ((NumbersAmountsModel) numberAmountList.get(i)).getNumber();
                String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();

                if(num.isEmpty() && !amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Number");
                    return false;
                }else if(!num.isEmpty() && num.length() != 2){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter 2 Digit Number(From 00 To 99)");
                    return false;
                }else if(!num.isEmpty() && amt.isEmpty()){
                    displayMessage.displaySnackBarLong(rlRoot, "Please Enter Amount");
                    return false;
                } else{
                    if(!num.isEmpty() && !amt.isEmpty()){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("game_category", "2");
                            jsonObject.put("number", num);
                            jsonObject.put("amount", amt);
                            jsonBiddings.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if(category_type.equals("3")){
            // Dhai rows have locked numbers 0 to 9, so there is nothing to check. Rows with an
            // empty amount are simply skipped, and the rest are tagged "3".
            for(int i=0;i<numberAmountList.size();i++){
                String num = ((NumbersAmountsModel) numberAmountList.get(i)).getNumber();
                String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();
                if(!num.isEmpty() && !amt.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("game_category", "3");
                        jsonObject.put("number", num);
                        jsonObject.put("amount", amt);
                        jsonBiddings.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(category_type.equals("4")){
            // Same as the Dhai branch, but tagged "4" for Haru.
            for(int i=0;i<numberAmountList.size();i++){
                String num = ((NumbersAmountsModel) numberAmountList.get(i)).getNumber();
                String amt = ((NumbersAmountsModel) numberAmountList.get(i)).getAmount();
                if(!num.isEmpty() && !amt.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("game_category", "4");
                        jsonObject.put("number", num);
                        jsonObject.put("amount", amt);
                        jsonBiddings.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every failure has already returned false, so reaching here means every filled row
        // passed.
        return canSaveBid;
    }
    /**
     * playFrom is "win", "wallet" or "win_wallet", as chosen by the save click. It selects which
     * statement parameters are sent and which local balances are reduced. The statement id values
     * are sent as given.
     */
    private void saveBidding(String playFrom){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", getIntent().getStringExtra("gameid"));
        params.put("endtime", getIntent().getStringExtra("endtime"));
        params.put("starttime", getIntent().getStringExtra("starttime"));
        // These values are read before the local deduction below. As a result, available_balance
        // carries the wallet balance as it was before this bid.
        params.put("total_amount", String.valueOf(totalAmount));
        params.put("jsonBidding", jsonBiddings.toString());

        params.put("available_balance", String.valueOf(wallet_balance));
        if (playFrom.equals("win")){
            params.put("statementid", "15");
        }else if (playFrom.equals("wallet")){
            params.put("statementid", "7");
        }else if(playFrom.equals("win_wallet")){
            // The split case sends both portions: the whole win_amount from winnings and
            // remain_amount from the wallet. Example: win 30, total 50 sends total_amount_win
            // "30.0" and total_amount_wallet "20.0". These must be put in before the deduction
            // below sets win_amount to zero.
            params.put("statementid_win", "15");
            params.put("total_amount_win", String.valueOf(win_amount));
            params.put("statementid_wallet", "7");
            params.put("total_amount_wallet", String.valueOf(remain_amount));
        }

        // Local balances are deducted before the server answers; a bid that is not saved has
        // them fetched again.
        if (playFrom.equals("win")){
            win_amount = win_amount-totalAmount;
            // The reduced balances are written to sessionManager as well as to the labels, so they
            // match what the screen shows.
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. "+String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. "+String.valueOf(win_amount));
        }else if (playFrom.equals("wallet")){
            wallet_balance = wallet_balance-totalAmount;
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. "+String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. "+String.valueOf(win_amount));
        }else if(playFrom.equals("win_wallet")){
            // Subtracting win_amount from itself leaves it at zero, because all of the winnings
            // went into this bid.
            win_amount = win_amount-win_amount;
            wallet_balance = wallet_balance-remain_amount;
            sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
            txtWalletBalance.setText("Rs. "+String.valueOf(wallet_balance));
            txtWinAmount.setText("Rs. "+String.valueOf(win_amount));
        }

        // The response is expected as JSON with a "result" string. The outcome for each code is
        // given by the message shown beside it.
        new VolleyApi(context, "https://games.example/onlinegamesnew40/saveBidding/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if (result.equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Time Over!");
                    } else if (result.equals("-2")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You are unverified user.");
                    } else if (result.equals("-3")) {
                        // A result of -3 logs the user out, and no balance refresh follows.
                        sessionManager.logoutUser();
                    } else if (result.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Insufficient Balance in your wallet.");
                    }else if (result.equals("-5")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Bidding amount is 0.");
                    }else if (result.equals("-6")) {
                        displayMessage.displaySnackBarLong(rlRoot, "We are not available for bidding.");
                    } else if (result.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Saved Bidding.");
                        // On success the user gets a toast and the screen closes. The local
                        // deduction already made stands, so no refresh is done.
                        onBackPressed();
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                    // Every result except success and logout fetches balances again. This replaces
                    // the locally deducted values with the server's.
                    if (!result.equals("1") && !result.equals("-3")) {
                        updateBalance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    // An unreadable response also shows the generic message and fetches balances
                    // again.
                    updateBalance();
                }
                // The dialog is dismissed after handling, whichever result arrived.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String message) {
                // A network or server error shows its message and fetches balances again, as the
                // non-success results do.
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, message);
                updateBalance();
            }
        }).getResponse();
    }

    /**
     * Posts an empty parameter map. On result "1" it loads wallet, commission and win_amount,
     * stores them in sessionManager and updates both labels. Any other result logs the user out.
     * On a JSON error the fields keep their previous values.
     */
    private void updateBalance() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        new VolleyApi(context, "https://games.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        // Double.parseDouble requires the server's wallet and win_amount strings
                        // to be numeric.
                        wallet_balance = Double.parseDouble(jsonObject.getString("wallet"));
                        commission = jsonObject.getString("commission");
                        win_amount = Double.parseDouble(jsonObject.getString("win_amount"));
                        sessionManager.updateUserAmount(String.valueOf(wallet_balance), commission, String.valueOf(win_amount));
                        txtWalletBalance.setText("Rs. " + String.valueOf(wallet_balance));
                        txtWinAmount.setText("Rs. "+String.valueOf(win_amount));
                    }else {
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String message) {
                progressDialog.dismiss();
                // On error the balance fields keep their previous values, and only the message is
                // shown.
                displayMessage.displaySnackBarLong(rlRoot, message);
            }
        }).getResponse();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
