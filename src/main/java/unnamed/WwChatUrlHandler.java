/*
 * Pulls the peer id out of chat-dialog links. A URL that starts with one of the listed prefixes
 * has its to_user query parameter Base64-decoded and read as GBK text. Any other URL, a missing
 * parameter or a decoding failure gives an empty string.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 从旺旺对话链接中解析出Base64编码的to_user参数
 */
public class WwChatUrlHandler {

    private static final String[] WW_DIALOG_URLS = {
        "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.m.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.wapa.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm"
    };

    public String decodeToUser(String url) {
        String userId = "";

        // This is a plain prefix match, so anything after a listed prefix still matches.
        if (url.startsWith(WW_DIALOG_URLS[0])
            || url.startsWith(WW_DIALOG_URLS[1])
            || url.startsWith(WW_DIALOG_URLS[2])
            || url.startsWith(WW_DIALOG_URLS[3])) {
            Uri uri = Uri.parse(url);
            userId = uri.getQueryParameter("to_user");
            if (userId == null) {
                return "";
            }

            try {
                // Decoded bytes are read as GBK. Malformed Base64 throws IllegalArgumentException,
                // which yields an empty result.
                userId = new String(Base64.decode(userId, Base64.DEFAULT), "GBK");
            } catch (UnsupportedEncodingException e) {
                Logger2.w("TmallWwChatOverrideHandler", e);
                userId = "";
            } catch (IllegalArgumentException e) {
                userId = "";
            }
        }
        return userId;
    }
}
