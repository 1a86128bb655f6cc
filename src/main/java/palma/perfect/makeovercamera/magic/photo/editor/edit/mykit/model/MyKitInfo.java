/*
 * Holds a saved kit's entries in serializable form, keeping the given list by reference without
 * copying it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyKitInfo implements Serializable {
  public ArrayList<BaseFunctionModel> infos;
  public MyKitInfo(ArrayList<BaseFunctionModel> infos) {
    this.infos = infos;
  }
}
