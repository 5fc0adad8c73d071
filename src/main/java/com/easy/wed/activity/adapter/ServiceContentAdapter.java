/*
 * Feeds a list view with service entries, one row per bean, showing a title and the entry's
 * content lines as HTML. getView reuses rows through a holder kept in each row's tag, then
 * initData fills that holder from the bean at the position.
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
import com.easy.wed.activity.bean.ServiceContentInfoBean;

import java.util.List;

public class ServiceContentAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<ServiceContentInfoBean> listData = null;
	
	public ServiceContentAdapter(Context context, List<ServiceContentInfoBean> listData) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return listData == null ? 0 : listData.size();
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
		ServiceContentViewHolder holder = null;
		
		// Inflation and view lookups happen only when no recycled row is offered; a recycled row
		// already carries its holder in its tag.
		if (convertView == null) {
			holder = new ServiceContentViewHolder();
			
			convertView = mInflater.inflate(R.layout.service_content_item_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.shape_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.service_content_item_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ServiceContentViewHolder) convertView.getTag();
		}
		
		// Runs for new and recycled rows alike, so a reused row never keeps the previous entry's
		// text.
		initData(holder, listData.get(position));
		
		return convertView;
	}
	
	private void initData(ServiceContentViewHolder holder, ServiceContentInfoBean item) {
		holder.title.setText(item.getServiceTitle());
		StringBuffer sb = new StringBuffer();
		List<String> contentList = item.getServiceContent();
		if (contentList != null) {
			int listSize = contentList.size();
			// Each line is wrapped in <br>...</br>, so lines "A" and "B" become
			// "<br>A</br><br>B</br>" and render on separate lines; a null list leaves the body
			// empty.
			for (int i = 0; i < listSize; i++) {
				String content = contentList.get(i);
				sb.append("<br>");
				sb.append(content);
				sb.append("</br>");
			}
		}

		// The joined lines are prefixed with a font tag carrying a line-height style before being
		// parsed as HTML.
		holder.content.setText(Html.fromHtml("<font style=\"line-height:2;\">" + sb.toString()));
	}
	
	class ServiceContentViewHolder {
		TextView title;
		TextView content = null;
	}
}
