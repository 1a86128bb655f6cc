/*
 * Adds to the library's expandable group a representative ColorBean that stands for the whole
 * group in its header, and reports whether the group holds any selection.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ColorsExpandableGroup extends ExpandableGroup<ColorBean> {
    private ColorBean representative;

    public ColorsExpandableGroup(String title, List<ColorBean> items) {
        super(title, items);
    }


    public void setRepresentative(ColorBean color){
        this.representative=color;
    }

    public ColorBean getRepresentative(){
        return representative;
    }

    /**
     * setRepresentative must run first, since the representative is checked before the items; a
     * group whose third child is selected returns true once the scan reaches it.
     */
    public boolean hasSelected(){
        if (representative.isSelected()){
            return true;
        }
        for (ColorBean childColor:getItems()) {
            if (childColor.isSelected()){
                return true;
            }
        }
        return false;
    }
}
