/*
 * Shows a bitmap under a fixed crop frame, lets the user drag and pinch-zoom it, and cuts the part
 * under the frame out as a new bitmap. setImageBitmap passes the bitmap to setupView, which lays
 * out the frame corners and calls center to scale the image so it covers the frame. onTouchEvent
 * builds each candidate transform in matrix1 from savedMatrix and drops it if matrixCheck rejects
 * it. On release it uses checkContain and isContain to snap back to tempMatrix when the frame is
 * no longer covered. CreatNewPhoto reads the current matrix through getImageWH and crops.
 */
package com.easy.wed.activity.invcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.Logger;
import unnamed.LogTagUtil;

public class TouchImageView extends ImageView {
	/**
	 * Gesture modes held in mode: DRAG after one finger goes down, ZOOM once a second finger
	 * joins, NONE after a second finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private Context ctx;
	
	/**
	 * View size given to the three-argument constructor; the frame, centering, bounds checks and
	 * crop are all computed from it.
	 */
	private int widthScreen;
	private int heightScreen;

	/**
	 * Position of the first finger at ACTION_DOWN; drag offsets are measured from here, not from
	 * the previous move event.
	 */
	private float x_down = 0;
	private float y_down = 0;

	private static final String LOGTAG = LogTagUtil.makeLogTag(TouchImageView.class);
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance at ACTION_POINTER_DOWN; the zoom factor is the current distance divided by
	 * this.
	 */
	private float oldDist = 1f;
	private float oldRotation = 0;
	/**
	 * matrix is the transform drawn in onDraw and used for the crop; matrix1 is the candidate
	 * built on each move, savedMatrix the baseline of the gesture, and tempMatrix the transform
	 * restored when a gesture ends with the frame not covered.
	 */
	private Matrix matrix = new Matrix();
	private Matrix matrix1 = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Matrix tempMatrix = new Matrix();
	private Matrix bgMatrix = new Matrix();
	
	private int mode = NONE;
	private boolean matrixCheck = false;
	private Bitmap backgroundBitmap = null;
	private double xyRatio = 1.587;


	private boolean flag = false;
	private float ratio = (float) 3.0194445;
	/**
	 * Crop frame size and its top-left offset in view coordinates, set by setupView.
	 */
	private int widthFrame;
	private int heightFrame;
	private int marginsY;
	private int marginsX;
	/**
	 * Source bitmap size in pixels; CreatNewPhoto divides the displayed width by initWidth to get
	 * the display scale.
	 */
	private int initWidth;
	private int initHeight;
	private int finalWidth;
	private int finalHeight;
	/**
	 * Top-left of the displayed image's bounding box, as found by getImageWH.
	 */
	private int finalX;
	private int finalY;
	private int saveWidth;
	private int saveHeight;
	/**
	 * Crop frame corners in clockwise order from top-left.
	 */
	private TouchPoint p1;
	private TouchPoint p2;
	private TouchPoint p3;
	private TouchPoint p4;
	/**
	 * Reused holders for the image's mapped corners in checkContain; they are created in
	 * setupView, so checkContain must not run before it.
	 */
	private TouchPoint myP1;
	private TouchPoint myP2;
	private TouchPoint myP3;
	private TouchPoint myP4;

	/**
	 * Only this constructor sets the view size; the AttributeSet constructor leaves it at 0.
	 */
	public TouchImageView(Context context, int w, int h) {
		super(context);
		this.ctx = context;
		widthScreen = w;
		heightScreen = h;
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		super.setImageBitmap(b);
		setupView(b);
	}

