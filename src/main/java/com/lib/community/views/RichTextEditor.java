package com.lib.community.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lib.community.bean.EditData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器: 文字框与图片交替排列, 插入的图片后接一个新的文字框; buildEditData 按顺序取出各块.
 */
public class RichTextEditor extends ScrollView {

	private final LinearLayout container;
	private int imageCount = 0;
	private int imageId = 0;

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addEditText("请输入回复内容");
	}

	private EditText addEditText(String hint) {
		EditText editText = new EditText(getContext());
		editText.setHint(hint);
		editText.setBackgroundColor(0);
		container.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return editText;
	}

	/** 在末尾插入一张图片 (degree 为旋转角度), 其后接一个文字框. */
	public void insertImage(String imagePath, String degree) {
		EditData data = new EditData();
		data.setId(System.currentTimeMillis() + "_" + (imageId++));
		data.setImagePath(imagePath);
		data.setDegree(degree);
		ImageView imageView = new ImageView(getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(decodeSampledBitmap(imagePath));
		imageView.setTag(data);
		container.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imageCount++;
		addEditText("").requestFocus();
	}

	public int getImageCount() {
		return imageCount;
	}

	private Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int reqWidth = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 按显示顺序取出文字与图片. */
	public List<EditData> buildEditData() {
		List<EditData> list = new ArrayList<EditData>();
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof EditText) {
				EditData data = new EditData();
				data.setInputStr(((EditText) child).getText().toString());
				list.add(data);
			} else if (child.getTag() instanceof EditData) {
				list.add((EditData) child.getTag());
			}
		}
		return list;
	}
}
