/*
 * Registers four app classes with the IM SDK's advice points, customizing the chatting screen, the
 * conversation list's UI and operations, and notifications. ImInitializer calls this before the IM
 * manager initializes, and only in the main process.
 */
package unnamed;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.easy.wed.activity.chatting.uicore.ChattingUICustom;
import com.easy.wed.activity.chatting.uicore.ConversationListOperationCustom;
import com.easy.wed.activity.chatting.uicore.ConversationListOperationUICustom;
import com.easy.wed.activity.chatting.uicore.UINotificationTip;

public class UiAdviceBinder {
    private static String TAG = UiAdviceBinder.class
    				.getSimpleName();
    
    public static void bindAdvices(){
    	AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
    	AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListOperationUICustom.class);
    	AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustom.class);
    	AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, UINotificationTip.class);
    }
}
