package palma.perfect.makeovercamera.magic.photo.editor.http.download;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

/**
 * The HTTP client settings file downloads use: connect and read time-outs.
 */
public class HttpClientProvider {

    private static final int TIMEOUT_MS = 15000;

    public static FileDownloadUrlConnection.Configuration create() {
        return new FileDownloadUrlConnection.Configuration().connectTimeout(TIMEOUT_MS).readTimeout(TIMEOUT_MS);
    }
}
