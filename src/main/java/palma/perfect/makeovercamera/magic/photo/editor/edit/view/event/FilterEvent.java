/*
 * Event pairing a FilterBean with an int index, both stored as given by the constructor in public
 * fields.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class FilterEvent {
    public int index;
    public FilterBean filter;

    public FilterEvent(int index, FilterBean filter) {
        this.index = index;
        this.filter = filter;
    }
}
