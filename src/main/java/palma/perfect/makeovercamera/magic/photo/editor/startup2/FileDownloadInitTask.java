/*
 * Configures the FileDownloader library at startup with the result of BaseApplication.b().
 * Connections are created by a DownloadHttpConfig.Connector that wraps the client from
 * HttpClientProvider.create(), network threads are capped at four, and commit() applies the
 * settings.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.http.download.DownloadHttpConfig;
import palma.perfect.makeovercamera.magic.photo.editor.http.download.HttpClientProvider;

public class FileDownloadInitTask extends SyncInitTask {
    public FileDownloadInitTask() {
        super(FileDownloadInitTask.class.getName());
    }

    @Override
    protected void onInit(Context context) {
        com.liulishuo.filedownloader.FileDownloader.setupOnApplicationOnCreate(BaseApplication.b())
                .connectionCreator(new DownloadHttpConfig.Connector(HttpClientProvider.create())).maxNetworkThreadCount(4).commit();
    }
}
