package unnamed;

import android.util.Base64;

/** Base64 text of bytes, in one line or wrapped at 76 characters. */
public class Base64Encoder {

	public static String encode(byte[] data, boolean wrap) {
		return Base64.encodeToString(data, wrap ? Base64.DEFAULT : Base64.NO_WRAP);
	}
}
