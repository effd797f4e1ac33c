/*
 * Signs a user in with email and password. onCreate binds the views, sets fonts and wires the
 * handlers. Tapping the login button runs validation; if the fields pass and the device is online,
 * login posts the credentials plus the Firebase device token to the "login" endpoint. Gson maps
 * the reply onto UserModel. On success the user id, username and email are stored through
 * Pref_manager, the login flag is set and MainScreen starts on a fresh task. Other handlers open
 * SendEmailActivity or RegisterActivity, or toggle password visibility.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Model.UserModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    private EditText editEmail, editPassword;
    private TextInputLayout inputPassowrd;
    private ImageView showPassword;
    private TextView forgetPassoword;
    private Button login_but;
    private LinearLayout joinNow;
    private Api api;
    /**
     * Endpoint name passed twice to the Api constructor in login.
     */
    private String url = "login";
    private Pref_manager manager;
    private String email, Password;
    /**
     * True means the next tap on the eye icon switches the field to visible text. bind sets it to
     * true at start.
     */
    private boolean isShowPassword;

    private void bind() {
        editEmail = findViewById(R.id.editEmail_login);
        editPassword = findViewById(R.id.editPassword_login);
        inputPassowrd = findViewById(R.id.inputPassword_login);
        showPassword = findViewById(R.id.showPassword_login);
        forgetPassoword = findViewById(R.id.forgetPassword);
        login_but = findViewById(R.id.login_but);
        joinNow = findViewById(R.id.joinNow);
        isShowPassword = true;
        // Runs inside bind, after login_but is assigned, so the animation has a non-null view.
        Common.ScaleAnimation(this, login_but);
    }

    private void login() {
        // A new Api instance is created on every login attempt, so each submit gets its own
        // request and progress dialog.
        api = new Api(this, url, url, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", Password);
        // Adds the current Firebase instance token and a fixed device_type of "0" to the same POST
        // as the credentials.
        params.put("device_token", FirebaseInstanceId.getInstance().getToken());
        params.put("device_type", "0");

        api.postRequest(params, new Api.Network() {
            @Override
            public void error(String msg, String code, ProgressDialog dialog) {
                dialog.dismiss();
                Common.toast(LoginActivity.this, "خطأ ، برجاء المحاولة لاحقا");
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                // The anonymous TypeToken subclass supplies the UserModel type to Gson. The null
                // check below covers a body that Gson maps to no object; any success value other
                // than 1 goes to the wrong-credentials toast.
                UserModel model = new Gson().fromJson(response, new TypeToken<UserModel>() {
                }.getType());
                if (model != null && model.getSuccess() == 1) {
                    manager = new Pref_manager(LoginActivity.this);
                    // The numeric user id is turned into a string by appending "", so an id of 42
                    // is stored as "42". Username and email come from the server's user object,
                    // not from the typed fields.
                    manager.setData(model.getUser().getUserId() + "", model.getUser().getUsername(), model.getUser().getEmail());
                    manager.setLogin();
                    Intent intent = new Intent(LoginActivity.this, MainScreen.class);
                    // NEW_TASK combined with CLEAR_TASK removes the existing activities from the
                    // task, so Back from MainScreen does not return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.start_activity, R.anim.start_activity);
                } else {
                    Common.toast(LoginActivity.this,"البريد الإلكتروني أو كلمة المرور خطأ");
                }
                // The if/else has no early return, so the dialog closes after both the success and
                // the failure branch.
                dialog.dismiss();
            }
        });
    }

    private void onClick() {
        forgetPassoword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.openActivity(LoginActivity.this, SendEmailActivity.class, null);
            }
        });
        joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.openActivity(LoginActivity.this, RegisterActivity.class, null);
            }
        });
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps both the icon and the input type. From true,
                // the field becomes a visible-password type with the "invisible" icon; the next
                // tap restores the masked password type and the "visible" icon.
                if (isShowPassword) {
                    showPassword.setImageResource(R.mipmap.invisible);
                    isShowPassword = false;
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    showPassword.setImageResource(R.mipmap.visible);
                    isShowPassword = true;
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        login_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The onBackPressed override below also calls Common.closeActivity after the
                // superclass call.
                Common.closeActivity(LoginActivity.this);
                onBackPressed();
            }
        });
    }

    private void setFont() {
        inputPassowrd.setTypeface(Common.setFont(this));
        editPassword.setTypeface(Common.setFont(this));
    }

    private void validation() {
        email = editEmail.getText().toString();
        Password = editPassword.getText().toString();
        View focus = null;
        boolean cancel = false;
        String required = getString(R.string.requiredField);
        if (TextUtils.isEmpty(email)) {
            editEmail.setError(Common.changeTypeFont(this, required));
            focus = editEmail;
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.setError(Common.changeTypeFont(this, getString(R.string.invalidEmail)));
            focus = editEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(Password)) {
            editPassword.setError(Common.changeTypeFont(this, required));
            focus = editPassword;
            cancel = true;
        }
        // focus is set alongside every cancel = true, so it is never null when dereferenced.
        if (cancel) {
            focus.requestFocus();
        } else {
            if (Common.isOnline(this)) {
                login();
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
        setContentView(R.layout.activity_login);
        // bind must come first because setFont and onClick both dereference the view fields it
        // assigns.
        bind();
        setFont();
        onClick();
    }
}
