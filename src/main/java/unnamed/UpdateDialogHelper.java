/*
 * Shows the update prompt. show unpacks the version bean, showDialog picks button labels from the
 * force flag and builds the dialog, whose confirm starts the download and whose cancel closes it,
 * and a key listener blocks the back key when the update is forced. The dialog field keeps the
 * last dialog so the callbacks can close it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.easy.wed.activity.bean.SoftVerBean;
import com.easy.wed.activity.view.UpdateMessageDialog;

public class UpdateDialogHelper {

    private static final String TAG = LogTagUtil.getTag(UpdateDialogHelper.class);

    private UpdateMessageDialog dialog;


    public void show(Context context, SoftVerBean softVerBean) {

        showDialog(context, softVerBean.getIsForced(), softVerBean.getChannelUrl(), softVerBean.getChangeLog());
    }


    private void showDialog(final Context context, final int isForced, final String channelUrl, String changeLog) {

        // These defaults stand for every value but 1, so 0 and 2 get the same labels.
        String mConfim = "立即安装";
        String mCancel = "稍后更新";

        switch (isForced) {
            case 2:
                mConfim = "立即安装";
                mCancel = "稍后更新";
                break;
            case ForceFlag.FORCED:
                mConfim = "强制更新";
                mCancel = "取消";
                break;
        }



        Logger.info(TAG,"changeLog:"+changeLog);
        dialog = new UpdateMessageDialog(context, changeLog, mConfim, mCancel, isForced, new UpdateMessageDialog.OnInputMileageChanged() {
            @Override
            public void onConfim() {

                ApkDownloader.download(context,"",channelUrl);
                Constants.debugEnabled = false;
                // A forced dialog stays open after confirm; otherwise a toast reports the
                // background download and the dialog closes.
                if (isForced != ForceFlag.FORCED) {
                    Toast.makeText(context, "开始在后台下载新版应用…", Toast.LENGTH_LONG).show();
                    dialog.onDismiss();
                }

            }

            /**
             * 取消按钮逻辑
             */
            @Override
            public void onCancel() {
                if (isForced != ForceFlag.FORCED) {
                    dialog.onDismiss();
                }

                Constants.debugEnabled = true;
            }

            @Override
            public String getDownloadDes() {
                return "下载新版中…";
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isForced == ForceFlag.FORCED) { //强制更新不返回
                       // Returning true consumes the back key, so a forced prompt cannot be closed
                       // this way.
                       return true;
                    } else {
                        dialog.dismiss();
                    }
                }

                return false;
            }
        });
        // Flag 0 builds the dialog but never shows it; only other values, such as 1 or 2, display
        // it.
        if (isForced==ForceFlag.NOT_FORCED){ //非强制安装不提醒

        }else{
            dialog.show();
        }
    }


}
