package unnamed;

import com.loopj.android.http.AsyncHttpRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 在线程池中执行一个请求: cache 为 true 时先把 url 的缓存应答交给 handler, 再请求网络, 成功的应答存入缓存.
 */
public class AsyncRequest extends AsyncHttpRequest {

    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final ByteResponseHandler responseHandler;
    private final boolean cache;
    private final String url;
    private volatile boolean finished;

    public AsyncRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                        ByteResponseHandler responseHandler, boolean cache, String url) {
        super(client, context, request, responseHandler);
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void run() {
        responseHandler.sendStartMessage();
        try {
            if (cache) {
                byte[] cached = CacheManager.getCachedJson(url);
                if (cached != null) {
                    responseHandler.sendBytes(cached, url);
                }
            }
            if (!isCancelled()) {
                HttpResponse response = client.execute(request, context);
                byte[] body = responseHandler.handleResponse(response, url);
                if (cache && body != null) {
                    CacheManager.save(new CacheEntry(url, body));
                }
            }
        } catch (IOException e) {
            if (!isCancelled()) {
                // 状态 0 表示网络错误
                responseHandler.sendFailureMessage(0, null, null, e);
            }
        } finally {
            finished = true;
            responseHandler.sendFinishMessage();
        }
    }

    @Override
    public boolean isDone() {
        return finished || isCancelled();
    }
}
