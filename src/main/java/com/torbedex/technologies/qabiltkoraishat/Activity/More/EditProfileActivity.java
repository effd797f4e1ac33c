/*
 * Lets the user edit the name, email and phone held in Pref_manager and sends the changes through
 * the update_profile request. onCreate builds the Api, binds the views, fills them from the stored
 * values and wires the buttons. The confirm button runs validation, which copies the fields into
 * name, phone and email and only then may call loadData. loadData posts those copies, and when the
 * reply's success flag is 1 it writes them back to Pref_manager. The stored values are then what
 * the next change check compares against.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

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
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {

    private EditText editEmail, editPhone, editName;
    private Button confirm_but;
    /**
     * Snapshot of the edited text taken by validation. loadData sends it and the success callback
     * stores it, so it must be set before loadData runs.
     */
    private String name, phone, email;
    private Api api;
    /**
     * Endpoint name, passed to Api for both of its string arguments.
     */
    private final static String url = "update_profile";
    private Pref_manager manager;

    private void bind() {
        editEmail = findViewById(R.id.editProfile_email);
        editPhone = findViewById(R.id.edit_profile_phone);
        editName = findViewById(R.id.editProfile_name);
        confirm_but = findViewById(R.id.confirm_editProfile);
    }

    /**
     * Must run after bind because it writes into the EditText fields. It also creates the manager
     * that validation and loadData later read.
     */
    private void init() {
        manager = new Pref_manager(this);
        editEmail.setText(manager.getEmail());
        editName.setText(manager.getUserName());
        editPhone.setText(manager.getPhone());
    }

    /**
     * Sends user_id, email, username and phone; the same values are saved locally on success.
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from storage, not from the form, so it is never edited here.
        map.put("user_id", manager.getUserId());
        map.put("email", email);
        map.put("username", name);
        map.put("phone", phone);
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                // On a request error the form is reset to the stored values, which discards the
                // user's edits.
                progressDialog.dismiss();
                editEmail.setText(manager.getEmail());
                editName.setText(manager.getUserName());
                editPhone.setText(manager.getPhone());
                Common.toast(EditProfileActivity.this, "خطأ في تحديث البيانات، من فضلك حاول مره أخري لاحقا");
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a success of 1 updates local storage. Any other value leaves
                    // Pref_manager unchanged, so the next save is still compared against the old
                    // values.
                    if (object.getInt("success") == 1) {
                        // setData takes the id, name and email. The id is reread from the manager
                        // so it stays the same.
                        manager.setData(manager.getUserId(), name, email);
                        manager.setPhone(phone);
                        Common.toast(EditProfileActivity.this, "تم تحديث البيانات بنجاح");
                    } else
                        Common.toast(EditProfileActivity.this, "خطأ في تحديث البيانات، من فضلك حاول مره أخري لاحقا");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // A reply that cannot be parsed resets the name and email fields to the stored
                    // values.
                    editEmail.setText(manager.getEmail());
                    editName.setText(manager.getUserName());
                    Common.toast(EditProfileActivity.this, "خطأ في تحديث البيانات، من فضلك حاول مره أخري لاحقا");
                }
                progressDialog.dismiss();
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
                Common.closeActivity(EditProfileActivity.this);
            }
        });
    }

    /**
     * Checks the fields in this order: name present, email present, email format, phone present,
     * phone format. It stops at the first failure, marks that field with an error and focuses it.
     * Example: with a name filled and the email "abc", the email-format branch puts invalidEmail
     * on editEmail and no request is sent.
     */
    private void validation() {
        name = editName.getText().toString();
        phone = editPhone.getText().toString();
        email = editEmail.getText().toString();
        String requiredField = getString(R.string.requiredField);
        boolean cancel = false;
        EditText editText = null;
        if (TextUtils.isEmpty(name)) {
            cancel = true;
            editText = editName;
            editText.setError(Common.changeTypeFont(this, requiredField));
        } else if (TextUtils.isEmpty(email)) {
            cancel = true;
            editText = editEmail;
            editText.setError(Common.changeTypeFont(this, requiredField));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            cancel = true;
            editText = editEmail;
            editText.setError(Common.changeTypeFont(this, getString(R.string.invalidEmail)));
        } else if (TextUtils.isEmpty(phone)) {
            cancel = true;
            editText = editPhone;
            editText.setError(requiredField);
        } else if (!Patterns.PHONE.matcher(phone).matches()) {
            cancel = true;
            editText = editPhone;
            editText.setError(Common.changeTypeFont(this, "رقم هاتف غير صحيح"));
        }

        // editText is non-null here because every branch that sets cancel also assigns it.
        if (cancel)
            editText.requestFocus();
        else {
            // A request is sent only when at least one value differs from what Pref_manager holds.
            // Confirming an unchanged form does nothing and shows no message.
            if (!manager.getEmail().equals(email) || !manager.getPhone().equals(phone) || !manager.getUserName().equals(name)) {
                // When offline, nothing is sent and a no-connection toast is shown instead.
                if (Common.isOnline(this))
                    loadData();
                else Common.toast(this, getString(R.string.no_connection_message));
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
        setContentView(R.layout.activity_edit_profile);

        // Created before the listeners are wired, so it exists by the time the confirm button can
        // reach loadData.
        api = new Api(this, url, url, true);
        bind();
        init();
        onClick();
        Common.ScaleAnimation(this, confirm_but);
    }
}