	/**
	 * With flag false the frame spans the full width and its height is widthFrame / 1.586 + 1,
	 * truncated. Example: widthScreen 1080 and heightScreen 1920 give heightFrame 681; (1920 -
	 * 681) / 2 is integer division to 619, and 619 / 1.587 truncates to marginsY 390.
	 */
	public void setupView(Bitmap background) {
		this.backgroundBitmap = background;
		Logger.log(LOGTAG, "setupView  backgroundBitmap=" + this.backgroundBitmap);
		if (!flag) {
			widthFrame = widthScreen;
			heightFrame = (int) (widthFrame / 1.586 + 1);
			marginsY = (int) ((heightScreen - heightFrame) / 2 / xyRatio);
			marginsX = 0;
			ratio = (float) ((widthScreen) / (widthScreen * 1.00));
		} else {
			widthFrame = Math.round((widthScreen) / ratio);
			heightFrame = Math.round((heightScreen) / ratio);
			marginsY = (int) ((heightScreen - heightFrame) / 2 * xyRatio);
			marginsX = (widthScreen - widthFrame) / 2;
		}
		// A null bitmap leaves the source size at 0 and skips center, so matrix stays the
		// identity.
		initWidth = this.backgroundBitmap != null ? this.backgroundBitmap.getWidth() : 0;
		initHeight = this.backgroundBitmap != null ? this.backgroundBitmap.getHeight() : 0;

		// 裁剪框的四个角
		p1 = new TouchPoint(marginsX, marginsY);
		p2 = new TouchPoint(widthScreen - marginsX, marginsY);
		p3 = new TouchPoint(widthScreen - marginsX, marginsY + heightFrame);
		p4 = new TouchPoint(marginsX, marginsY + heightFrame);

		// A fresh identity matrix makes center measure the bitmap at its own pixel size.
		matrix = new Matrix();
		if (this.backgroundBitmap != null) {
			center(true, true, flag);
		}

		myP1 = new TouchPoint();
		myP2 = new TouchPoint();
		myP3 = new TouchPoint();
		myP4 = new TouchPoint();
	}

	private Bitmap decodeResource(Resources resources, int id) {
		TypedValue value = new TypedValue();
		resources.openRawResource(id, value);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(resources, id, opts);
	}

