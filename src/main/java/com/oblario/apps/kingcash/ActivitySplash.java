/*
 * Shows the splash screen. It scales the logo and fades the text, and after 1500 ms opens the
 * dashboard if the stored "name" and "phone" preferences are both non-empty, otherwise the login
 * screen. It closes itself at 1700 ms, after the next screen has been started. onDestroy drops any
 * runnables that are still waiting.
 */
package com.oblario.apps.kingcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivitySplash extends AppCompatActivity {

    ImageView imageView;
    Handler handler;
    Intent intent;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        context = getApplicationContext();

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);


        imageView = findViewById(R.id.splashImageView);
        imageView.startAnimation(scaleAnimation);

        TextView splashTextView = findViewById(R.id.splashTextView);
        splashTextView.startAnimation(fadeAnimation);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intent = new Intent(ActivitySplash.this, ActivityLogin.class);
                // Both preferences must be non-empty; if either is empty, the login screen stays
                // the target.
                if (!Pref.getString("name", context).equals("")
                        && !Pref.getString("phone", context).equals("")) {
                    intent = new Intent(ActivitySplash.this, ActivityDashboard.class);
                }
                startActivity(intent);
            }
        }, 1500);

        // Posted 200 ms after the launch runnable, so the splash screen closes only after the next
        // screen has been started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1700);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every runnable posted to this handler, so leaving before 1500 ms
        // starts no new screen.
        handler.removeCallbacksAndMessages(null);
    }
}
