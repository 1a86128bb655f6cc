/*
 * Always-free acne retouch entry whose name comes from the edit_main_acne string, whose
 * untranslated name is "Acne" and whose link is /AcneFragment.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class AcneFunctionModel extends RetouchFunctionModel {

  @Override
  public boolean isFreeFunction() {
    return true;
  }

  @Override public String getFunctionName(Context context) {
    return context.getString(R.string.edit_main_acne);
  }

  @Override protected String getFunctionNameNoTranslate() {
    return "Acne";
  }

  @Override public int getImageRes() {
    return R.drawable.ic_acne;
  }

  @Override public String getLink() {
    return "/AcneFragment";
  }
}
