/*
 * Holds a filter selection's position, count, label and flags as plain mutable fields, with
 * getters and setters and no other logic.
 */
package palma.perfect.makeovercamera.magic.photo.editor.random;

public class FilterSelectionState {
    private int position;

    private int count;

    private String label;

    /**
     * Leaves position, count and flags at 0 and the label null until the setters are called.
     */
    public FilterSelectionState(){}

    private int flags;

    public void setLabel(String label){
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setCount(int count){
        this.count = count;
    }

    public int getCount(){
        return count;
    }

    public FilterSelectionState(int position, int count, String label, int flags) {
        this.position = position;
        this.count = count;
        this.label = label;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
