/*
 * Full-screen transparent menu popup with four buttons: close, exhibition, question and review.
 * Each button notifies the OnMenuListener if one is set and then dismisses the popup, whether or
 * not a listener is present. The inflated menu is wrapped in a ViewFlipper that becomes the
 * popup's content. show anchors the popup at the bottom of the parent, and the overridden
 * showAtLocation starts the flipper.
 */
package com.lib.community.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lib.community.R;

import unnamed.LogTagUtil;

/**
 * 自定义的popupWin
 */
public class HomeCyMenuPopup extends PopupWindow implements View.OnClickListener {
    private static final String LOGTAG= LogTagUtil.makeLogTag(HomeCyMenuPopup.class);
	//定义按钮事件
	private OnMenuListener listener = null;
	//定义控件
	private TextView btnClose = null;
	private TextView btnExp = null;
	private TextView btnRequest = null;
	private TextView btnReview = null;
	//定义View
	private View mMenuView;
	private Context mContext = null;
	private ViewFlipper viewfipper;

	public HomeCyMenuPopup(Context context, OnMenuListener onMenuListener) {
		super(context);
		mContext = context;
		this.listener = onMenuListener;
		initView();
	}

	/**
	 * 加载View
	 */
	private void initView() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_home_cy_menu, null);
		
		// The flipper holds only the menu view.
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewfipper.addView(mMenuView);
		// The interval is in milliseconds, 6,000,000 ms being 100 minutes, and with one child a
		// flip shows the same view again.
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// A transparent non-null background keeps the screen behind visible around the menu.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Applies the size, focus and background set above.
		this.update();
		btnClose = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_close);
		btnExp = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_exp);
		btnRequest = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_request);
		btnReview = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_review);
		 //给Button设置点击事件
		btnClose.setOnClickListener(this);
		btnExp.setOnClickListener(this);
		btnRequest.setOnClickListener(this);
		btnReview.setOnClickListener(this);
	}

	public void show(View parent){
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
	    
	    // Ids are compared with if/else because R ids in a library module are not constants usable
	    // in a switch.
	    int id = v.getId();
	    
		if (id == R.id.popup_home_menu_btn_close) {//取消
		    
		    // A null listener is allowed; the popup still closes.
		    if(listener!=null){
		        listener.onClose();
            } // end of if.

			this.dismiss();

		}else if(id == R.id.popup_home_menu_btn_exp){//展会
		    
			if(listener!=null){
                listener.onExp();
            } // end of if.
			
            this.dismiss();
			
		}else if(id == R.id.popup_home_menu_btn_request){//提问
		    
			if(listener!=null){
                listener.onQuestion();
            } // end of if.
			
            this.dismiss();
			
		}else if(id == R.id.popup_home_menu_btn_review){//点评
		    
			if(listener!=null){
                listener.onReview();
 
            } // end of if
			
            this.dismiss();
        } // end of if

	}
	
	public interface OnMenuListener {
		public void onClose(); //关闭

		public void onExp();//展会

		public void onQuestion();//提问

		public void onReview();//点评
	}

}
