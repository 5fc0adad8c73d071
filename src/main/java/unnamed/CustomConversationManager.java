/*
 * Creates and updates two custom IM conversations through the SDK conversation service: a plain
 * custom conversation and a custom view conversation. Each create call builds a new item stamped
 * with the current time in milliseconds and keeps it in a static field. The matching update call
 * edits that stored item's title and time and resubmits it, and it does nothing until its create
 * call has run. Every call goes through WxImManager, so its IM kit must exist.
 */
package unnamed;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;

import java.util.Date;

/**
 * 自定义会话管理类
 */
public class CustomConversationManager {

    /**
     * The last item built by createCustomConversation; updateCustomConversation reuses it.
     */
    private static CustomConversationItem customConversation;
    private static CustomConversationItem customViewConversation;

    /**
     * 创建自定义会话
     */
    public static void createCustomConversation(String itemId, String title) {
        customConversation = new CustomConversationItem();
        //将会话id设置为itemId
        customConversation.setConversationId(itemId);
        //设置会话的title
        customConversation.setTitle(title);
        //设置会话的更新时间，此处为当前时间
        customConversation.setTime((new Date()).getTime());

        IYWConversationService conversationService = WxImManager.getInstance().getImKit().getConversationService();

        // An existing conversation with this id is refreshed rather than replaced.
        ChattingConversation conversation = conversationService.getCustomConversationByConversationId(itemId);
        //如果已存在，则刷新
        if(conversation != null) {
            conversation.refresh();
        }
        //判断该自定义会话id不存在，则创建
        if (conversationService.getCustomConversationByConversationId(itemId) == null) {
            conversationService.updateOrCreateCustomConversation(customConversation);
        }
    }

    public static void createCustomViewConversation(String viewId, String title) {
        customViewConversation = new CustomConversationItem();
        //将会话id设置为viewId
        customViewConversation.setConversationId(viewId);
        //设置会话的title
        customViewConversation.setTitle(title);
        //设置会话的更新时间，此处为当前时间
        customViewConversation.setTime((new Date()).getTime());

        IYWConversationService conversationService = WxImManager.getInstance().getImKit().getConversationService();

        //将与客服人员的会话置顶
        ChattingConversation conversation2 = conversationService.getConversation(new EServiceContact("easywedeserver", 0));
        conversationService.setTopConversation(conversation2);
        //判断该自定义会话不存在，则创建
        if (conversationService.getCustomViewConversationByConversationId(viewId) == null) {
            conversationService.updateOrCreateCustomViewConversation(customViewConversation);
        }
    }

    /**
     * 更新自定义会话
     */
    public static void updateCustomConversation(String title) {
        if (customConversation != null) {
            // Only the title and time change; the id stays the one given at creation.
            customConversation.setTitle(title);
            customConversation.setTime((new Date()).getTime());
            WxImManager.getInstance().getImKit().getConversationService().updateOrCreateCustomConversation(customConversation);
        }
    }

    public static void updateCustomViewConversation(String title) {
        if (customViewConversation != null) {
            customViewConversation.setTitle(title);
            customViewConversation.setTime((new Date()).getTime());
            WxImManager.getInstance().getImKit().getConversationService().updateOrCreateCustomViewConversation(customViewConversation);
        }
    }
}
