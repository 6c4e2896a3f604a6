/*
 * Entry screen for slide wallpaper: inflates first_activity and wires btnSlideWallpaper to open
 * SecondActivity.
 */
package com.brarerio.ironspider.livewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brarerio.ironspider.livewallpaper.R;

public class FirstActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);

        findViewById(R.id.btnSlideWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, SecondActivity.class));
                // Finishing drops this screen from the back stack, so leaving SecondActivity comes
                // back here only if it starts FirstActivity again.
                finish();
            }
        });
    }
}
