/*
 * Collects an e-mail address, checks it locally, and asks the forget_password endpoint whether it
 * is registered. The button runs validation, which stops at the first failing check: empty, then
 * bad format, then offline. Only when all checks pass does sendEmail post the address. A success
 * answer opens ChangePasswordActivity with the address in the "email" extra and finishes this
 * screen. Any other answer, or a network error, shows a toast and keeps the form open.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * First step of a forgotten password: checks that the e-mail is registered, then opens
 * ChangePasswordActivity for it.
 */
public class SendEmailActivity extends AppCompatActivity {
    private final String url = "forget_password";
    private EditText editEmail;
    private Button send;
    /**
     * Set by validation and read by sendEmail and its callback, so the address passed on is
     * exactly the one that was sent.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        bind();
        onClick();
    }

    private void bind() {
        editEmail = findViewById(R.id.editEmail);
        send = findViewById(R.id.send_but);
        Common.ScaleAnimation(this, send);
    }

    private void onClick() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void validation() {
        // The text is trimmed first, so input made only of spaces counts as empty and surrounding
        // spaces never reach the server.
        email = editEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            editEmail.setError(Common.changeTypeFont(this, getString(R.string.requiredField)));
            editEmail.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.setError(Common.changeTypeFont(this, getString(R.string.invalidEmail)));
            editEmail.requestFocus();
        } else if (Common.isOnline(this)) {
            sendEmail();
        } else {
            Common.toast(this, getString(R.string.no_connection_message));
        }
    }

    private void sendEmail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        new Api(this, url, url, true).postRequest(params, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog dialog) {
                // The dialog is dismissed before parsing, so it closes on every outcome, including
                // a parse error.
                dialog.dismiss();
                try {
                    // Any success value other than 1 is treated as an unregistered address; a
                    // missing key throws and shows the general error toast.
                    if (new JSONObject(response).getInt("success") == 1) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("email", email);
                        Common.openActivity(SendEmailActivity.this, ChangePasswordActivity.class, map);
                        // finish drops this step from the back stack, so pressing back on
                        // ChangePasswordActivity does not return to the e-mail form.
                        finish();
                    } else {
                        Common.toast(SendEmailActivity.this, "البريد الإلكتروني غير مسجل");
                    }
                } catch (JSONException e) {
                    Common.toast(SendEmailActivity.this, "خطأ ، برجاء المحاولة لاحقا");
                }
            }

            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                dialog.dismiss();
                Common.toast(SendEmailActivity.this, "خطأ ، برجاء المحاولة لاحقا");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }
}
