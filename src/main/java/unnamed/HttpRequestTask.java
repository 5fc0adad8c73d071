/*
 * Sends a GET or POST through one RequestClient shared by every task, optionally shows a progress
 * dialog over an Activity, and hands the reply to the listener. execute turns the params into
 * RequestParams, copies this task's timeouts into the shared client and passes a new Handler. Each
 * Handler callback ends in deliver, which closes the dialog, rereads code and message from the raw
 * JSON and calls onSuccess or onFailure. When a cached reply comes in through sendBytes,
 * cachePending is set, so the network reply's callback is parked in afterCache and runs only after
 * the cached reply has been parsed and delivered.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

/**
 * 网络请求任务: 经 RequestClient 发送 GET/POST/FILE, 在工作线程里用 Gson 把应答解析为实体,
 * 应答的 code 为 200 时回调 onSuccess, 否则回调 onFailure(message); 网络错误回调 HttpStatus 的提示.
 * READ_CACHE 先回调缓存的应答, 再回调网络的应答.
 */
public class HttpRequestTask<T> {

	private static final String TAG = LogTagUtil.getTag(HttpRequestTask.class);

	/**
	 * One client serves every task, so execute writes this task's timeouts into it right before
	 * each request rather than once.
	 */
	private static final RequestClient CLIENT = new RequestClient();

	private final HttpHandlerCoreListener<T> listener;
	private final Class<T> beanClass;
	private LoadingType loadingType = LoadingType.SHOW;
	/**
	 * Both timeouts start at the client library's default socket timeout until a setter changes
	 * them.
	 */
	private int connectTimeout = AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT;
	private int responseTimeout = AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT;
	private RequestHandle requestHandle;
	private Dialog loadingDialog;

	public HttpRequestTask(HttpHandlerCoreListener<T> listener, Class<T> beanClass) {
		this.listener = listener;
		this.beanClass = beanClass;
	}

	public void setLoadingType(LoadingType loadingType) {
		this.loadingType = loadingType;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	/**
	 * A read timeout and a socket timeout both set the response timeout; there is no separate
	 * value for them.
	 */
	public void setReadTimeout(int readTimeout) {
		setResponseTimeout(readTimeout);
	}

	public void setSocketTimeout(int socketTimeout) {
		setResponseTimeout(socketTimeout);
	}

	/**
	 * request and sendRequest behave exactly like execute.
	 */
	public void request(Context context, String host, String path, Object params, TaskType taskType,
			TaskCacheType cacheType) {
		execute(context, host, path, params, taskType, cacheType);
	}

	public void sendRequest(Context context, String host, String path, Object params, TaskType taskType,
			TaskCacheType cacheType) {
		execute(context, host, path, params, taskType, cacheType);
	}

	/**
	 * @param params Map&lt;String,String&gt;, 带文件的 RequestParams (FILE), 或 null
	 */
	@SuppressWarnings("unchecked")
	public void execute(Context context, String host, String path, Object params, TaskType taskType,
			TaskCacheType cacheType) {
		// Only the first execute stores a context, and it always stores the application context,
		// not the caller's Activity.
		if (AppContext.appContext == null) {
			AppContext.appContext = context.getApplicationContext();
		}
		// A Map becomes new RequestParams; null stays null, since instanceof is false and casting
		// null succeeds; any other type that is not RequestParams throws ClassCastException here.
		RequestParams requestParams = params instanceof Map ? new RequestParams((Map<String, String>) params)
				: (RequestParams) params;
		// Only READ_CACHE turns on the cache; every other cache type makes a plain network
		// request.
		boolean readCache = cacheType == TaskCacheType.READ_CACHE;
		String url = host + path;
		Logger.log(TAG, taskType + " " + url + " " + requestParams);
		showLoading(context);
		CLIENT.setConnectTimeout(connectTimeout);
		CLIENT.setResponseTimeout(responseTimeout);
		// Every task type other than GET, FILE included, is sent as a POST.
		if (taskType == TaskType.GET) {
			requestHandle = CLIENT.get(context, url, null, requestParams, readCache, new Handler());
		} else {
			requestHandle = CLIENT.post(context, url, null, requestParams, null, readCache, new Handler());
		}
	}

	/**
	 * cancel(true) may interrupt a running request; this method closes the dialog but never calls
	 * the listener itself.
	 */
	public void cancel() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		dismissLoading();
	}

