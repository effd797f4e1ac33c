/*
 * Static helpers for screens: touch and entrance animations on views, a styled-text builder used
 * for dialogs and toasts, keyboard hiding, JPEG-to-Base64 encoding, Arabic relative-time texts
 * computed from "yyyy-MM-dd HH:mm:ss" timestamps, permission and connectivity checks, and activity
 * launching with a fixed transition. The class keeps no state, and each call loads its own
 * animations, fonts and date formats. newsDate hands dates two days old or older to getMonthName,
 * and toast builds its text through changeTypeFont.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torbedex.technologies.qabiltkoraishat.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Common {

    /**
     * Attaches a touch listener that plays zoom_out on press and zoom_in on release, cancel or
     * outside touch; it replaces any touch listener already set on the view.
     */
    public static void ScaleAnimation(final Context context , View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both animations are loaded anew for every touch event, moves included, though at
                // most one is played.
                final Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(zoomOut);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.startAnimation(zoomIn);
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Same press and release scaling as ScaleAnimation, with the recycler-item animation resources
     * instead.
     */
    public static void ScaleAnimationForRecycler(final Context context , View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in_item_recycler);
                Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out_item_recycer);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(zoomOut);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.startAnimation(zoomIn);
                }
                return false;
            }
        });
    }

    /**
     * Loads the regular font from assets on every call and spans it over the whole message;
     * INCLUSIVE_INCLUSIVE makes text inserted later at either end take the same span.
     */
    public static SpannableString changeTypeFont(Context context, String message){
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(),"ITC Handel Gothic Arabic Regular.otf");
        SpannableString styledMessage = new SpannableString(message);
        styledMessage.setSpan(new CustomFont("", regularFont), 0 ,styledMessage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return styledMessage;
    }
    /**
     * Only overrides the pending transition; context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void closeActivity(Context context){
        ((Activity) context).overridePendingTransition(R.anim.start_activity,R.anim.end_activity);
    }


    /**
     * Uses the view's window token, so the view must belong to the window that currently has the
     * keyboard.
     */
    public static void closeKeybord(Context context, View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 gives maximum JPEG quality; any alpha channel is lost, since JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // DEFAULT wraps lines, so newlines and spaces are stripped to leave one continuous string.
        return Base64.encodeToString(byteArray, Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    /**
     * This counts the time left until the date. The hours branch runs whenever the difference is an
     * hour or more, so the minutes branch only covers under an hour. Example: 30 hours gives
     * "يوم", and 72 hours gives "3 يوم".
     */
    public static String getCountDays(String date){
        // Parsed in the device's default time zone, so the same text maps to different instants on
        // devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long StartTime = sdf.parse(date).getTime();
            long endTime =  System.currentTimeMillis();
            // Target minus now, so a positive value means the date is still ahead.
            long difference = StartTime - endTime;
            // Each conversion truncates, e.g. 50 hours 40 minutes gives days 2, hours 50 and
            // minutes 3040.
            int days = (int)  TimeUnit.MILLISECONDS.toDays(difference);
            int hours = (int) TimeUnit.MILLISECONDS.toHours(difference);
            int minuteRemaning = (int) TimeUnit.MILLISECONDS.toMinutes(difference);

            // A date that is now or in the past, or a difference under one minute, gives the
            // ended text.
            if (difference <= 0)
                return "انتهت المناسبة";

            // Once at least one whole hour remains, the hour-based texts apply: 24 hours still
            // gives the hours text with 24, and 50 hours gives the days text with 2.
            if (hours != 0) {
                if (hours > 0 && hours <= 24) {
                    return " " +  hours + " ساعة ";
                }else if (hours > 24 && hours < 48) {
                    return " " + "يوم";
                }else {
                    return " " + days + " يوم ";
                }
            }else if (minuteRemaning > 0 ) {
                // Reached only under one hour, e.g. 45 minutes gives the minutes text with 45.
                return " " +  minuteRemaning + " دقيقة ";
            }

        } catch (ParseException e) {
            // A malformed date is printed and falls to the ended text below, the same result as a
            // past date.
            e.printStackTrace();
        }
        return "انتهت المناسبة";
    }

    /**
     * Future-time text with finer cases than getCountDays: separate wording for one and two hours,
     * days up to 30, then months counted as 30-day blocks.
     */
    public static String getRemaningTime (String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date usedDate = format.parse(date);
            long startTime =  usedDate.getTime();
            long endTime =  System.currentTimeMillis();
            long difference = startTime - endTime;
            if (difference <= 0) {
                return "إنتهت المناسبة";
            }else {
                int days = (int)  TimeUnit.MILLISECONDS.toDays(difference);
                int hours = (int) TimeUnit.MILLISECONDS.toHours(difference);
                int minuteRemaning = (int) TimeUnit.MILLISECONDS.toMinutes(difference);
                // Months are whole 30-day blocks, e.g. 75 days gives 2 and 31 days gives 1.
                int monthsRemaining = (int)  ( TimeUnit.MILLISECONDS.toDays(difference) / 30 );
                if (hours != 0) {
                    if (hours == 1) {
                        return "بعد ساعة";
                    } else if (hours == 2) {
                        return "بعد ساعتين";
                    } else if (hours > 0 && hours <= 24) {
                        return " " + "بعد" + " " + hours + " ساعة ";
                    } else if (hours > 24 && hours < 48) {
                        return "بعد يوم";
                    } else if (days <= 30) {
                        return " " + "بعد" + " " + days + " يوم ";
                    }else {
                        return " " + "بعد" + " " +monthsRemaining + " شهر ";
                    }
                }else if (minuteRemaning > 0 ) {
                    // Reached only under one hour; a difference under one minute leaves the else
                    // block and returns the ended text below.
                    return " " + "بعد" + " " +  minuteRemaning + " دقيقة ";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "إنتهت المناسبة";
    }

    /**
     * Before Android M there are no runtime permissions, so the result is true; a null context or
     * permission name also gives true.
     */
    public static boolean hasPermissions(Context context, String PERMISSION) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null && PERMISSION != null) {
                if (ActivityCompat.checkSelfPermission(context, PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; a network still connecting already counts as
        // online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Even positions slide in with start_from_right and odd ones with start_from_left, so rows 0,
     * 1, 2 go right, left, right; the recycler press scaling is then attached.
     */
    public static void listAnimation(final Context context, View view, int position){
        Animation startFromRight = AnimationUtils.loadAnimation(context,R.anim.start_from_right);
        Animation startFromLeft = AnimationUtils.loadAnimation(context,R.anim.start_from_left);
        if (position % 2 == 0)
            view.startAnimation(startFromRight);
        else
            view.startAnimation(startFromLeft);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in_item_recycler);
                Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out_item_recycer);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(zoomOut);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.startAnimation(zoomIn);
                }
                return false;
            }
        });
    }

    /**
     * This gives relative past time. Hours 24 to 47 give "yesterday", and hours 48 and up fall
     * through to the full date.
     */
    public static String newsDate(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date newDate = format.parse(date);
            long startTime = newDate.getTime();
            long endTime =  System.currentTimeMillis();
            // Reversed from the future-time helpers: now minus date, so only past dates give text
            // and a future date returns an empty string.
            long difference = endTime - startTime;
            int hours = (int) TimeUnit.MILLISECONDS.toHours(difference);
            int minutesRemaning = (int) TimeUnit.MILLISECONDS.toMinutes(difference);
            if (difference <= 0) {
                return "";
            }else {
                if (hours == 0) {
                    // Under one minute old yields an empty string rather than a minutes text.
                    if (minutesRemaning > 0){
                        return " "+"منذ"+" "+ minutesRemaning +" "+"دقيقة"+" ";
                    }else {
                        return "";
                    }
                }else if (hours == 1){
                    return "منذ ساعة";
                }else if (hours == 2){
                    return "منذ ساعتين";
                }else if (hours > 2 && hours < 24){
                    return " "+"منذ"+" "+ hours +" "+"ساعة"+" ";
                }else if (hours >= 24 && hours < 48)
                    return "أمس";
                else {
                    // getMonthName reparses the same text with a date-only pattern; parse(String)
                    // stops after the date and ignores the trailing time.
                    return Common.getMonthName(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats a date as day, month name and year joined by " - ", with the month name picked by a
     * twelve-way switch.
     */
    public static String getMonthName (String date){
        SimpleDateFormat formet = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date newDate = formet.parse(date);
            // Locale.US keeps the digits ASCII, so the month always matches a two-digit case and
            // day and year print in Western digits.
            String month = new SimpleDateFormat("MM", Locale.US).format(newDate);
            String year = new SimpleDateFormat("yyyy" , Locale.US).format(newDate);
            String day = new SimpleDateFormat("dd" , Locale.US).format(newDate);
            String monthName= "";
            switch (month)
            {
                case "01":
                    monthName = "يناير";
                    break;
                case "02":
                    monthName = "فبراير";
                    break;
                case "03":
                    monthName = "مارس";
                    break;
                case "04":
                    monthName = "إبريل";
                    break;
                case "05":
                    monthName = "مايو";
                    break;
                case "06":
                    monthName = "يونيو";
                    break;
                case "07":
                    monthName = "يوليو";
                    break;
                case "08":
                    monthName = "أغسطس";
                    break;
                case "09":
                    monthName = "ستمبر";
                    break;
                case "10":
                    monthName = "أكتوبر";
                    break;
                case "11":
                    monthName = "نوفمبر";
                    break;
                case "12":
                    monthName = "ديسمبر";
                    break;
                default:
                    monthName = "";
                    break;
            }
            return day + " - " +monthName + " - " + year ;
        } catch (ParseException e) {
            // On a parse failure the message is logged under "time" and an empty string is
            // returned.
            e.printStackTrace();
            Log.e("time",e.getMessage()+"");
            return "";
        }
    }
    /**
     * Copies each map entry as a string extra and skips a null map, then starts the activity with
     * the same transition as closeActivity; context must be an Activity for the cast.
     */
    public static void openActivity(Context context, Class newActivity, Map<String , String> data){
        Intent intent = new Intent(context,newActivity);
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.start_activity,R.anim.end_activity);
    }

    public static void reviewApp(Activity activity){
        // Tries the store app's market scheme first.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store screen out of this app's history and open it as its own task.
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback opens the web store page; if nothing handles that either, its
            // ActivityNotFoundException is not caught and reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static Typeface setFont (Context context){
        // Loads the medium font from assets on each call, so callers who need it again should keep
        // the returned Typeface.
        return Typeface.createFromAsset(context.getAssets(),"ITC Handel Gothic Arabic Medium.otf");
    }

    public static void toast (Context context, String message){
        // Short toast whose text is styled by changeTypeFont.
        Toast.makeText(context, changeTypeFont(context, message), Toast.LENGTH_SHORT).show();
    }

}
