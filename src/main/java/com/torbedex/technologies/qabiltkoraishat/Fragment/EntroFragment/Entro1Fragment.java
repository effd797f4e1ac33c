/*
 * Supplies the first intro screen by inflating the fragment_entro1 layout into the container given
 * by the fragment manager; it has no state or listeners.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.EntroFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torbedex.technologies.qabiltkoraishat.R;

public class Entro1Fragment extends Fragment {

    /**
     * Passing false for attachToRoot leaves attaching the view to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_entro1, container, false);
    }
}
