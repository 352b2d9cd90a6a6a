/*
 * Drives the sign-up, log-in, wallet and phone-check screens under Robolectric. Each outcome is
 * judged by the latest toast, the values stored in Pref, the Response log and whether the screen
 * finishes. submit is the shared step: it fills the given fields in order, clicks a button and
 * runs the main looper, so the stub database's posted reads have answered before the toast is
 * read. Records are seeded straight into the in-memory FirebaseDatabase with setValue before a
 * screen looks them up.
 */
package com.oblario.apps.kingcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Pref calls in the tests use this application as their Context, so they read the same
     * preference file the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets fields[i] to values[i] in pairs, so values must have at least as many entries as
     * fields, and any extra entries are ignored. The result is the latest toast of the whole test,
     * which may come from an earlier step if this click shows none.
     */
    private String submit(Activity activity, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(button).performClick();
        // Runs everything posted to the main looper, including the stub database's reads, so the
        // toasts they lead to already exist.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sign-up order is name, phone, password, refer code. LOG_IN uses the same phone and password
     * ids, so it also fills those two fields on the sign-up screen.
     */
    private static final int[] SIGN_UP = {R.id.signUpEditTextName, R.id.loginEditTextPhoneNo,
            R.id.loginEditTextPassword, R.id.signUpEditTextReferCode};
    private static final int[] LOG_IN = {R.id.loginEditTextPhoneNo, R.id.loginEditTextPassword};
    private static final int[] REDEEM = {R.id.edit_text_enter_paytm_num, R.id.edit_text_enter_amount};

    /**
     * Opens sign-up the way a user does, through the log-in screen's sign-up link, and builds it
     * from the intent that click started, so any extras the link adds reach it.
     */
    private ActivitySignUp signUpFromLogin() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.loginTextViewSignup).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySignUp.class, intent).setup().get();
    }

    @Test
    public void signUpStoresUserAndGoesBack() {
        ActivitySignUp signUp = signUpFromLogin();
        assertEquals("SignUp successful as Ravi",
                submit(signUp, R.id.signUpButton, SIGN_UP, "Ravi", "9876500002", "secret", ""));
        // A successful sign-up finishes its screen.
        assertTrue(signUp.isFinishing());

        // A second sign-up with Ravi's phone, 9876500002, is refused even with another name and
        // password.
        assertEquals("User already exist", submit(signUpFromLogin(), R.id.signUpButton, SIGN_UP, "Mohan", "9876500002", "other", ""));
        assertEquals("SignUp successful as Mohan",
                submit(signUpFromLogin(), R.id.signUpButton, SIGN_UP, "Mohan", "9876500006", "other", ""));
        // The newest Response log line, written for Mohan's sign-up, must name his phone
        // 9876500006 and must not contain Ravi's password, secret.
        assertLogHolds("9876500006", "secret");
        // Ravi's stored record answers a later log-in, which shows that the sign-up wrote both
        // phone and password.
        assertEquals("Welcome Ravi", submit(Robolectric.setupActivity(ActivityLogin.class), R.id.loginButton, LOG_IN, "9876500002", "secret"));
    }

    /** The app's "Response" log tells of the given record and of no other user's password. */
    private void assertLogHolds(String record, String password) {
        // Checks only the last message under the Response tag. An empty list makes get(size - 1)
        // throw here.
        String log = ShadowLog.getLogsForTag("Response").get(ShadowLog.getLogsForTag("Response").size() - 1).msg;
        assertTrue(log.contains(record));
        assertFalse(log.contains(password));
    }

    @Test
    public void signUpAndLogInCheckTheirFields() {
        ActivitySignUp signUp = signUpFromLogin();
        // With the name empty, the name error comes first even though phone and password are
        // valid.
        assertEquals("Name required!", submit(signUp, R.id.signUpButton, SIGN_UP, "", "9876500002", "secret", ""));
        ((EditText) signUp.findViewById(R.id.signUpEditTextName)).setText("Ravi");
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        Activity[] screens = {signUp, login};
        int[] buttons = {R.id.signUpButton, R.id.loginButton};
        // Both screens must give the same errors in the same cases: a nine- or fourteen-digit
        // phone fails, and so does a four- or sixteen-character password.
        for (int i = 0; i < 2; i++) {
            assertEquals("Mobile No. required!", submit(screens[i], buttons[i], LOG_IN, "", "secret"));
            assertEquals("Invalid mobile No.", submit(screens[i], buttons[i], LOG_IN, "987650000", "secret"));
            assertEquals("Invalid mobile No.", submit(screens[i], buttons[i], LOG_IN, "98765000021234", "secret"));
            assertEquals("Password required!", submit(screens[i], buttons[i], LOG_IN, "9876500002", ""));
            assertEquals("Invalid password, 5 to 15 Character", submit(screens[i], buttons[i], LOG_IN, "9876500002", "1234"));
            assertEquals("Invalid password, 5 to 15 Character",
                    submit(screens[i], buttons[i], LOG_IN, "9876500002", "1234567890123456"));
            // No rejected submit may finish either screen.
            assertFalse(screens[i].isFinishing());
        }
    }

    @Test
    public void logInWelcomesUserAndOpensDashboard() {
        // Seeds both the user and a redeem record through the stub database before the log-in
        // screen reads them.
        FirebaseDatabase.getInstance().getReference().child("users").child("9876500003")
                .setValue(new User("Asha", "9876500003", "secret", "device", ""));
        FirebaseDatabase.getInstance().getReference().child("redeem").child("9876500003")
                .setValue(new Redeem("9876500003", "15"));
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        assertEquals("Welcome Asha", submit(login, R.id.loginButton, LOG_IN, "9876500003", "secret"));
        // Only one toast shows in the whole test, so log-in shows nothing besides the welcome.
        assertEquals(1, ShadowToast.shownToastCount());
        // Log-in stores name and phone under the same keys that AppTest sets to stand for a
        // logged-in user.
        assertEquals("Asha", Pref.getString("name", app));
        assertEquals("9876500003", Pref.getString("phone", app));
        assertEquals(ActivityDashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRefusesWrongPasswordAndUnknownPhone() {
        FirebaseDatabase.getInstance().getReference().child("users").child("9876500004")
                .setValue(new User("Asha", "9876500004", "secret", "device", ""));
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        // The phone is known but the password is wrong.
        assertEquals("Invalid password", submit(login, R.id.loginButton, LOG_IN, "9876500004", "secret2"));
        // No record exists for phone 9876500099.
        assertEquals("User not exist", submit(login, R.id.loginButton, LOG_IN, "9876500099", "secret"));
        // Neither failure may store a name.
        assertEquals("", Pref.getString("name", app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void walletRedeemsAndLowersBalance() {
        // The seeded user's password is secret, which lets assertLogHolds check that the redeem
        // log does not carry it.
        FirebaseDatabase.getInstance().getReference().child("users").child("9876500008")
                .setValue(new User("Asha", "9876500008", "secret", "device", ""));
        // The balance comes from Pref, not the database. 20f prints with one decimal, as
        // Rs.20.0/-.
        Pref.setFloat("BALANCE", 20f, app);
        ActivityWallet wallet = Robolectric.setupActivity(ActivityWallet.class);
        assertEquals("Rs.20.0/-", ((TextView) wallet.findViewById(R.id.rupee)).getText().toString());
        assertEquals("15 will be transfer in your paytm wallet",
                submit(wallet, R.id.submitButton, REDEEM, "9876500009", "15"));
        // 20 minus the 15 redeemed leaves 5.
        assertEquals(5f, Pref.getFloat("BALANCE", app), 0.001f);
        assertTrue(wallet.isFinishing());
        // The redeem log names the paytm number 9876500009.
        assertLogHolds("9876500009", "secret");

        Pref.setFloat("BALANCE", 20f, app);
        submit(Robolectric.setupActivity(ActivityWallet.class), R.id.submitButton, REDEEM, "9876500009", "16");
        // 20 minus 16 leaves 4, so an amount above 15 is taken in full.
        assertEquals(4f, Pref.getFloat("BALANCE", app), 0.001f);
    }

    @Test
    public void walletChecksBalanceAndFields() {
        Pref.setFloat("BALANCE", 14.9f, app);
        ActivityWallet wallet = Robolectric.setupActivity(ActivityWallet.class);
        // 14.9 is just under 15, so even a valid phone gets the minimum-balance message; the
        // amount 5 does not decide it.
        assertEquals("You can't redeem before Rs. 15/-", submit(wallet, R.id.submitButton, REDEEM, "9876500009", "5"));
        Pref.setFloat("BALANCE", 20f, app);
        assertEquals("Mobile No. required!", submit(wallet, R.id.submitButton, REDEEM, "", "5"));
        assertEquals("Invalid mobile No.", submit(wallet, R.id.submitButton, REDEEM, "987650000", "5"));
        assertEquals("Amount required!", submit(wallet, R.id.submitButton, REDEEM, "9876500009", ""));
        // 20.5 is more than the balance of 20.
        assertEquals("You can't redeem more than you earn", submit(wallet, R.id.submitButton, REDEEM, "9876500009", "20.5"));
        // A lone dot fills the field but is not a number.
        assertEquals("Invalid amount", submit(wallet, R.id.submitButton, REDEEM, "9876500009", "."));
        // The zero tolerance means that no rejected redeem may change the balance at all.
        assertEquals(20f, Pref.getFloat("BALANCE", app), 0f);
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void phoneVerificationStartsAccountKitAndTellsCancel() throws Exception {
        // Builds sign-up directly, without the log-in intent, because the test calls
        // phoneVarification by hand.
        ActivitySignUp signUp = Robolectric.setupActivity(ActivitySignUp.class);
        signUp.phoneVarification("9876500012");
        ShadowActivity.IntentForResult started = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ActivitySignUp.APP_REQUEST_CODE, started.requestCode);
        AccountKitConfiguration configuration =
                started.intent.getParcelableExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        // Account Kit gets the number split into country code 91 and the bare ten digits.
        assertEquals("91", configuration.getInitialPhoneNumber().getCountryCode());
        assertEquals("9876500012", configuration.getInitialPhoneNumber().getPhoneNumber());

        // Builds Account Kit's login result by reflection through its first public constructor.
        // Only the final argument, true, is set besides the zero interval, and the test relies on
        // it to mark the result as cancelled.
        Constructor<?> result = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl").getConstructors()[0];
        result.setAccessible(true);
        Parcelable cancelled = (Parcelable) result.newInstance(null, null, null, 0L, null, true);
        // Delivers the result as if Account Kit had returned RESULT_CANCELED for the request
        // started above.
        shadowOf(signUp).receiveResult(started.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, cancelled));
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());
    }
}
