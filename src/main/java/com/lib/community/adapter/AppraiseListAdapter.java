/*
 * List adapter for review replies, each row showing the replier's avatar, nickname, time with a
 * fixed "回复了你" suffix, the reply text and a coloured line with the post's title and the original
 * content. getView inflates or recycles a row and caches its views in AppraiseViewHolder, then
 * initData fills them from the ReviewInfoBean at that position. A BadgeView per row marks unread
 * entries on the avatar.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.greendroid.widget.BadgeView;
import com.lib.community.R;
import com.lib.community.bean.ReviewInfoBean;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppraiseListAdapter extends BaseAdapter 
{
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<ReviewInfoBean> listData;
	private DisplayImageOptions options = null;
	
	class AppraiseViewHolder
	{
		ImageView avatar = null;
		TextView nickname = null;
		TextView reviewTime = null;
		TextView content = null;
		TextView reviewContent = null;
		BadgeView badge = null;
	}
	
	public AppraiseListAdapter(Context context, List<ReviewInfoBean> dataList)
	{
		mContext = context;
		listData = dataList;
		mInflater = LayoutInflater.from(context);
		this.options = DisplayOptionsFactory.createOptions(0, 0, 0);
	}

	@Override
	public int getCount() 
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AppraiseViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new AppraiseViewHolder();
			convertView = mInflater.inflate(R.layout.cy_appraise_list_item_layout, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.cy_appraise_avatar);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_nickname);
			viewHolder.reviewTime = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_review_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_content);
			viewHolder.reviewContent = (TextView) convertView.findViewById(R.id.cy_appraise_list_item_review_content);
			// Each row gets its own badge once, at inflation, with 4 dp side padding converted by
			// dip2Px.
			viewHolder.badge = new BadgeView(mContext);
			viewHolder.badge.setPadding(dip2Px(4), dip2Px(0), dip2Px(4), dip2Px(0));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (AppraiseViewHolder) convertView.getTag();
		}
		this.initData(viewHolder, listData.get(position));
		return convertView;
	}
	
	/** 
     * 根据手机分辨率从 dp 的单位 转成为 px 
     */  
    private int dip2Px(float dpValue)
    {  
        // Rounds to the nearest pixel by adding 0.5 before truncating: 4 dp at density 2.625 is
        // 10.5, plus 0.5 gives 11 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }
	
	/**
	 * 统一处理数据
	 * @param holder
	 * @param info
	 */
	private void initData(AppraiseViewHolder holder, ReviewInfoBean info)
	{
		ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatar, options);
		holder.nickname.setText(info.getNickname());
		holder.reviewTime.setText((info.getCreateTime() + "   回复了你"));
		holder.content.setText(info.getReplayContent());
		// The leading grey part is passed as an empty string, so the line starts with the post
		// title.
		holder.reviewContent.setText(setTextColor("", info.getTypeTitle(),info.getContent()));
		holder.badge.setTargetView(holder.avatar);
		// 2: 未读, 1: 已读
		if(info.getReadStatus() == 2)
		{
			// Status 2 shows a badge with blank text as a dot, status 1 hides it, and any other
			// value leaves whatever visibility the recycled row already had.
			holder.badge.setText(" ");
			holder.badge.setVisibility(View.VISIBLE);
		}
		else if(info.getReadStatus() == 1)
		{
			holder.badge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 处理内容颜色
	 * @param reviewContent
	 * @param postName
	 * @param content
	 * @return
	 */
	private CharSequence setTextColor(String reviewContent ,String postName,String content)
	{
		// The title sits in #ff8181 between two grey spans; the strings are inserted as given, so
		// Html.fromHtml parses any markup they contain.
		Spanned span = Html
				.fromHtml("<html><body>"
						+ "<font color=\"#999999\">" + reviewContent + "</font>"
						+ "<font color=\"#ff8181\"> " + postName + "</font>"
						+ "&nbsp&nbsp<font color=\"#999999\">" + content
						+ "</font></body></html>");
		return span;
	}
}
