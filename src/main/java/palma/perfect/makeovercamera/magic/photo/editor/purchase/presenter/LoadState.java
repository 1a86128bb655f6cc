/*
 * Holds a loading stage as a string, starting at ready; the five stage values are constants
 * grouped in the source-only State annotation.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadState {
    public String state = State.READY;

    public LoadState(String state) {
        this.state = state;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String READY = "ready";
        String LOADING = "loading";
        String RELOADING = "reloading";
        String LOADED_SUCCESS = "loaded_success";
        String LOADED_FAILED = "loaded_failed";
    }
}