	private void showLoading(Context context) {
		// A dialog is shown only for LoadingType.SHOW on an Activity that is not finishing;
		// otherwise loadingDialog keeps its old value.
		if (loadingType != LoadingType.SHOW || !(context instanceof Activity)
				|| ((Activity) context).isFinishing()) {
			return;
		}
		loadingDialog = new Dialog(context);
		loadingDialog.setContentView(new ProgressBar(context));
		loadingDialog.getWindow().setBackgroundDrawableResource(com.framework.R.drawable.http_task_dialog);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Clearing the field makes a second dismiss, e.g. from cancel after a reply, do nothing.
		loadingDialog = null;
	}

	/**
	 * 按应答的 code 分发; 不继承 AbstractBaseBean 的实体也从原文读 code 与 message.
	 */
	private void deliver(String json, T bean) {
		dismissLoading();
		JsonObject reply;
		try {
			// Text that is not a JSON object, such as an empty string or a bare array, gives
			// onFailure with the message HttpStatus holds for 500.
			reply = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			Logger.e(TAG, "bad reply: " + json, e);
			listener.onFailure(HttpStatus.getStatusMessage(500));
			return;
		}
		// A missing code reads as 0, and a missing or null message becomes "", so onFailure can
		// receive an empty string.
		int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
		String message = reply.has("message") && !reply.get("message").isJsonNull()
				? reply.get("message").getAsString() : "";
		// Success needs both the success code and a parsed bean; a null bean with the success code
		// still goes to onFailure(message).
		if (code == ServerCode.CODE_SUCCESS && bean != null) {
			listener.onSuccess(bean);
		} else {
			listener.onFailure(message);
		}
	}

	/**
	 * 网络的应答在缓存的应答之后回调.
	 */
	private class Handler extends JsonResponseHandler<T> {

		/**
		 * True from the moment a cached reply is handed to sendBytes until its parse succeeds or
		 * fails.
		 */
		private volatile boolean cachePending;
		private Runnable afterCache;

		Handler() {
			super(beanClass);
		}

		/**
		 * Runs the network callback at once, or parks it while a cached reply is pending; only the
		 * latest parked callback is kept.
		 */
		private void afterCache(Runnable callback) {
			if (cachePending) {
				afterCache = callback;
			} else {
				callback.run();
			}
		}

		@Override
		public void sendBytes(byte[] response, String url) {
			// The flag is set before the superclass gets the bytes, so a network reply that
			// arrives during the cache parse is held back.
			cachePending = true;
			super.sendBytes(response, url);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final String orignalJson, final T obj, String key) {
			afterCache(new Runnable() {
				public void run() {
					deliver(orignalJson, obj);
				}
			});
		}

		@Override
		public void onFailure(final int statusCode, Header[] headers, Throwable throwable, String orignalJson, T obj,
				String key) {
			// Network failures skip deliver: the dialog is closed here and the listener gets
			// HttpStatus's text for the status code.
			Logger.d(TAG, "onFailure " + statusCode + " " + throwable);
			afterCache(new Runnable() {
				public void run() {
					dismissLoading();
					listener.onFailure(HttpStatus.getStatusMessage(statusCode));
				}
			});
		}

		@Override
		public void onParseSuccess(T response, String json, String url) {
			// 缓存的应答
			deliver(json, response);
			// Running the parked callback after the cached delivery makes the listener see the
			// cached result first and the network result second.
			releaseAfterCache();
		}

		@Override
		public void onParseFailure(Throwable throwable) {
			super.onParseFailure(throwable);
			// A cached reply that fails to parse still releases the network reply waiting behind
			// it.
			releaseAfterCache();
		}

		private void releaseAfterCache() {
			// The flag is cleared before the parked callback runs, so nothing later is parked
			// again, and the field is nulled so it runs only once.
			cachePending = false;
			if (afterCache != null) {
				afterCache.run();
				afterCache = null;
			}
		}
	}
}
