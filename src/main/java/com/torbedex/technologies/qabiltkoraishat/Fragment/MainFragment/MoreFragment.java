/*
 * Shows a "more" menu whose rows come from MoreAdapter and opens the screen for the tapped row.
 * onCreateView binds the RecyclerView, then init gives it a linear layout and the adapter, with
 * this fragment as the click callback.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.Login.LoginActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.AboutActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.ContactUsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.FavActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.SettingActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.Adapter.MoreAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

public class MoreFragment extends Fragment implements CategoryAdapter.onClickItem {
    private RecyclerView recyclerView;
    private MoreAdapter adapter;

    private void bind(View v) {
        recyclerView = v.findViewById(R.id.more_recycler);

    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MoreAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more, container, false);

        bind(v);
        init();
        return v;
    }

    @Override
    public void onClickItem(View v, int pos) {
        // Positions follow MoreAdapter's row order: 0 opens FavActivity, 1 AboutActivity and 2
        // ContactUsActivity; any other position is ignored.
        switch (pos) {
            case 0:
                Common.openActivity(getContext(), FavActivity.class, null);

                break;
            case 1:
                Common.openActivity(getContext(), AboutActivity.class, null);
                break;
            case 2:
                Common.openActivity(getContext(), ContactUsActivity.class, null);
                break;
            case 3:
                // A new Pref_manager is created on each tap, so login state is read fresh: a
                // logged-in user gets SettingActivity, and anyone else gets LoginActivity.
                Pref_manager manager= new Pref_manager(getActivity());
                if (manager.isLogin())
                Common.openActivity(getContext(), SettingActivity.class, null);
                else
                    Common.openActivity(getContext(), LoginActivity.class, null);

                break;

        }

    }
}
