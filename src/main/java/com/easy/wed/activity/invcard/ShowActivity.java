/*
 * Shows a picture passed in as a "bitmap1" byte-array extra in the second image view, and closes
 * when the back view is tapped.
 */
package com.easy.wed.activity.invcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.easy.wed.R;

public class ShowActivity extends Activity {
	private ImageView srcPic;
	private ImageView srcPic1;
	private Bitmap bitmap;
	private Bitmap bitmap1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_main);
		srcPic = (ImageView) findViewById(R.id.show1);
		srcPic1 = (ImageView) findViewById(R.id.show2);

		
		Intent intent = getIntent();
		if (intent != null) {
			// The local bitmap hides the field of the same name. If the bytes cannot be decoded,
			// decodeByteArray returns null and the image view is left unchanged.
			byte[] bitmap2 = intent.getByteArrayExtra("bitmap1");
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitmap2, 0,
					bitmap2.length);
			
		if (bitmap != null) {
			srcPic1.setImageBitmap(bitmap);

		}
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ShowActivity.this.finish();
			}
		});
	}

}
