/*
 * Mutable task record marked with @BeanMarker, holding a force-replace value, a material id, a
 * name and a type. It exposes plain getters and setters, and the package-private fields are also
 * reachable directly within this package.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import common.entity.annotation.core.api.BeanMarker;

@BeanMarker
public class TaskBean {
    int forceReplace;
    int materialId;
    String taskName;
    int taskType;

    public int getForceReplace() {
        return forceReplace;
    }

    public int getMaterialId() {
        return materialId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setForceReplace(int forceReplace) {
        this.forceReplace = forceReplace;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
