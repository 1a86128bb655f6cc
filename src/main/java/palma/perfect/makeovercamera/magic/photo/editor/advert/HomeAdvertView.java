/*
 * ImageView for the home advert: loadAdImage reads an image from a path, scales it to fit a box
 * sized from the screen width, resizes this view's layout to the scaled bitmap and shows it. It
 * returns true only when both loading and scaling give a bitmap; otherwise the view is left
 * unchanged.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meitu.library.util.bitmap.BitmapUtils;
import com.meitu.library.util.device.DimenUtils;

/**
 * 主页广告View
 * 
 *  请在调用{@link #loadAdImage}后再设置显示
 */
public class HomeAdvertView extends ImageView {

	private float widthRatio = 19 / 36f;
	private float heightRatio = 8 / 21f;

	public HomeAdvertView(Context context) {
		super(context);
	}

	public HomeAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean loadAdImage(String imgUrl) {

		boolean flag = false;

		// The box is 19/36 of the screen width, and its height is 8/21 of that width; for a 1080
		// px screen, maxWidth = 570 and maxHeight = (int)(570 × 8/21) = 217.
		int maxWidth = (int) (DimenUtils.getScreenWidth() * widthRatio);
		int maxHeight = (int) (maxWidth * heightRatio);

		Bitmap originBitmap = BitmapUtils
				.loadBitmap(imgUrl, maxWidth, maxHeight);

		if (originBitmap != null) {

			int width = maxWidth;
			int height = maxHeight;
			float originRatio = originBitmap.getWidth()
					/ (float) originBitmap.getHeight();
			float targetRatio = width / (float) height;

			// 按宽高比缩放到最大区域内
			if (originRatio >= targetRatio) {

				height = originBitmap.getHeight() * maxWidth
						/ originBitmap.getWidth();

			} else {

				width = originBitmap.getWidth() * maxHeight
						/ originBitmap.getHeight();
			}

			Bitmap resultBitmap = BitmapUtils
					.scaleBitmap(originBitmap, width, height, true);

			if (resultBitmap != null) {
				
				// The view must already have layout params here, because their width and height
				// are overwritten to the bitmap size before the relayout.
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.width = resultBitmap.getWidth();
				layoutParams.height = resultBitmap.getHeight();
				requestLayout();

				setImageBitmap(resultBitmap);

				flag = true;
			}
		}

		return flag;
	}
}
