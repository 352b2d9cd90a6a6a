/*
 * Checks the screens around the dashboard: splash routing by stored user, dashboard counters,
 * drawer navigation, sharing and log-out, the two ways into ads, and the two info screens. Started
 * screens are read from the application's queue of started intents, which nextScreen takes one at
 * a time. idle moves the main looper's clock forward so that delayed posts run.
 */
package com.oblario.apps.kingcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the oldest started intent still queued on the application, or gives null when none is
     * left. Each call uses one up, so calls must follow the order in which screens were started.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Stores a logged-in user so the dashboard has a name and phone to show.
     */
    private ActivityDashboard dashboard() {
        Pref.setString("name", "Asha", app);
        Pref.setString("phone", "9876543210", app);
        return Robolectric.setupActivity(ActivityDashboard.class);
    }

    @Test
    public void splashOpensLoginWithoutUserAndDashboardWithOne() {
        // No name or phone is stored yet, so the splash must lead to log-in.
        Activity splash = Robolectric.setupActivity(ActivitySplash.class);
        // The splash waits before it leaves.
        assertFalse(splash.isFinishing());
        idle(1700);
        assertEquals(ActivityLogin.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());

        Pref.setString("name", "Asha", app);
        Pref.setString("phone", "9876543210", app);
        Robolectric.setupActivity(ActivitySplash.class);
        // The second run shows that 1500 ms of waiting is already enough.
        idle(1500);
        assertEquals(ActivityDashboard.class.getName(), nextScreen());
    }

    @Test
    public void dashboardShowsUserAndCounters() {
        // Views 10 and clicks 2 must show as 215 and 13 left. Each remaining count is a target
        // minus the count: 225 - 10 and 15 - 2.
        Pref.setInt("ADVIEW", 10, app);
        Pref.setInt("ADCLICKED", 2, app);
        Pref.setFloat("BALANCE", 1.35f, app);
        ActivityDashboard dashboard = dashboard();
        assertEquals("Home", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView navigationView = dashboard.findViewById(R.id.navigation_view);
        assertEquals("Asha", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.profileName)).getText().toString());
        assertEquals("9876543210", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.profileEmail)).getText().toString());
        assertEquals("10", text(dashboard, R.id.adViewCount));
        assertEquals("215", text(dashboard, R.id.toRead));
        assertEquals("2", text(dashboard, R.id.adClickCount));
        assertEquals("13", text(dashboard, R.id.toClick));
        // 1.35f prints as Rs.1.35/-.
        assertEquals("Rs.1.35/-", text(dashboard, R.id.rupee));
        // Creating the dashboard fills the static interstitialAd5.
        assertNotNull(ActivityDashboard.interstitialAd5);
    }

    @Test
    public void drawerItemsOpenTheirScreensShareAndLogOut() {
        ActivityDashboard dashboard = dashboard();
        DrawerLayout drawerLayout = dashboard.findViewById(R.id.drawerLayout);
        NavigationView navigationView = dashboard.findViewById(R.id.navigation_view);

        drawerLayout.openDrawer(Gravity.LEFT, false);
        // Back with the drawer open must not finish the dashboard.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());

        drawerLayout.openDrawer(Gravity.LEFT, false);
        // Home only closes the drawer: after a one-second idle and computeScroll to end the slide,
        // the drawer is hidden and no screen has started.
        navigationView.getMenu().performIdentifierAction(R.id.itemHome, 0);
        idle(1000);
        drawerLayout.computeScroll();
        assertFalse(drawerLayout.isDrawerVisible(Gravity.LEFT));
        assertEquals(null, nextScreen());

        int[] items = {R.id.itemHowToUse, R.id.itemContactUs, R.id.itemWallet};
        Class<?>[] screens = {ActivityHowToUse.class, ActivityContactUs.class, ActivityWallet.class};
        // Each item starts its screen only after a delay, which the 200 ms idle covers.
        for (int i = 0; i < items.length; i++) {
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            idle(200);
            assertEquals(screens[i].getName(), nextScreen());
        }

        navigationView.getMenu().performIdentifierAction(R.id.itemShare, 0);
        idle(200);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must end with the app's store page path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.oblario.apps.kingcash"));

        // Log-out starts log-in at once, with no idle, and leaves name and phone reading as empty
        // strings.
        navigationView.getMenu().performIdentifierAction(R.id.itemLogout, 0);
        assertEquals(ActivityLogin.class.getName(), nextScreen());
        assertEquals("", Pref.getString("name", app));
        assertEquals("", Pref.getString("phone", app));
    }

    @Test
    public void cashItemAndCardOpenAds() {
        ActivityDashboard dashboard = dashboard();
        // The toolbar's cash menu item and the showAds card both open the ad screen.
        shadowOf(dashboard).clickMenuItem(R.id.itemCash);
        assertEquals(ActivityAds.class.getName(), nextScreen());
        dashboard.findViewById(R.id.showAds).performClick();
        assertEquals(ActivityAds.class.getName(), nextScreen());
    }

    /**
     * Checks a screen built on ActivityHowToUse: its toolbar title, the text in the second child
     * of the layout root, and that clicking each ImageButton in the toolbar, which includes the up
     * arrow, finishes the screen.
     */
    private void checkInfoScreen(Class<? extends Activity> screenClass, String title, int text) {
        Activity screen = Robolectric.setupActivity(screenClass);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(title, toolbar.getTitle().toString());
        // The first child of content is the root of the layout this screen inflated.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(text), ((TextView) content.getChildAt(1)).getText().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void howToUseTellsTheRules() {
        checkInfoScreen(ActivityHowToUse.class, "How to use", R.string.how_to_use_text);
    }

    @Test
    public void contactUsGivesContact() {
        checkInfoScreen(ActivityContactUs.class, "Contact us", R.string.contact_us_text);
    }
}
