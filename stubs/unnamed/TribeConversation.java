package unnamed;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/** Stand-in for the OpenIM SDK's tribe conversation body: the tribe. */
public class TribeConversation {
	private final YWTribe tribe;

	TribeConversation(YWTribe tribe) {
		this.tribe = tribe;
	}

	public YWTribe getTribe() {
		return tribe;
	}
}
