/*
 * Binds a list of FourDemandServiceListBean items to rows of one layout, showing a service type
 * and title, a detail text rendered from HTML, and a price. getView inflates each row once, caches
 * its four text views in a holder stored as the view's tag, and then initData fills them for the
 * current position.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.FourDemandServiceListBean;

import java.util.List;

/* 列表适配器
 *
 * */
public class ForDemandContentAdapter extends BaseAdapter {

	private Context mContext = null;// 上下文
	private LayoutInflater mInflater = null;

	// 数据列表
	private List<FourDemandServiceListBean> listData = null;

	public ForDemandContentAdapter(Context context,
			List<FourDemandServiceListBean> listData) {
		// 初始化上下文
		mContext = context;

		mInflater = LayoutInflater.from(mContext);

		// 初始化列表
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
		return null == listData ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForDemandContentViewHolder viewHolder = null;

		// A null convertView means a new row, so it is inflated and its holder saved as the tag; a
		// recycled row reuses that holder and skips findViewById.
		if (convertView == null) {
			viewHolder = new ForDemandContentViewHolder();
			convertView = mInflater.inflate(
					R.layout.fordemand_content_item_layout, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.shape_item_title);
			viewHolder.typeTitle = (TextView) convertView
					.findViewById(R.id.fourdemand_content_type_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.service_content_item_content);
			viewHolder.price= (TextView) convertView
					.findViewById(R.id.fourdemand_wed_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ForDemandContentViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each call, so a recycled row never shows the previous item's
		// text.
		initData(viewHolder, listData.get(position));

		return convertView;
	}

	/*
	 * 视图数据初始化
	 */
	private void initData(ForDemandContentViewHolder viewHolder,
			FourDemandServiceListBean ldata) {
		// The type is followed by a colon so it reads as a label for the title in the next view,
		// for example a type "Host" shows "Host:".
		viewHolder.title.setText(ldata.getServiceType() + ":");
		viewHolder.typeTitle.setText(ldata.getServiceTitle());
		// The detail string is parsed as HTML so its markup shows as styled text, not as raw tags.
		viewHolder.content.setText(Html.fromHtml(ldata.getDetail().toString()));
		// The price is shown after a full-width yen sign, for example 3000 becomes "￥3000".
		viewHolder.price.setText("￥"+ldata.getYijiePrice());
	}

	class ForDemandContentViewHolder {// 分类的标题 前 价格
		TextView title;
		TextView price;
		TextView typeTitle;// 分类的标题 后
		TextView content = null; // 服务内容
	}
}
