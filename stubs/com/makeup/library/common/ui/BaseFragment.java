// Stand-in for the maker's UI library: the component fragment base (layout, view binding, init steps, handler).
package com.makeup.library.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.component.mvp.fragment.MTComponent;

import butterknife.Unbinder;

public abstract class BaseFragment extends MTComponent {

    protected final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    /** True between onDestroyView and the next view. */
    protected boolean isDestroyView;
    private Bundle mSavedInstanceState;
    private Unbinder mUnbinder;

    protected abstract int getLayoutRes();

    protected abstract void initWidgets();

    protected abstract void initData(Bundle arguments, Bundle savedInstanceState);

    protected void initMembers() {
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    protected int ofLayoutId() {
        return getLayoutRes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isDestroyView = false;
        if (view != null) {
            mUnbinder = bindViews(this, view);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        initMembers();
        initWidgets();
        initData(getArguments(), mSavedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyView = true;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Runs the generated {@code <Target>_ViewBinding} of the target's class or nearest superclass, as ButterKnife does. */
    static Unbinder bindViews(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (Unbinder) binding.getConstructor(c, View.class).newInstance(target, source);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot bind views of " + c.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }
}
