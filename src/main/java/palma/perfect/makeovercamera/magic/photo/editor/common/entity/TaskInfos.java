package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import c.e.a.c.a.a_2;

import java.util.ArrayList;

/**
 * length is stored separately and is not derived from taskInfos, so the two can disagree.
 */
@a_2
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
