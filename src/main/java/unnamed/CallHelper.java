package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the dialer with a phone number ("tel:..." or the bare number). */
public class CallHelper {

	public void call(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel.startsWith("tel:") ? tel : "tel:" + tel));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void dial(Context context, String tel) {
		call(context, tel);
	}
}
