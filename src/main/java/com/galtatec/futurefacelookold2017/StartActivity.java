/*
 * Both buttons go through choose, which differs only in the sex string it puts in the intent.
 * ChoosFaceActivityTest shows that "male" selects the men's swatches.
 */
package com.galtatec.futurefacelookold2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher: Man or Woman opens ChoosFaceActivity with the "sex" extra.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("male");
            }
        });
        findViewById(R.id.woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("female");
            }
        });
    }

    /**
     * The start screen is not finished, so Back from the grid returns here to choose again.
     */
    private void choose(String sex) {
        Intent in = new Intent(StartActivity.this, ChoosFaceActivity.class);
        in.putExtra("sex", sex);
        startActivity(in);
    }
}
