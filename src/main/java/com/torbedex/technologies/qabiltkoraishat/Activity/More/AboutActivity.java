/*
 * Fills the about screen's three texts from resources and the installed package info, and wires
 * the back button so the screen closes through Common.closeActivity.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

/**
 * About the app: its name, version and what it offers.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bind();
        onClick();
    }

    private void bind() {
        TextView name = findViewById(R.id.appName);
        TextView version = findViewById(R.id.version);
        TextView about = findViewById(R.id.aboutText);
        name.setText(R.string.app_name);
        try {
            // The version name comes from the installed package, so it follows the build without a
            // hard-coded string. If the package lookup fails, the version line is hidden instead
            // of left blank.
            version.setText("الإصدار " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }
        // The description embeds the app_name resource, so renaming the app also changes this
        // text.
        about.setText("تطبيق " + getString(R.string.app_name) + " يجمع أخبار القبيلة ومناسباتها، والشعر والشعراء، "
                + "وشخصيات القبيلة، إلى جانب مكتبة الصور والفيديوهات الخاصة بها.");
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }
}
