/*
 * Creates an account from a name, email and password. onCreate builds one Api for the "register"
 * endpoint, then binds views, sets fonts and wires handlers. The register button runs validation;
 * if the fields pass and the device is online, register POSTs them with the Firebase token. A
 * success reply stores the returned user_id with the typed name and email through Pref_manager,
 * sets the login flag and starts MainScreen on a fresh task. A failure whose msg object has an
 * "email" key shows a snackbar linking to LoginActivity; any other failure shows a fixed error
 * toast.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private EditText editName, editEmail, editPassowrd;
    private TextInputLayout inputLayout;
    private LinearLayout gotoLogin;
    private ImageView showPassword;
    /**
     * True means the next tap on the eye icon switches the password field to visible text. bind
     * starts it at true.
     */
    private boolean isShowPassword;
    private Button register_but;
    private String name, email, password;
    private Api api;

    /**
     * Endpoint name used for both string arguments of the single Api built in onCreate.
     */
    private final String url = "register";

    private void bind() {
        editName = findViewById(R.id.editname);
        editEmail = findViewById(R.id.editEmail_register);
        editPassowrd = findViewById(R.id.editPassword_register);
        inputLayout = findViewById(R.id.inputPassword_register);
        gotoLogin = findViewById(R.id.gotoLogin);
        showPassword = findViewById(R.id.showPassword_register);
        register_but = findViewById(R.id.register_but);
        isShowPassword = true;
        TextView textView = findViewById(R.id.text);
        // Html.fromHtml turns the consent sentence into styled text, so the two anchor phrases
        // render as underlined links inside one TextView.
        textView.setText(Html.fromHtml("<p>عند اكتمال خطوات انشاء حساب جديد فانك توافق على <a href=\"#\" style=\"text-decoration: underline;\">شروط الاستخدام</a> و <a href=\"#\" style=\"text-decoration: underline;\">سياسة الخصوصيه</a>"));
        // Called after register_but is assigned a few lines above, so the animation receives the
        // bound button.
        Common.ScaleAnimation(this,register_but);

    }

    private void onClick() {
        gotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.openActivity(RegisterActivity.this, LoginActivity.class, null);
            }
        });
        register_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the login screen: from true the field gets the
                // visible-password type and the "invisible" icon, and the next tap restores the
                // masked type and the "visible" icon.
                if (isShowPassword) {
                    showPassword.setImageResource(R.mipmap.invisible);
                    isShowPassword = false;
                    editPassowrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    showPassword.setImageResource(R.mipmap.visible);
                    isShowPassword = true;
                    editPassowrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.closeActivity(RegisterActivity.this);
                onBackPressed();
            }
        });
    }


    /**
     * Uses the Api field created in onCreate instead of building a new one, so onCreate must have
     * run before any submit. The typed name is sent under the "username" key, and the device token
     * and device_type "0" go in the same request.
     */
    private void register() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("username", name);
        params.put("device_token", FirebaseInstanceId.getInstance().getToken());
        params.put("device_type", "0");
        api.postRequest(params, new Api.Network() {
            @Override
            public void error(String msg, String code, ProgressDialog dialog) {
                // On a network error the toast is shown before the dialog is dismissed.
                Common.toast(RegisterActivity.this, "خطأ ، برجاء المحاولة لاحقا");
                dialog.dismiss();
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException if "success" is missing or not numeric, which
                    // sends the reply to the catch toast.
                    if (jsonObject.getInt("success") == 1) {
                        Pref_manager manager = new Pref_manager(RegisterActivity.this);
                        // Only user_id is taken from the reply. The stored name and email are the
                        // values captured by the last validation run, not values echoed by the
                        // server.
                        manager.setData(jsonObject.getString("user_id"), name, email);
                        manager.setLogin();
                        Intent intent = new Intent(RegisterActivity.this, MainScreen.class);
                        // Clearing the task means Back from MainScreen cannot return to
                        // registration or login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.start_activity,R.anim.end_activity);
                    } else {
                        // A failure reply is expected to carry a "msg" object. getJSONObject
                        // throws when msg is absent or not an object, which lands in the catch
                        // toast. has("email") separates a duplicate-email error from every other
                        // error.
                        if (jsonObject.getJSONObject("msg").has("email")) {
                            // The snackbar is anchored to the register button, and its action
                            // opens LoginActivity so the user can sign in with the existing
                            // address.
                            Snackbar snackbar = Snackbar.make(register_but, Common.changeTypeFont(RegisterActivity.this, "هذا الإيميل موجود بالفعل"), Snackbar.LENGTH_LONG)
                                    .setAction(Common.changeTypeFont(RegisterActivity.this, "تسجيل دخول"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Common.openActivity(RegisterActivity.this, LoginActivity.class, null);
                                        }
                                    });
                            snackbar.show();
                        } else {
                            Common.toast(RegisterActivity.this, "خطأ يرجي المحاولة لاحقا");
                        }
                    }
                } catch (JSONException e) {
                    Common.toast(RegisterActivity.this, "خطأ يرجي المحاولة لاحقا");
                }
                // Placed after the try/catch, so the progress dialog closes on success, on a
                // server-reported error and on a parse failure.
                dialog.dismiss();
            }
        });
    }

    private void setFont() {
        inputLayout.setTypeface(Common.setFont(this));
        editPassowrd.setTypeface(Common.setFont(this));
    }

    private void validation() {
        name = editName.getText().toString();
        email = editEmail.getText().toString();
        password = editPassowrd.getText().toString();

        View focus = null;
        boolean cancel = false;
        String required = getString(R.string.requiredField);
        if (TextUtils.isEmpty(name)) {
            editName.setError(Common.changeTypeFont(this, required));
            focus = editName;
            cancel = true;
        } else if (TextUtils.isEmpty(email)) {
            editEmail.setError(Common.changeTypeFont(this, required));
            focus = editEmail;
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.setError(Common.changeTypeFont(this, getString(R.string.invalidEmail)));
            focus = editEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            editPassowrd.setError(Common.changeTypeFont(this, required));
            focus = editPassowrd;
            cancel = true;
        } else if (password.length() < 6) {
            editPassowrd.setError(Common.changeTypeFont(this, getString(R.string.invalidPassword)));
            focus = editPassowrd;
            cancel = true;
        }
        // Each branch that sets cancel also sets focus, so focus is non-null here.
        if (cancel) {
            focus.requestFocus();
        } else {
            if (Common.isOnline(this)) {
                register();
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
        setContentView(R.layout.activity_register);
        // Built before bind so the one instance is ready for every register() call during this
        // activity's lifetime.
        api = new Api(this, url, url, true);
        bind();
        setFont();
        onClick();
    }
}
