package com.torbedex.technologies.qabiltkoraishat.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbedex.technologies.qabiltkoraishat.Adapter.ViewPagerAdapter;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.OpenMain;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

/**
 * Home screen: the five main tabs, opening on the main fragment (the last page).
 */
public class MainScreen extends AppCompatActivity implements OpenMain {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        bind();
        init();
    }

    private void bind() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void init() {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, new Pref_manager(this).isFirstTime()));
        tabLayout.setupWithViewPager(viewPager);
        openMainFragment();
    }

    @Override
    public void openMainFragment() {
        viewPager.setCurrentItem(4);
    }
}
