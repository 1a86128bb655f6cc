// Stand-in for the maker's UI library: the activity base that installs the registered component container.
package com.makeup.library.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.component.mvp.fragment.config.ConfigClassFactory;
import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.android.component.mvp.fragment.container.ContainerFactory;
import com.android.component.mvp.inject.MvpInjector;

import butterknife.Unbinder;

public abstract class BaseFragmentActivity<C extends AbstractComponentContainer> extends AppCompatActivity {

    private static final String CONTAINER_TAG = "component_container";

    protected final String TAG = getClass().getSimpleName();
    protected BaseFragmentActivity<C> mActivity = this;
    protected final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private C mContainer;
    private Unbinder mUnbinder;

    protected abstract int getLayoutRes();

    protected abstract void initWidgets();

    protected abstract void initData(Bundle savedInstanceState);

    protected void handleMessage(Message msg) {
    }

    /** The container registered for this activity, or null when it has none. */
    public C getContainer() {
        return mContainer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            setContentView(layoutRes);
            mUnbinder = BaseFragment.bindViews(this, getWindow().getDecorView());
        }
        MvpInjector.inject(this);
        installContainer();
        initWidgets();
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void installContainer() {
        Class factoryClass = ConfigClassFactory.getInstance().getContainerFactory(getClass());
        if (factoryClass == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment restored = manager.findFragmentByTag(CONTAINER_TAG);
        if (restored != null) {
            mContainer = (C) restored;
            return;
        }
        ContainerFactory<C> factory;
        try {
            factory = (ContainerFactory<C>) factoryClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + factoryClass.getName(), e);
        }
        mContainer = factory.createContainer();
        mContainer.setArguments(getIntent().getExtras());
        manager.beginTransaction().add(factory.getContainerId(), mContainer, CONTAINER_TAG).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
