/*
 * WebView for advert pages that, on construction, overlays a thin horizontal progress bar, turns
 * on JavaScript, zoom, storage, geolocation and caching settings, and installs two listeners. The
 * chrome client drives the progress bar from page-load progress. The download listener passes each
 * download URL to FileDownloader and attaches an install receiver only when the URL ends in .apk.
 * Only the two-argument constructor is defined.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.makeup.library.common.net.FileDownloader;
import com.makeup.library.common.util.ToastUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * 嵌入式WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class InteriorWebView extends WebView {

	public static final String WEBVIEW_TAG = "adwebview";
	/** 进度条 */
	private ProgressBar progressBar;

	@SuppressLint("NewApi")
	public InteriorWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 滚动条覆盖在内容区域内
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 进度条
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// The bar is MATCH_PARENT wide and 3 px high at position (0, 0), so it sits along the top
		// edge above the page content.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);

		// 支持javascript
		getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 扩大比例的缩放
		getSettings().setUseWideViewPort(true);
		// 自适应屏幕
		getSettings().setLoadWithOverviewMode(true);

		// setDisplayZoomControls needs API 11; hiding the on-screen buttons still leaves pinch
		// zoom from the built-in controls active.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getSettings().setDisplayZoomControls(false);
		}
		getSettings().setDatabaseEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setGeolocationEnabled(true);
		getSettings().setAppCacheEnabled(true);
		// From API 19 on, the view is switched to software layer rendering.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning false from the three JS dialog hooks leaves alert, confirm and prompt
				// to the WebView's default handling.
				return false;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return false;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return false;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// At 100 the bar is hidden; any lower value makes it visible again, so the next
				// page load brings the bar back.
				if (newProgress == 100) {
					progressBar.setVisibility(GONE);
				} else {
					if (progressBar.getVisibility() == GONE) {
						progressBar.setVisibility(VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
			}
		});
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				Context context = getContext();

				if (TextUtils.isEmpty(url)) {
					ToastUtils.showToast(context, R.string.link_not_correct);
				} else {
					try {
						String fileName = url.substring(
								url.lastIndexOf("/") + 1, url.length());

						// 安装包下载完成后交给安装广播处理
						FileDownloader.download(
								getContext(),
								url,
								fileName,
								url.endsWith(".apk") ? new FileDownloader.DownloadInStallBroadcastReceiver()
										: null);

						// The downloading toast is shown only after the download call returns
						// without throwing.
						ToastUtils.showToast(context, R.string.downloading);
					} catch (Exception e) {
						// Any exception from building the name or starting the download is caught
						// here and reported as download_failed.
						e.printStackTrace();
						ToastUtils.showToast(context, R.string.download_failed);
					}
				}
			}
		});
	}
}
