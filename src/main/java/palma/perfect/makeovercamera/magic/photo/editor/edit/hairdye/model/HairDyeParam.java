package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model;

/**
 * What the hair renderer takes for one colour: its two colour sources (the unpacked material
 * folder and its mtdata file) and the strength, 0..100.
 */
public class HairDyeParam {
    private final String firstColor;
    private final String secondColor;
    private final int intensity;

    public HairDyeParam(String firstColor, String secondColor, int intensity) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.intensity = intensity;
    }

    public String getFirstColor() {
        return firstColor;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public int getIntensity() {
        return intensity;
    }
}
