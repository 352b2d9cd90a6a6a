package com.oblario.apps.kingcash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {

    private EditText loginEditTextPhoneNo, loginEditTextPassword;
    private TextView textViewSignup;
    private Button loginButton;
    private ImageView imageView;
    private String phone, password;
    private Context context;

    private DatabaseReference mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = getApplicationContext();

        //TextViews
        textViewSignup = findViewById(R.id.loginTextViewSignup);

        //EditTexts
        loginEditTextPhoneNo = findViewById(R.id.loginEditTextPhoneNo);
        loginEditTextPassword = findViewById(R.id.loginEditTextPassword);

        //Buttons
        loginButton = findViewById(R.id.loginButton);

        //Set Listeners
        textViewSignup.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        //Shared Element image view
        imageView = findViewById(R.id.loginImageView);

        //Firebase Database Instance
        mDatabase = FirebaseDatabase.getInstance().getReference();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginTextViewSignup:
                Intent intent = new Intent(this, ActivitySignUp.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, ViewCompat.getTransitionName(imageView));
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
                break;

            case R.id.loginButton:
                phone = loginEditTextPhoneNo.getText().toString().trim();
                password = loginEditTextPassword.getText().toString().trim();

                if (phone.equals("")) {
                    showToast("Mobile No. required!");
                } else if (phone.length() < 10 || phone.length() > 13) {
                    showToast("Invalid mobile No.");
                } else if (password.equals("")) {
                    showToast("Password required!");
                } else if (password.length() < 5 || password.length() > 15) {
                    showToast("Invalid password, 5 to 15 Character");
                } else {

                    login();

                }


                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
        finish();
    }

    private void login() {
        mDatabase.child("users").child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {

                if (data.child("password").exists()) {
                    if (data.child("password").getValue().toString().equals(password)) {
                        showToast("Welcome " + data.child("name").getValue());
                        Pref.setString("name", data.child("name").getValue().toString(), context);
                        Pref.setString("phone", data.child("phone").getValue().toString(), context);
                        startActivity(new Intent(ActivityLogin.this, ActivityDashboard.class));
                        finish();
                    } else {
                        showToast("Invalid password");
                    }
                } else {
                    showToast("User not exist");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showToast(databaseError.getMessage());
            }
        });


    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
