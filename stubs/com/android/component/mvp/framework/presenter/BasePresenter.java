// Stand-in for the component framework's presenter base: holds the view, its activity and context; lifecycle hooks.
package com.android.component.mvp.framework.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.MTComponent;

public abstract class BasePresenter<V> {

    protected Activity activity;
    protected Context context;
    private V mMvpView;

    /** Takes the component or activity the binder passes; it is the presenter's view. */
    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        mMvpView = (V) view;
        if (view instanceof Activity) {
            activity = (Activity) view;
        } else if (view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        } else if (view instanceof View && ((View) view).getContext() instanceof Activity) {
            activity = (Activity) ((View) view).getContext();
        }
        if (activity != null) {
            context = activity;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        } else if (view instanceof View) {
            context = ((View) view).getContext();
        }
    }

    public V getMvpView() {
        return mMvpView;
    }

    /** The behaviour of that type in the view's container, when the view is a component. */
    public <T> T getBehavior(Class<T> behaviorClass) {
        return mMvpView instanceof MTComponent ? ((MTComponent) mMvpView).findBehavior(behaviorClass) : null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void unregister() {
    }
}
