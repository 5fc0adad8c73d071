/*
 * Supplies the IM SDK with an open id and a session id taken from the SessionService set on the
 * shared instance through setSessionService. When no service is set, each getter logs and returns
 * "" and refresh only logs. Otherwise refresh asks the service to renew its session id. The
 * enabled flag is static but is read and written through instance methods.
 */
package unnamed;

import com.alibaba.mobileim.IOpenAccountAdapter;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;

public class OpenAccountAdapter implements IOpenAccountAdapter {
    private static final String TAG = "YWChannelAdapter";

    private static OpenAccountAdapter INSTANCE = new OpenAccountAdapter();

    /**
     * Static, so every instance shares the value set through setEnabled.
     */
    private static boolean enabled = true;

    private SessionService sessionService;

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static OpenAccountAdapter getInstance() {
        return INSTANCE;
    }

    public void setSessionService(SessionService service) {
        sessionService = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.mobileim.IOpenAccountAdapter#getOpenId()
     */
    @Override
    public String getOpenId() {
        String sessionId = "";
        if (sessionService == null) {
            Logger2.d(TAG, "getOpenId mSessionService is null");
        } else {
            // The open id is the user id held in the current session's data.
            sessionId = ((Session) sessionService.getSession().data).getUserId();
        }
        return sessionId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.mobileim.IOpenAccountAdapter#getSessionId()
     */
    @Override
    public String getSessionId() {
        String sessionId = "";
        if (sessionService == null) {
            Logger2.d(TAG, "getSessionId mSessionService is null");
        } else {
            Result result = sessionService.getSId();
            if (result != null) {
                // The session id is the Result's data cast to String; a null Result leaves the
                // value as "".
                sessionId = (String) result.data;
            } else {
                Logger2.d(TAG, "getSessionId result is null");
            }
        }
        return sessionId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.mobileim.IOpenAccountAdapter#refresh()
     */
    @Override
    public void refresh() {
        if (sessionService != null) {
            sessionService.refreshSId();
        } else
            Logger2.d(TAG, "refresh mSessionService is null");

    }

}
