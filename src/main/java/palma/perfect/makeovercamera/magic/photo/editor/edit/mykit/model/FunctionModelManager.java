/*
 * Lazily builds and caches the entry lists the My Kit screens offer, one list per category.
 * Filters and makeups are rebuilt from the filter cache and the makeup repository, while the
 * retouch and tool lists are fixed sets created once. The filter and makeup getters reload when
 * asked to refresh or when their list is empty. clearCache empties those two lists so the next
 * call reloads them. Each getter returns the same list object every time, so callers that keep a
 * reference see later reloads in place.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model;

import com.meitu.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.ConvralerFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.GlitterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.HairDyeFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.HighlighterFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.MagicFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.MatteFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.ResizeFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SculptFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SkinToneFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SmoothFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.StretchFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.BokehFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.ColorsFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.CropFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.EnhanceFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.EraserFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.PrismFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.RotateFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;

public class FunctionModelManager {

  private static FunctionModelManager instance;

  /**
   * This is double-checked lazy creation: the lock is taken only while the instance is still null.
   */
  public static FunctionModelManager getInstance(){
    if (instance == null){
      synchronized (FunctionModelManager.class){
        if(instance == null){
          instance = new FunctionModelManager();
        }
      }
    }
    return instance;
  }

  /**
   * Each list is null until its getter first runs; after that, the filter and makeup lists are
   * kept and refilled in place rather than replaced.
   */
  private ArrayList<BaseFunctionModel> filterModels;
  private ArrayList<BaseFunctionModel> makeupModels;
  private ArrayList<BaseFunctionModel> retouchModels;
  private ArrayList<BaseFunctionModel> toolModels;

  /**
   * The list is cleared first so a reload replaces entries instead of appending, and a null or
   * empty source leaves the list empty.
   */
  private void loadFilters() {
    ArrayList<FilterBean> arrayList = FilterGroupCache.getAllFilters();
    filterModels.clear();
    if(arrayList != null && arrayList.size() > 0){
      for(FilterBean filterBean : arrayList){
        filterModels.add(createFilterModel(filterBean));
      }
    }
  }

  /**
   * Follows the same clear-then-fill pattern as loadFilters, reading the makeup repository's
   * current list.
   */
  private void loadMakeups() {
    ArrayList<MakeupBean> arrayList = MakeupRepository.getInstance().getMakeupList();
    makeupModels.clear();
    if(arrayList != null && arrayList.size() > 0){
      for(MakeupBean makeupBean : arrayList){
        makeupModels.add(createMakeupModel(makeupBean));
      }
    }
  }

  /**
   * Passing false for refresh still reloads when the list is empty, so a cleared cache is rebuilt
   * on the next call, and the cached list itself is returned.
   */
  public List<BaseFunctionModel> getFilterModels(boolean refresh) {
    if (filterModels == null) {
      filterModels = new ArrayList<>();
      loadFilters();
    } else if (refresh || filterModels.size() == 0) {
      loadFilters();
    }
    return filterModels;
  }

  /**
   * The list is built once, in a fixed order that callers receive, and is never rebuilt or
   * cleared.
   */
  public List<BaseFunctionModel> getRetouchModels() {
    if(retouchModels == null){
      retouchModels = new ArrayList<>();
      retouchModels.add(new MagicFunctionModel());
      retouchModels.add(new SmoothFunctionModel());
      retouchModels.add(new SculptFunctionModel());
      retouchModels.add(new ConvralerFunctionModel());
      retouchModels.add(new ResizeFunctionModel());
      retouchModels.add(new HighlighterFunctionModel());
      retouchModels.add(new HairDyeFunctionModel());
      retouchModels.add(new MatteFunctionModel());
      retouchModels.add(new GlitterFunctionModel());
      retouchModels.add(new StretchFunctionModel());
      retouchModels.add(new SkinToneFunctionModel());
    }
    return retouchModels;
  }

  /**
   * Uses the same one-time construction as getRetouchModels, for the tool entries.
   */
  public List<BaseFunctionModel> getToolModels() {
    if(toolModels == null){
      toolModels = new ArrayList<>();
      toolModels.add(new BokehFunctionModel());
      toolModels.add(new RotateFunctionModel());
      toolModels.add(new CropFunctionModel());
      toolModels.add(new ColorsFunctionModel());
      toolModels.add(new PrismFunctionModel());
      toolModels.add(new EnhanceFunctionModel());
      toolModels.add(new EraserFunctionModel());
    }
    return toolModels;
  }

  private BaseFunctionModel createFilterModel(FilterBean filterBean){
    // Built-in filters are loaded from the app assets
    String img = filterBean.isFromAssets() ? "file:///android_asset/" + filterBean.getIcon() : filterBean.getIcon();
    // Expects every filter to have a group, since the price status and product id are read from
    // it.
    FilterGroupBean group = filterBean.getGroup();
    // The numeric filter id becomes text, so 12 turns into "12", matching the String id that
    // equality compares.
    return new FilterFunctionModel(filterBean.getFilterId() + "",
        filterBean.getName(),
        group.productStatus,
        img,
        group.productId);
  }

  private BaseFunctionModel createMakeupModel(MakeupBean makeupBean){
    // -100 is the user's own custom look, shown under a localized name
    if(makeupBean.getMakeupId() == -100){
      final String myLook = BaseApplication.getApplication().getResources()
          .getString(R.string.makeup_customization_my_look);
      // Keeps the id "-100" but uses the localized string as the name, so equality and the
      // name-keyed purchase lookups in MakeupFunctionModel see that localized text.
      return new MakeupFunctionModel("-100", myLook, makeupBean.getSubStatus(), makeupBean.getPreviewPhoto());
    }else{
      return new MakeupFunctionModel(makeupBean.getMakeupId() + "",
          makeupBean.getMakeupName(),
          makeupBean.getSubStatus(),
          makeupBean.getPreviewPhoto());
    }
  }

  /**
   * The retouch and tool lists are left alone because they never change, and the cleared lists
   * refill on the next getter call.
   */
  public void clearCache(){
    if(makeupModels != null){
      makeupModels.clear();
    }
    if(filterModels != null){
      filterModels.clear();
    }
  }

  /**
   * Mirrors getFilterModels: it reloads on refresh or when the list is empty, and returns the
   * cached list.
   */
  public List<BaseFunctionModel> getMakeupModels(boolean refresh) {
    if(makeupModels == null){
      makeupModels  = new ArrayList<>();
      loadMakeups();
    }else if(refresh || makeupModels.size() == 0){
      loadMakeups();
    }
    return makeupModels;
  }
}
