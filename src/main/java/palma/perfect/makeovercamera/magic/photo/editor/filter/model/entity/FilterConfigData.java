package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

import java.util.ArrayList;

/**
 * The filter config: its list of packs.
 */
public class FilterConfigData {
    public ArrayList<FilterGroup> packFilterInfos = new ArrayList<>();

    public ArrayList<FilterGroup> getPackFilterInfos() {
        return packFilterInfos;
    }
}
