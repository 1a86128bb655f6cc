/*
 * Base for menu components that keep their feature status current. Each instance registers with
 * the default EventBus in onCreate and unregisters in onDestroy. It calls the subclass's
 * updateFuncStatus on every resume and whenever a RedDot event is posted, with delivery on the
 * main thread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.component.mvp.fragment.MTComponent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;

/**
 * 菜单组件基类
 */
public abstract class BaseMenuComponent extends MTComponent {

    //编辑器的菜单类型
    enum EditMenuType {
        MagicEdit, //魔法
        MyKit // 我的kit
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新功能状态
    abstract void updateFuncStatus();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDot msg) {
        updateFuncStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFuncStatus();
    }
}
