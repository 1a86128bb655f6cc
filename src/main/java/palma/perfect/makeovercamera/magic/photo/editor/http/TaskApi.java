package palma.perfect.makeovercamera.magic.photo.editor.http;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.TaskInfos;

/**
 * The server's current tasks (task adverts, pop-ups).
 */
public class TaskApi {

    public static void requestTasks(ApiCallback<TaskInfos> callback) {
        HttpManager.request("GET", "task/list", "", callback);
    }
}
