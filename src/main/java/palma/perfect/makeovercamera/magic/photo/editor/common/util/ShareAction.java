package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.content.Intent;

import com.social.share.sdk.ShareUtils;

/**
 * Hands the results of screens the share SDK opened back to it.
 */
public class ShareAction {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.onActivityResult(requestCode, resultCode, data);
    }
}
