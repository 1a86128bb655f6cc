/*
 * Bean marked with @BeanMarker that wraps a list of TaskBean entries and a separate length count.
 * Nothing derives length from the list, so the two can differ.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import common.entity.annotation.core.api.BeanMarker;

import java.util.ArrayList;

@BeanMarker
public class TaskInfos {
    int length;
    ArrayList<TaskBean> taskInfos;

    public int getLength() {
        return length;
    }

    public ArrayList<TaskBean> getTaskInfos() {
        return taskInfos;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTaskInfos(ArrayList<TaskBean> taskInfos) {
        this.taskInfos = taskInfos;
    }
}
