/*
 * Defines the contract shared by unlock presenters: a view is attached, readiness is checked,
 * unlocking is started and stopped, a callback reports when the work is finished, and activity
 * results are passed through to the presenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.content.Intent;

public interface PresenterContracts {
    interface UnlockPresenter {
        /**
         * 判断当前Presenter代表的功能是否可用
         */
        boolean isReady();

        /**
         * 设置Viewer
         */
        void setUnlockView(UnlockView unlockView);

        /**
         * Presenter开始工作
         */
        void startUnlock();

        /**
         * 设置回调，当需求执行完成后调用
         */
        void setUnlockCallback(UnlockCallback callback);

        /**
         * 停止当前Presenter功能
         */
        void stopUnlock();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface UnlockCallback {
        /**
         * 当功能结束时调用
         */
        void onFinished();
    }
}