	/**
	 * Scales matrix uniformly so the image covers the frame, then translates it. An image at least
	 * as wide for its height as xyRatio is fitted to the frame height; otherwise it is fitted to
	 * the frame width. Example with the frame above: a 2000x1000 bitmap has ratio 2, so its height
	 * becomes 681 and its width 1362, a factor of about 0.68. Then deltaX = (1080 - 1362) / 2 =
	 * -141 and deltaY = (1920 - 681) / 2 / 1.587 ≈ 390.4. postScale and postTranslate add to what
	 * matrix already holds, which is the identity when setupView calls this.
	 */
	protected void center(boolean horizontal, boolean vertical, boolean flag) {
		Matrix m = new Matrix(); // 获取当前显示的matrix矩阵；
		m.set(matrix);
		RectF rect = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height(); // 该图片当前显示的高度；
		float width = rect.width(); // 该图片当前实际显示的宽度；

		float deltaX = 0, deltaY = 0; // 得到水平和竖直方向应该移动的距离；
		float deltaHeight = height;
		float deltaWidth = width;

		if (!flag) {
			if (width / height >= xyRatio) { // 图片比裁剪框更宽：按高度填满
				deltaHeight = heightFrame;
				deltaWidth = deltaHeight * width / height;
			} else { // 否则按宽度填满
				deltaWidth = widthFrame;
				deltaHeight = deltaWidth * height / width;
			}
		} else {
			if (width / height >= xyRatio) { // 图片比裁剪框更宽：按高度填满
				deltaHeight = heightFrame;
				deltaWidth = deltaHeight * width / height;
			} else { // 否则按宽度填满
				deltaWidth = widthFrame;
				deltaHeight = deltaWidth * height / width;
			}
		}

		// Both factors are equal because the other side was derived from the same aspect ratio.
		matrix.postScale(deltaWidth / width, deltaHeight / height); // 用scale
																	// 对图片进行进行宽高调整，基于原图基础上进行调整；

		if (vertical) {
			// 计算竖直方向的偏移
			if (deltaHeight < heightScreen) {
				if (!flag) {
					deltaY = (float) ((heightScreen - deltaHeight) / 2 / xyRatio);
				} else {
					deltaY = (float) ((heightScreen - deltaHeight) / 2
							* xyRatio);
				}
			} else {
				deltaY = (heightScreen - deltaHeight) / 2;
			}
		} else {
			deltaY = 0;
		}

		if (horizontal) { // 水平居中
			if (deltaWidth < widthScreen) {
				if (!flag) {
					deltaX = (widthScreen - deltaWidth) / 2;
				} else {
					deltaX = (widthScreen - deltaWidth) / 2;
				}
			} else {
				deltaX = (widthScreen - deltaWidth) / 2;
			}
		} else {
			deltaX = 0;
		}

		matrix.postTranslate(deltaX, deltaY); // 这样实现对图片的移动；

		float bg_hs;
		float bg_ws;
		if (!flag) {
			bg_hs = (float) (widthScreen / xyRatio);
			bg_ws = widthScreen;
		} else {
			bg_hs = heightScreen / ratio;
			bg_ws = widthScreen / ratio;
		}
		bgMatrix.setScale((bg_ws / ((float) widthScreen)), (bg_hs / heightScreen));
		bgMatrix.postTranslate(marginsX, marginsY);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		Logger.log(LOGTAG, "onDraw  backgroundBitmap=" + backgroundBitmap);
		if (backgroundBitmap != null && (!backgroundBitmap.isRecycled())) {
			canvas.drawBitmap(backgroundBitmap, matrix, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (this.backgroundBitmap == null) {
			result = false;
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				x_down = event.getX();
				y_down = event.getY();
				// Both copies start at the current transform: savedMatrix as the base for the
				// drag, tempMatrix as the state to return to if the drag ends with the frame
				// uncovered.
				savedMatrix.set(matrix);
				tempMatrix.set(savedMatrix);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = ZOOM;
				oldDist = spacing(event);
				oldRotation = rotation(event);
				// If the current transform no longer covers the frame, tempMatrix falls back to
				// the previous baseline, so a later release can still restore a covering state.
				if (checkContain(matrix)) {
					savedMatrix.set(matrix);
				} else {
					tempMatrix.set(savedMatrix);
					savedMatrix.set(matrix);
				}

				midPoint(mid, event);
				break;
			case MotionEvent.ACTION_UP:
				// On release the frame must lie fully inside the image; otherwise matrix snaps
				// back to tempMatrix.
				if (!checkContain(matrix)) {
					matrix.set(tempMatrix);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers resets the baseline to tempMatrix, and moves stop
				// changing matrix until the next ACTION_DOWN.
				mode = NONE;
				savedMatrix.set(tempMatrix);
				break;
			case MotionEvent.ACTION_CANCEL:
				if (!checkContain(matrix)) {
					matrix.set(tempMatrix);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					matrix1.set(savedMatrix);
					float rotation = rotation(event) - oldRotation;// 得到旋转的角度；
					float newDist = spacing(event);// 和原始位置对比，用于算图片放大的比例；
					// Example: fingers 200 px apart at the start and 300 px apart now give a scale
					// of 1.5 applied to savedMatrix.
					float scale = newDist / oldDist;// 得到缩放倍数
					matrix1.postScale(scale, scale, mid.x, mid.y);// 以两指中点为中心缩放matrix1
					matrixCheck = matrixCheck();
					if (matrixCheck == false) {
						matrix.set(matrix1);
						invalidate();
					}
				} else if (mode == DRAG) {
					matrix1.set(savedMatrix);
					// Example: down at (100, 100) and now at (130, 80) gives dx 30 and dy -20 from
					// the saved transform.
					float dx = event.getX() - x_down;// X轴移动的距离；
					float dy = event.getY() - y_down;// Y轴移动的距离；
					matrix1.postTranslate(dx, dy);// matrix1记录平移的数据；

					matrixCheck = matrixCheck();
					if (matrixCheck == false) {
						matrix.set(matrix1);
						invalidate();
					}
				}
				break;
			}

			postInvalidate();
		}
		return result;
	}

	/**
	 * Returns true to reject matrix1. The displayed width is the length of the mapped top edge;
	 * with widthScreen 1080 it must lie between 360 and 3240 (widthScreen / 3 is integer
	 * division). It also rejects matrix1 when all four mapped corners sit in the left third, the
	 * right third, the top third or the bottom third of the view, so the image cannot be moved
	 * wholly into an outer band.
	 */
	private boolean matrixCheck() {
		boolean flag = false;
		float[] f = new float[9];
		matrix1.getValues(f);

		// Corners are mapped by hand from the 3x3 values: (0,0), (w,0), (0,h) and (w,h), in that
		// order.
		float x0 = f[0] * 0 + f[1] * 0 + f[2];
		float y0 = f[3] * 0 + f[4] * 0 + f[5];
		float x1 = f[0] * backgroundBitmap.getWidth() + f[1] * 0 + f[2];
		float y1 = f[3] * backgroundBitmap.getWidth() + f[4] * 0 + f[5];
		float x2 = f[0] * 0 + f[1] * backgroundBitmap.getHeight() + f[2];
		float y2 = f[3] * 0 + f[4] * backgroundBitmap.getHeight() + f[5];
		float x3 = f[0] * backgroundBitmap.getWidth() + f[1] * backgroundBitmap.getHeight()
				+ f[2];
		float y3 = f[3] * backgroundBitmap.getWidth() + f[4] * backgroundBitmap.getHeight()
				+ f[5];

		double scale = Math.sqrt(((x0 - x1) * (x0 - x1) + (y0 - y1)
				* (y0 - y1)));
		if (scale < widthScreen / 3 || scale > 3 * widthScreen) {
			flag = true;
		} else {
			if (!flag) {
				if (x0 < widthScreen / 3 && x1 < widthScreen / 3
						&& x2 < widthScreen / 3 && x3 < widthScreen / 3) {
					flag = true;
				} else if (x0 > widthScreen * 2 / 3 && x1 > widthScreen * 2 / 3
						&& x2 > widthScreen * 2 / 3 && x3 > widthScreen * 2 / 3) {
					flag = true;
				} else if (y0 < heightScreen / 3 && y1 < heightScreen / 3
						&& y2 < heightScreen / 3 && y3 < heightScreen / 3) {
					flag = true;
				} else if (y0 > heightScreen * 2 / 3
						&& y1 > heightScreen * 2 / 3
						&& y2 > heightScreen * 2 / 3
						&& y3 > heightScreen * 2 / 3) {
					flag = true;
				}
			}

		}

		return flag;
	}

	/**
	 * Returns true only if all four frame corners p1..p4 lie inside the image's mapped quad,
	 * stopping at the first one outside.
	 */
	private boolean checkContain(Matrix m) {
		float[] f = new float[9];
		m.getValues(f);

		float x0 = f[0] * 0 + f[1] * 0 + f[2];
		float y0 = f[3] * 0 + f[4] * 0 + f[5];
		float x1 = f[0] * backgroundBitmap.getWidth() + f[1] * 0 + f[2];
		float y1 = f[3] * backgroundBitmap.getWidth() + f[4] * 0 + f[5];
		float x2 = f[0] * 0 + f[1] * backgroundBitmap.getHeight() + f[2];
		float y2 = f[3] * 0 + f[4] * backgroundBitmap.getHeight() + f[5];
		float x3 = f[0] * backgroundBitmap.getWidth() + f[1] * backgroundBitmap.getHeight()
				+ f[2];
		float y3 = f[3] * backgroundBitmap.getWidth() + f[4] * backgroundBitmap.getHeight()
				+ f[5];

		myP1.setPosition(x0, y0);
		myP2.setPosition(x1, y1);
		// Bottom-right goes into myP3 and bottom-left into myP4 so the four points run clockwise,
		// the order isContain needs.
		myP3.setPosition(x3, y3);
		myP4.setPosition(x2, y2);

		boolean flag = false;
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				flag = isContain(myP1, myP2, myP3, myP4, p1);
			} else if (i == 1) {
				flag = isContain(myP1, myP2, myP3, myP4, p2);
			} else if (i == 2) {
				flag = isContain(myP1, myP2, myP3, myP4, p3);
			} else if (i == 3) {
				flag = isContain(myP1, myP2, myP3, myP4, p4);
			}
			if (!flag) {
				break;
			}
		}

		return flag;
	}

