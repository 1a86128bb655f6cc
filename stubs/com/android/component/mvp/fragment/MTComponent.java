// Stand-in for the component framework's component: a fragment in a container slot, with presenter injection.
package com.android.component.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.component.mvp.fragment.container.ComponentContainer;
import com.android.component.mvp.inject.MvpInjector;

public abstract class MTComponent extends Fragment implements Component {

    protected FragmentActivity mActivity;
    protected View mRootView;
    private ComponentContainer mContainer;

    protected abstract int ofLayoutId();

    protected abstract void initView(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (getParentFragment() instanceof ComponentContainer) {
            attachContainer((ComponentContainer) getParentFragment());
        }
        MvpInjector.inject(this);
    }

    public void attachContainer(@NonNull ComponentContainer container) {
        mContainer = container;
    }

    public ComponentContainer getContainer() {
        return mContainer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = ofLayoutId();
        mRootView = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        if (mContainer != null) {
            mContainer.onComponentViewCreated(getClass());
        }
    }

    /** Called once the container's first components all have their views. */
    public void onContainerInflated() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void hideSelf() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && !isHidden()) {
            manager.beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    public <T> T getComponent(Class<T> componentClass) {
        return mContainer == null ? null : mContainer.getComponent(componentClass);
    }

    public <T> T findBehavior(Class<T> behaviorClass) {
        return mContainer == null ? null : mContainer.findBehavior(behaviorClass);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View root = getView() != null ? getView() : mRootView;
        return root == null ? null : (V) root.findViewById(id);
    }

    public boolean activityWithoutFinished() {
        return mActivity != null && !mActivity.isFinishing();
    }

    public boolean activityIsFinish() {
        return !activityWithoutFinished();
    }

    public void finishActivity() {
        if (activityWithoutFinished()) {
            mActivity.finish();
        }
    }
}
