/*
 * Sends channel requests and account actions on one shared background thread. dispatchCall packs
 * the request: it posts the packing to that thread when called from the main thread and runs it in
 * place otherwise. packAndCall waits two seconds, packs, and passes the bytes to asyncCall, which
 * posts the send. Login, logout and listener registration are posted to the same handler, so the
 * looper runs them in the order they were posted. Each posted task looks up the IO interface when
 * it runs and reports to the callback when it finds none.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIOInterface;

public class ChannelDispatcher {

    private static final String tag = ChannelDispatcher.class.getSimpleName();
    /**
     * Created eagerly; the constructor takes the ThreadHandler handler, so the first use of this
     * class also starts the background thread.
     */
    private final static ChannelDispatcher instance = new ChannelDispatcher();
    private Handler handler;

    private ChannelDispatcher() {
        this.handler = ThreadHandler.getInstance()
                .getHandler();
    }

    public static ChannelDispatcher getInstance() {
        return instance;
    }

    /**
     * 数据封包后异步发送，主线程调用时转到消息线程封包
     */
    protected void dispatchCall(final IEgoAccount account, final int uriId, final ItfPacker packer,
                                final int timeout, final int id1, final int id2, final int id3,
                                final IIChannelCallback callback) {

        // Packing sleeps for two seconds, so on the main thread it is posted instead. When the
        // caller is any other thread, that thread itself blocks for the two seconds.
        if (Thread.currentThread() == Looper.getMainLooper()
                .getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    packAndCall(account, uriId, packer, timeout, id1, id2, id3,
                            callback);
                }
            });
        } else {
            /* 非ui线程调用直接封包 */
            packAndCall(account, uriId, packer, timeout, id1, id2, id3,
                    callback);
        }
    }

    private void packAndCall(IEgoAccount account, int uriId, ItfPacker packer, int timeout,
                             int id1, int id2, int id3, IIChannelCallback callback) {

        /** 暂停2秒后再封包发送 */
        try {
            // When posted, this sleep holds the handler thread, so every task queued behind it
            // waits at least two seconds. An interrupt is logged and packing goes ahead at once.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Logger2.e("WxException", e.getMessage(), e);
        }

        // packData may return null, and asyncCall turns a null payload into a ResponseFail instead
        // of a send.
        try {
            /** 封包并异步调用 */
            asyncCall(account, uriId, packer.packData(), timeout, id1, id2, id3,
                    callback);
        } catch (UnsatisfiedLinkError e) {
            throw e;
        }
    }

    protected void asyncCall(final IEgoAccount account, final int uriId, final byte[] data, final int timeout,
                             final int id1, final int id2, final int id3,
                             final IIChannelCallback callback) {
        // With no payload, nothing is posted: the callback gets ResponseFail(uriId, 0, null) at
        // once on the calling thread.
        if (data == null) {
            if (callback != null) {
                try {
                    /**回调失败*/
                    callback.ResponseFail(uriId, 0, data);
                } catch (Exception e) {
                    Logger2.w(tag, e);
                }
            }
            return;
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                // A non-positive timeout falls back to 10; for example, 0 or -5 gives 10 and 30
                // stays 30.
                int nTime = 10;
                if (timeout > 0)
                    nTime = timeout;

                try {
                    String accountId = account.getAccount();
                    /**获取接口*/
                    InetIOInterface io = getIoInterface(accountId);
                    // With no IO interface the callback gets ResponseFail with code 0 and the
                    // packed bytes. Any exception, including one thrown by the callback, is only
                    // logged, so the caller may get no callback at all.
                    if (io != null)
                        io.asyncCall(account,
                                uriId, data, nTime, id1, id2, id3, callback);
                    else {
                        if (callback != null) {
                            callback.ResponseFail(uriId, 0, data);
                        }
                    }
                } catch (Exception e) {
                    Logger2.w(tag, e);
                }
            }
        });
    }

    /**
     * 登出
     */
    protected void postLogout(final Account account, final int egoVersion) {

        // Posting queues the logout behind sends and logins posted earlier, so they run before it.
        handler.post(new Runnable() {

            @Override
            public void run() {
                InetIOInterface io = getIoInterface(account.getAccountId());
                if (io != null) {
                    io.logout(account.getEgoAccount(), egoVersion);
                } else {
                    Logger2.w(tag, "io null");
                }
                Logger2.i(tag, "itfpack_logout");
            }
        });
    }

    /**
     * Runs on the calling thread, unlike the posted methods. It returns null when io is null or
     * throws RemoteException; each case writes its own log entry, followed by a shared final
     * entry.
     */
    public Account getEgoAccount(final InetIOInterface io, final String accountId) {
        try {
            if (io != null) {

                IEgoAccount e = io.getEgoAccount(accountId);
                Account account = new Account(e);

                return account;
            } else {
                LoginLogger.log(65144, "getEgoAccount", "io=null");
            }
        } catch (RemoteException e) {
            LoginLogger.log(65144, "getEgoAccount", "RemoteException" + e.getMessage());
            Logger2.w(tag, e);
        }
        LoginLogger.log(65144, "getEgoAccount", "getEgoAccount return null");
        return null;
    }

    /**
     * Reports failure through loginParam.a(): code -4 when no IO interface is found, and -6 on a
     * NullPointerException. Any error while reporting the -6 failure is dropped.
     */
    protected void postLogin(final IEgoAccount account, final LoginParam loginParam) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    InetIOInterface io = getIoInterface(account.getAccount());
                    if (io != null) {
                        io.login(account, loginParam);
                    } else {
                        if (loginParam.a() != null) {
                            loginParam.a()
                                    .loginFail(account.getAccount(),
                                            -4, null, null, null);
                        }
                    }
                } catch (NullPointerException e) {
                    Logger2.w(tag, e);
                    try {
                        loginParam
                                .a()
                                .loginFail(account.getAccount(),
                                        -6, null, null,
                                        null);
                    } catch (Exception e2) {
                    }
                }
            }
        });
    }

    public void addSysListener(final IWXSysListener listener,
                               final InetIOInterface io, final int id, final DataNetworkManager manager) {
        // hashCode runs on the calling thread before posting, so a null listener throws here, not
        // on the handler thread.
        Logger2.d(tag, "listener hash" + listener.hashCode());
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A null io is skipped without any log or callback.
                    if (io != null) {
                        io.addWXSysListener(listener, id, manager);
                    }
                } catch (Exception e) {
                    Logger2.w(tag, e);
                }
            }
        });
    }


    /**
     * accountId is ignored: every account resolves to the same IMChannel.i() instance.
     */
    protected InetIOInterface getIoInterface(String accountId) {
        return IMChannel.i();
    }
}
