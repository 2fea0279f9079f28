package com.elvetor.fafala.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvetor.fafala.util.EventBusHelper;

/**
 * The later fragments' base: inflates getLayoutId(), binds its views, and registers the fragment's
 * @Subscribe methods on the default EventBus while it exists.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /** Binds the views again if they are not bound (onCreateView binds them). */
    protected void bindViews() {
        if (unbinder == null && getView() != null) unbinder = ButterKnife.bind(this, getView());
    }

    /** Whether the views are gone (never made, or destroyed): answers arriving then touch nothing. */
    public boolean isViewDestroyed() {
        return unbinder == null || getActivity() == null;
    }
}
