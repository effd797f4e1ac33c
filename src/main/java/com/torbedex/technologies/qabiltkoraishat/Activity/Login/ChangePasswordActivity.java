/*
 * Lets a user set a new password for the account whose email arrives in the launching intent's
 * "email" extra. onCreate reads that extra, binds the views, applies fonts and wires the click
 * handlers. The submit button runs validation, which checks the two fields locally. Only when both
 * checks pass and the device is online does it call changPassword, which POSTs to the
 * "change_password" endpoint through Api. A JSON reply whose success is 1 opens LoginActivity; any
 * other reply, a parse failure or a network error shows the same fixed error toast.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private EditText editPassword, editConfirmPassword;
    private TextInputLayout inputPassword, inputConfirmPassword;
    private Button button;

    private String password, confirmPassword;
    private Api api;
    /**
     * Endpoint name handed to the Api constructor for both of its string arguments each time
     * changPassword runs.
     */
    private final String url = "change_password";
    /**
     * getStringExtra returns null when the launcher sent no "email" extra, and that null is what
     * goes into the request map.
     */
    private String email;

    private void bind() {
        editPassword = findViewById(R.id.editPassowrd);
        editConfirmPassword = findViewById(R.id.editConfirmPassword);
        inputPassword = findViewById(R.id.inputPassword);
        inputConfirmPassword = findViewById(R.id.inputConfirmPassword);
        button = findViewById(R.id.change_password_but);

    }


    /**
     * Builds a fresh Api on every call and sends the password under both "password" and
     * "cpassword". Sending one value twice is consistent because validation has already required
     * the two typed fields to be equal.
     */
    private void changPassword(String password) {
        api = new Api(this, url, url, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("cpassword", password);
        api.postRequest(params, new Api.Network() {
            @Override
            public void error(String msg, String code, ProgressDialog dialog) {
                // On a network error the dialog is closed before the toast. The response path
                // below closes it only after the body has been handled.
                dialog.dismiss();
                Common.toast(ChangePasswordActivity.this, "خطأ يرجي المحاولة لاحقا");
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "success" is missing or not numeric, so
                    // such a reply reaches the catch block rather than the else branch.
                    if (jsonObject.getInt("success") == 1) {
                        Common.openActivity(ChangePasswordActivity.this, LoginActivity.class, null);
                    } else {
                        Common.toast(ChangePasswordActivity.this, "خطأ يرجي المحاولة لاحقا");
                    }
                } catch (JSONException e) {
                    Common.toast(ChangePasswordActivity.this, "خطأ يرجي المحاولة لاحقا");
                }
                // Sits after the try/catch, so the progress dialog closes whether the body parsed,
                // failed or reported an error.
                dialog.dismiss();
            }
        });


    }

    private void onClick() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.closeActivity(ChangePasswordActivity.this);
                onBackPressed();
            }
        });
    }

    private void setFont() {
        editConfirmPassword.setTypeface(Common.setFont(this));
        editPassword.setTypeface(Common.setFont(this));
        inputConfirmPassword.setTypeface(Common.setFont(this));
        inputPassword.setTypeface(Common.setFont(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one field shows an
     * error: empty password, then fewer than 6 characters, then empty confirmation, then mismatch.
     * For example, "abc12" is rejected for length, while "abc123" with confirmation "abc124"
     * passes the length check and fails on the mismatch.
     */
    private void validation() {
        password = editPassword.getText().toString();
        confirmPassword = editConfirmPassword.getText().toString();
        View focus = null;
        boolean cancel = false;
        String required = getString(R.string.requiredField);
        if (TextUtils.isEmpty(password)) {
            editPassword.setError(Common.changeTypeFont(this, required));
            focus = editPassword;
            cancel = true;
        } else if (password.length() < 6) {
            editPassword.setError(Common.changeTypeFont(this, getString(R.string.invalidPassword)));
            focus = editPassword;
            cancel = true;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            editConfirmPassword.setError(Common.changeTypeFont(this, required));
            focus = editConfirmPassword;
            cancel = true;
        } else if (!TextUtils.equals(password, confirmPassword)) {
            editConfirmPassword.setError(Common.changeTypeFont(this, getString(R.string.noMatch)));
            focus = editConfirmPassword;
            cancel = true;
        }
        // Every branch that sets cancel also sets focus, so focus is non-null here.
        if (cancel) {
            focus.requestFocus();
        } else {
            if (Common.isOnline(this)) {
                changPassword(password);
            } else {
                Common.toast(this, getString(R.string.no_connection_message));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Read before any click handler is wired, so email is already set when the first request
        // can be sent.
        email = getIntent().getStringExtra("email");
        bind();
        setFont();
        onClick();
        Common.ScaleAnimation(this, button);
    }
}
