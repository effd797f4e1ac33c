/*
 * Lists the favourites stored locally through Fav, or shows a placeholder when there are none.
 * onCreate binds the views and the back button once. onResume rebuilds the list every time the
 * screen comes to the front, so it matches the stored items each time it is shown. handelView
 * switches between the list and the empty placeholder.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Database.Fav;
import com.torbedex.technologies.qabiltkoraishat.Database.FavAdapter;
import com.torbedex.technologies.qabiltkoraishat.Database.FavModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import java.util.List;

public class FavActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Fav fav;
    private FavAdapter adapter;
    private LinearLayout noItem;

    private void bind() {
        recyclerView = findViewById(R.id.favRecycler);
        noItem = findViewById(R.id.noItem);
        // The layout manager is set once here, while init only replaces the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Sets each of the two views to VISIBLE or GONE on its own. Every caller passes opposite
     * values, so exactly one of them shows.
     */
    private void handelView(boolean recycler, boolean noIt) {
        if (recycler)
            recyclerView.setVisibility(View.VISIBLE);
        else recyclerView.setVisibility(View.GONE);

        if (noIt)
            noItem.setVisibility(View.VISIBLE);
        else noItem.setVisibility(View.GONE);

    }

    /**
     * A null or empty result hides the list and shows noItem. Otherwise a new FavAdapter is built
     * from the fresh list on every call.
     */
    private void init() {
        fav = new Fav(this);
        List<FavModel> list = fav.getAllItem();
        if (list != null && list.size() > 0) {
            adapter = new FavAdapter(this, list);
            recyclerView.setAdapter(adapter);
            handelView(true, false);
        } else handelView(false, true);

    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(FavActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        bind();
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes each return to the screen reread the stored
        // favourites.
        init();
    }
}