	/**
	 * spacing, midPoint and rotation read pointers 0 and 1; they are called only from
	 * ACTION_POINTER_DOWN and ZOOM moves, where a second pointer is down.
	 */
	private float spacing(MotionEvent event) {// 定义手指移动是两点间的距离；
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {// 定义手指在屏幕上的中点
															// 以及相关计算
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle in degrees of the line between the fingers, from -180 to 180.
	 */
	private float rotation(MotionEvent event) {// 定义手指移动是夹角的变化；
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Renders the bitmap through the current transform and cuts the frame out of it. createBitmap
	 * with a matrix returns just the transformed bounds, so its pixel (0,0) is the image's
	 * top-left at finalX, finalY. scale is the displayed width over the source width. At 1 or more
	 * the render is at screen size, and the frame offset is the margin minus that top-left.
	 * Example: finalX -141 and marginsX 0 give wx 141, so columns 141 to 1221 are cut for a 1080
	 * px frame.
	 */
	public Bitmap CreatNewPhoto() {
		Bitmap bitmap; // 背景图片
		getImageWH();
		int wx = 0, wy = 0, ww = 0, wh = 0;
		float scale = (float) finalWidth / initWidth;
		if (scale >= 1.0) {
			bitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, initWidth, initHeight, matrix, true);
			// 裁剪框的大小
			ww = widthFrame;
			wh = heightFrame;
			// 裁剪框相对图片的位置
			wx = marginsX - finalX;
			wy = marginsY - finalY;
		} else {
			// Enlarging by 1/scale keeps the source resolution. Example: 2000 px shown at 1000
			// gives scale 0.5, so a 1080 frame cuts 2160 px. This works on a copy of matrix.
			Matrix m = new Matrix(matrix);
			m.postScale(1 / scale, 1 / scale, 0, 0);
			bitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, initWidth, initHeight,
					m, true);
			// 裁剪框的大小
			ww = (int) (widthFrame / scale);
			wh = (int) (heightFrame / scale);
			// 裁剪框相对图片的位置
			wx = (int) ((marginsX - finalX) / scale);
			wy = (int) ((marginsY - finalY) / scale);
		}
		// A frame larger than the render is clamped to the whole width or height from offset 0.
		// Example: ww 1100 against a 1090 px render gives ww 1090 and wx 0.
		if (ww > bitmap.getWidth()) {
			ww = bitmap.getWidth();
			wx = 0;
		}
		if (wh > bitmap.getHeight()) {
			wh = bitmap.getHeight();
			wy = 0;
		}

		return Bitmap.createBitmap(bitmap, wx, wy, ww, wh);
	}

	/**
	 * Maps the four source corners through matrix and keeps their bounding box. finalX and finalY
	 * are its top-left, truncated to int, and finalWidth is the length of the mapped top edge.
	 */
	private void getImageWH() {
		float[] f = new float[9];
		matrix.getValues(f);
		float x0 = f[0] * 0 + f[1] * 0 + f[2];
		float y0 = f[3] * 0 + f[4] * 0 + f[5];
		float x1 = f[0] * backgroundBitmap.getWidth() + f[1] * 0 + f[2];
		float y1 = f[3] * backgroundBitmap.getWidth() + f[4] * 0 + f[5];
		float x2 = f[0] * 0 + f[1] * backgroundBitmap.getHeight() + f[2];
		float y2 = f[3] * 0 + f[4] * backgroundBitmap.getHeight() + f[5];
		float x3 = (f[0] * backgroundBitmap.getWidth() + f[1]
				* backgroundBitmap.getHeight() + f[2]);
		float y3 = (f[3] * backgroundBitmap.getWidth() + f[4]
				* backgroundBitmap.getHeight() + f[5]);

		int minX = (int) x0, maxX = (int) x0, minY = (int) y0, maxY = (int) y0;

		// Starts from corner 0 and folds in corners 1 to 3, one per pass.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				minX = (int) (x1 < minX ? x1 : minX);
				minY = (int) (y1 < minY ? y1 : minY);
				maxX = (int) (x1 > maxX ? x1 : maxX);
				maxY = (int) (y1 > maxY ? y1 : maxY);
			} else if (i == 1) {
				minX = (int) (x2 < minX ? x2 : minX);
				minY = (int) (y2 < minY ? y2 : minY);
				maxX = (int) (x2 > maxX ? x2 : maxX);
				maxY = (int) (y2 > maxY ? y2 : maxY);
			} else if (i == 2) {
				minX = (int) (x3 < minX ? x3 : minX);
				minY = (int) (y3 < minY ? y3 : minY);
				maxX = (int) (x3 > maxX ? x3 : maxX);
				maxY = (int) (y3 > maxY ? y3 : maxY);
			}
		}

