/*
 * Pages are made through newInstance, which puts the advert in the arguments so the page can be
 * recreated. onCreateView reads the advert back, loads its picture when it has a URL, and sends
 * taps to open. A tap always reports the click URLs first, then stops when there is no redirect
 * link. Otherwise scheme links go to PurchaseNavigator and all other links go to WebActivity under
 * the "url" extra.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.makeup.library.imageloader.ImageLoader;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.UrlUtil;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;

/**
 * One home banner page: the advert's picture; a tap reports the click and opens the advert's link (an app
 * scheme inside the app, a web page in WebActivity).
 */
public class AdvertFragment extends Fragment {

    private static final String KEY_ADVERT = "advert";

    public static Fragment newInstance(AdvertBean advert, int index) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ADVERT, advert);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws for a fragment created without arguments, so pages must come
        // from newInstance.
        AdvertBean advert = (AdvertBean) requireArguments().getSerializable(KEY_ADVERT);
        ImageView image = (ImageView) inflater.inflate(R.layout.fragment_advert, container, false);
        // An empty picture URL leaves the image blank, but the page still responds to taps.
        if (!TextUtils.isEmpty(advert.getAdPicture())) {
            ImageLoader.getInstance().display(requireContext(), image, advert.getAdPicture());
        }
        image.setOnClickListener(v -> open(advert));
        return image;
    }

    private void open(AdvertBean advert) {
        // The click is reported even when there is no link to open.
        AdvertApi.reportUrls(advert.clickReportUrl);
        String link = advert.getRedirectUrl();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (UrlUtil.isSchemeUrl(link)) {
            PurchaseNavigator.openScheme(requireActivity(), link);
        } else {
            startActivity(new Intent(requireContext(), WebActivity.class).putExtra("url", link));
        }
    }
}
