/*
 * Has no layout: it starts HomeActivity with the "from" extra and finishes at once, so back from
 * the home screen never lands here.
 */
package com.velrevik.user.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: opens the home screen with from = "splash", so that it shows its popup once.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtra("from", "splash");
        startActivity(intent);
        finish();
    }
}
