/*
 * Builds a SliderAdapter over the passed list and moves to the requested page once; nothing else
 * happens after onCreate.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.technologies.qabiltkoraishat.Adapter.SliderAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;

import java.util.ArrayList;

/**
 * Pages through the image URLs of the "list" extra, starting at the "position" extra.
 */
public class SliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SliderAdapter(this, list));
        // Without a "position" extra the pager stays on the first image; ViewPager clamps an
        // out-of-range position to the first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
