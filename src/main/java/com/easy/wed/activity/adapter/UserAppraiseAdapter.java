/*
 * Shows a user's appraisals as three kinds of rows chosen by the bean's mode: 0 is a reward row, 1
 * a planner appraisal and 2 a hotel appraisal. getItemViewType returns the mode. getView inflates
 * that mode's layout, fills only the holder fields that layout has, and hands off to initData,
 * which dispatches to initBonus, initPlannerData or initHotelData. Planner and hotel rows show
 * ratings, a reward badge when the reward status is 1 or 2, and a read-only image grid built by
 * showImage and initWedimg. Taps on a row's button layout or on its image grid pass the bean to
 * the OnAppraiseItemClickListener given to the constructor, when that listener is not null.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.UserAppraiseInfoBean;
import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.models.ViewParams.ShownStyle;
import com.framework.greendroid.imagepicker.models.ViewParams.TransitionEffect;
import com.framework.greendroid.imagepicker.picker.GridViewPicker;
import com.framework.greendroid.imagepicker.picker.GridViewPicker.OnGridViewItemClickListener;
import com.framework.greendroid.imagepicker.picker.ViewPickerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.LogTagUtil;
import unnamed.Logger;

public class UserAppraiseAdapter extends BaseAdapter
{
	private static final String LOGTAG = LogTagUtil.getTag( UserAppraiseAdapter.class );
	private Context mContext = null;
	private List<UserAppraiseInfoBean> listData = null;
	private LayoutInflater mInflater = null;
	private FragmentManager frManager;
	
	/**
	 * May be null; every click handler checks it before calling.
	 */
	private OnAppraiseItemClickListener listener = null;
	
	public UserAppraiseAdapter( Context mContext , FragmentManager frManager , List<UserAppraiseInfoBean> listData , OnAppraiseItemClickListener listener )
	{
		this.mContext = mContext;
		this.listData = listData;
		this.frManager = frManager;
		this.listener = listener;
		mInflater = LayoutInflater.from( mContext );
	}
	
	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem( int position )
	{
		return listData.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}
	
	@Override
	public int getItemViewType( int position )
	{
		// Starts from BaseAdapter's default type and keeps it if reading the bean's mode throws.
		int type = super.getItemViewType( position );
		try
		{
			// The mode is used directly as the view type, and ListView accepts types from 0 to
			// getViewTypeCount()-1, so it must stay below 10.
			type = listData.get( position ).getMode();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Ten type slots although only three layouts are inflated. ListView recycles a view only
		// into rows of the same type, so a recycled view's holder always matches its layout.
		return 10;
	}

	@Override
	public View getView( int position , View convertView , ViewGroup parent )
	{
		int type = getItemViewType( position );
		ViewHolder holder = null;
		if( convertView == null )
		{
			holder = new ViewHolder();
			switch ( type )
			{
			// The reward layout has only a title, a status and a button area; its other holder
			// fields stay null.
			case 0:
				convertView = mInflater.inflate( R.layout.account_appraise_bonus_item_layout , null );
				holder.title = (TextView) convertView.findViewById( R.id.account_appraise_item_section_title );
				holder.status = (TextView) convertView.findViewById( R.id.account_appraise_item_status );
				holder.buttonLayout = (LinearLayout) convertView.findViewById( R.id.user_appraise_item_btn_layout );
				break;
			case 1:
				convertView = mInflater.inflate( R.layout.account_appraise_planner_item_layout , null );
				holder.title = (TextView) convertView.findViewById( R.id.account_appraise_item_section_title );
				holder.status = (TextView) convertView.findViewById( R.id.account_appraise_item_status );
				holder.content = (TextView) convertView.findViewById( R.id.account_appraise_item_content );
				holder.attitudeRating = (RatingBar) convertView.findViewById( R.id.account_appraise_item_attitude_rat );
				holder.abilityRating = (RatingBar) convertView.findViewById( R.id.account_appraise_item_ability_rat );
				holder.imageLayout = (LinearLayout) convertView.findViewById( R.id.account_appraise_item_img_layout );
				holder.bonus = (TextView) convertView.findViewById( R.id.account_appraise_item_txt_bonus );
				holder.buttonLayout = (LinearLayout) convertView.findViewById( R.id.user_appraise_item_btn_layout );
				// Only the planner layout has the studio name field.
				holder.sectionWork = (TextView) convertView.findViewById( R.id.account_appraise_item_section_work );
				break;
			case 2:
				convertView = mInflater.inflate( R.layout.account_appraise_item_layout , null );
				holder.title = (TextView) convertView.findViewById( R.id.account_appraise_item_section_title );
				holder.status = (TextView) convertView.findViewById( R.id.account_appraise_item_status );
				holder.content = (TextView) convertView.findViewById( R.id.account_appraise_item_content );
				holder.facilityRating = (RatingBar) convertView.findViewById( R.id.account_appraise_item_facility_rat );
				holder.dishesRating = (RatingBar) convertView.findViewById( R.id.account_appraise_item_dishes_rat );
				holder.serviceRating = (RatingBar) convertView.findViewById( R.id.account_appraise_item_service_rat );
				holder.imageLayout = (LinearLayout) convertView.findViewById( R.id.account_appraise_item_img_layout );
				holder.bonus = (TextView) convertView.findViewById( R.id.account_appraise_item_txt_bonus );
				holder.buttonLayout = (LinearLayout) convertView.findViewById( R.id.user_appraise_item_btn_layout );
				break;
			}
			
			convertView.setTag( holder );
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// The same type is passed on, so the binder always matches the layout inflated above.
		initData( holder , type , listData.get( position ) );
		return convertView;
	}
	
	private void initData( ViewHolder holder , int type , UserAppraiseInfoBean data )
	{
		switch ( type )
		{
		case 0:
			initBonus(holder,data);
			break;
		case 1:
			initPlannerData(holder,data);
			break;
		case 2:
			initHotelData(holder,data);
			break;
		}
	}
	
	/**
	 * 初始化酒店评价数据
	 * @param holder
	 * @param data
	 */
	private void initHotelData( ViewHolder holder , final UserAppraiseInfoBean data )
	{
		holder.title.setText( data.getName() );
		holder.status.setText( data.getStatusString() );
		holder.content.setText( data.getContent() );
		// The facility rating is read from the bean's expertise value.
		holder.facilityRating.setRating( data.getExpertise() );
		holder.dishesRating.setRating( data.getDish() );
		holder.serviceRating.setRating( data.getService() );
		// Status 1 or 2 shows the badge and any other status hides it. Setting GONE explicitly
		// clears a badge that a recycled view may still show. With an amount of 20, the badge is
		// the label on one line and "￥20" on the next.
		if( data.getRewardStatus() == 2 || data.getRewardStatus() == 1 )
		{
			holder.bonus.setVisibility( View.VISIBLE );
			holder.bonus.setText( "奖励\n￥"+ data.getRewardAmount() );
		}
		else
			holder.bonus.setVisibility( View.GONE );
		showImage( holder, data );
		// Each bind sets a new listener that captures this row's bean, replacing the one from the
		// view's earlier row.
		holder.buttonLayout.setOnClickListener( new OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				if( null != listener )
					listener.onItemClick( data );
			}
		});
	}
	
	/**
	 * 初始化策划师评价数据
	 * @param holder
	 * @param data
	 */
	private void initPlannerData( ViewHolder holder , final UserAppraiseInfoBean data )
	{
		holder.title.setText( data.getName() );
		
		// A studio name such as "Studio" shows as "/Studio" after the title. Otherwise the field
		// is cleared, so a recycled view does not keep the last row's name.
		if( data.getStudioName() != null && !data.getStudioName().equals( "" ) )
			holder.sectionWork.setText( "/" + data.getStudioName() );
		else
			holder.sectionWork.setText( "" );
		
		holder.status.setText( data.getStatusString() );
		holder.content.setText( data.getContent() );
		// The planner's attitude rating comes from the service value and the ability rating from
		// expertise.
		holder.attitudeRating.setRating( data.getService() );
		holder.abilityRating.setRating( data.getExpertise() );
		if( data.getRewardStatus() == 2 || data.getRewardStatus() == 1 )
		{
			holder.bonus.setVisibility( View.VISIBLE );
			holder.bonus.setText( "奖励\n￥"+ data.getRewardAmount() );
		}
		else
			holder.bonus.setVisibility( View.GONE );
		showImage( holder, data );
		holder.buttonLayout.setOnClickListener( new OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				if( null != listener )
					listener.onItemClick( data );
			}
		});
	}
	
	/**
	 * 初始化奖金数据
	 * @param holder
	 * @param data
	 */
	private void initBonus( ViewHolder holder , final UserAppraiseInfoBean data )
	{
		// For status values other than 0, 1 and 2 no case matches, so the title and status keep
		// whatever the view held before.
		switch ( data.getRewardStatus() )
		{
		case 0://不可领奖
			holder.title.setText( "不可领奖" );
			holder.status.setText( "" );
			break;
		case 1://可领奖
			// The amount is the middle, highlighted part of the three-part coloured title.
			holder.title.setText( setTextColor( "评价超给力，获得了" , "￥" + data.getRewardAmount() , "奖金！" ) );
			holder.status.setText( "点击领取" );
			break;
		case 2://已领取，查看详情
			holder.title.setText( setTextColor( " 您已领取" , "￥" + data.getRewardAmount() , "奖金" ) );
			holder.status.setText( "查看详情" );
			break;
		}
		holder.buttonLayout.setOnClickListener( new OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				if( null != listener )
					listener.onItemClick( data );
			}
		});
	}
	
	/**
	 * Wraps the three parts in font tags, grey for the outer two and a highlight colour for the
	 * middle, and parses them with Html.fromHtml. For example, ("a", "￥5", "b") gives "a￥5b" with
	 * only "￥5" highlighted.
	 */
	private Spanned setTextColor( String one , String two , String three )
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( "<html><body>" );
		buffer.append( "<font color=\"#999999\">" + one + "</font>" );
		buffer.append( "<font color=\"#ff8181\">" + two + "</font>" );
		buffer.append( "<font color=\"#999999\">" + three + "</font>" );
		buffer.append( "</body></html>" );
		return Html.fromHtml( buffer.toString() );
	}
	
	/**
	 * 自定义图片展示
	 * @param holder
	 * @param data
	 */
	private void showImage( ViewHolder holder , UserAppraiseInfoBean data )
	{
		// Cleared before every bind so a recycled view drops the previous row's images. With no
		// paths, the grid stays empty.
		holder.imageLayout.removeAllViews();
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		String aPath = null;
		List<String> list_path = data.getImages();
		if( list_path != null && !list_path.isEmpty() )
		{
			int size = list_path.size();
			for( int i = 0 ; i < size ; i++ )
			{
				aPath = list_path.get( i );
				ImageItem item = new ImageItem();
				item.path = aPath;
				images.add( item );
			}
			initWedimg( holder.imageLayout, images , data );
		}
	}
	
	private void initWedimg(LinearLayout gridView , ArrayList<ImageItem> images , final UserAppraiseInfoBean data )
	{
		Logger.d( LOGTAG , "initWedimg...." );
		ViewParams params = new ViewParams( mContext.getResources().getDisplayMetrics() );
		initDeltableParams( params );
		// No picker-check listener is given. A tap on the grid reports the row's bean, so a tap on
		// an image acts like a tap on the row's button.
		GridViewPicker picker = new GridViewPicker( gridView, params, mViewPickerListener, null, new OnGridViewItemClickListener()
		{
			
			@Override
			public void onGridItemClick()
			{
				if( null != listener )
					listener.onItemClick( data );
			}
		});
		picker.setFragmentManager( frManager );
		picker.setImages( images );
		picker.setTitleColor( mContext.getResources().getColor( R.color.while_text_color ) );
	}
	
	/**
	 * 配置图片网格的展示参数
	 */
	private void initDeltableParams( ViewParams params )
	{
		ArrayList<TransitionEffect> mEffectsDeleteTable = new ArrayList<TransitionEffect>();
		mEffectsDeleteTable.add( TransitionEffect.CubeOut );
		mEffectsDeleteTable.add( TransitionEffect.FlipHorizontal );
		mEffectsDeleteTable.add( TransitionEffect.FlipVertical );
		params.setTransitionEffects( mEffectsDeleteTable );
		params.setShownStyle( ShownStyle.ViewOnly );
		params.setDeletable( false );
		params.setShowAddButton( false );
		// This adapter uses 3 here, while UserAppraisaAdapter uses 4.
		params.setMaxCount( 3 );// 每行或者每列的数目
		params.setLoadingDrawable( mContext.getResources().getDrawable( R.drawable.image_view_loading_default ) );
		params.setBackDrawable( mContext.getResources().getDrawable( R.drawable.btn_back_while_bg ) );
		params.setDeleteDrawable( mContext.getResources().getDrawable( R.drawable.icon_1_delete ) );
		params.setTabBarColor( mContext.getResources().getColor( R.color.image_picker_tarb_color ) );
	}
	
	/**
	 * Shared by every picker this adapter creates; all its callbacks are empty.
	 */
	ViewPickerListener mViewPickerListener = new ViewPickerListener()
	{

		@Override
		public void onImageDataChanged()
		{
		}

		@Override
		public void onDone( String[] selectedPaths )
		{
		}

		@Override
		public void onCanceled()
		{
		}

		@Override
		public void onFunctionItemClicked( ImageItem imageItem )
		{
		}
	};
	
	/**
	 * One class serves all three layouts, so the fields a given layout lacks stay null and only
	 * that layout's binder reads its own fields.
	 */
	static class ViewHolder
	{
		TextView title;
		TextView status;
		TextView content;
		TextView bonus;	//奖金
		RatingBar facilityRating;
		RatingBar dishesRating;
		RatingBar serviceRating;
		RatingBar attitudeRating;
		RatingBar abilityRating;
		LinearLayout imageLayout = null;
		LinearLayout buttonLayout = null;
		TextView sectionWork = null;
	}
	
	/**
	 * Implemented by the screen that hosts the list; called with the tapped row's bean from the
	 * button area or the image grid.
	 */
	public interface OnAppraiseItemClickListener
	{
		public void onItemClick( UserAppraiseInfoBean data );
	}
}
