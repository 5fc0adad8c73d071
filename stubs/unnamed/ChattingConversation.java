package unnamed;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM SDK's conversation of one account with a peer: its messages in memory,
 * the unread count and the listeners of the chat view that shows it.
 */
public class ChattingConversation extends YWConversation {
	private final String ownerId;
	private final String ownerAppKey;
	private final YWConversationType type;
	private final Object body;
	private final List<YWMessage> messages = new ArrayList<YWMessage>();
	private final List<Runnable> changeListeners = new ArrayList<Runnable>();
	private int unreadCount;
	private boolean top;

	ChattingConversation(String ownerId, String ownerAppKey, YWConversationType type, Object body) {
		this.ownerId = ownerId;
		this.ownerAppKey = ownerAppKey;
		this.type = type;
		this.body = body;
	}

	/** P2PConversation or TribeConversation. */
	public Object getConversationBody() {
		return body;
	}

	@Override
	public String getConversationId() {
		if (body instanceof P2PConversation) {
			return StringCodec.toLongId(((P2PConversation) body).getContact().getAppKey(), ((P2PConversation) body).getContact().getUserId());
		}
		return "tribe" + ((TribeConversation) body).getTribe().getTribeId();
	}

	@Override
	public YWConversationType getConversationType() {
		return type;
	}

	@Override
	public int getUnreadCount() {
		return unreadCount;
	}

	String getOwnerId() {
		return ownerId;
	}

	String getOwnerAppKey() {
		return ownerAppKey;
	}

	public List<YWMessage> getMessages() {
		return new ArrayList<YWMessage>(messages);
	}

	public boolean isTop() {
		return top;
	}

	void setTop(boolean top) {
		this.top = top;
	}

	/** Sends a text message from the owner to the peer. */
	public void sendText(String text) {
		// Unlike the OpenIM SDK, which sends a message through its IM server to the peer's device,
		// this stub hands it to ImCoreWrapper.send, so it reaches only conversations held in this
		// same process.
		ImCoreWrapper.send(this, new YWMessage(ownerId, text, 0));
	}

	/** Marks every message read. */
	public void markRead() {
		unreadCount = 0;
		ImCoreWrapper.unreadChanged(ownerId);
	}

	public void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	public void removeChangeListener(Runnable listener) {
		changeListeners.remove(listener);
	}

	void add(YWMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadCount++;
		}
		ImCoreWrapper.post(new Runnable() {
			public void run() {
				for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
					listener.run();
				}
			}
		});
	}
}
