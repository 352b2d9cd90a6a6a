/*
 * Checks the ad screen's earning rules, reaching it through the dashboard's showAds card with the
 * view and click counters preset in Pref. The main looper's clock is advanced by hand. The stub
 * InterstitialAd loads on the next looper turn and opens no screen of its own. Leaving the app is
 * therefore acted out by calling the screen's adListener directly and pausing and resuming the
 * activity around the wait.
 */
package com.oblario.apps.kingcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's classes are instrumented so that their System.currentTimeMillis follows Robolectric's clock,
 *  which starts at the real time here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.oblario.apps.kingcash")
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Points Robolectric's clock at the present once more, so the app's time readings start from
     * today. It then presets the counters before the dashboard reads them on create.
     */
    private ActivityDashboard dashboard(int views, int clicks) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Pref.setInt("ADVIEW", views, app);
        Pref.setInt("ADCLICKED", clicks, app);
        return Robolectric.setupActivity(ActivityDashboard.class);
    }

    private ActivityController<ActivityAds> adsFromDashboard(int views, int clicks) {
        return adsFrom(dashboard(views, clicks));
    }

    /**
     * setup runs create, start and resume on the ad screen, so its opening toasts and counters are
     * in place when this returns.
     */
    private ActivityController<ActivityAds> adsFrom(ActivityDashboard dashboard) {
        dashboard.findViewById(R.id.showAds).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityAds.class, intent).setup();
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void adsScreenShowsTheAdOfItsBandAndHoldsBack() {
        // 50 views must lead to interstitialAd1. It is loaded beforehand, and the one-second idle
        // lets the stub's posted load run.
        ActivityDashboard dashboard = dashboard(50, 0);
        ActivityDashboard.interstitialAd1.loadAd(new AdRequest.Builder().build());
        idle(1);
        ActivityAds ads = adsFrom(dashboard).get();
        // Opening the ad screen counts one view, from 50 to 51.
        assertEquals(51, Pref.getInt("ADVIEW", app));
        assertTrue(ActivityDashboard.interstitialAd1.isLoaded());
        // Back is refused in the first ten seconds: the screen shows a toast and does not finish.
        ads.onBackPressed();
        assertEquals("Please wait for 10 seconds", ShadowToast.getTextOfLatestToast());
        assertFalse(ads.isFinishing());
    }

    @Test
    public void clickedAdEarnsOnlyAfterFortySeconds() {
        // 15 views and no clicks make the user eligible for a click, so the screen asks for one at
        // once.
        ActivityController<ActivityAds> controller = adsFromDashboard(15, 0);
        assertEquals("Please click now", ShadowToast.getTextOfLatestToast());
        // Acts as if the ad had taken the user out of the app.
        controller.get().adListener.onAdLeftApplication();
        assertEquals("Please wait 40 sec on ad", ShadowToast.getTextOfLatestToast());
        // Pausing starts the time away. 39 seconds is one short of 40, and no new toast shows in
        // that span.
        controller.pause();
        idle(39);
        assertEquals("Please wait 40 sec on ad", ShadowToast.getTextOfLatestToast());
        controller.resume();
        // Coming back after 39 seconds earns nothing and shows a warning.
        assertEquals("You have to wait 40 seconds on website", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, Pref.getFloat("BALANCE", app), 0f);

        controller.get().adListener.onAdLeftApplication();
        controller.pause();
        // At 40 seconds, while the screen is still paused, it tells the user to go back.
        idle(40);
        assertEquals("Please go back", ShadowToast.getTextOfLatestToast());
        controller.resume();
        // Coming back after 40 seconds pays 0.45 and counts the click.
        assertEquals("you earn 0.45/-", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Pref.getInt("ADCLICKED", app));
        assertEquals(0.45f, Pref.getFloat("BALANCE", app), 0.001f);
    }

    @Test
    public void adRulesWantFifteenViewsAClickAndWaitForTomorrowAfterFifteenClicks() {
        // With only 14 views, a click is refused.
        adsFromDashboard(14, 0).get().adListener.onAdLeftApplication();
        assertEquals("Please click after 15 Ads view", ShadowToast.getTextOfLatestToast());

        // At the 15-click limit, opening the screen resets both counters to 0 and stores
        // tomorrow's date as CLICK_DATE.
        adsFromDashboard(200, 15);
        assertEquals("Please Click tomorrow and Earn more", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Pref.getInt("ADCLICKED", app));
        assertEquals(0, Pref.getInt("ADVIEW", app));
        // A new ActivityAds is built only to compute the expected date the same way.
        assertEquals(new ActivityAds().getTomorrowDate(), Pref.getString("CLICK_DATE", app));
    }
}
