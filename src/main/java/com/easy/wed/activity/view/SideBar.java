/*
 * Vertical letter index. onDraw splits the height into equal slots, one per entry of LETTERS.
 * dispatchTouchEvent maps the finger's y to a slot, draws that letter in red, reports it to the
 * listener once per change, and shows it in the optional TextView. Lifting or cancelling clears
 * the choice and hides the TextView.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** 城市列表右侧的字母索引: 触摸到的字母交给监听器, 并在 TextView 中放大显示. */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Twenty-eight entries; the drawing slots and the touch mapping both follow the length of this
	 * array.
	 */
	public static final String[] LETTERS = { "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		// 12 scaled pixels, so the letters follow the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: height 560 gives a 20 px slot, and letter i is drawn on the baseline at
		// 20*(i+1), at the bottom of its slot.
		float slot = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			// Centred horizontally by measuring each letter's width.
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, slot * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: height 560 and y 100 give (int)(100/560*28) = 5, which is "E". The cast rounds
		// toward zero, so a y slightly above the top still yields 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
		}
		// Redraws after every event, so the red highlight follows the choice, and goes away when
		// it is cleared.
		invalidate();
		// Consuming every event, including DOWN, keeps MOVE and UP events coming to this view.
		return true;
	}
}
