/*
 * Customizes the IM kit's chatting page by overriding the IMChattingPageUI hooks that the kit
 * calls while drawing a conversation. It picks bubble backgrounds by message subtype, clips image
 * messages to bubble shapes, and builds a custom title bar whose title and button depend on the
 * conversation type. For tribes it adds a hint bar that unblocks the tribe's messages through the
 * tribe service. The class keeps no state of its own and works only from the conversation, intent
 * and IM kit it is given.
 */
package com.easy.wed.activity.chatting.uicore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.easy.wed.R;
import com.easy.wed.activity.chatting.ChattingActivity;

import unnamed.WxImManager;
import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.StringCodec;
import unnamed.ChattingConversation;
import unnamed.P2PConversation;
import unnamed.TribeConversation;
import unnamed.ImageUtils;

/**
 * 聊天详情UI【自定义】
 */
public class ChattingUICustom extends IMChattingPageUI {

	private static final String LOGTAG = LogTagUtil.makeTag(ChattingUICustom.class);
	
	public ChattingUICustom(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public int getMsgBackgroundResId(
			ChattingConversation conversation,
			YWMessage message, boolean isRight) {
		// -1 is what subtypes 66 and 17 return, since their case only breaks.
		int res = -1;
		// Subtypes 0 and 2 share the talk bubble, 1 uses the picture bubble and 8 the comment
		// bubble, with isRight picking the right-side drawable; any other subtype defers to the
		// kit's default.
		switch (message.getSubType()) {
		case 2:
		case 0:
			res = isRight ? R.drawable.openim_talk_pop_r_bg
					: R.drawable.openim_talk_pop_l_bg;
			break;
		case 1:
			res = isRight ? R.drawable.openim_talk_pic_pop_r_bg
					: R.drawable.openim_talk_pic_pop_l_bg;
			break;
		case 8:
			res = isRight ? R.drawable.aliwx_comment_r_bg
					: R.drawable.aliwx_comment_l_bg;
			break;
		case 66:
		case 17:
			break;
		default:
			res = super.getMsgBackgroundResId(conversation, message, isRight);
			break;
		}
		return res;
	}
		
	@Override
	public boolean needRoundChattingImage() {
		return true;
	}

	@Override
	public float getRoundRadiusDps() {
		return 12.6f;
	}
	
	/**
	 * These hooks return fixed values: resource id 0 for the head image, chatting background,
	 * expand, send, voice, keyboard and face backgrounds, no round-rect heads, and a round-rect
	 * radius of 0.
	 */
	@Override
	public int getDefaultHeadImageResId() {
		return 0;
	}

	@Override
	public boolean isNeedRoundRectHead() {
		return false;
	}

	@Override
	public int getRoundRectRadius() {
		return 0;
	}

	@Override
	public int getChattingBackgroundResId() {
		return 0;
	}

	@Override
	public Bitmap processBitmapOfLeftImageMsg(Bitmap orgBitmap) {
		// Works on a transparent bitmap the size of the image: the nine-patch bubble is stretched
		// over the whole area, then the image is drawn with SRC_ATOP so it keeps only the pixels
		// where the bubble is already drawn, with their alpha. A 200x300 image therefore yields a
		// 200x300 bitmap cut to the bubble outline.
		Bitmap b = Bitmap.createBitmap(orgBitmap.getWidth(),
				orgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// The drawable must be a nine-patch, because its chunk is what lets NinePatch stretch to
		// any image size.
		Bitmap base = ImageUtils.getBitmap(R.drawable.left_bubble);
		NinePatch patch = new NinePatch(base, base.getNinePatchChunk(), null);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, orgBitmap.getWidth(), orgBitmap.getHeight());
		patch.draw(canvas, new RectF(0, 0, orgBitmap.getWidth(),
				orgBitmap.getHeight()));
		canvas.drawARGB(0, 0, 0, 0);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(orgBitmap, rect, rect, paint);
		return b;
	}

	@Override
	public Bitmap processBitmapOfRightImageMsg(Bitmap orgBitmap) {
		// Same steps as the left version, using the right_bubble drawable.
		Bitmap b = Bitmap.createBitmap(orgBitmap.getWidth(),
				orgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap base = ImageUtils.getBitmap(R.drawable.right_bubble);
		NinePatch patch = new NinePatch(base, base.getNinePatchChunk(), null);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, orgBitmap.getWidth(), orgBitmap.getHeight());
		patch.draw(canvas, new RectF(0, 0, orgBitmap.getWidth(),
				orgBitmap.getHeight()));
		canvas.drawARGB(0, 0, 0, 0);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(orgBitmap, rect, rect, paint);
		return b;
	}

	@Override
	public int getExpandViewCheckedBgResId() {
		return 0;
	}

	@Override
	public int getExpandViewUnCheckedBgResId() {
		return 0;
	}

	@Override
	public int getSendButtonBgId() {
		return 0;
	}

	@Override
	public int getVoiceViewBgResId() {
		return 0;
	}

	@Override
	public int getKeyboardViewBgResId() {
		return 0;
	}

	@Override
	public int getFaceViewBgResId() {
		return 0;
	}

	/**
	 * The reply bar, voice view and face view are never hidden.
	 */
	@Override
	public boolean needHideChattingReplyBar() {
		return false;
	}

	@Override
	public boolean needHideVoiceView() {
		return false;
	}

	@Override
	public boolean needHideFaceView() {
		return false;
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, ChattingConversation conversation) {
		// Casts the body to P2PConversation only when it is one; other body types are skipped.
		// Always returns false.
		if (conversation.getConversationBody() instanceof P2PConversation) {
			P2PConversation p2pConversation = (P2PConversation) conversation.getConversationBody();
			if (p2pConversation.getContact().getUserId().equals("customerhelp")) { // 官方服务
			}
		}
		return false;
	}

	/**
	 * 自定义界面
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater,
			ChattingConversation conversation) {
		// The throwaway RelativeLayout only supplies layout params; with false the view is not
		// attached to it.
		View customTitleView = inflater.inflate(R.layout.custom_chatting_title,
				new RelativeLayout(context), false);
		customTitleView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// 设置标题栏
		TextView titleView = (TextView)customTitleView.findViewById(R.id.title);
		String titleStr = null;
		// A P2P title falls back in order: the contact's show name, then the show name the contact
		// service finds for the same userId and appKey, then the bare userId. Tribes use the tribe
		// name or a fixed fallback text, SHOP conversations show the short id from StringCodec,
		// and any other type leaves the title null.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			P2PConversation p2pConversation = (P2PConversation) conversation.getConversationBody();
			if(!TextUtils.isEmpty(p2pConversation.getContact().getShowName())){
				titleStr = p2pConversation.getContact().getShowName();
			} else {
				IYWContact contact = WxImManager.getInstance().getImKit().getContactService().getContact(
						p2pConversation.getContact().getUserId(), p2pConversation.getContact().getAppKey());
				if(null != contact && !TextUtils.isEmpty(contact.getShowName())){
					titleStr = contact.getShowName();
				}
			}
			if(TextUtils.isEmpty(titleStr)){
				titleStr = p2pConversation.getContact().getUserId();
			}
		} else if (conversation.getConversationBody() instanceof TribeConversation) {
			TribeConversation tribeConversation = (TribeConversation)conversation.getConversationBody();
			titleStr = tribeConversation.getTribe().getTribeName();
			if(TextUtils.isEmpty(titleStr)){
				titleStr = "自定义的群标题";
			}
		} else if(conversation.getConversationType() == YWConversationType.SHOP){
			titleStr = StringCodec.toShortId(conversation.getConversationId());
		}
		titleView.setText(titleStr);
		titleView.setEnabled(false);
		titleView.setTextColor(Color.parseColor("#666666"));
		titleView.setTextSize(15);

		TextView title_back = (TextView) customTitleView.findViewById(R.id.back);
		title_back.setTextColor(Color.parseColor("#ff8181"));
		title_back.setTextSize(15);
		title_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_back, 0, 0, 0);
		title_back.setGravity(Gravity.CENTER_VERTICAL);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back closes the whole hosting activity, not just the fragment.
				fragment.getActivity().finish();
			}
		});
		
		Logger.info(LOGTAG, "getConversationType="+conversation.getConversationType());
		
		final ImageView title_button = (ImageView) customTitleView.findViewById(R.id.title_button);
		// Tribe shows the info icon and SHOP the phone icon. P2P sets the company icon and a
		// handler but keeps the button INVISIBLE, so it takes no taps. For any other type the
		// button keeps its layout defaults.
		if (conversation.getConversationType() == YWConversationType.Tribe) {
			title_button.setImageResource(R.drawable.aliwx_tribe_info_icon);
			title_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
				}
			});
			title_button.setVisibility(View.VISIBLE);
		} else if (conversation.getConversationType() == YWConversationType.P2P) {
			title_button.setImageResource(R.drawable.im_company);
			title_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChattingActivity.onClick(1);
				}
			});
			title_button.setVisibility(View.INVISIBLE);
		} else if (conversation.getConversationType() == YWConversationType.SHOP) {
			title_button.setImageResource(R.drawable.im_phone);
			title_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChattingActivity.onClick(2);
					try {
						// ACTION_DIAL opens the dialer with the number from
						// R.string.text_contact_num filled in, and the user still has to place the
						// call; a failure to start it, such as no app handling the intent, goes to
						// ErrorHandler.
						Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:"
								+ fragment.getActivity().getString(R.string.text_contact_num)));
						fragment.getActivity().startActivity(intent);
					} catch (Exception e) {
						ErrorHandler.handleException(fragment.getActivity(), e);
					}
				}
			});
			title_button.setVisibility(View.VISIBLE);
		}
		return customTitleView;
	}
	

	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		Activity activity = fragment.getActivity();
		return false;
	}

	@Override
	public String getImageSavePath(Fragment fragment, YWMessage message) {
		return null;
	}

	@Override
	public View getChattingFragmentCustomViewAdvice(Fragment fragment,
			Intent intengt) {
		View hintView = null;
		// The hint is built only when all of these hold: the intent carries both extras, tribeId
		// is positive, the type equals the Tribe value, the kit and the tribe are found, and the
		// tribe's receive type is 0. In every other case null is returned.
		if(intengt != null && intengt.hasExtra("extraTribeId") && intengt.hasExtra("conversationType")){
			long tribeId = intengt.getLongExtra("extraTribeId", 0);
			int conversationType = intengt.getIntExtra("conversationType", -1);
			if(tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()){
				YWIMKit imKit = WxImManager.getInstance().getImKit();
				if(null != imKit){
					final YWTribe tribe = imKit.getTribeService().getTribe(tribeId);
					if(null != tribe){
						int msgRecType = tribe.getMsgRecType();
						if(msgRecType == 0){
							final Activity context = fragment.getActivity();
							hintView = new TextView(context);
							// Full width and hint_text_view_height tall, offset from the top by a
							// margin of title_bar_height.
							ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.hint_text_view_height));
							((ViewGroup.MarginLayoutParams)lp).setMargins(0, (int)context.getResources().getDimension(R.dimen.title_bar_height), 0, 0);
							hintView.setLayoutParams(lp);
							((TextView)hintView).setGravity(Gravity.CENTER);
							hintView.setBackgroundResource(R.color.third_text_color);
							((TextView)hintView).setText("你屏蔽了本群的消息，点击接收群消息");
							((TextView)hintView).setTextColor(context.getResources().getColor(R.color.aliwx_common_bg_white_color));
							final TextView finalView = (TextView)hintView;
							hintView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Tapping asks for confirmation first; only the positive
									// button calls receiveTribeMsg, passing this hint view so it
									// can be hidden once the tribe is unblocked.
									WxAlertDialog messageDialog = new WxAlertDialog.Builder(context)
										.setTitle("提示")
										.setMessage("接收群消息可能会产生较大数据流量，您确定接收吗？")
										.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												receiveTribeMsg(tribe, finalView);
												dialog.dismiss();
											}
										}).create();
									messageDialog.show();
								}
							});
						}
					}
				}
			}
		}
		return hintView;
	}

	@Override
	public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
		// Never changed, so this returns true for every intent.
		boolean useAdvice = true;
		if(intent != null && intent.hasExtra("extraTribeId") && intent.hasExtra("conversationType")){
			long tribeId = intent.getLongExtra("extraTribeId", 0);
			int conversationType = intent.getIntExtra("conversationType", -1);
			if(tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()){

			}
		}
		return useAdvice;
	}

    private void receiveTribeMsg(final YWTribe tribe, final View view){
        // The unblock runs through the kit's tribe service and reports back through the callback
        // below.
        WxImManager.getInstance().getImKit().getIMCore().getTribeService().unblockTribe(tribe, new IWxCallback() {
            
            @Override
            public void onSuccess(Object... result) {
                // Posted to the main looper so the view change runs on the UI thread, whichever
                // thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }
            
            @Override
            public void onProgress(int progress) {
                
            }
            
            // Errors and progress are ignored, so after a failure the hint stays visible and can
            // be tapped again.
            @Override
            public void onError(int code, String info) {
                
            }
        });
    }
    
	/**
	 * Both item hooks leave the left and right message views as the kit built them.
	 */
	@Override
	public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView, Fragment fragment, ChattingConversation conversation) {

	}
	@Override
	public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView,  Fragment fragment, ChattingConversation conversation) {

	}
	/**
	 * Both height hooks return 0.
	 */
	@Override
	public int getCustomChattingReplyBarHeight() {
		return 0;
	}
	@Override
	public int getCustomChattingInputEditTextHeight() {
		return 0;
	}

}
