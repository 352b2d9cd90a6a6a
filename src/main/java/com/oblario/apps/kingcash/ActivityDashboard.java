package com.oblario.apps.kingcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityDashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private AdView bannerAdBottom;
    AdRequest bannerAdRequest;

    AdRequest interstitialAdRequest;
    public static InterstitialAd interstitialAd1, interstitialAd2, interstitialAd3;
    public static InterstitialAd interstitialAd4, interstitialAd5;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Context context;
    private Toolbar toolbar;
    private CardView showAds;
    Handler handler;
    View inflatedView;
    private TextView name, phoneNo, adViewCount, adClickCount, toRead, toClick, rupee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        context = getApplicationContext();

        initialize();

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_open) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        setListeners();
    }

    private void setListeners() {
        navigationView.setNavigationItemSelectedListener(this);

        showAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityDashboard.this, ActivityAds.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash, menu);
        return true;
    }

    private void initialize() {
        context = getApplicationContext();
        handler = new Handler();
        toolbar = findViewById(R.id.toolbar);
        showAds = findViewById(R.id.showAds);

        navigationView = findViewById(R.id.navigation_view);
        inflatedView = navigationView.getHeaderView(0); // navigation header
        name = inflatedView.findViewById(R.id.profileName);
        phoneNo = inflatedView.findViewById(R.id.profileEmail);

        adViewCount = findViewById(R.id.adViewCount);
        adClickCount = findViewById(R.id.adClickCount);
        toRead = findViewById(R.id.toRead);
        toClick = findViewById(R.id.toClick);
        rupee = findViewById(R.id.rupee);
        name.setText(Pref.getString("name", context));
        phoneNo.setText(Pref.getString("phone", context));

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

        toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.home) + "</font>"));
        setSupportActionBar(toolbar);

        //Google Ads Initialize
        bannerAdBottom = findViewById(R.id.bannerAdBottom);

        bannerAdRequest = new AdRequest.Builder().build();
        interstitialAdRequest = new AdRequest.Builder().build();

        //Banner Ad Bottom
        bannerAdBottom.loadAd(bannerAdRequest);

        interstitialAd1 = new InterstitialAd(this);
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd3 = new InterstitialAd(this);
        interstitialAd4 = new InterstitialAd(this);
        interstitialAd5 = new InterstitialAd(this);

        interstitialAd1.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        interstitialAd2.setAdUnitId(getString(R.string.interstitial_ad_unit_id2));
        interstitialAd3.setAdUnitId(getString(R.string.interstitial_ad_unit_id3));
        interstitialAd4.setAdUnitId(getString(R.string.interstitial_ad_unit_id4));
        interstitialAd5.setAdUnitId(getString(R.string.interstitial_ad_unit_id5));
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (interstitialAd1.isLoaded()) {
            interstitialAd1.loadAd(interstitialAdRequest);
        }
        if (interstitialAd2.isLoaded()) {
            interstitialAd2.loadAd(interstitialAdRequest);
        }
        if (interstitialAd3.isLoaded()) {
            interstitialAd3.loadAd(interstitialAdRequest);
        }
        if (interstitialAd4.isLoaded()) {
            interstitialAd4.loadAd(interstitialAdRequest);
        }
        if (interstitialAd5.isLoaded()) {
            interstitialAd5.loadAd(interstitialAdRequest);
        }

        adViewCount.setText("" + Pref.getInt("ADVIEW", context));
        toRead.setText(String.valueOf(225 - Pref.getInt("ADVIEW", context)));
        adClickCount.setText("" + Pref.getInt("ADCLICKED", context));
        toClick.setText(String.valueOf(15 - Pref.getInt("ADCLICKED", context)));
        rupee.setText("Rs." + Pref.getFloat("BALANCE", context) + "/-");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.itemCash) {
            startActivity(new Intent(this, ActivityAds.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemHome:
                drawerLayout.closeDrawer(Gravity.LEFT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 200);
                return false;
            case R.id.itemHowToUse:
                drawerLayout.closeDrawer(Gravity.LEFT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ActivityDashboard.this, ActivityHowToUse.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 200);
                return false;
            case R.id.itemContactUs:
                drawerLayout.closeDrawer(Gravity.LEFT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ActivityDashboard.this, ActivityContactUs.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 200);
                return false;
            case R.id.itemWallet:
                drawerLayout.closeDrawer(Gravity.LEFT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ActivityDashboard.this, ActivityWallet.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 200);
                return false;
            case R.id.itemShare:
                drawerLayout.closeDrawer(Gravity.LEFT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareApp(context);
                    }
                }, 200);
                return false;
            case R.id.itemLogout:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Pref.setString("name", "", context);
                Pref.setString("phone", "", context);
                startActivity(new Intent(this, ActivityLogin.class));
                overridePendingTransition(0, 0);
            default:
                return false;
        }
    }

    public static void shareApp(Context context) {
        final String appPackageName = context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out King Cash App at: https://play.google.com/store/apps/details?id=" + appPackageName);
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
            overridePendingTransition(0, 0);
            finish();
        }
    }

}
