/*
 * A fragment that inflates one layout resource. The layout id is stored in the arguments bundle,
 * so it is still there when the system recreates the fragment.
 */
package com.fenrivan.ygeh.biz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One intro slide: it shows the layout it was made with.
 */
public class SlideFragment extends Fragment {
    private static final String LAYOUT = "layout";

    /**
     * Create instances through this factory; without these arguments, onCreateView fails on a null
     * bundle.
     */
    public static SlideFragment newInstance(int layout) {
        SlideFragment fragment = new SlideFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT, layout);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
