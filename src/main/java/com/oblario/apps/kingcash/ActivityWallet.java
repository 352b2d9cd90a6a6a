/*
 * Runs the wallet redeem screen. It shows the locally stored "BALANCE" preference and takes a
 * mobile number and an amount. It refuses requests while the balance is below 15 or larger than
 * the amount. A valid request is written as a Redeem under redeem/<mobile> and read back once.
 * postListener then subtracts the stored amount from the local balance and closes the screen.
 */
package com.oblario.apps.kingcash;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class ActivityWallet extends AppCompatActivity {

    Context context;
    EditText edit_text_enter_paytm_num, edit_text_enter_amount;
    Button submitButton;
    /**
     * Root reference; redeem builds the redeem/<mobile> path from it.
     */
    private DatabaseReference mDatabase;
    private String mobileNo, amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        context = getApplicationContext();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is built as HTML, so the font tag sets the colour of the wallet string.
        toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.wallet) + "</font>"));
        submitButton = findViewById(R.id.submitButton);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        edit_text_enter_paytm_num = findViewById(R.id.edit_text_enter_paytm_num);
        edit_text_enter_amount = findViewById(R.id.edit_text_enter_amount);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mobileNo = edit_text_enter_paytm_num.getText().toString().trim();
                amount = edit_text_enter_amount.getText().toString().trim();

                // The balance gate comes first: with a BALANCE of 14.5, any input gets "You can't
                // redeem before Rs. 15/-".
                if (Pref.getFloat("BALANCE", context) >= 15) {
                    // Stays null when parsing fails, because the exception is caught and ignored;
                    // the "Invalid amount" branch depends on that.
                    Float amt = null;
                    try {
                        amt = Float.parseFloat(amount);
                    } catch (Exception e) {
                    }
                    // Checks run in this order: mobile present, mobile length 10 to 13, amount
                    // present, amount parses, amount at most the balance. With a balance of 20,
                    // "25" is refused and "abc" is reported as invalid.
                    if (mobileNo.equals("")) {
                        showToast("Mobile No. required!");
                    } else if (mobileNo.length() >= 10 && mobileNo.length() <= 13) {
                        if (amount.equals("")) {
                            showToast("Amount required!");
                        } else if (amt == null) {
                            showToast("Invalid amount");
                        } else if(amt > Pref.getFloat("BALANCE", context)) {
                            showToast("You can't redeem more than you earn");
                        } else {
                            // Passes the raw amount string; postListener parses it again from the
                            // stored value.
                            redeem(mobileNo, amount);
                        }
                    } else {
                        showToast("Invalid mobile No.");
                    }
                } else {
                    showToast("You can't redeem before Rs. 15/-");
                }
            }
        });

        // The toolbar becomes the action bar, and its up arrow calls the same onBackPressed used
        // after a successful redeem.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView rupee = findViewById(R.id.rupee);
        // Runs each time the screen becomes visible, so the shown balance follows the preference;
        // a float balance of 15 shows as "Rs.15.0/-".
        rupee.setText("Rs." + Pref.getFloat("BALANCE", context) + "/-");
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads back the stored Redeem as a map keyed by its field names and uses its "amount". With a
     * BALANCE of 20.0 and amount "5", the preference becomes 15.0. The deduction happens only
     * here, after the read-back.
     */
    ValueEventListener postListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            Log.e("Response", "" + dataSnapshot.toString());
            HashMap<String, String> map = (HashMap<String, String>) dataSnapshot
                    .getValue();
            showToast(map.get("amount") + " will be transfer in your paytm wallet");
            Pref.setFloat("BALANCE", Pref.getFloat("BALANCE", context) - Float.parseFloat(map.get("amount")), context);
            onBackPressed();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            showToast(databaseError.getMessage());
        }
    };

    /**
     * The mobile number is the key, so setValue replaces any earlier request stored for the same
     * number.
     */
    private void redeem(String mobileNo, String amount) {
        Redeem redeem = new Redeem(mobileNo, amount);
        mDatabase.child("redeem").child(mobileNo).setValue(redeem);
        mDatabase.child("redeem").child(mobileNo).addListenerForSingleValueEvent(postListener);
    }
}
