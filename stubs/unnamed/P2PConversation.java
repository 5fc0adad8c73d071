package unnamed;

import com.alibaba.mobileim.contact.IYWContact;

/** Stand-in for the OpenIM SDK's one-to-one conversation body: the peer contact. */
public class P2PConversation {
	private final IYWContact contact;

	P2PConversation(final String userId, final String appKey) {
		contact = new IYWContact() {
			public String getShowName() {
				return null;
			}

			public String getUserId() {
				return userId;
			}

			public String getAppKey() {
				return appKey;
			}
		};
	}

	public IYWContact getContact() {
		return contact;
	}
}
