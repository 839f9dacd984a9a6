package com.meldator.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class Page3Fragment extends Fragment {


    public Page3Fragment() {
        // Required empty public constructor
    }


    /**
     * Pager index 2. The view is returned unattached; the ViewPager attaches it, so passing true
     * would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_3, container, false);
    }

}
