/*
 * Accepts only 11-character numbers made of a 1, then 3, 5, 7 or 8, then nine digits; null or
 * empty input gives false.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 手机号码验证工具类
 *
 */
public class PhoneUtils {

    /**
     * 判断手机号码是否合法
     *
     * @param phoneNum
     * @return
     */
    public static boolean isValidPhone(String phoneNum) {

        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            return false;
        }

        return phoneNum.matches("[1][3578]\\d{9}");
    }
}
