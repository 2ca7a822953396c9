/*
 * Local SQLite store with two tables. numbers is filled in bulk from a JSON array and then queried
 * by number, or by type and group. worksetu is a contact list whose rows each carry a shared flag:
 * insertWorksetu starts it at "0" and updateWorksetu flips it to "1".
 */
package com.velrevik.user.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrevik.user.model.NumberAmountTypeModel;
import com.velrevik.user.model.WorksetuModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class DatabaseNumber extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "numbers.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseNumber(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The JSON key "group" is stored in column grp, since GROUP is an SQL keyword and would
        // need quoting as a column name.
        db.execSQL("CREATE TABLE numbers (number TEXT, type TEXT, grp TEXT)");
        db.execSQL("CREATE TABLE worksetu (id TEXT, cdate TEXT, name TEXT, number TEXT, shared TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables and recreates them empty, so stored numbers and contacts,
        // including their shared flags, are lost.
        db.execSQL("DROP TABLE IF EXISTS numbers");
        db.execSQL("DROP TABLE IF EXISTS worksetu");
        onCreate(db);
    }

    public boolean isEmptyTable() {
        // Checks only the numbers table; worksetu may hold rows while this still returns true.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "numbers") == 0;
    }

    // Each entry holds number, type (SP, DP or TP) and group.
    public void insertNumbers(JSONArray numbers) {
        SQLiteDatabase db = getWritableDatabase();
        // All inserts share one transaction. A missing key in any entry throws JSONException
        // before setTransactionSuccessful, so endTransaction rolls back every row inserted so far.
        // For example, if entry 3 of 10 lacks "type", none of the 10 rows are kept.
        db.beginTransaction();
        try {
            for (int i = 0; i < numbers.length(); i++) {
                JSONObject jsonObject = numbers.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("number", jsonObject.getString("number"));
                values.put("type", jsonObject.getString("type"));
                values.put("grp", jsonObject.getString("group"));
                db.insert("numbers", null, values);
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public boolean isNumberAvailable(String number) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "numbers", "number = ?", new String[]{number}) > 0;
    }

    public ArrayList<NumberAmountTypeModel> getSDTNumbers(String type, String group, String amount) {
        ArrayList<NumberAmountTypeModel> list = new ArrayList<>();
        // Results come back in insertion order, and each number is paired with the given amount
        // and the requested type. For type "SP", group "1" and amount "10" matching three rows,
        // the list holds three models, all with amount "10".
        Cursor cursor = getReadableDatabase().rawQuery("SELECT number FROM numbers WHERE type = ? AND grp = ? ORDER BY rowid", new String[]{type, group});
        while (cursor.moveToNext()) {
            list.add(new NumberAmountTypeModel(cursor.getString(0), amount, type));
        }
        cursor.close();
        return list;
    }

    public ArrayList<WorksetuModel> getWorksetu() {
        ArrayList<WorksetuModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, cdate, name, number, shared FROM worksetu ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(new WorksetuModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    public String getWorksetuDate() {
        String cdate = "";
        // Without ORDER BY, this reads cdate from whichever row SQLite returns first. An empty
        // table leaves the initial empty string as the result.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT cdate FROM worksetu LIMIT 1", null);
        if (cursor.moveToFirst()) {
            cdate = cursor.getString(0);
        }
        cursor.close();
        return cdate;
    }

    public void deleteWorksetu() {
        getWritableDatabase().delete("worksetu", null, null);
    }

    public void insertWorksetu(String id, String cdate, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("cdate", cdate);
        values.put("name", name);
        values.put("number", number);
        // Every new contact starts unshared; the adapter shows an enabled Share button for any
        // value other than "1".
        values.put("shared", "0");
        getWritableDatabase().insert("worksetu", null, values);
    }

    // Marks the contact as shared.
    public void updateWorksetu(String id) {
        ContentValues values = new ContentValues();
        values.put("shared", "1");
        // Updates every row whose id matches, so rows that share an id are all marked together.
        getWritableDatabase().update("worksetu", values, "id = ?", new String[]{id});
    }
}
