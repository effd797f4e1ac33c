/*
 * Collects an event (title, description, date and time, phone and a gallery image) and posts it
 * through Api to the "add_festival" endpoint. onCreate builds the Api and Pref_manager objects,
 * then bind looks up the views and onClick wires the listeners. The date dialog shows a calendar
 * first and reveals the time picker only after a valid day is chosen. The time step's OK button
 * fills time_ and isSelectTime, and a picked gallery image fills image and isSlectImage.
 * Submitting runs a login check, then validation, then an online check, and finally upLoadEvent,
 * which sends date_ + time_ as one timestamp.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Fragment.LoginDialog;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEventActivity extends AppCompatActivity {

    /**
     * Distinct request codes keep the gallery result (onActivityResult) apart from the permission
     * answer (onRequestPermissionsResult).
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_PERRMISSION = 2;
    private Pref_manager manager;
    private Api api;
    /**
     * Passed as both of the first two string arguments of the Api constructor in onCreate.
     */
    private final String url = "add_festival";
    private EditText editTitleEvent, editContentEvent, editEventdate, editPhoneNumber;
    private FrameLayout addIamgeLayout;
    private LinearLayout addImageIcon;
    private Button addEvent_but;
    private ImageView imageEvent;

    /**
     * The text fields are copied in by validation just before upload; image holds the Base64 form
     * of the picked bitmap, set in onActivityResult.
     */
    private String title, content, date, phoneNumber, image;
    /**
     * Set only by the time picker's OK button; validation refuses a date without it.
     */
    private boolean isSelectTime;
    private Dialog dialog;
    /**
     * date_ is zero-padded yyyy-MM-dd and time_ is " HH:mm:00" with a leading space, so their
     * concatenation is the festival_date sent to the server; e.g. month index 2, day 5, hour 9,
     * minute 7 give "-03-05" and " 09:07:00".
     */
    private String date_, time_;
    private LoginDialog loginDialog;
    /**
     * True only after a gallery image decoded into a non-null bitmap.
     */
    private boolean isSlectImage;

    /**
     * Needs setContentView to have run first, since every lookup reads the activity's layout.
     */
    private void bind() {
        addIamgeLayout = findViewById(R.id.addImage_layout);
        addImageIcon = findViewById(R.id.addImageIcon);
        imageEvent = findViewById(R.id.image_event);
        editTitleEvent = findViewById(R.id.event_title);
        editContentEvent = findViewById(R.id.event_content);
        editEventdate = findViewById(R.id.event_date);
        editPhoneNumber = findViewById(R.id.event_numberPhone);
        addEvent_but = findViewById(R.id.addEvent_but);
        loginDialog = new LoginDialog(this, "من فضلك قم بتسجيل الدخول أولا حتي يمكنك إضاقة مناسبة");
    }

    /**
     * Two-digit month and day strings built while picking a date, used only to build date_.
     */
    private String editableMonth, editableDay;

    /**
     * A new Dialog is built on each tap of the date field, so earlier picker state is not kept.
     * The time layout stays hidden until a day that is not in the past is picked.
     */
    private void getDate() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.open_date);
        dialog.show();
        CalendarView calendarView = dialog.findViewById(R.id.calenderView);
        LinearLayout timeLayout = dialog.findViewById(R.id.timeLayout);
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        TextView okButton = dialog.findViewById(R.id.ok);
        TextView cancleButton = dialog.findViewById(R.id.cancel);
        timeLayout.setVisibility(View.GONE);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int day) {
                try {
                    // The pattern has no time fields, so formatting then parsing the current time
                    // drops the time of day; today therefore compares equal to current and is
                    // accepted.
                    String dateFormat = "MM dd yyyy";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                    // Today's date without the time of day, used to reject past dates
                    Date current = simpleDateFormat.parse(simpleDateFormat.format(System.currentTimeMillis()));
                    Log.e("time", "year .." + year + "..month.." + month + "..day.." + day);
                    // CalendarView months are zero-based, so 1 is added; month 2, day 5 parse as
                    // the fifth of March.
                    Date dateSelect = simpleDateFormat.parse((month + 1) + " " + day + " " + year);
                    if (dateSelect.getTime() < current.getTime()) {
                        Common.toast(AddEventActivity.this, "تاريخ غير صالح");
                    } else {
                        // Padding keeps date_ a fixed-width date string, e.g. month 3 becomes "03"
                        // while 11 stays "11".
                        if (month + 1 < 10) {
                            editableMonth = "0" + (month + 1);
                        } else {
                            editableMonth = "" + (month + 1);
                        }
                        if (day < 10) {
                            editableDay = "0" + day;
                        } else {
                            editableDay = "" + day;
                        }
                        // The visible text is unpadded and for display only; the server value is
                        // date_.
                        editEventdate.setText(year + "-" + (month + 1) + "-" + day);
                        date_ = year + "-" + editableMonth + "-" + editableDay;
                        // Swaps the calendar for the time layout inside the same dialog, making
                        // time the second step.
                        view.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.VISIBLE);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TimePicker reports the hour in 0–23 form, so the padded result is a 24-hour
                // "HH".
                int hour = timePicker.getCurrentHour();
                int minutes = timePicker.getCurrentMinute();
                String hour_, minute_;
                if (hour < 10) {
                    hour_ = "0" + hour;
                } else {
                    hour_ = "" + hour;
                }
                if (minutes < 10) {
                    minute_ = "0" + minutes;
                } else {
                    minute_ = "" + minutes;
                }
                // The leading space separates date and time once time_ is appended to date_.
                time_ = " " + hour_ + ":" + minute_ + ":00";
                // The label gets only the raw hour, while the full minute-precision time goes into
                // time_.
                editEventdate.setText(editEventdate.getText().toString() + " الساعة " + hour);
                isSelectTime = true;
                dialog.dismiss();
            }
        });

        // Cancel only dismisses; whatever date_, time_ and isSelectTime already hold is left as it
        // is.
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The picked image comes back in onActivityResult under REQUEST_IMAGE.
     */
    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void onClick() {
        addEvent_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get the login dialog, and the form is not checked or
                // sent.
                if (manager.isLogin()) {
                    validation();
                } else {
                    loginDialog.show();
                }

            }
        });
        addIamgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read-storage permission the gallery is not opened here;
                // onRequestPermissionsResult opens it once the permission is granted.
                if (!Common.hasPermissions(AddEventActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(AddEventActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERRMISSION);
                } else {
                    getImage();
                }

            }
        });
        editEventdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(AddEventActivity.this);
            }
        });
    }

    /**
     * Called only from validation after every check passes and the device is online; user_id comes
     * from the stored preferences.
     */
    private void upLoadEvent() {
        Log.e("date_festival", date_ + time_);
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", manager.getUserId());
        data.put("title", title);
        data.put("description", content);
        data.put("festival_date", date_ + time_);
        data.put("image", image);
        data.put("phone", phoneNumber);
        // Both callbacks receive the ProgressDialog and dismiss it on every path, success or
        // failure.
        api.postWithImage(data, new Api.Network() {
            @Override
            public void error(String message, String code, ProgressDialog progressDialog) {
                Common.toast(AddEventActivity.this, "حدث خطأ ، يرجي المحاولة مره أخري");
                progressDialog.dismiss();
            }

            @Override
            public void response(final String response, ProgressDialog progressDialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    // A success value of 1 counts as added; the form is finished after MainScreen
                    // opens, so Back does not return to it.
                    if (success == 1) {
                        Common.toast(AddEventActivity.this, "تم إضافة المناسبة بنجاح");
                        Common.openActivity(AddEventActivity.this, MainScreen.class, null);
                        finish();
                    } else {
                        Common.toast(AddEventActivity.this, "حدث خطأ ، يرجي المحاولة مره أخري");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.toast(AddEventActivity.this, "حدث خطأ ، يرجي المحاولة مره أخري");

                }
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure, focusing that field; only
     * when every check passes is valid set to true and the upload attempted.
     */
    private void validation() {
        title = editTitleEvent.getText().toString();
        content = editContentEvent.getText().toString();
        date = editEventdate.getText().toString();
        phoneNumber = editPhoneNumber.getText().toString();
        // focus is set on every failing branch, so it is non-null whenever requestFocus is called
        // below.
        View focus = null;
        boolean valid = false;
        String message = getString(R.string.requiredField);
        if (TextUtils.isEmpty(title)) {
            focus = editTitleEvent;
            editTitleEvent.setError(Common.changeTypeFont(this, message));
        } else if (TextUtils.isEmpty(content)) {
            focus = editContentEvent;
            editContentEvent.setError(Common.changeTypeFont(AddEventActivity.this, message));
        } else if (TextUtils.isEmpty(date)) {
            focus = editEventdate;
            editEventdate.setError(Common.changeTypeFont(AddEventActivity.this, message));
        } else if (!isSelectTime) {
            focus = editEventdate;
            editEventdate.setError(Common.changeTypeFont(AddEventActivity.this, "من فضلك ادخل توقيت المناسبة أيضا"));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            focus = editPhoneNumber;
            editPhoneNumber.setError(Common.changeTypeFont(AddEventActivity.this, message));
        } else if (!Patterns.PHONE.matcher(phoneNumber).matches()) {
            focus = editPhoneNumber;
            editPhoneNumber.setError(Common.changeTypeFont(AddEventActivity.this, "رقم الهاتف غير صحيح"));
        } else if (!isSlectImage) {
            // The image view takes focus, but the message comes as a toast because an ImageView
            // has no error text.
            focus = imageEvent;
            Common.toast(AddEventActivity.this, "يجب إختيار صورة أولا");
        } else {
            valid = true;
        }
        if (!valid) {
            focus.requestFocus();
        } else {
            // Valid input is still not sent offline; the user gets a message and can submit again
            // later.
            if (Common.isOnline(AddEventActivity.this)) {
                upLoadEvent();
            } else {
                Common.toast(AddEventActivity.this, getString(R.string.no_connection_message));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK check and leaves any earlier image and flag
        // untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The DATA column gives a file path, which BitmapFactory.decodeFile needs instead
                // of the content Uri.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                if (data != null && cursor.moveToFirst()) {
                    int colum = cursor.getColumnIndex(projection[0]);
                    String filePath = cursor.getString(colum);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    imageEvent.setImageBitmap(bitmap);
                    // When the file cannot be decoded the bitmap is null, so the add-image icon
                    // shows again over the empty view.
                    addImageIcon.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                    if (bitmap != null) image = Common.convertImageToBase64(bitmap);
                    // Set only after the Base64 string is stored, so validation never passes with
                    // a null image; a file that cannot be decoded leaves no image chosen.
                    isSlectImage = bitmap != null;
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first, then Common.closeActivity is applied to this
        // activity.
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // The final true argument is passed to Api unchanged; postWithImage later posts through
        // this instance.
        api = new Api(this, url, url, true);
        manager = new Pref_manager(this);
        Log.e("user_id", manager.getUserId());
        bind();
        onClick();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERRMISSION) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImage();
            } else {
                Common.toast(AddEventActivity.this, "يجب إعطاء السماحية لأخد الصورة من الأستوديو");
            }
        }

    }
}
