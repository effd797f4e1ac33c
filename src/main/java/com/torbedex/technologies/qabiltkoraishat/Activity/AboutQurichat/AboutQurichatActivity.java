/*
 * Shows the tribe's "about" menu as a list and opens a detail screen for the tapped entry. The
 * list rows come from the string array `about`, each with the same `sections` icon. The adapter
 * reports taps back to this activity by position, and `onClickItem` maps each position to a
 * screen. Some screens receive a string map of extras, and others receive none.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import java.util.HashMap;

public class AboutQurichatActivity extends AppCompatActivity implements CategoryAdapter.onClickItem {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private final String url = "";
    private Api api;

    private void bind() {
        recyclerView = findViewById(R.id.abutQ_recycler);
    }

    private void init() {
        // The activity passes itself both as the context and as the tap listener, so row taps
        // arrive in `onClickItem`.
        adapter = new CategoryAdapter(this, getResources().getStringArray(R.array.about), R.mipmap.sections, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(AboutQurichatActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onClickItem(View view, int position) {
        // Positions follow the order of the `about` string array, so reordering that array changes
        // which screen each row opens. Positions above 5 match no case, and a tap on them does
        // nothing.
        switch (position) {
            case 0:
                Common.openActivity(this, IntroActivity.class, null);
                break;
            case 1:
                Common.openActivity(this, QabilaManagerActivity.class, null);
                break;
            case 2:
                Common.openActivity(this, QrishatDepartmentActivity.class, null);
                break;
            // Positions 3 and 4 open the same `WsomActivity` and differ only in the "type" extra
            // ("2" here, "1" below). That screen has to read "type" to tell them apart.
            case 3: {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                Common.openActivity(this, WsomActivity.class, map);
            }
            break;

            case 4: {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                Common.openActivity(this, WsomActivity.class, map);
            }
            break;
            case 5:
                Common.openActivity(this,MwrosActivity.class,null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_qurichat);
        bind();
        init();
        onClick();
    }
}
