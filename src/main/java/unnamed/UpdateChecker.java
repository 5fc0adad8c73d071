/*
 * Starts app update checks through the update agent and receives the result. The constructor
 * stores its arguments and runs init, which reads a stored force flag, sets the statistics channel
 * and test mode, and unless noAutoCheck is set starts a check at once. The instance is its own
 * listener, so results come back to checkUpdateResponse; checkUpdate repeats the check on demand.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;
import com.framework.env.EnvSharedPred;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Describe:版本检查更新类
 */
public class UpdateChecker implements CheckUpdateListener, PostChoiceListener {
    private static final String TAG = LogTagUtil.getTag(UpdateChecker.class);
    private boolean noAutoCheck = false;
    private Context context;
    private int forceFlag;
    private CheckUpdateListener updateListener;
    private PostChoiceListener postChoiceListener;
    private UpdateDialogHelper updateDialog;

    /**
     * @param noAutoCheck 为true时不自动检查升级
     */
    public UpdateChecker(Context context, boolean noAutoCheck) {
        this.context = context;
        this.noAutoCheck = noAutoCheck;
        this.init();
    }

    private void init() {
        new EnvSharedPred(context, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {
            @Override
            public void getAttrBute(SharedPreferences sharedPreferences) {
                // The key is read exactly as spelled; with no stored value the flag defaults to
                // NOT_FORCED.
                forceFlag = sharedPreferences.getInt("isforrced", ForceFlag.NOT_FORCED);
            }

        });

        // 配置应用程序的分发渠道名称
        StatService.setAppChannel(context, ChannelUtil.getChannel(context, "easywed"), true);
        Logger.info(TAG, "channel:"+ChannelUtil.getChannel(context, "easywed"));
        StatService.setOn(context, 1);
        StatService.setDebugOn(true);

        // Both listener fields point at this instance, which implements the two callbacks.
        updateListener = this;
        postChoiceListener = this;
        // 测试模式
        StatUpdateAgent.setTestMode();
        // When noAutoCheck is true nothing is checked here, and a caller must call checkUpdate.
        if (!noAutoCheck) {
            StatUpdateAgent.checkUpdate(context, false, updateListener);
        }
    }


    public void checkUpdate() {
        StatUpdateAgent.checkUpdate(context, false, updateListener);
    }


    @Override
    public void PostUpdateChoiceResponse(JSONObject response) {
        Logger.debug(TAG, "response:" + response);
    }

    @Override
    public void checkUpdateResponse(KirinCheckState stat, HashMap<String, String> versionMap) {
        // Only a newer version changes state; up to date and check errors are just logged.
        if (stat == KirinCheckState.ALREADY_UP_TO_DATE) {
            Logger.debug(TAG, "stat == KirinCheckState.ALREADY_UP_TO_DATE");
        } else if (stat == KirinCheckState.ERROR_CHECK_VERSION) {
            Logger.debug(TAG, "KirinCheckState.ERROR_CHECK_VERSION");
        } else if (stat == KirinCheckState.NEWER_VERSION_FOUND) {
            Logger.debug(TAG, "KirinCheckState.NEWER_VERSION_FOUND" + versionMap.toString());
            // HashMap.get returns null for a missing key, so any of these may be null.
            String updatetype = versionMap.get("updatetype");
            String note = versionMap.get("note");
            String time = versionMap.get("time");
            String appurl = versionMap.get("appurl");
            String appname = versionMap.get("appname");
            String version = versionMap.get("version");
            String buildid = versionMap.get("buildid");
            String attach = versionMap.get("attach");
            Logger.info(TAG, "isForce:" + updatetype);

            // Sets the shared global flag; UpdateDialogHelper sets it to false on confirm and back
            // to true on cancel.
            Constants.debugEnabled = true;
        }


    }


}
