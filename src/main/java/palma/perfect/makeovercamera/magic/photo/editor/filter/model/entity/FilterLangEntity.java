/*
 * Holds one language key and its localized name; FilterBean.getName shows the value of the first
 * entry.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

public class FilterLangEntity {
    private String langKey;
    private String langValue;

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getLangValue() {
        return langValue;
    }

    public void setLangValue(String langValue) {
        this.langValue = langValue;
    }
}
