/*
 * Shows the events handed over in the launching Intent's "data" parcelable list extra in a grid,
 * whose column count comes from the screen width. Its back button and Back key both close the
 * screen through Common.closeActivity.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.AllEventAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import java.util.ArrayList;

public class AllEventsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private AllEventAdapter adapter;

    /**
     * Widths up to 1600 pixels give one column and wider screens give two; e.g. 1080 gives 1, and
     * 1800 gives 2.
     */
    private int getSpan() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Log.e("width", width + "");
        if (width <= 1000) {
            return 1;
        } else if (width > 1000 && width <= 1600) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_events);
        recyclerView = findViewById(R.id.reycler_events);
        adapter = new AllEventAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpan()));
        // The list is raw, so it holds whatever Parcelable objects the caller put under "data".
        ArrayList list = getIntent().getParcelableArrayListExtra("data");
        adapter.addList(list, true);
        recyclerView.setAdapter(adapter);

        // Runs the same Back handling as the hardware Back key, then calls Common.closeActivity
        // again.
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(AllEventsActivity.this);
            }
        });
    }
}
