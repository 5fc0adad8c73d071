package com.alibaba.mobileim.gingko.model.tribe;

/** Stand-in for the OpenIM SDK's tribe (group chat): its name and how its messages are received (0: blocked). */
public class YWTribe {
	private final long tribeId;
	private final String tribeName;
	private int msgRecType;

	public YWTribe(long tribeId, String tribeName, int msgRecType) {
		this.tribeId = tribeId;
		this.tribeName = tribeName;
		this.msgRecType = msgRecType;
	}

	public long getTribeId() {
		return tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public int getMsgRecType() {
		return msgRecType;
	}

	public void setMsgRecType(int msgRecType) {
		this.msgRecType = msgRecType;
	}
}
