/*
 * Renders a grid of single-choice tags whose bean class and behaviour depend on type: type 0 reads
 * SubstationDicInfoBean cities, and types 1 to 4 read FilterInfoBean options. Binding highlights
 * items whose flag is 1 and records the last highlighted position. Clicking a tag writes its text
 * into the shared selectValues view (for types 0 to 3), stores the chosen city for type 0, then
 * reports parentIndex, position, type and lastSelectIndex to the SelectListener. Without a
 * listener, clicks do nothing.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;

import java.util.List;

import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import unnamed.UserSessionManager;

/**
 * 单选筛选条件adapter
 */

public class Filter_Radio_Adapter<T> extends BaseAdapter{
	private static final String LOGTAG = LogTagUtil.getLogTag(Filter_Radio_Adapter.class);
	Context context = null;
	/**
	 * Holds the holder of the view currently being bound; every getView call reassigns it.
	 */
	FilterRadioHolder myHolder = null;
	float width = 0;
	int gridviewWidth = 0;
	private LayoutInflater mInflater = null;
	private int type = 0;
	private List<T> datalist;
	private TextView selectValues;
	/**
	 * Set while binding whenever a checked item is bound, so it names the last checked row bound
	 * so far; if rows 1 and 3 are checked, it ends as 3. It stays 0 until a checked row is bound.
	 */
	private int lastSelectIndex = 0;
	/**
	 * These three fields keep the bean of the last click for their type.
	 */
	private FilterInfoBean filterListBean = null;
	private SubstationDicInfoBean bean = null;
	private FilterInfoBean filterInfoBean = null;
	/**
	 * Index of this grid's group in the outer list, passed back unchanged to the listener.
	 */
	private int parentIndex = -1;
	private String select = "";
	int[] dx = null;
	
