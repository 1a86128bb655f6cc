package palma.perfect.makeovercamera.magic.photo.editor.capture.processing;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker for captured pictures, so shots are processed in order.
 */
public class CaptureExecutors {

    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
