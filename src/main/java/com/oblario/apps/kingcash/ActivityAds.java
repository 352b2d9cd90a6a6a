package com.oblario.apps.kingcash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ActivityAds extends AppCompatActivity {
    int adClicked;
    int adViews;
    private AdView bannerAdBottom;
    private AdView bannerAdTop;
    AdRequest interstitialAdRequest;
    AdRequest bannerAdRequest1;
    AdRequest bannerAdRequest;
    int pStatus = 0;
    Date currDate, clickDate;
    private Handler handler = new Handler();
    boolean canBack = false;
    float ratio;
    Context context;
    private long clickTime;
    TextView tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        context = getApplicationContext();

        //Google Ads Initialize
        bannerAdBottom = findViewById(R.id.bannerAdBottom);
        bannerAdTop = findViewById(R.id.bannerAdTop);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.how_to_use) + "</font>"));
        setSupportActionBar(toolbar);

        // Get the ActionBar here to configure the way it behaves.
        final ActionBar actionBar = getSupportActionBar();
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

        bannerAdRequest = new AdRequest.Builder().build();
        bannerAdRequest1 = new AdRequest.Builder().build();
        interstitialAdRequest = new AdRequest.Builder().build();

        //Banner AD Top
        bannerAdTop.loadAd(bannerAdRequest);
        Pref.setBoolean("face", false, context);

        //Banner Ad Bottom
        bannerAdBottom.loadAd(bannerAdRequest);
        Pref.setBoolean("face", true, context);


        String currentDate = getCurrentDate();
        String tomorrowDate = getTomorrowDate();
        if (Pref.getString("CLICK_DATE", context).equals("")) {
            Pref.setString("CLICK_DATE", currentDate, context);
        }

        adClicked = Pref.getInt("ADCLICKED", context);
        adViews = Pref.getInt("ADVIEW", context);

        if (adClicked >= 15) {
            Pref.setString("CLICK_DATE", tomorrowDate, context);
            Pref.setInt("ADCLICKED", 0, context);
            Pref.setInt("ADVIEW", 0, context);
        }
        adClicked = adClicked + 1;
        ratio = adViews / adClicked;

        try {
            currDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentDate);
            clickDate = new SimpleDateFormat("yyyy-MM-dd").parse(Pref.getString("CLICK_DATE", context));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currDate.compareTo(clickDate) < 0) {

            showToast("Please Click tomorrow and Earn more");

        } else {

            if (ratio >= 15.0f) {
                showToast("Please click now");
            }
            conditionalAds(adViews);
        }

        ActivityDashboard.interstitialAd1.setAdListener(adListener);
        ActivityDashboard.interstitialAd2.setAdListener(adListener);
        ActivityDashboard.interstitialAd3.setAdListener(adListener);
        ActivityDashboard.interstitialAd4.setAdListener(adListener);
        ActivityDashboard.interstitialAd5.setAdListener(adListener);

        //Circular Pregress Bar
        final Drawable drawable = getResources().getDrawable(R.drawable.circular);
        final ProgressBar mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);   // Main Progress
        mProgress.setSecondaryProgress(100); // Secondary Progress
        mProgress.setMax(100); // Maximum Progress
        mProgress.setProgressDrawable(drawable);

        tv = findViewById(R.id.tv);

        new Thread(new Runnable() {
            public void run() {
                while (pStatus < 100) {
                    pStatus += 1;

                    handler.post(new Runnable() {
                        public void run() {
                            mProgress.setProgress(pStatus);
                            tv.setText(pStatus + "%");
                        }
                    });
                    try {
                        // Display the progress slowly; back navigation unlocks after about 10 seconds
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                canBack = true;
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            if (ratio >= 15.0f) {
                showToast("Please wait 40 sec on ad");
                long milliseconds = System.currentTimeMillis();
                clickTime = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("Please go back");
                    }
                }, 40000);
            } else {
                showToast("Please click after 15 Ads view");
            }

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Pref.setInt("ADVIEW", Pref.getInt("ADVIEW", context) + 1, context);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            if (adViews <= 45 && adViews >= 0) {
                ActivityDashboard.interstitialAd1.show();
            } else if (adViews <= 90 && adViews > 45) {
                ActivityDashboard.interstitialAd2.show();
            } else if (adViews <= 135 && adViews > 90) {
                ActivityDashboard.interstitialAd3.show();
            } else if (adViews <= 180 && adViews > 135) {
                ActivityDashboard.interstitialAd4.show();
            } else if (adViews > 180) {
                ActivityDashboard.interstitialAd5.show();
            }
        }
    };

    private long TIME_INTERVAL = 40;

    private void conditionalAds(int adViews) {
        if (adViews <= 45 && adViews >= 0) {
            if (ActivityDashboard.interstitialAd1.isLoaded()) {
                ActivityDashboard.interstitialAd1.show();
            } else {
                ActivityDashboard.interstitialAd1.loadAd(interstitialAdRequest);
            }
        } else if (adViews <= 90 && adViews > 45) {
            if (ActivityDashboard.interstitialAd2.isLoaded()) {
                ActivityDashboard.interstitialAd2.show();
            } else {
                ActivityDashboard.interstitialAd2.loadAd(interstitialAdRequest);
            }
        } else if (adViews <= 135 && adViews > 90) {
            if (ActivityDashboard.interstitialAd3.isLoaded()) {
                ActivityDashboard.interstitialAd3.show();
            } else {
                ActivityDashboard.interstitialAd3.loadAd(interstitialAdRequest);
            }
        } else if (adViews <= 180 && adViews > 135) {
            if (ActivityDashboard.interstitialAd4.isLoaded()) {
                ActivityDashboard.interstitialAd4.show();
            } else {
                ActivityDashboard.interstitialAd4.loadAd(interstitialAdRequest);
            }
        } else if (adViews > 180) {
            if (ActivityDashboard.interstitialAd5.isLoaded()) {
                ActivityDashboard.interstitialAd5.show();
            } else {
                ActivityDashboard.interstitialAd5.loadAd(interstitialAdRequest);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        long currentMilliSec = System.currentTimeMillis();
        long currentSecond = TimeUnit.MILLISECONDS.toSeconds(currentMilliSec);

        if (currentSecond - clickTime >= TIME_INTERVAL && clickTime != 0) {
            Pref.setInt("ADCLICKED", Pref.getInt("ADCLICKED", context) + 1, context);
            Pref.setFloat("BALANCE", Pref.getFloat("BALANCE", context) + 0.45f, context);
            showToast("you earn 0.45/-");

        } else if (currentSecond - clickTime < TIME_INTERVAL && clickTime != 0) {
            showToast("You have to wait 40 seconds on website");
        }

        clickTime = 0;  //time reset..
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        } else {
            showToast("Please wait for 10 seconds");
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        return sdfDate.format(now);
    }

    public String getTomorrowDate() {

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = cal.getTime();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        return sdfDate.format(tomorrow);
    }

}
