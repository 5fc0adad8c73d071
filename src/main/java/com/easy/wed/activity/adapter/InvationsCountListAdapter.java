/*
 * Lists the replies to an invitation, one row per InvationCountDataBean, with the guest's name,
 * reply time and blessing text. The jointype given to the constructor is the same for every row
 * and decides the rest: 0 shows a line with the number of guests attending and the count
 * highlighted, 1 shows the reason the guest is undecided, and 2 shows the reason they are absent.
 * Rows are inflated once and their views cached in a holder stored as the view's tag.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.InvationCountDataBean;

import java.util.List;

/**
 * 邀请函回复情况的统计
 */
public class InvationsCountListAdapter extends BaseAdapter{

	private Context context;
	private List<InvationCountDataBean> list;
	/**
	 * This value is fixed at construction, so one adapter shows only one reply category.
	 */
	private int jointype;
	public InvationsCountListAdapter(Context context,List<InvationCountDataBean> list,int jointype){
		this.context=context;
		this.list=list;
		this.jointype=jointype;
	}
	
	@Override
	public int getCount() {
		// Unlike the other adapters, this one has no null check, so the list passed to the
		// constructor must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvationsCountViewHolder holder=null;
		if(convertView==null){
			// A new row is inflated from the stored context and its views are cached in a holder
			// kept as the tag.
			convertView= LayoutInflater.from(context).inflate(R.layout.item_invationslist, null);
			holder=new InvationsCountViewHolder();
			holder.nameText=(TextView)convertView.findViewById(R.id.invations_tv_name);
			holder.timeText=(TextView)convertView.findViewById(R.id.invations_tv_time);
			holder.contentText=(TextView)convertView.findViewById(R.id.invations_tv_contant);
			holder.joinNumText=(TextView)convertView.findViewById(R.id.invations_tv_joinnum);
			holder.reasonTypeText=(TextView)convertView.findViewById(R.id.invations_tv_reasontype);
			holder.reasonContentText=(TextView)convertView.findViewById(R.id.invations_tv_reasoncontant);
			holder.reasonLayout=(LinearLayout)convertView.findViewById(R.id.invations_lin_reason);
			
			convertView.setTag(holder);
		}else{
			holder=(InvationsCountViewHolder)convertView.getTag();
		}
		
		holder.nameText.setText(list.get(position).getName());
		holder.timeText.setText(list.get(position).getCreate_time());
		holder.contentText.setText(list.get(position).getBless());
		
		switch (jointype) {
		case 0:
			// The span runs from index 1 to three characters before the end, which covers just the
			// number. For example, "共12人赴宴" has length 6, so characters 1 to 3, "12", are
			// coloured.
			SpannableStringBuilder style1=new SpannableStringBuilder("共"+ list.get(position).getAttend_num() +"人赴宴");
			style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_content_color_ff8d8d)), 1, style1.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.joinNumText.setText(style1);
			// The reason block is hidden for attendees because they have no reason to show.
			holder.reasonLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.reasonTypeText.setText("待定原因:");
			holder.reasonContentText.setText(list.get(position).getUnknow_reason());
			holder.reasonLayout.setVisibility(View.VISIBLE);
			// The count line is cleared because this category has no attendee count.
			holder.joinNumText.setText("");
			break;
		case 2:
			holder.reasonTypeText.setText("缺席原因:");
			holder.reasonContentText.setText(list.get(position).getNon_attend_reason());
			holder.reasonLayout.setVisibility(View.VISIBLE);
			holder.joinNumText.setText("");
			break;

		// For any other jointype nothing beyond name, time and blessing is set, so those views
		// keep whatever the layout gives them.
		default:
			break;
		}
		
		return convertView;
	}
	
	class InvationsCountViewHolder{
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
		private TextView joinNumText;
		private TextView reasonTypeText;//待定原因和缺席原因
		private TextView reasonContentText;
		private LinearLayout reasonLayout;
		
	}

}
