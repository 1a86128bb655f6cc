// Stand-in for the maker's camera SDK: a camera that opens at once and delivers frames and pictures from the image file named by the system property standin.camera.image (a plain generated frame where it names no readable image).
package com.meitu.library.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.meitu.library.camera.i.i.l;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MTCamera {

    public static final String FRONT_FACING = "FRONT_FACING";
    public static final String BACK_FACING = "BACK_FACING";

    public static class c_2 {
        public final float value;

        c_2(float value) {
            this.value = value;
        }
    }

    public static class d_2 {
        public static final c_2 a = new c_2(16f / 9f);
        public static final c_2 e = new c_2(4f / 3f);
        public static final c_2 f = new c_2(1f);
    }

    public static class r {
        public final int a;
        public final int b;

        public r(int width, int height) {
            a = width;
            b = height;
        }
    }

    public static class o extends r {
        public o(int width, int height) {
            super(width, height);
        }
    }

    public static class q extends r {
        public q(int width, int height) {
            super(width, height);
        }
    }

    public static class p {
        public c_2 i = d_2.e;
        public int d;
        public int f;
        public int h;
    }

    public static class n {
        public byte[] a;
        public c_2 b;
        public RectF c;
        public boolean d;
        public int g;
    }

    public static class h {
        private final String mFacing;
        private final c_2 mRatio;
        private final float mZoom;
        private final r mPictureSize;

        h(String facing, c_2 ratio, float zoom, r pictureSize) {
            mFacing = facing;
            mRatio = ratio;
            mZoom = zoom;
            mPictureSize = pictureSize;
        }

        public String g() {
            return mFacing;
        }

        public c_2 n() {
            return mRatio;
        }

        /**
         * The preview and picture sizes are the same fixed lists for either facing in this stub,
         * where a camera SDK reports the sizes that the device camera supports.
         */
        public List<q> l() {
            return Arrays.asList(new q(1920, 1080), new q(1440, 1080), new q(1280, 720), new q(960, 720));
        }

        public List<o> o() {
            return Arrays.asList(new o(4000, 3000), new o(3840, 2160), new o(1920, 1080), new o(1440, 1080));
        }

        public float h() {
            return 1f;
        }

        public float m() {
            return mZoom;
        }

        public float u() {
            return 4f;
        }

        public boolean v() {
            return true;
        }

        public r getPictureInfo() {
            return mPictureSize;
        }
    }

    public static class SecurityProgram {
        private final String mName;

        public SecurityProgram(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public void openSettings(Activity activity) {
            com.meitu.library.camera.util.SettingsHelper.openAppSettings(activity);
        }
    }

    public abstract static class f {
        protected String a(h info) {
            return "off";
        }

        protected o c(h info) {
            return info.o().get(0);
        }

        protected p a(p config) {
            return config;
        }

        protected String a(boolean frontAvailable, boolean backAvailable) {
            return frontAvailable ? FRONT_FACING : backAvailable ? BACK_FACING : null;
        }

        protected q a(h info, o pictureSize) {
            return info.l().get(0);
        }
    }

    public static class e_2 {
        private final Object mOwner;
        private final List<Object> mNodes = new ArrayList<>();

        public e_2(Object owner) {
            mOwner = owner;
        }

        public e_2 a(Object node) {
            mNodes.add(node);
            return this;
        }

        public e_2 b(boolean flag) {
            return this;
        }

        public e_2 d(boolean flag) {
            return this;
        }

        public MTCamera a() {
            return new MTCamera(mNodes);
        }
    }

    private final List<Object> mNodes;
    private f mProvider;
    private String mFacing;
    private p mConfig = new p();
    private c_2 mRatio;
    private o mPictureSize;
    private float mZoom = 1f;
    private String mFlashMode = "off";
    private Bitmap mFrame;
    private boolean mOpened;

    MTCamera(List<Object> nodes) {
        mNodes = nodes;
        for (Object node : nodes) {
            if (node instanceof f) {
                mProvider = (f) node;
            }
        }
        if (mProvider == null) {
            mProvider = new f() {
            };
        }
    }

    private static Bitmap loadFrame() {
        String path = System.getProperty("standin.camera.image");
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            frame = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        return frame;
    }

    private void open() {
        if (mOpened) {
            return;
        }
        mFrame = loadFrame();
        mFacing = mProvider.a(true, true);
        if (mFacing == null) {
            for (Object node : mNodes) {
                if (node instanceof l) {
                    ((l) node).a("no camera");
                }
            }
            return;
        }
        mOpened = true;
        start();
        applyRatio();
        deliverFrame();
    }

    /** Configures the camera of the current facing with the provider and reports it open. */
    private void start() {
        h info = r();
        mPictureSize = mProvider.c(info);
        mProvider.a(info, mPictureSize);
        mConfig = mProvider.a(mConfig);
        mProvider.a(r());
        for (Object node : mNodes) {
            if (node instanceof l) {
                ((l) node).a(r());
                ((l) node).a(this, r());
            }
        }
    }

    private void deliverFrame() {
        com.meitu.library.c.a.o.c.d_2 frame = new com.meitu.library.c.a.o.c.d_2(mFrame);
        List<com.meitu.library.camera.i.i.w.c_2> gestureNodes = new ArrayList<>();
        for (Object node : mNodes) {
            if (node instanceof com.meitu.library.camera.i.i.w.c_2) {
                gestureNodes.add((com.meitu.library.camera.i.i.w.c_2) node);
            }
        }
        for (Object node : mNodes) {
            if (node instanceof com.meitu.library.camera.i.i.q) {
                ((com.meitu.library.camera.i.i.q) node).n();
                ((com.meitu.library.camera.i.i.q) node).a(frame);
            } else if (node instanceof com.meitu.library.camera.component.preview.b_2) {
                ((com.meitu.library.camera.component.preview.b_2) node).show(mFrame, gestureNodes);
            }
        }
    }

    public h r() {
        return new h(mFacing, mConfig.i, mZoom, mPictureSize);
    }

    public p s() {
        return mConfig;
    }

    public void a(p config) {
        mConfig = mProvider.a(config);
        applyRatio();
    }

    /** Reports the ratio of the current config when it differs from the one last applied (at open, from none). */
    private void applyRatio() {
        c_2 old = mRatio;
        mRatio = mConfig.i;
        if (old != mRatio) {
            for (Object node : mNodes) {
                if (node instanceof l) {
                    ((l) node).a(mRatio);
                    ((l) node).a(old, mRatio);
                }
            }
        }
    }

    public void a(float zoom) {
        mZoom = zoom;
    }

    public void f(String flashMode) {
        mFlashMode = flashMode;
    }

    public void K() {
        if (!mOpened) {
            return;
        }
        mFacing = FRONT_FACING.equals(mFacing) ? BACK_FACING : FRONT_FACING;
        start();
        for (Object node : mNodes) {
            if (node instanceof l) {
                ((l) node).h();
            }
        }
    }

    public void a(boolean shutterSound, boolean flash) {
        n picture = new n();
        picture.b = mConfig.i;
        picture.d = FRONT_FACING.equals(mFacing);
        picture.g = 0;
        try {
            picture.a = readPicture();
        } catch (Exception e) {
            picture.a = null;
        }
        if (picture.a != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture.a, 0, picture.a.length, bounds);
            // The picture is delivered upright (rotation 0), where the app reads its height from a and its width from b.
            mPictureSize = new o(bounds.outHeight, bounds.outWidth);
            picture.c = cropRect(bounds.outWidth, bounds.outHeight, picture.b.value);
        }
        for (Object node : mNodes) {
            if (node instanceof com.meitu.library.camera.i.i.r) {
                if (picture.a == null) {
                    ((com.meitu.library.camera.i.i.r) node).g(this);
                } else {
                    ((com.meitu.library.camera.i.i.r) node).a(this, picture);
                }
            }
        }
    }

    /** The centred rectangle of the upright picture with height / width = ratio, as fractions of the picture. */
    private static RectF cropRect(int width, int height, float ratio) {
        float w = Math.min(1f, height / ratio / width);
        float h = Math.min(1f, width * ratio / height);
        return new RectF((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2);
    }

    private byte[] readPicture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String path = System.getProperty("standin.camera.image");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null && new File(path).isFile()) {
            BitmapFactory.decodeFile(path, bounds);
        }
        // Only a file that decodes as an image is delivered; else the plain frame, as the preview shows.
        if (bounds.outWidth > 0) {
            try (InputStream in = new FileInputStream(path)) {
                byte[] buf = new byte[8192];
                int count;
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
            }
        } else {
            Bitmap frame = mFrame != null ? mFrame : loadFrame();
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return out.toByteArray();
    }

    public void a(Bundle savedInstanceState) {
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void b(Bundle outState) {
    }

    public void F() {
        open();
    }

    public void E() {
        open();
    }

    public void D() {
    }

    public void G() {
    }

    public void C() {
        for (Object node : mNodes) {
            if (node instanceof com.meitu.library.camera.i.i.q) {
                ((com.meitu.library.camera.i.i.q) node).l();
            }
        }
        mOpened = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
