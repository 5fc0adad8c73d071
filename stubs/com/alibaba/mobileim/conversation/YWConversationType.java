package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM SDK's conversation types. */
public enum YWConversationType {
	P2P(1), SHOP(2), Tribe(3);

	private final int value;

	YWConversationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
