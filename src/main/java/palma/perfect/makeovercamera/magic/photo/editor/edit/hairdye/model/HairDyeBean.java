package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model;

/**
 * One hair colour of the list (its swatch colour): id 0 is "no dye"; the material comes from the
 * bundled zip of that name and is described by its mtdata file.
 */
public class HairDyeBean {
    private int id;
    private String zipName;
    private String mtdataName;
    private String color;

    public int getId() {
        return id;
    }

    public String getZipName() {
        return zipName;
    }

    public String getMtdataName() {
        return mtdataName;
    }

    public String getColor() {
        return color;
    }
}
