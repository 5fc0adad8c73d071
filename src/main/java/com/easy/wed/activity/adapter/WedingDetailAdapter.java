/*
 * Binds a list of WeddingDetailInfoBean rows to a ListView, where each bean's view type picks one
 * of eleven layouts (0 to 10) for a wedding detail page. getView inflates the layout for a new
 * row, caches its child views in an ItemViewHolder stored as the row's tag, then initData switches
 * on the same type to a helper that copies bean fields into those views. Image rows load through
 * the shared ImageLoader. The screen width, read once in the constructor, sizes header, photo and
 * video areas to a 4:3 height, and a photo row is resized again to the loaded bitmap's aspect
 * ratio.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.WeddingDetailInfoBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

public class WedingDetailAdapter extends BaseAdapter {
    
    /**
     * Tag for the width and height log lines written when a photo finishes loading.
     */
    private static final String LOGTAG = LogTagUtil.getTag(WedingDetailAdapter.class);
    
    private Context mContext = null;
    private List<WeddingDetailInfoBean> listData = null;
    private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;

    /**
     * Screen width in pixels and a 4:3 height derived from it; both are computed once in the
     * constructor and never updated afterwards.
     */
    private int tmpWidth = 0;
    private int tmpHeight = 0;
    
    public WedingDetailAdapter(Context context, List<WeddingDetailInfoBean> data) {
        mContext = context;
        listData = data;
        mInflater = LayoutInflater.from(mContext);
        // The same drawable is passed for all three arguments; these options are used for the
        // header background, photo and video images but not for the avatar.
        options = DisplayOptionsFactory.createDisplayOptions(R.drawable.loading_big_bg, R.drawable.loading_big_bg, R.drawable.loading_big_bg);
        
        tmpWidth = ScreenUtil.getScreenSize(mContext)[0];
        // Integer division runs before the multiplication: a 1080-pixel width gives 1080 / 4 =
        // 270, times 3 = 810, and 1081 also gives 810 because the remainder is dropped.
        tmpHeight = tmpWidth / 4 * 3;
    }
    
    @Override
    public int getCount() {
        // A null list yields an empty adapter; getItem and getView still index listData directly.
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
    public int getItemViewType(int position) {
        // Starts from the BaseAdapter default of 0, which is kept if the bean lookup or
        // getViewType throws, so such a row renders with the header layout.
        int viewType = super.getItemViewType(position);
        
        try {
            viewType = listData.get(position).getViewType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return viewType;
    }
    
    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 up to this count minus one; the
        // switch in getView handles 0 to 10, which fits inside that range.
        return 20;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        
        // The type decides both which layout is inflated for a new row and which binder runs;
        // ListView hands back a recycled contentView only from the pool of the same type, so the
        // cached holder matches the layout.
        final int viewType = getItemViewType(position);
        
        ItemViewHolder itemViewHolder;
        if (contentView == null) {
            itemViewHolder = new ItemViewHolder();
            
            switch (viewType) {
                case 0:
                    // Inflating with a null parent ignores the root's XML layout params against
                    // the list; the header background height is then forced to the 4:3 height.
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_header_layout, null);
                    itemViewHolder.shopperBg = (ImageView)contentView.findViewById(R.id.weddding_detail_item_header_shopperbg);
                    itemViewHolder.avatar = (ImageView)contentView.findViewById(R.id.wedding_detail_item_avater);
                    itemViewHolder.headerTitle = (TextView)contentView.findViewById(R.id.wedding_detail_item_header_title);
                    itemViewHolder.userName = (TextView)contentView.findViewById(R.id.wedding_detail_item_userName);
                    itemViewHolder.shopperBg.getLayoutParams().height = tmpHeight;
                    break;
                case 1:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_photo_layout, null);
                    itemViewHolder.photo = (ImageView)contentView.findViewById(R.id.wedding_detail_item_circularImageView);
                    // Fixed 4:3 height until the image arrives; the load listener in initWedPhoto
                    // replaces it with the bitmap's own ratio.
                    itemViewHolder.photo.getLayoutParams().height = tmpHeight;
                    itemViewHolder.description = (TextView)contentView.findViewById(R.id.wedding_detail_item_img_desc);
                    break;
                case 2:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_video_layout, null);
                    itemViewHolder.photo = (ImageView)contentView.findViewById(R.id.wedding_detail_item_circularImageView);
                    // For video rows the frame, not the image view, gets the 4:3 height.
                    itemViewHolder.videoFrame = (FrameLayout)contentView.findViewById(R.id.wedding_detail_item_video_frame);
                    itemViewHolder.videoFrame.getLayoutParams().height = tmpHeight;
                    itemViewHolder.description = (TextView)contentView.findViewById(R.id.wedding_detail_item_img_desc);
                    break;
                case 3:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_wedinfo_layout, null);
                    itemViewHolder.weddingDate = (TextView)contentView.findViewById(R.id.wedding_detail_item_wedinfo_weddate);
                    itemViewHolder.weddingAddress = (TextView)contentView.findViewById(R.id.wedding_detail_item_wedinfo_wedAddress);
                    itemViewHolder.peopleNumber = (TextView)contentView.findViewById(R.id.wedding_detail_item_wedinfo_num);
                    break;
                case 4:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_newly_layout, null);
                    itemViewHolder.title = (TextView)contentView.findViewById(R.id.wedding_detail_item_newly_title);
                    itemViewHolder.content = (TextView)contentView.findViewById(R.id.wedding_detail_item_newly_content);
                    break;
                // Types 4 and 5 share one layout and the title and content fields; they differ
                // only in which bean field initData copies into the content.
                case 5:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_newly_layout, null);
                    itemViewHolder.title = (TextView)contentView.findViewById(R.id.wedding_detail_item_newly_title);
                    itemViewHolder.content = (TextView)contentView.findViewById(R.id.wedding_detail_item_newly_content);
                    break;
                case 6:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_cast_layout, null);
                    itemViewHolder.castTitle = (TextView)contentView.findViewById(R.id.wedding_detail_item_cast_title);
                    itemViewHolder.costMoney= (TextView)contentView.findViewById(R.id.wedding_detail_item_cost_money);
                    itemViewHolder.castDesc = (TextView)contentView.findViewById(R.id.wedding_detail_item_cast_desc);
                    break;
                case 7:
                    // Type 7 inflates a layout with no holder fields, and its binder initWedTeam
                    // has an empty body.
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_tearm_layout, null);
                    break;
                case 8:
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_nowphoto_layout, null);
                    itemViewHolder.title = (TextView)contentView.findViewById(R.id.wedding_detail_item_nowphoto_title);
                    break;
                case 9:
                    // Type 9 inflates its layout with no holder fields, and initData has no case
                    // for it, so nothing is bound.
                    contentView = mInflater.inflate(R.layout.wedding_detail_item_line_layout, null);
                    break;
                case 10:
                    contentView = mInflater.inflate(R.layout.supplies_detail_item_wedinfo_layout, null);
                    itemViewHolder.service = (TextView)contentView.findViewById(R.id.supplies_item_wedinfo_service);
                    itemViewHolder.servicePrice = (TextView)contentView.findViewById(R.id.supplies_item_wedinfo_service_price);
                    break;
            }
            
            // The holder is stored as the tag so that a recycled row skips findViewById on later
            // calls.
            contentView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder)contentView.getTag();
        }

        final WeddingDetailInfoBean detailInfoBean = listData.get(position);
        
        // An exception thrown while binding goes to ErrorHandler, and the row is still returned
        // with whatever was set before the failure.
        try {
            initData(viewType, itemViewHolder, detailInfoBean);
        } catch (Exception e) {
            ErrorHandler.handleException(mContext, e);
        }
        
        return contentView;
    } 
    
    private void initData(int viewType, ItemViewHolder itemViewHolder, WeddingDetailInfoBean detailInfoBean) throws Exception {
        switch (viewType) {
            case 0:
                initShopperInfo(itemViewHolder, detailInfoBean);
                break;
            case 1:
                initWedPhoto(itemViewHolder, detailInfoBean.getUrl(), detailInfoBean.getDesc());
                break;
            case 2:
                initVideo(itemViewHolder, detailInfoBean.getUrl(), detailInfoBean.getDesc());
                break;
            case 3:
                initWedInfo(itemViewHolder, detailInfoBean);
                break;
            case 4:
                initNewlyDemand(itemViewHolder, detailInfoBean);
                break;
            case 5:
                initServiceHigh(itemViewHolder, detailInfoBean);
                break;
            case 6:
                initWedCost(itemViewHolder, detailInfoBean);
                break;
            case 7:
                initWedTeam(itemViewHolder, detailInfoBean);
                break;
            case 8:
                // Type 8 binds only the section title, inline, with no helper method.
                itemViewHolder.title.setText(detailInfoBean.getPartTitle());
                break;
            case 10:
                initSuppliesPrice(itemViewHolder, detailInfoBean);
                break;
        }
    }
    
    private void initShopperInfo(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        // The background uses the placeholder options; the avatar call passes none, so the
        // loader's default options apply.
        ImageLoader.getInstance().displayImage(data.getShopperAccountbg(), itemViewHolder.shopperBg, options);
        ImageLoader.getInstance().displayImage(data.getAvatar(), itemViewHolder.avatar);
        
        // The work title is wrapped in 《 》 brackets; a null title shows as the text null between
        // them, because string concatenation turns null into that word.
        itemViewHolder.headerTitle.setText("《" + data.getOpusTitle() + "》");
        itemViewHolder.userName.setText(data.getNickname());
    }
    
    private void initWedInfo(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        itemViewHolder.weddingDate.setText(data.getWeddingDate());
        itemViewHolder.weddingAddress.setText(data.getWeddingLocation());
        itemViewHolder.peopleNumber.setText(data.getPeopleNumber());
    }
    
    private void initNewlyDemand(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        itemViewHolder.title.setText(data.getPartTitle());
        itemViewHolder.content.setText(data.getDemand());
    }
    
    private void initServiceHigh(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        itemViewHolder.title.setText(data.getPartTitle());
        itemViewHolder.content.setText(data.getServiceHighlights());
    }
    
    private void initWedCost(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        itemViewHolder.castTitle.setText(data.getPartTitle());
        itemViewHolder.costMoney.setText(data.getAmount());
        itemViewHolder.castDesc.setText(data.getAmountDesc());
    }
    
    private void initWedTeam(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        
    }
    
    private void initVideo(ItemViewHolder itemViewHolder, String videoPath, String desc) {
        // The URL is loaded as a still image into the photo view; nothing here plays video.
        ImageLoader.getInstance().displayImage(videoPath, itemViewHolder.photo, options);
        // A null or empty description hides the caption and a non-empty one shows it again, which
        // matters because a recycled row keeps the previous row's visibility.
        if (desc == null || desc.equals("")) {
            itemViewHolder.description.setVisibility(View.GONE);
        } else {
            itemViewHolder.description.setVisibility(View.VISIBLE);
            itemViewHolder.description.setText(desc);
        }
    }
    
    private void initWedPhoto(ItemViewHolder itemViewHolder, String imgPath, String desc) {
        // Of the four listener callbacks, only completion does anything: it sizes the view to the
        // bitmap.
        ImageLoader.getInstance().displayImage(imgPath, itemViewHolder.photo, options, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                
            }
            
            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                
            }
            
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                int width = arg2.getWidth();
                int height = arg2.getHeight();
                // Scales the bitmap to the full screen width: with a 1080-pixel screen and an
                // 800x600 bitmap, 1080 * 600 / 800 = 810. The multiplication happens first, so
                // truncation only affects the final division.
                int lockHeight = tmpWidth * height / width;
                // arg1 is the view the image was displayed into; its width and height params are
                // overwritten, replacing the 4:3 height set when the row was inflated.
                arg1.getLayoutParams().height = lockHeight;
                arg1.getLayoutParams().width = tmpWidth;
                
                Logger.info(LOGTAG, "width:" + width);
                Logger.info(LOGTAG, "height:" + height);
            }
            
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                
            }
        });
        
        if (desc != null && !desc.equals("")) {
            itemViewHolder.description.setVisibility(View.VISIBLE);
            itemViewHolder.description.setText(desc);
        } else {
            itemViewHolder.description.setVisibility(View.GONE);
        }
        
        
    }
    
    private void initSuppliesPrice(ItemViewHolder itemViewHolder, WeddingDetailInfoBean data) {
        itemViewHolder.service.setText(data.getServiceName());
        // The amount is shown after a ￥ sign; a null amount shows as ￥null.
        itemViewHolder.servicePrice.setText("￥" + data.getAmount());
    }
    
    /**
     * One holder type serves every layout; each layout fills only the fields it needs and leaves
     * the rest null, so a binder must only be reached for the type that set its fields.
     */
    class ItemViewHolder {
        ImageView shopperBg;//作品发布者背景
        ImageView avatar;   //用户头像
        TextView headerTitle; //作品标题
        TextView userName;
        
        TextView weddingDate;//婚礼日期
        TextView weddingAddress;//婚礼地址
        TextView peopleNumber;//参与人数
        
        TextView title;//栏目标题
        TextView content;//栏目内容
        
        TextView costMoney;//费用
        TextView castTitle;//费用标题
        TextView castDesc;//费用详细描述
        
        TextView service;
        TextView servicePrice;
        
        ImageView photo = null;
        TextView description = null;
        
        FrameLayout videoFrame = null;
    }
}
