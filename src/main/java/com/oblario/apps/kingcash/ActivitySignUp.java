/*
 * Runs the sign-up screen. It checks the name, phone, password and referral-code fields, then
 * checks the Firebase node users/<phone>. If that node is empty, it writes a User there, reads the
 * node back once, shows the stored name and leaves the screen. A second entry path starts Account
 * Kit phone verification and, when it succeeds, runs the same signUp. The fields name, phoneNo,
 * password, referCode and deviceId are shared by onClick, onActivityResult and the database
 * callbacks, so they must be filled before signUp runs.
 */
package com.oblario.apps.kingcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class ActivitySignUp extends AppCompatActivity implements View.OnClickListener {

    private Button signUpButton;
    private Context context;
    private DatabaseReference mDatabase;
    private EditText loginEditTextPhoneNo, loginEditTextPassword, signUpEditTextName, signUpEditTextReferCode;
    /**
     * Passed to startActivityForResult in phoneVarification and matched in onActivityResult to
     * recognise that result.
     */
    public static int APP_REQUEST_CODE = 99;
    /**
     * Trimmed form values kept between calls; signUp reads phoneNo when its callbacks run, not
     * when signUp is called.
     */
    private String name, phoneNo, password, referCode, deviceId;

    /**
     * Rebuilt from the fields just before every signUp call and written as the whole value of
     * users/<phone>.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        // The application context is later used to build the Account Kit intent.
        context = getApplicationContext();
        signUpEditTextName = findViewById(R.id.signUpEditTextName);
        loginEditTextPhoneNo = findViewById(R.id.loginEditTextPhoneNo);
        loginEditTextPassword = findViewById(R.id.loginEditTextPassword);
        signUpEditTextReferCode = findViewById(R.id.signUpEditTextReferCode);
        signUpButton = findViewById(R.id.signUpButton);
        signUpButton.setOnClickListener(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Read once when the screen is created and stored with every User built here.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.signUpButton:
                name = signUpEditTextName.getText().toString().trim();
                phoneNo = loginEditTextPhoneNo.getText().toString().trim();
                password = loginEditTextPassword.getText().toString().trim();
                referCode = signUpEditTextReferCode.getText().toString().trim();

                // Checks run in this order: name, phone present, phone length 10 to 13, password
                // present, password length 5 to 15. Lengths count any characters after trimming,
                // so phone "12345" gets "Invalid mobile No." even if the password is also empty.
                if (name.equals("")) {
                    showToast("Name required!");
                } else if (phoneNo.equals("")) {
                    showToast("Mobile No. required!");
                } else if (phoneNo.length() >= 10 && phoneNo.length() <= 13) {
                    if (password.equals("")) {
                        showToast("Password required!");
                    } else if (password.length() >= 5 && password.length() <= 15) {

                        // Reached only when every check passes.
                        user = new User(name, phoneNo, password, deviceId, referCode);
                        signUp();
                    } else {
                        showToast("Invalid password, 5 to 15 Character");
                    }
                } else {
                    showToast("Invalid mobile No.");
                }
                break;
        }
    }

    /**
     * Builds a phone-login configuration that asks for an authorization code rather than a token,
     * allows reading phone state and SMS, fills in the given number, and starts Account Kit for a
     * result.
     */
    public void phoneVarification(String mobileNo) {
        final Intent intent = new Intent(context, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.CODE);

        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);

        // The country code and prefix are fixed to the string shown; only the national part comes
        // from the argument.
        PhoneNumber phoneNumber = new PhoneNumber("+91", mobileNo, "+91");
        configurationBuilder.setInitialPhoneNumber(phoneNumber);

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used once per write, as the read-back after setValue. Firebase returns the stored User as a
     * map keyed by its field names, which is why "name" is looked up. On success it leaves the
     * screen through onBackPressed.
     */
    ValueEventListener postListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            Log.e("Response", "" + dataSnapshot.toString());
            HashMap<String, String> map = (HashMap<String, String>) dataSnapshot
                    .getValue();
            showToast("SignUp successful as " + map.get("name"));
            onBackPressed();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            showToast(databaseError.getMessage());
        }
    };

    /**
     * Uses the phone number as the record key, so a second sign-up with the same number gets "User
     * already exist". Otherwise it writes the user, then at once adds a single-value listener on
     * the same node, without a completion callback, and postListener reports the outcome.
     */
    private void signUp() {
        mDatabase.child("users").child(phoneNo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    showToast("User already exist");
                } else {
                    mDatabase.child("users").child(phoneNo).setValue(user);
                    mDatabase.child("users").child(phoneNo).addListenerForSingleValueEvent(postListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showToast(databaseError.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here.
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request

            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);

            String toastMessage;
            // An error shows two toasts, its type message and its full text. A cancel shows one
            // toast. Only the remaining success branch goes on to sign up.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                showToast(toastMessage);
                showToast(loginResult.getError().toString());
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
                showToast(toastMessage);
            } else {
                // A token or an authorization code is present, depending on the response type;
                // with CODE requested in phoneVarification, the else branch takes the first 10
                // characters of the code.
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                // Same final step as the button path, using the values saved by the last onClick.
                user = new User(name, phoneNo, password, deviceId, referCode);
                signUp();
            }
        }
    }
}
