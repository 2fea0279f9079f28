/*
 * Final onboarding page: it inflates fragment_third_guide, binds skipBtn, plays an entry animation
 * on the button each time the view is created, and on a tap tells the host activity that the guide
 * is finished. The host takes part only if it implements OnGuideFinishListener. Binding in
 * onCreateView and unbinding in onDestroyView keep skipBtn valid only while the view exists.
 */
package com.elvetor.fafala.ui.fragment.guidefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;

public class ThirdGuideFragment extends Fragment {

    @Bind(R.id.guide_btn)
    Button skipBtn;

    public ThirdGuideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_third_guide, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first drops any animation still attached to the button before the new one
        // starts from its beginning.
        skipBtn.clearAnimation();
        Animation guide_btn = AnimationUtils.loadAnimation(getActivity(), R.anim.set_guide_btn_out);
        skipBtn.startAnimation(guide_btn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this skipBtn is null, so code that runs after the view is destroyed must not touch
        // it.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.guide_btn)
    public void onClick() {
        // When the host activity does not implement the listener, or the fragment is detached and
        // getActivity() is null, the tap does nothing.
        if (getActivity() instanceof ThirdGuideFragment.OnGuideFinishListener) {
            ((ThirdGuideFragment.OnGuideFinishListener) getActivity()).onGuideFinished();
        }
    }

    public interface OnGuideFinishListener {
        void onGuideFinished();
	}

}
