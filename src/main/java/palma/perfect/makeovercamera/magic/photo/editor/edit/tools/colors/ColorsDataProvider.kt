/*
 * Builds the colour palette as nine expandable groups, one for each row of three parallel tables
 * of labels, hex colours and HSV-style triples. Each group holds two child ColorBeans and gets a
 * third as its representative. All three beans in a row share that row's HSV triple and differ in
 * label, size argument and parsed colour.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import android.graphics.Color

fun createColorGroups(): ArrayList<ColorsExpandableGroup> {
    val expandableGroups = ArrayList<ColorsExpandableGroup>()
    // The three tables are read in parallel by row index, so each must keep the same number of
    // rows and three columns per row.
    val colorGroups = arrayOf(
        arrayOf("R1", "R2", "R3"),
        arrayOf("C1", "C2", "C3"),
        arrayOf("B1", "B2", "B3"),
        arrayOf("Pu1", "Pu2", "Pu3"),
        arrayOf("F1", "F2", "F3"),
        arrayOf("Pi1", "Pi2", "Pi3"),
        arrayOf("O1", "O2", "O3"),
        arrayOf("Y1", "Y2", "Y3"),
        arrayOf("G1", "G2", "G3")
    )

    val colorRgb = arrayOf(
        arrayOf("#B44646", "#D92323", "#FF0000"),
        arrayOf("#3ECFD4", "#33E5EB", "#00F7FF"),
        arrayOf("#2660A5", "#1B6CCC", "#0075FF"),
        arrayOf("#830DBF", "#961FD2", "#AA00FF"),
        arrayOf("#C929C9", "#EA14EA", "#FF00FF"),
        arrayOf("#F2B0BB", "#F8BFC9", "#FFCDD6"),
        arrayOf("#D48F1A", "#ED9D15", "#FFA100"),
        arrayOf("#E9DA2A", "#F4E31B", "#FFEB00"),
        arrayOf("#116F11", "#008000", "#009600")
    )

    val hsvs = arrayOf(
        arrayOf(255f, 0f, 0f),
        arrayOf(0f, 172f, 255f),
        arrayOf(0f, 0f, 255f),
        arrayOf(128f, 0f, 192f),
        arrayOf(255f, 0f, 255f),
        arrayOf(255f, 192f, 203f),
        arrayOf(255f, 128f, 0f),
        arrayOf(255f, 255f, 0f),
        arrayOf(0f, 128f, 0f)
    )

    // The group count comes from colorGroups alone; a shorter colorRgb or hsvs table would throw
    // an index error here.
    val height = colorGroups.size

    for (i in 0 until height) {
        val items = ArrayList<ColorBean>()
        val h  = hsvs[i][0]
        val s  = hsvs[i][1]
        val v  = hsvs[i][2]

        // Column 1 is added first, so the child order is column 1, then column 0.
        val decoration2 = ColorBean(colorGroups[i][1], 36)
        decoration2.setHsv(h, s, v)
        decoration2.color = Color.parseColor(colorRgb[i][1])
        items.add(decoration2)

        val decoration1 = ColorBean(colorGroups[i][0], 25)
        decoration1.setHsv(h, s, v)
        decoration1.color = Color.parseColor(colorRgb[i][0])
        // Only the second child, from column 0, is marked last.
        decoration1.setLast(true)
        items.add(decoration1)

        // Column 2 stays out of the child list and becomes the group representative instead; the
        // title is an empty string.
        val group = ColorsExpandableGroup("", items)
        val decoration3 = ColorBean(colorGroups[i][2], 55)
        decoration3.setHsv(h, s, v)
        decoration3.color = Color.parseColor(colorRgb[i][2])
        group.setRepresentative(decoration3)
        expandableGroups.add(group)
    }
    return expandableGroups
}
