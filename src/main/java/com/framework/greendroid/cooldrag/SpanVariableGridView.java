/*
 * Lays out adapter items in a fixed number of equal columns, where each item covers as many cells
 * as its span and moves to a new row when it does not fit the rest of the current one. Adapter
 * changes only set a flag and request layout. The next onMeasure rebuilds every child from the
 * adapter, measures it and records its left and top, and onLayout places the children at those
 * recorded positions. An adapter that also implements CalculateChildrenPosition is told each
 * child's row and column while they are being measured.
 */
package com.framework.greendroid.cooldrag;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.framework.R;

/**
 * A grid of numColumns columns whose items span one or more cells (their
 * {@link LayoutParams#span}); an item that does not fit the rest of a row starts the next one.
 */
public class SpanVariableGridView extends AdapterView<BaseAdapter> {

	/**
	 * Implemented by the adapter to learn where each child landed; it is called from onMeasure,
	 * once per child per measure pass, in adapter order.
	 */
	public interface CalculateChildrenPosition {
		void onCalculatePosition(View view, int position, int row, int column);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * onMeasure clamps this to 1..numColumns, so 0 or a negative span takes one cell and an
		 * oversized span takes a whole row.
		 */
		public int span = 1;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private BaseAdapter mAdapter;
	private int mNumColumns;
	private int mItemMargin;
	/**
	 * Set by the observer; the next onMeasure rebuilds all children from the adapter and clears
	 * it.
	 */
	private boolean mDataChanged;
	/**
	 * Left and top edges per child index, filled by onMeasure and read by onLayout; both arrays
	 * are replaced on every measure.
	 */
	private int[] mLefts = new int[0];
	private int[] mTops = new int[0];

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public SpanVariableGridView(Context context) {
		this(context, null);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanVariableGridView);
		mNumColumns = Math.max(1, a.getInt(R.styleable.SpanVariableGridView_numColumns, 2));
		mItemMargin = a.getDimensionPixelSize(R.styleable.SpanVariableGridView_itemMargin, 0);
		a.recycle();
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Run even when the new adapter is null, so the old children are removed on the next
		// measure.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Called for each child after it is made; subclasses set up their own handling. */
	protected void onChildCreated(View child, int position) {
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child's index is used as its adapter position because makeChildren adds
				// children in adapter order.
				int position = indexOfChild(v);
				if (position >= 0) {
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			}
		});
	}

	private void makeChildren() {
		// Every child is discarded and recreated, with getView given no view to reuse.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Each child gets this class's LayoutParams so that onMeasure can cast it and read
			// span; the width and height of any existing params are kept.
			if (!(lp instanceof LayoutParams)) {
				lp = lp == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
						: new LayoutParams(lp);
			}
			addViewInLayout(child, -1, lp, true);
			onChildCreated(child, i);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			makeChildren();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		// Worked example: width 1000, no padding, 3 columns and margin 20 give (1000 - 40) / 3 =
		// 320 per cell.
		int cell = (inner - (mNumColumns - 1) * mItemMargin) / mNumColumns;
		int count = getChildCount();
		mLefts = new int[count];
		mTops = new int[count];
		int row = 0, column = 0, top = getPaddingTop(), rowHeight = 0;
		CalculateChildrenPosition calculator = mAdapter instanceof CalculateChildrenPosition
				? (CalculateChildrenPosition) mAdapter : null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int span = Math.max(1, Math.min(lp.span, mNumColumns));
			// With 3 columns, an item of span 2 at column 2 would reach column 4, so it starts the
			// next row at column 0.
			if (column + span > mNumColumns) {
				row++;
				column = 0;
				// The next row starts below the tallest child of the finished row, plus one
				// margin.
				top += rowHeight + mItemMargin;
				rowHeight = 0;
			}
			// A span-2 item in the example above is 2 * 320 + 20 = 660 wide, covering the margin
			// between its cells.
			int childWidth = span * cell + (span - 1) * mItemMargin;
			// A fixed height is measured exactly; WRAP_CONTENT and MATCH_PARENT both let the child
			// take its natural height.
			int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeight);
			mLefts[i] = getPaddingLeft() + column * (cell + mItemMargin);
			mTops[i] = top;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (calculator != null) {
				calculator.onCalculatePosition(child, i, row, column);
			}
			column += span;
		}
		int height = top + rowHeight + getPaddingBottom();
		// The width is the spec's size whatever its mode; the height is the rows' total, limited
		// by the spec.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Limited by the recorded arrays as well, in case the children changed after the last
		// measure.
		for (int i = 0; i < getChildCount() && i < mLefts.length; i++) {
			View child = getChildAt(i);
			child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
					mTops[i] + child.getMeasuredHeight());
		}
	}
}
