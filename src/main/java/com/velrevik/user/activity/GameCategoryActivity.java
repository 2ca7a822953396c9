/*
 * Shows a category chooser for one game and hands the choice to an amount-entry screen. The
 * intent's category string decides which option rows become visible. Codes 1 to 4 form the first
 * group, launched through goPlayGameOCDT, and codes 5 to 7 form the second, launched through
 * goPlayGameSDT. Each group also has a combined row that passes "0". Every launch forwards the
 * game's extras unchanged along with the chosen category_type. The intent must carry a non-null
 * category extra, because contains is called on it directly.
 */
package com.velrevik.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrevik.user.R;

public class GameCategoryActivity extends AppCompatActivity {

    Context context;

    RelativeLayout rlCategoryDhai, rlCategoryHaru, rlCategoryDouble, rlCategoryTeenpatti, rlCategoryDhaiHaruDoubleTeenpatti, rlCategorySp, rlCategoryDp, rlCategoryTp, rlCategorySpDpTp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is taken from the gamename extra that is also forwarded by both launch
        // methods.
        getSupportActionBar().setTitle(getIntent().getStringExtra("gamename"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        rlCategoryDhai = findViewById(R.id.rlCategoryDhai);
        rlCategoryHaru = findViewById(R.id.rlCategoryHaru);
        rlCategoryDouble = findViewById(R.id.rlCategoryDouble);
        rlCategoryTeenpatti = findViewById(R.id.rlCategoryTeenpatti);
        rlCategoryDhaiHaruDoubleTeenpatti = findViewById(R.id.rlCategoryDhaiHaruDoubleTeenpatti);
        rlCategorySp = findViewById(R.id.rlCategorySp);
        rlCategoryDp = findViewById(R.id.rlCategoryDp);
        rlCategoryTp = findViewById(R.id.rlCategoryTp);
        rlCategorySpDpTp = findViewById(R.id.rlCategorySpDpTp);

        // Each code is tested with String.contains, so separators do not matter: both "1,5" and
        // "15" show the Teenpatti, combined first-group, Sp and combined second-group rows. A
        // token such as "12" counts as both code 1 and code 2.
        String category = getIntent().getStringExtra("category");
        if (category.contains("1")) {
            rlCategoryTeenpatti.setVisibility(View.VISIBLE);
        }
        if (category.contains("2")) {
            rlCategoryDouble.setVisibility(View.VISIBLE);
        }
        if (category.contains("3")) {
            rlCategoryDhai.setVisibility(View.VISIBLE);
        }
        if (category.contains("4")) {
            rlCategoryHaru.setVisibility(View.VISIBLE);
        }
        // The combined first-group row shows as soon as any one of codes 1 to 4 is present, even
        // if only one single row is visible.
        if (category.contains("1") || category.contains("2") || category.contains("3") || category.contains("4")) {
            rlCategoryDhaiHaruDoubleTeenpatti.setVisibility(View.VISIBLE);
        }

        if (category.contains("5")) {
            rlCategorySp.setVisibility(View.VISIBLE);
        }
        if (category.contains("6")) {
            rlCategoryDp.setVisibility(View.VISIBLE);
        }
        if (category.contains("7")) {
            rlCategoryTp.setVisibility(View.VISIBLE);
        }
        // Same rule for the second group: any one of codes 5, 6 or 7 shows the combined row.
        if (category.contains("5") || category.contains("6") || category.contains("7")) {
            rlCategorySpDpTp.setVisibility(View.VISIBLE);
        }

        // Each single row passes the same digit that made it visible above. Dhai passes "3" and
        // Haru passes "4", so the order of listeners does not follow the codes.
        rlCategoryDhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameOCDT("3");
            }
        });

        rlCategoryHaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameOCDT("4");
            }
        });

        rlCategoryDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameOCDT("2");
            }
        });

        rlCategoryTeenpatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameOCDT("1");
            }
        });

        // The combined row passes "0" rather than the list of enabled codes. The receiving screen
        // still gets the full category string through the forwarded extras.
        rlCategoryDhaiHaruDoubleTeenpatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameOCDT("0");
            }
        });

        // The second-group rows use the same pattern, but they launch WriteAmountNewSDTActivity
        // instead.
        rlCategorySp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameSDT("5");
            }
        });

        rlCategoryDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameSDT("6");
            }
        });

        rlCategoryTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameSDT("7");
            }
        });

        // The combined second-group row also passes "0". Only the target screen tells it apart
        // from the first group's combined row.
        rlCategorySpDpTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlayGameSDT("0");
            }
        });
    }

    /**
     * Copies gameid, gamename, starttime, endtime and category from this activity's intent and
     * adds category_type. An extra that is missing here is forwarded as null.
     */
    private void goPlayGameOCDT(String category_type) {
        Intent intent = new Intent(context, WriteAmountNewActivity.class);
        intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
        intent.putExtra("gamename", getIntent().getStringExtra("gamename"));
        intent.putExtra("starttime", getIntent().getStringExtra("starttime"));
        intent.putExtra("endtime", getIntent().getStringExtra("endtime"));
        intent.putExtra("category", getIntent().getStringExtra("category"));
        intent.putExtra("category_type", category_type);
        context.startActivity(intent);
    }

    /**
     * Identical to goPlayGameOCDT except for the target activity, so a change to the forwarded
     * extras needs to be made in both methods.
     */
    private void goPlayGameSDT(String category_type) {
        Intent intent = new Intent(context, WriteAmountNewSDTActivity.class);
        intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
        intent.putExtra("gamename", getIntent().getStringExtra("gamename"));
        intent.putExtra("starttime", getIntent().getStringExtra("starttime"));
        intent.putExtra("endtime", getIntent().getStringExtra("endtime"));
        intent.putExtra("category", getIntent().getStringExtra("category"));
        intent.putExtra("category_type", category_type);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
