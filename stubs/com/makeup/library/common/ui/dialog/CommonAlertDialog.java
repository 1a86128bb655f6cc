// Stand-in for the maker's UI library: a message dialog with one button, built on the platform AlertDialog.
package com.makeup.library.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonAlertDialog {

    public static class Builder {

        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mBuilder.setOnDismissListener(listener);
            return this;
        }

        public AlertDialog create() {
            return mBuilder.create();
        }
    }
}
