/*
 * Reads the Firebase token and posts it to push/token. When no token exists yet or Firebase is not
 * set up, an empty token is sent instead, so the request is always made.
 */
package palma.perfect.makeovercamera.magic.photo.editor.http;

import com.google.firebase.iid.FirebaseInstanceId;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PushTokenInfos;

/**
 * Sends this device's push token to the server.
 */
public class PushTokenApi {

    public static void uploadToken(ApiCallback<PushTokenInfos> callback) {
        String token;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException noFirebase) {
            token = null;
        }
        HttpManager.request("POST", "push/token", "token=" + HttpManager.encode(token == null ? "" : token), callback);
    }
}
