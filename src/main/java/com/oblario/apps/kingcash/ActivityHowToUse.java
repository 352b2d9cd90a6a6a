/*
 * Shows a fixed information screen whose toolbar up arrow leaves it the same way the Back key
 * does. A subclass picks another screen only by assigning layout and title in its constructor,
 * because onCreate reads both fields once.
 */
package com.oblario.apps.kingcash;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;

public class ActivityHowToUse extends AppCompatActivity {

    int layout = R.layout.activity_how_to_use, title = R.string.how_to_use;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The title goes through Html.fromHtml so that the font tag paints it white.
        toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(title) + "</font>"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
