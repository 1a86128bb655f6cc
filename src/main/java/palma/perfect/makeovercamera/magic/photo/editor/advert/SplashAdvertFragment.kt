/*
 * Shows a splash ad image with a five-second skip countdown. The image URL is read from
 * preferences under a key tied to the current language. When the view is created, a timer starts
 * and relabels the skip text every second. When the timer runs out, or the user taps that text,
 * finishPage ends the splash. It goes through MakeupStartupActivity when that activity is the
 * host, and otherwise finishes the activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.makeup.library.common.ui.BaseFragment
import com.makeup.library.common.util.LanguageUtil
import com.makeup.library.imageloader.ImageLoader
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper

class SplashAdvertFragment : BaseFragment() {

    private var mTimer: CountDownTimer? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_splash_advert
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
        // The language code is appended to splash_ad_url, so each language keeps its own URL; a
        // missing entry gives an empty URL.
        ImageLoader.getInstance().loadUrl(mActivity, view!!.findViewById(R.id.ivAdBg), PreferenceHelper.getInstance()
            .getString("splash_ad_url" + LanguageUtil.getLanguageCode(mActivity), ""))
    }

    private fun finishPage() {
        if (mActivity is MakeupStartupActivity) {
            (mActivity as MakeupStartupActivity).clearSplashAdCache(null)
        } else {
            finishActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from calling finishPage after the fragment is destroyed.
        mTimer?.cancel()
        mTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTimer = object : CountDownTimer(5 * 1000, 1 * 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4,600 ms left shows as 4.
                this@SplashAdvertFragment.view!!.findViewById<TextView>(R.id.tvTimer).text =
                    mActivity.getString(R.string.ad_skip, (millisUntilFinished / 1000).toString())
            }

            override fun onFinish() {
                finishPage()
            }

        }.apply {
            start()
        }
        this.view!!.findViewById<ImageView>(R.id.ivAdBg).setOnClickListener {

        }
        this.view!!.findViewById<TextView>(R.id.tvTimer).setOnClickListener {
            finishPage()
        }
    }
}
