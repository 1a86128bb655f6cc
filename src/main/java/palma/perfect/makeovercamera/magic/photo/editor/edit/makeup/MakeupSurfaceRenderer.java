/*
 * Connects a GL surface view to a MakeupKernelGroup. The constructor gives the group its
 * CameraController and registers this renderer for captured frames. setDataSource passes the
 * source to both, and onBitmap forwards each capture to the data source.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;

import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;

public class MakeupSurfaceRenderer extends d_2<MakeupKernelGroup> implements MakeupKernelGroup.BitmapCallback{

    private MakeupDataSource dataSource;

    public MakeupSurfaceRenderer(Context context, MTGLSurfaceView mtglSurfaceView,
                                 CameraController controller) {
        super(context, mtglSurfaceView, null);
        d.setKernel(controller);
        d.setResultCallback(this);
    }

    public void setDataSource(MakeupDataSource dataSource) {
        this.dataSource = dataSource;
        d.setDataSource(dataSource);

    }

    public void saveState(@NonNull Bundle state) {
        d.saveState(state);
    }

    public void restoreState(Bundle state) {
        d.restoreState(state);
    }
    @Override
    public void B() {
        super.B();
        // Sets the group's bypass flag after the base call, so the group skips its next processed
        // frame.
        d.setBypass(true);
    }

    @Override
    public void w() {
        super.w();
    }

    @Override
    protected MakeupKernelGroup v() {
        return new MakeupKernelGroup(c);
    }

    @Override
    public void onBitmap(Bitmap capture) {
        // Captures that arrive before a data source is set are dropped.
        if (dataSource !=null) {
            dataSource.onResultBitmap(capture);
        }
    }
}