		saveWidth = maxX - minX;
		saveHeight = maxY - minY;
		finalX = minX;
		finalY = minY;

		finalWidth = (int) Math.sqrt(((x0 - x1) * (x0 - x1) + (y0 - y1)
				* (y0 - y1)));
		finalHeight = (int) Math.sqrt(((x0 - x3) * (x0 - x3) + (y0 - y3)
				* (y0 - y3)));
	}

	/**
	 * touch is inside the convex quad when it lies between edge ab and the opposite edge dc, and
	 * between da and cb. Each product of the paired cross products is then at most 0, and a 0
	 * counts a point on an edge as inside. Example with a=(0,0), b=(10,0), c=(10,10), d=(0,10):
	 * touch (5,5) gives 50 × -50 for both pairs, so it is inside; (15,5) gives 150 × 50 for the
	 * second pair, so it is outside.
	 */
	public boolean isContain(TouchPoint a, TouchPoint b, TouchPoint c,
			TouchPoint d, TouchPoint touch) {
		// a,b,c,d是四边形按顺序排列的四个角，touch是要判断的点
		if ((Multiply(touch, a, b) * Multiply(touch, d, c) <= 0)
				&& (Multiply(touch, d, a) * Multiply(touch, c, b) <= 0))
			return true;
		return false;
	}

	// 以p2为起点，(p2,p0)与(p2,p1)两向量的叉积
	private double Multiply(TouchPoint p0, TouchPoint p1, TouchPoint p2) {
		return (p0.x - p2.x) * (p1.y - p2.y) - (p1.x - p2.x) * (p0.y - p2.y);
	}

	/**
	 * Mutable point in doubles, so the cross products are computed in double precision.
	 */
	public class TouchPoint {
		public double x;
		public double y;

		public TouchPoint() {
			x = 0;
			y = 0;
		}

		public TouchPoint(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public void setPosition(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Recycles the bitmap and clears the reference. After this onDraw draws nothing and
	 * onTouchEvent returns false, and a new setImageBitmap is needed before CreatNewPhoto.
	 */
	public void releaseBitmap() {
		Logger.log(LOGTAG, "releaseBitmap  backgroundBitmap=" + this.backgroundBitmap);
		if (backgroundBitmap != null && (!backgroundBitmap.isRecycled())) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		postInvalidate();
	}
}
