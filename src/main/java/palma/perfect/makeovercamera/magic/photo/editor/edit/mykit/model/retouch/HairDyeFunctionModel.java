/*
 * Free hair-dye retouch entry that gives a localized name, the untranslated name "Hair Dye", an
 * icon and the /HairDyeFragment link, with no purchase check of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class HairDyeFunctionModel extends RetouchFunctionModel {

  @Override
  public String getFunctionName(Context context) {
    return context.getString(R.string.edit_main_hair_dye);
  }

  @Override
  protected String getFunctionNameNoTranslate() {
    return "Hair Dye";
  }

  @Override
  public boolean isFreeFunction() {
    return true;
  }

  @Override
  public int getImageRes() {
    return R.drawable.ic_main_hair_dye_normal;
  }

  @Override
  protected String getLink() {
    return "/HairDyeFragment";
  }
}