	public Filter_Radio_Adapter(Context context,List<T> list,int type,TextView selectValues,int parentIndex){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		dx = ScreenUtil.getScreenSize(context);
		datalist = list;
		this.type = type;
		this.selectValues = selectValues;
		this.parentIndex = parentIndex;
	}

	
	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.filter_radio_item_adapter, null);
			myHolder = new FilterRadioHolder();
			myHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_rel);
			myHolder.textView = (TextView) convertView.findViewById(R.id.item_tv);
			myHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(myHolder);
		}else{
			myHolder = (FilterRadioHolder) convertView.getTag();
		}
		FilterInfoBean filterListInfoBean = null;
		SubstationDicInfoBean substationDicInfoBean = null;
		// Types 0 and 3 hide both text and image for a null or empty name; types 1, 2 and 4 always
		// show the item. Any other type leaves the view as inflated or recycled.
		switch (type) {
		case 0:
			 substationDicInfoBean = (SubstationDicInfoBean)datalist.get(position);
			myHolder.textView.setText(substationDicInfoBean.getName());
			if(null == substationDicInfoBean.getName() || substationDicInfoBean.getName().equals("")){
				myHolder.imageView.setVisibility(View.GONE);
				myHolder.textView.setVisibility(View.GONE);
			}else{			
				// A flag of 1 gets the highlight drawable and colour; every other value gets the
				// plain ones, which resets recycled views.
				if(substationDicInfoBean.getIsChecked() == 1){
					lastSelectIndex = position;
					myHolder.imageView.setBackgroundResource(R.drawable.label_bg_down_new);
					myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
				}else{
					myHolder.imageView.setBackgroundResource(R.drawable.label_bg_up_new);
					myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
				}
				myHolder.imageView.setVisibility(View.VISIBLE);
				myHolder.textView.setVisibility(View.VISIBLE);
			}
			
			break;
		case 1:
			filterListInfoBean = (FilterInfoBean)datalist.get(position);
			myHolder.textView.setText(filterListInfoBean.getText());
			if(filterListInfoBean.getIsSelected() == 1){
				lastSelectIndex = position;
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_down_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
			}else{
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_up_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
			}
			myHolder.imageView.setVisibility(View.VISIBLE);
			myHolder.textView.setVisibility(View.VISIBLE);
			break;
		case 2:
			filterListInfoBean = (FilterInfoBean)datalist.get(position);
			myHolder.textView.setText(filterListInfoBean.getText());
			if(filterListInfoBean.getIsSelected() == 1){
				lastSelectIndex = position;
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_down_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
			}else{
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_up_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
			}
			myHolder.imageView.setVisibility(View.VISIBLE);
			myHolder.textView.setVisibility(View.VISIBLE);
			break;
		case 3:
			filterListInfoBean = (FilterInfoBean)datalist.get(position);
			myHolder.textView.setText(filterListInfoBean.getText());
			if(null == filterListInfoBean.getText() || filterListInfoBean.getText().equals("")){
				myHolder.imageView.setVisibility(View.GONE);
				myHolder.textView.setVisibility(View.GONE);
			}else{				
				if(filterListInfoBean.getIsSelected() == 1){
					lastSelectIndex = position;
					myHolder.imageView.setBackgroundResource(R.drawable.label_bg_down_new);
					myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
				}else{
					myHolder.imageView.setBackgroundResource(R.drawable.label_bg_up_new);
					myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
				}
				myHolder.imageView.setVisibility(View.VISIBLE);
				myHolder.textView.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			filterListInfoBean = (FilterInfoBean)datalist.get(position);
			myHolder.textView.setText(filterListInfoBean.getText());
			if(filterListInfoBean.getIsSelected() == 1){
				lastSelectIndex = position;
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_down_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
			}else{
				myHolder.imageView.setBackgroundResource(R.drawable.label_bg_up_new);
				myHolder.textView.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
			}
			myHolder.imageView.setVisibility(View.VISIBLE);
			myHolder.textView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// A new listener is attached on each bind and captures this position, so a recycled view
		// reports its current item. Only the text view is clickable.
		myHolder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after binding still takes effect.
				if(null != selectListener){
					switch (type) {
					case 0:
						bean = (SubstationDicInfoBean)datalist.get(position);
						selectValues.setText(bean.getName());
						selectValues.setTag(bean.getSiteId()+"");
						// The site id is kept as a string in both the view's tag and the saved
						// session city.
						UserSessionManager.getInstance(context).saveSelectedCity(bean.getSiteId()+"", bean.getName());
						break;
					case 1:
						filterListBean = (FilterInfoBean)datalist.get(position);
						selectValues.setText(filterListBean.getText());
						break;
					case 2:
						filterInfoBean = (FilterInfoBean)datalist.get(position);
						selectValues.setText(filterInfoBean.getText());
						break;
					case 3:
						filterInfoBean = (FilterInfoBean)datalist.get(position);
						selectValues.setText(filterInfoBean.getText());
						break;
					case 4:
						// Type 4 changes only the remembered bean and leaves selectValues
						// untouched.
						filterInfoBean = (FilterInfoBean)datalist.get(position);
						break;
					}
					// Nothing here changes the beans' selection flags, so the highlight moves only
					// after the caller updates the data and the grid is rebound.
					selectListener.select(parentIndex,position,type,lastSelectIndex);
				}
			}
		});	
		return convertView;
	}

	/**
	 * Can be called at any time before a click, since clicks read the field directly.
	 */
	public void setSelectListener(SelectListener selectListener){
		this.selectListener = selectListener;
	}
	/**
	 * Caches the text, layout and image views of one tag cell.
	 */
	class FilterRadioHolder{
		TextView textView;
		RelativeLayout itemLayout;
		ImageView imageView;
		
	}
	SelectListener selectListener = null;

	/**
	 * Receives the group index, the clicked position, the adapter type and the last checked
	 * position found while binding.
	 */
	public interface SelectListener{
		public void select(int parentIndex,int position,int type,int lastSelectIndex);
	}
	
}
