/*
 * Starts LoginOutDialogActivity, passing the title and both button texts as extras under the keys
 * "title", "btnDes" and "cancelDes".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.easy.wed.activity.LoginOutDialogActivity;

/**
 * 打开退出登录提示框（LoginOutDialogActivity），如账号在别处登录时
 */
public class LogoutDialogLauncher {

	public void startLogoutDialog(Context context, String title, String btnDes, String cancelDes) {
		Intent intent = new Intent(context, LoginOutDialogActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("btnDes", btnDes);
		intent.putExtra("cancelDes", cancelDes);
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity for this start to
		// succeed.
		context.startActivity(intent);
	}
}
