package com.app.weedguide;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: the directory of genera (GenumFragment, in the layout) and a button that opens the
 * identification key.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.button_guide).setOnClickListener(
                v -> startActivity(new Intent(this, GuideActivity.class)));
    }
}
