package palma.perfect.makeovercamera.magic.photo.editor.startup.priority;

/**
 * 对应任务的优先级
 */
public class Priority2 {
    //最高优先级
    public static final int HIGHEST = 10000;
    //次高优先级
    public static final int HIGH = 1000;
    //中等优先级
    public static final int MEDIUM = 100;
    //中低优先级
    public static final int LOW = 10;
    //最低优先级
    public static final int LOWEST = 1;
}
