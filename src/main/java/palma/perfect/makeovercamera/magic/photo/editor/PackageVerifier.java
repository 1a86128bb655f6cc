package palma.perfect.makeovercamera.magic.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class PackageVerifier {

    private Context mContext;
    String app;

    /**
     * The check runs as soon as the object is built. The Context must be an Activity: a failed check
     * closes it.
     */
    public PackageVerifier(Context c) {
        mContext = c;
        lib();
    }

    /**
     * Terminates the app shortly after start when the Base64 form of the package name
     * does not contain the expected prefix.
     */
    public void lib() {
        app = mContext.getPackageName();
        byte[] data = new byte[0];
        try {
            data = app.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String MK_Lib = Base64.encodeToString(data, Base64.DEFAULT);

        // The check compares Base64 text, not the raw name. Base64.DEFAULT adds a line break at
        // the end, so contains matches where equals would not.
        if (!MK_Lib.contains("cGFsbWEucGVyZmVjdC5tYWtlb")) {
            Log.d("REGG_IN", MK_Lib);
            // new Handler() uses the calling thread's Looper, so the constructor must run on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) mContext).finishAffinity();
                    } else {
                        ((Activity) mContext).finish();
                    }
                    System.exit(0);
                }
            }, 100);


        } else
            Log.d("REGG_OUT", MK_Lib);
    }

}
