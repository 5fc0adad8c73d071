package unnamed;

import android.content.Context;

/** The distribution channel named by the manifest's "channel" meta-data. */
public class ChannelUtil {

	public static String getChannel(Context context, String defaultChannel) {
		String channel = ManifestMetaReader.getMetaValue(context, "channel");
		return channel == null || channel.length() == 0 ? defaultChannel : channel;
	}
}
