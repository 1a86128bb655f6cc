package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import android.os.Bundle;
import android.text.TextUtils;

import app.editor.routes.EditFragmentRegistry;

import com.makeup.library.common.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.EmptyEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public class EditARouter {
  private static final String TAG = "EditARouter";
  private static EditARouter instance;

  private EditFragmentRegistry fragmentFactory;
  private FragmentFetcher fetcher;

  public static EditARouter getInstance() {
    if (instance == null) {
      synchronized (EditARouter.class) {
        if (instance == null) {
          instance = new EditARouter();
        }
      }
    }

    return instance;
  }

  private EditARouter() {
    fragmentFactory = new EditFragmentRegistry();
  }

  /**
   * Clears the fetcher only when the caller passes the one currently set, so a listener that
   * unregisters late does not remove one registered after it.
   */
  public void removeFetcher(FragmentFetcher fetcher){
    if (this.fetcher == fetcher) {
      this.fetcher = null;
    }
  }

  public void setFetcher(FragmentFetcher fetcher) {
    this.fetcher = fetcher;
  }

  /**
   * Router级别
   */
  public enum ARouterLevel {
    A_ROUTER_None(0),
    ARouter_L1(1),
    ARouter_L2(2);
    int value;

    ARouterLevel(int value) {
      this.value = value;
    }

    /**
     * Looks up a level by its number with a linear scan; any number other than 0, 1 or 2 returns
     * null.
     */
    public static ARouterLevel value(int value) {
      for (int i = 0; i < values().length; i++) {
        if (value == values()[i].value)
          return values()[i];
      }
      return null;
    }
  }

  public RouterBuilder buildRouter(String url) {
    RouterBuilder routerBuilder = new RouterBuilder(url, this);
    routerBuilder.appendActivity();
    return routerBuilder;
  }

  /**
   * Does nothing for an empty url or one the pattern does not find; only the two query flags are
   * read from the query.
   */
  public void route(String routerBaseUrl, Bundle bundle) {
    if (TextUtils.isEmpty(routerBaseUrl)) {
      return;
    }
    // Groups 1 and 2 are the scheme and activity, and group 3 is the first path segment. Group 4
    // keeps only the last repeat, so "/a/b/c" yields "/a" and "/c". Query keys match only in the
    // order needImg2OriAnim, then subsLast; each key and its value make one group.
    Pattern pattern = Pattern.compile(
        "(Airbrush://){1}(EditActivity){1}(/[\\w]+)(/[\\w]+)*\\??(needImg2OriAnim=(?:false|true))?&?(subsLast=(?:false|true))?");
    Matcher matcher = pattern.matcher(routerBaseUrl);
    if (matcher.find()) {
      int groupCount = matcher.groupCount();
      List<BaseEditFragment> fragments = new ArrayList<>();
      StringBuilder baseBuilder = new StringBuilder();
      boolean subsLast = false;
      boolean needImg2OriAnim = false;
      // Groups 0, 1 and 2 are skipped, and each path group is appended to baseBuilder before the
      // registry call, so the registry sees cumulative prefixes: for "/beauty/sculpt" it gets
      // "/beauty", then "/beauty/sculpt".
      for (int i = 0; i <= groupCount; i++) {
        String group = matcher.group(i);
        DebugLog.d(TAG, "routerBaseUrl :" + group);
        if (i <= 2 || TextUtils.isEmpty(group)) {
          continue;
        }
        // Flags are tested before the path branch, so they never join baseBuilder; splitting
        // "needImg2OriAnim=true" on "=" yields true.
        if (group.contains("needImg2OriAnim=")) {
          needImg2OriAnim = Boolean.parseBoolean(group
              .split("=")[1]);
          continue;
        }
        if (group.contains("subsLast=")) {
          subsLast = Boolean.parseBoolean(group
              .split("=")[1]);
          continue;
        }

        if (!TextUtils.isEmpty(group)) {
          baseBuilder.append(group);
          BaseEditFragment fragment = fragmentFactory
              .createFragment(baseBuilder.toString(), bundle);
          // A prefix with no fragment is skipped, but it stays in baseBuilder for the next prefix
          // and for the final url.
          if (fragment != null) {
            fragments.add(fragment);
          }
        }
      }

      // Keeps only the deepest fragment, so [beauty, sculpt] becomes [sculpt], which then gets
      // level 1.
      if (subsLast && fragments.size() >= 2) {
        BaseEditFragment fragment = fragments.get(fragments.size() - 1);
        fragments.clear();
        fragments.add(fragment);
      }

      int size = fragments.size();
      // Levels follow list position, so the first fragment gets L1 and the second gets L2; each
      // gets the full path url without its query.
      for (int i = 0; i < size; i++) {
        ARouterLevel aRouterLevel = ARouterLevel.value(i + 1);
        fragments.get(i).attachARouterLevel(aRouterLevel,
            "Airbrush://EditActivity" + baseBuilder.toString());
      }

      notifyFetchers(fragments, needImg2OriAnim);
    }
  }

  private void notifyFetchers(List<BaseEditFragment> fragments, boolean needImg2OriAnim) {
    if (fetcher == null) {
      EventBus.getDefault().post(new EmptyEvent());
    }
    if (fetcher != null) {
      int size = fragments.size();
      for (int i = 0; i < size; i++) {
        BaseEditFragment fragment = fragments.get(i);
        // last is true only for the fragment whose level number equals the list size; with two
        // fragments, that is the L2 one.
        fetcher
            .onFetcherFragment(fragment, (fragment.aRouterLevel.value == size),
                needImg2OriAnim);
      }
    }
  }

  public interface FragmentFetcher {
    void onFetcherFragment(BaseEditFragment fragment, boolean last, boolean needImg2OriAnim);
  }

  public static final class RouterBuilder {
    private Bundle bundle;
    private StringBuilder url;
    private Map<String, String> params;
    private String path;
    private EditARouter router;

    public RouterBuilder(String path, EditARouter router) {
      url = new StringBuilder();
      params = new TreeMap<>();
      this.path = path;
      this.router = router;
      url.append("Airbrush://");
    }

    private void appendActivity() {
      url.append("EditActivity");
    }

    public RouterBuilder putParam(String key, String value) {
      params.put(key, value);
      return this;
    }

    public RouterBuilder setSubsLast(boolean subsLast) {
      return putParam("subsLast", "" + subsLast);
    }

    public RouterBuilder setNeedImg2OriAnim(boolean needImg2OriAnim) {
      return putParam("needImg2OriAnim", "" + needImg2OriAnim);
    }

    public RouterBuilder setBundle(Bundle bundle) {
      this.bundle = bundle;
      return this;
    }

    /**
     * Appends the path, then the query, so with both flags set the url ends
     * "/beauty?needImg2OriAnim=false&subsLast=true" before it goes to route with the bundle.
     */
    public void navigate() {
      url.append(path);
      if (params.size() > 0) {
        url.append("?");
        //构建参数
        int j = 0;
        for (String key : params.keySet()) {
          url.append(key).append("=").append(params.get(key));
          // Puts "&" only between parameters. Sorted keys give the order route() expects.
          if (++j <= params.size() - 1) {
            url.append("&");
          }
        }
      }
      router.route(url.toString(), bundle);
    }
  }
}
