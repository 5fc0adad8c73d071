/*
 * Binds a list of appraisal beans to rows showing the avatar, name, date, a judge label and icon,
 * service and expertise scores, the text, the wedding address and a read-only image grid. getView
 * inflates one layout and caches its child views in a ViewHolder. initData fills the simple fields
 * and then calls initUserAppriase, which maps the judge value and turns the image paths into
 * ImageItems. initWedimg then builds a GridViewPicker with the params set by initDeltableParams.
 * Each nested step runs in its own try/catch, so a failure late in a row leaves the fields already
 * set on screen.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.UserAppraisalInfoBean;
import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.models.ViewParams.ShownStyle;
import com.framework.greendroid.imagepicker.models.ViewParams.TransitionEffect;
import com.framework.greendroid.imagepicker.picker.GridViewPicker;
import com.framework.greendroid.imagepicker.picker.GridViewPicker.OnGridViewItemClickListener;
import com.framework.greendroid.imagepicker.picker.GridViewPicker.OnPickerListener;
import com.framework.greendroid.imagepicker.picker.ViewPickerListener;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.Logger;

public class UserAppraisaAdapter extends BaseAdapter
{
	private static final String LOGTAG = LogTagUtil.getTag( UserAppraisaAdapter.class );
	private Context mContext = null;
	private List<UserAppraisalInfoBean> listData = null;
	private LayoutInflater mInflater = null;
	private FragmentManager frManager;
	/**
	 * Built once in the constructor and reused for every avatar load in initData.
	 */
	private DisplayImageOptions options = null;
	
	public UserAppraisaAdapter( Context mContext , List<UserAppraisalInfoBean> listData , FragmentManager frManager )
	{
		this.mContext = mContext;
		this.listData = listData;
		mInflater = LayoutInflater.from( mContext );
		this.frManager = frManager;
		this.options = DisplayOptionsFactory.create( R.drawable.default_header_icon, R.drawable.default_header_icon, R.drawable.default_header_icon );
	}
	
	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the list shows empty instead of reading a missing
		// list.
		if( listData == null )
			return 0;
		Logger.d( LOGTAG , "listData.size:" + listData.size() );
		return listData.size();
	}

	@Override
	public Object getItem( int position )
	{
		// The position is expected to lie in 0..getCount()-1, which is the range the list asks
		// for.
		return listData.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// The row position doubles as the id, so ids follow positions rather than items when the
		// data changes.
		return position;
	}

	@Override
	public View getView( int position , View convertView , ViewGroup parent )
	{
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; the holder is kept in the view's
		// tag so recycled rows skip the findViewById calls.
		if( convertView == null )
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate( R.layout.user_appraisa_item_layout , null );
			holder.avatar = (ImageView) convertView.findViewById( R.id.user_appraisa_item_avatar );
			holder.name = (TextView) convertView.findViewById( R.id.user_appraisa_item_name );
			holder.date = (TextView) convertView.findViewById( R.id.user_appraisa_item_date );
			holder.complexContent = (TextView) convertView.findViewById( R.id.user_complex_appriase_content );
			holder.levelIcon = (ImageView) convertView.findViewById( R.id.user_comples_appriase_level_img_icon );
			holder.serviceAttitude = (TextView) convertView.findViewById( R.id.user_appraise_item_servcie_attitude );
			holder.specialty = (TextView) convertView.findViewById( R.id.user_appraisa_specialty_ability );
			holder.content = (TextView) convertView.findViewById( R.id.user_appraise_item_content );
			holder.imageGrid = (LinearLayout) convertView.findViewById( R.id.user_appraise_item_grid );
			holder.address = (TextView) convertView.findViewById( R.id.user_appraise_item_address );
			convertView.setTag( holder );
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// Binding runs for new and recycled views alike, so every field is rewritten with this
		// position's bean.
		initData( holder , listData.get( position ) );
		Logger.d( LOGTAG , "getView..." );
		return convertView;
	}
	
	private void initData( ViewHolder holder , UserAppraisalInfoBean data )
	{
		Logger.d( LOGTAG , "initData..." );
		ImageLoader.getInstance().displayImage( data.getAvatar(), holder.avatar , options );
		holder.name.setText( data.getUsername() );
		holder.date.setText( data.getCreateTime() );
		// If the appraisal part throws, the avatar, name and date set above stay on screen.
		try
		{
			initUserAppriase(holder,data);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化用户评价数据
	 * @param holder
	 * @param data
	 */
	private void initUserAppriase( ViewHolder holder , UserAppraisalInfoBean data ) throws Exception
	{
		// These defaults cover judge values other than 1, 2 and 3: for example, judge 0 falls
		// through the switch and still shows the first label and the good icon.
		String content = "好评";
		int resId = R.drawable.appraisa_good_icon;
		switch ( data.getJudge() )
		{
		case 1:
			content = "好评";
			resId = R.drawable.appraisa_good_icon;
			break;
		case 2:
			content = "中评";
			resId = R.drawable.appraisa_mid_icon;
			break;
		case 3:
			content = "差评";
			resId = R.drawable.appraisa_low_icon;
			break;
		}
		Logger.d( LOGTAG , "initUserAppriase..." );
		holder.complexContent.setText( content );
		// The level icon is set as the view's background, not as its image source.
		holder.levelIcon.setBackgroundResource( resId );
		// Appending an empty string turns the score into text. A bare int passed to setText would
		// be read as a string resource id.
		holder.serviceAttitude.setText( data.getService() + "" );
		holder.specialty.setText( data.getExpertise() + "" );
		holder.content.setText( data.getContent() );
		holder.address.setText( data.getWeddingAddress() );
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		String str_images = null;
		List<String> list_images = data.getImage();
		// 复用的视图可能还留着上一条评价的图片
		holder.imageGrid.removeAllViews();
		// With a null or empty path list, the grid stays empty after the clear above.
		if( list_images != null && !list_images.isEmpty())
		{
			int size = list_images.size();
			// Each path becomes one ImageItem, in the same order as the bean's list.
			for( int i = 0 ; i < size ; i++ )
			{
				str_images = list_images.get( i );
				ImageItem item = new ImageItem();
				item.path = str_images;
				images.add( item );
			}
			try
			{
				// A picker failure is caught here, so the rest of the row keeps its text.
				initWedimg(holder.imageGrid,images,data);
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
	
	private void initWedimg(LinearLayout gridView , ArrayList<ImageItem> images , UserAppraisalInfoBean data ) throws Exception
	{
		Logger.d( LOGTAG , "initWedimg...." );
		
		// A fresh ViewParams is made for every bind and sized from the screen's display metrics.
		ViewParams params = new ViewParams( mContext.getResources().getDisplayMetrics() );
		
		try
		{
			// If the configuration throws, the picker is still built with whatever params holds at
			// that point.
			initDeltableParams( params );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		// The checked and grid-click callbacks are empty, so in this adapter tapping or checking
		// an image triggers nothing here.
		GridViewPicker picker = new GridViewPicker( gridView, params, mViewPickerListener, new OnPickerListener()
		{

			@Override
			public void onChecked( String arg0 )
			{}
		}, new OnGridViewItemClickListener()
		{
			
			@Override
			public void onGridItemClick()
			{
			}
		});
		picker.setFragmentManager( frManager );
		picker.setImages( images );
		picker.setTitleColor( mContext.getResources().getColor( R.color.while_text_color ) );
	}
	
	/**
	 * 配置图片网格的展示参数
	 */
	private void initDeltableParams( ViewParams params ) throws Exception
	{
		ArrayList<TransitionEffect> mEffectsDeleteTable = new ArrayList<TransitionEffect>();
		mEffectsDeleteTable.add( TransitionEffect.CubeOut );
		mEffectsDeleteTable.add( TransitionEffect.FlipHorizontal );
		mEffectsDeleteTable.add( TransitionEffect.FlipVertical );
		params.setTransitionEffects( mEffectsDeleteTable );
		// View-only style, no delete and no add button together make the grid display-only.
		params.setShownStyle( ShownStyle.ViewOnly );
		params.setDeletable( false );
		params.setShowAddButton( false );
		// This adapter uses 4 here, while UserAppraiseAdapter uses 3.
		params.setMaxCount( 4 );// 每行或者每列的数目
		params.setLoadingDrawable( mContext.getResources().getDrawable( R.drawable.image_view_loading_default ) );
		params.setBackDrawable( mContext.getResources().getDrawable( R.drawable.btn_back_while_bg ) );
		params.setDeleteDrawable( mContext.getResources().getDrawable( R.drawable.icon_1_delete ) );
		params.setTabBarColor( mContext.getResources().getColor( R.color.image_picker_tarb_color ) );
	}
	
	/**
	 * Every picker this adapter creates shares this one listener, and all its callbacks do
	 * nothing.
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
	 * This is an inner class, so each holder keeps a reference to its adapter; every field starts
	 * null until getView fills it.
	 */
	class ViewHolder
	{
		ImageView avatar = null;
		TextView name = null;
		TextView date = null;
		TextView complexContent = null;
		ImageView levelIcon = null;
		TextView serviceAttitude = null;
		TextView specialty = null;
		TextView content = null;
		LinearLayout imageGrid = null;
		TextView address = null;
	}
}
