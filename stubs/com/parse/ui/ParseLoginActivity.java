// Plain stand-in for ParseLoginUI (the sign-in screens of the Parse SDK): the login screen. It signs in
// only when the user enters a name and password and presses "Log in" or "Sign up"; on success it
// finishes with RESULT_OK, otherwise it shows the error. Views are built in code (no layout).

package com.parse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;

public class ParseLoginActivity extends Activity {
    private EditText usernameField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        usernameField = new EditText(this);
        usernameField.setHint("Username");
        passwordField = new EditText(this);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button logInButton = new Button(this);
        logInButton.setText("Log in");
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ParseUser.logIn(usernameField.getText().toString(), passwordField.getText().toString());
                    done();
                } catch (ParseException e) {
                    Toast.makeText(ParseLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button signUpButton = new Button(this);
        signUpButton.setText("Sign up");
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParseUser user = new ParseUser();
                user.setUsername(usernameField.getText().toString());
                user.setPassword(passwordField.getText().toString());
                try {
                    user.signUp();
                    done();
                } catch (ParseException e) {
                    Toast.makeText(ParseLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(usernameField);
        layout.addView(passwordField);
        layout.addView(logInButton);
        layout.addView(signUpButton);
        setContentView(layout);
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
