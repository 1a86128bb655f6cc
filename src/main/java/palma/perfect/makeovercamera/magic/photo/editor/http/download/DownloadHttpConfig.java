/*
 * Connects the file downloader to its HTTP settings: Connector keeps one client configuration and
 * opens a fresh connection with it for each download URL.
 */
package palma.perfect.makeovercamera.magic.photo.editor.http.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;

/**
 * HTTP set-up of the file downloader.
 */
public class DownloadHttpConfig {

    /**
     * Opens each download's connection with the given client settings.
     */
    public static class Connector implements FileDownloadHelper.ConnectionCreator {

        /**
         * Shared by every connection this creator opens.
         */
        private final FileDownloadUrlConnection.Configuration client;

        public Connector(FileDownloadUrlConnection.Configuration client) {
            this.client = client;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // A new connection on each call; settings such as time-outs come from client.
            return new FileDownloadUrlConnection(url, client);
        }
    }
}
