/*
 * Serializable holder of the previous version, the current version and a launch status code. The
 * constants define the codes: 1 for first install, 2 for update install and 0 for a normal run.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import java.io.Serializable;

public class AppStatus implements Serializable {
    int previousVersion;
    int version;
    /**
     * Defaults to 0, the NORMAL_RUN code, until setStatus is called.
     */
    int status;
    public static final int FIRST_INSTALL = 1;
    public static final int UPDATE_INSTALL = 2;
    public static final int NORMAL_RUN = 0;

    public int getPreviousVersion() {
        return previousVersion;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public void setPreviousVersion(int previousVersion) {
        this.previousVersion = previousVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
