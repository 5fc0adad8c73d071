/*
 * A banner slide that creates a single ImageView on the first call to getView and returns that
 * same view every time after.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.R;
import com.framework.greendroid.banner.SliderTypes.BaseSliderView;

/**
 * A banner slide that shows just its image.
 */
public class ImageSliderView extends BaseSliderView {

	private ImageView mImageView;

	public ImageSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		if (mImageView == null) {
			mImageView = new ImageView(mContext);
			// The view gets the framework's R.id.daimajia_slider_image id and is passed to
			// bindEventAndShow as both arguments.
			mImageView.setId(R.id.daimajia_slider_image);
			bindEventAndShow(mImageView, mImageView);
		}
		return mImageView;
	}
}
