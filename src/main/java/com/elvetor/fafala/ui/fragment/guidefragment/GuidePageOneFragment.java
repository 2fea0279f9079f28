/*
 * Shows the first onboarding page as a bare View with the pic_guide_1 image as its background,
 * without inflating a layout.
 */
package com.elvetor.fafala.ui.fragment.guidefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.fafala.R;

public class GuidePageOneFragment extends Fragment {

    public GuidePageOneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used here; the parent sizes this view, and the background image is
        // stretched to fill whatever bounds it gets.
        View view = new View(getActivity());
        view.setBackgroundResource(R.mipmap.pic_guide_1);
        return view;
    }

}
