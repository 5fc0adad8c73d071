/*
 * Binds QuestionListInfoBean entries to question rows. Each row shows the asker's avatar through
 * the shared ImageLoader, the nickname, the time followed by the ask string, the title and the
 * content. A reply count is shown when there is at least one reply; otherwise a prompt asking for
 * an answer is shown. Recycled rows reuse their holder from the view tag.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.community.R;
import com.lib.community.bean.QuestionListInfoBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuestionListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<QuestionListInfoBean> listData = null;
	private DisplayImageOptions options = null;

	public QuestionListAdapter(Context context, List<QuestionListInfoBean> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		// The same avatar drawable is passed for all three image options, so a missing avatar
		// still shows the default icon.
		options = DisplayOptionsFactory.createOptions(R.drawable.cy_avatar_icon, R.drawable.cy_avatar_icon,
				R.drawable.cy_avatar_icon);
	}

	@Override
	public int getCount() {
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
		QuestionViewHolder holder = null;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = mInflater.inflate(R.layout.cy_questioin_list_item_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.cy_appraise_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_nickname);
			holder.reviewTime = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_review_time);// 回复时间/提问时间
			holder.title = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_content);// 标题
			holder.content = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_review_content);// 内容
			holder.replyNum = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_review_num);// 回复数
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		// Every field is written on each bind, so recycled rows never show stale text.
		initData(holder, listData.get(position));
		return convertView;
	}

	private void initData(QuestionViewHolder holder, QuestionListInfoBean bean) {
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.avatar, options);
		holder.nickname.setText(bean.getNickname());
		// Joins the create time and the ask string with one space. A null on either side shows up
		// as the text "null".
		holder.reviewTime.setText(bean.getCreateTime() + " " + bean.getAskstring());
		holder.title.setText(bean.getTitle());
		holder.content.setText(bean.getContent());
		// A count of 0 or less shows the prompt. For example, a count of 3 shows "回复 3".
		if (bean.getReplyNumber() > 0) {
			holder.replyNum.setText("回复 " + bean.getReplyNumber());
		} else
			holder.replyNum.setText("暂无回复，快去回答");
	}

	class QuestionViewHolder {
		ImageView avatar = null;
		TextView nickname = null, reviewTime = null, title = null, content = null, replyNum = null;
	}
}
