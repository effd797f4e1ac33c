/*
 * Decides at launch whether to show the intro pager or go straight to MainScreen, using the
 * first-time flag in Pref_manager. On a first start, onCreate sets the intro layout, fills a
 * three-page pager and wires the button. Each tap on the button moves one page forward. The tap on
 * the last page stores the flag and opens MainScreen. onCreate has to return before setContentView
 * when the flag is set, because bind, init and onClick look up views that only the intro layout
 * has.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.technologies.qabiltkoraishat.Fragment.EntroFragment.Entro1Fragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.EntroFragment.Entro2Fragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.EntroFragment.Entro3Fragment;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

/**
 * Launcher: shows the three intro pages once, then always goes straight to MainScreen.
 */
public class EntroActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private Button next;
    private Pref_manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new Pref_manager(this);
        // isFirstTime() is true once setFirstTime() has run, that is on every later start.
        if (manager.isFirstTime()) {
            // openMain finishes this activity, so the return stops the intro views from being
            // built for a screen that is already closing.
            openMain();
            return;
        }
        setContentView(R.layout.activity_entro);
        bind();
        init();
        onClick();
    }

    private void bind() {
        viewPager = findViewById(R.id.viewPager);
        next = findViewById(R.id.next);
    }

    private void init() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Entro1Fragment();
                    case 1:
                        return new Entro2Fragment();
                    // Any position other than 0 and 1 gets the third page; getCount limits
                    // positions to 0–2, so in practice only position 2 lands here.
                    default:
                        return new Entro3Fragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last page, so the label switches to the start wording there
                // and back to the next wording on pages 0 and 1. This also happens when the user
                // swipes instead of tapping.
                next.setText(position == 2 ? "ابدأ" : "التالي");
            }
        });
    }

    private void onClick() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On pages 0 and 1 the tap steps forward by one. On page 2 the flag is stored
                // before leaving, so the check in onCreate skips the intro on every later launch.
                if (viewPager.getCurrentItem() < 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    manager.setFirstTime();
                    openMain();
                }
            }
        });
    }

    private void openMain() {
        // finish removes the intro from the back stack, so pressing back on MainScreen does not
        // return here.
        Common.openActivity(this, MainScreen.class, null);
        finish();
    }
}
