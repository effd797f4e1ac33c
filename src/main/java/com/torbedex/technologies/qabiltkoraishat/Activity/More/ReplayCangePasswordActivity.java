/*
 * Lets a signed-in user change their password: it checks the three fields locally, then posts the
 * old and new password with the stored user id to the update_password endpoint and reports the
 * outcome with a toast. onCreate wires the views, fonts, button animation and click handlers. A
 * tap on the confirm button runs validation, which calls changePassword only when every check
 * passes and the device is online. validation stores the field texts in the String fields that
 * changePassword then reads, so changePassword relies on validation having run first. The server's
 * JSON reply decides between clearing the form and showing an error.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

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
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayCangePasswordActivity extends AppCompatActivity {
    /**
     * Supplies the user id sent with the request; created in onCreate before any click can reach
     * changePassword.
     */
    private Pref_manager manager ;
    private EditText editOldPassowrd,editNewPassword,editConfirmNewPassword;
    /**
     * Snapshots of the field texts taken by validation; changePassword reads these rather than the
     * views.
     */
    private String oldPassword,newPassword,newConfirmPassword;
    private Button confirm_but;
    /**
     * Endpoint name handed to Api, passed as both of its first two string arguments.
     */
    private final  String url = "update_password";
    private Api api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_cange_password);
        manager = new Pref_manager(this);
        // bind must run first because setAnimation and onClick both use confirm_but, which stays
        // null until findViewById assigns it.
        bind();
        setFonts();
        setAnimation();
        onClick();
    }

    private void bind() {
        editOldPassowrd = findViewById(R.id.oldPassword);
        editNewPassword = findViewById(R.id.newPassword);
        editConfirmNewPassword = findViewById(R.id.confirmNewPassword);
        confirm_but = findViewById(R.id.confrim_change_password_but);
    }
    private void changePassword(){
        // A new Api is built on every submit, so each request gets its own instance.
        api = new Api(this,url,url,true);
        HashMap<String,String> map = new HashMap<>();
        map.put("old_password",oldPassword);
        map.put("password",newPassword);
        // cpassword is filled from newPassword; by the time this runs, validation has required the
        // confirmation to equal it, so the value matches what was typed there.
        map.put("cpassword",newPassword);
        map.put("user_id",manager.getUserId());
        api.postRequest(map, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when the reply has no numeric success key, which
                    // lands in the catch below; any value other than 1 is treated as a wrong old
                    // password.
                    if (object.getInt("success")==1)
                    {
                        Common.toast(ReplayCangePasswordActivity.this,"تم تغير كلمة السر بنجاح");
                        // On success all three fields are emptied and the keyboard is closed, so
                        // the form is ready for another attempt.
                        editConfirmNewPassword.setText("");
                        editNewPassword.setText("");
                        editOldPassowrd.setText("");
                        Common.closeKeybord(ReplayCangePasswordActivity.this,confirm_but);
                    }
                    else
                        {
                            Common.toast(ReplayCangePasswordActivity.this,"من فضلك أدخل كلمة المرور بشكل صحيح");
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.toast(ReplayCangePasswordActivity.this,"خطأ ، يرجي المحاولة لاحقا");
                }
                // Runs after both the success path and the parse-failure path, so the progress
                // dialog is dismissed whichever way the reply is handled.
                dialog.dismiss();
            }

            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                Common.toast(ReplayCangePasswordActivity.this,"خطأ ، يرجي المحاولة لاحقا");
                dialog.dismiss();
            }
        });
    }
    private void onClick() {
        confirm_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(ReplayCangePasswordActivity.this);
            }
        });
    }
    private void setAnimation() {
        Common.ScaleAnimation(this,confirm_but);
    }

    private void setFonts() {
        ((TextInputLayout)findViewById(R.id.input_oldPassword)).setTypeface(Common.setFont(this));
        ((TextInputLayout)findViewById(R.id.input_newPassword)).setTypeface(Common.setFont(this));
        ((TextInputLayout)findViewById(R.id.input_confirmNewPassword)).setTypeface(Common.setFont(this));
    }

    /**
     * The checks form an else-if chain, so only the first failing field gets an error, in the
     * order old, new, new length, confirmation, match.
     */
    private void validation(){
        String  dontEmpty ;
        oldPassword = editOldPassowrd.getText().toString();
        newPassword = editNewPassword.getText().toString();
        newConfirmPassword = editConfirmNewPassword.getText().toString();
        View focus = null;
        boolean valid = true;
        dontEmpty=getString(R.string.requiredField);
        if (TextUtils.isEmpty(oldPassword)) {
            editOldPassowrd.setError(Common.changeTypeFont(this,dontEmpty));
            valid = false;
            focus = editOldPassowrd;
        }

        else if (TextUtils.isEmpty(newPassword)) {
            editNewPassword.setError(Common.changeTypeFont(this,dontEmpty));
            valid = false;
            focus = editNewPassword;
        }
        else if (newPassword.length()<5) {
            editNewPassword.setError(Common.changeTypeFont(this,getString(R.string.invalidPassword)));
            valid = false;
            focus = editNewPassword;
        }
        else if (TextUtils.isEmpty(newConfirmPassword)) {
            editConfirmNewPassword.setError(Common.changeTypeFont(this,dontEmpty));
            valid = false;
            focus = editConfirmNewPassword;
        }
        else if (!TextUtils.equals(newPassword,newConfirmPassword)) {
            editConfirmNewPassword.setError(Common.changeTypeFont(this,"كلمتان غير متطابقتان"));
            valid = false;
            focus = editConfirmNewPassword;
        }

        if (!valid) {
            // focus is non-null here because every branch that clears valid also assigns focus.
            focus.requestFocus();
        } else {
            // An offline submit never reaches the network; only a toast is shown and the typed
            // fields are kept.
            if (Common.isOnline(this))
                changePassword();
            else Common.toast(this,getString(R.string.no_connection_message));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }


}
