/*
 * Extends the loopj asynchronous client with get and post calls that take a ByteResponseHandler.
 * Both build an Apache request, then sendRequest checks the handler, applies the content type,
 * wraps the request in an AsyncRequest from the overridable createRequest, submits it to the
 * client's thread pool and returns a handle. When a Context is given, the handle is also added to
 * the base class's private per-Context request map, reached by reflection, and finished handles
 * are pruned from that Context's list.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class RequestClient extends AsyncHttpClient {

    public RequestClient() {
        super();
    }

    public RequestClient(int httpPort) {
        // Only the plain HTTP port is chosen here; HTTPS stays on 443 and
        // fixNoHttpResponseException is off.
        super(false, httpPort, 443);
    }

    public RequestClient(int httpPort,
                         int httpsPort) {
        super(false, httpPort, httpsPort);
    }

    public RequestClient(boolean fixNoHttpResponseException,
                         int httpPort,
                         int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }

    public RequestHandle post(Context context, String url, Header[] headers, RequestParams params,
                            String contentType, boolean ssl, ByteResponseHandler responseHandler) {
        // The URL is normalized into a URI and params go into the body, yet fullUrl still carries
        // them as a query string, e.g. url u with a=1 gives u followed by "?a=1", and that string
        // is handed to AsyncRequest.
        HttpEntityEnclosingRequestBase request = new HttpPost(URI.create(url).normalize());
        if (params != null) {
            request.setEntity(buildEntity(params, responseHandler));
        }
        if (headers != null) {
            request.setHeaders(headers);
        }
        String fullUrl = getUrlWithQueryString(isUrlEncodingEnabled(), url, params);
        return sendRequest((DefaultHttpClient) getHttpClient(),
                getHttpContext(), request, contentType, responseHandler, context, ssl, fullUrl);
    }

    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params,
                             boolean ssl, ByteResponseHandler responseHandler) {
        // For GET the parameters live only in the URL, and no content type is passed.
        String fullUrl = getUrlWithQueryString(isUrlEncodingEnabled(), url, params);
        HttpUriRequest request = new HttpGet(fullUrl);
        if (headers != null) {
            request.setHeaders(headers);
        }
        return sendRequest((DefaultHttpClient) getHttpClient(),
                getHttpContext(), request, null, responseHandler, context, ssl, fullUrl);
    }

    /**
     * Reads the base client's private request map by reflection.
     */
    private Map<Context, List<RequestHandle>> getRequestMap() {
        Map<Context, List<RequestHandle>> requestMap = null;
        try {
            // Relies on AsyncHttpClient declaring a field named "requestMap" holding this map type.
            // If that field is missing, the trace is printed and null is returned.
            Field field = AsyncHttpClient.class.getDeclaredField("requestMap");
            field.setAccessible(true);
            requestMap = (Map<Context, List<RequestHandle>>) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return requestMap;
    }

    /**
     * Returns null when params is null or the body cannot be built; an IOException is reported to
     * the handler as a failure with status code 0, which HttpStatus shows as the network error
     * message, and the request is still sent afterwards.
     */
    private HttpEntity buildEntity(RequestParams params, ResponseHandlerInterface responseHandler) {
        HttpEntity entity = null;
        try {
            if (params != null) {
                entity = params.getEntity(responseHandler);
            }
        } catch (IOException e) {
            if (responseHandler != null) {
                responseHandler.sendFailureMessage(0, null, null, e);
            } else {
                e.printStackTrace();
            }
        }
        return entity;
    }

    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                                      HttpUriRequest uriRequest, String contentType, ByteResponseHandler responseHandler,
                                      Context context, boolean ssl, String fullUrl) {
        if (uriRequest == null) {
            throw new IllegalArgumentException("HttpUriRequest must not be null");
        }
        if (responseHandler == null) {
            throw new IllegalArgumentException("ResponseHandler must not be null");
        }
        // Synchronous handlers are rejected because this client always dispatches on the thread
        // pool below.
        if (responseHandler.getUseSynchronousMode()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        if (contentType != null) {
            // An entity already sets its own type, so contentType only becomes a header for a GET
            // or for a POST without a body.
            if (uriRequest instanceof HttpEntityEnclosingRequestBase && ((HttpEntityEnclosingRequestBase) uriRequest).getEntity() != null) {
                Log.w("AsyncHttpClient", "Passed contentType will be ignored because HttpEntity sets content type");
            } else {
                uriRequest.setHeader("Content-Type", contentType);
            }
        }
        // Set before submission, so they are in place before any worker thread runs the request.
        responseHandler.setRequestHeaders(uriRequest.getAllHeaders());
        responseHandler.setRequestURI(uriRequest.getURI());
        AsyncRequest request = createRequest(client, httpContext, uriRequest, contentType, responseHandler, context, ssl, fullUrl); // 创建 AsyncRequest
        getThreadPool().submit(request); // 提交线程池中执行
        RequestHandle requestHandle = new RequestHandle(request);
        if (context != null) {
            // The lookup runs outside the lock; only the create-and-put of a missing list is
            // synchronized on the map, and the list itself is a synchronized LinkedList.
            Map<Context, List<RequestHandle>> requestMap = getRequestMap();
            List<RequestHandle> requestList = requestMap.get(context);
            synchronized (requestMap) {
                if (requestList == null) {
                    requestList = Collections.synchronizedList(new LinkedList<RequestHandle>());
                    requestMap.put(context, requestList);
                }
            }
            requestList.add(requestHandle);
            // Finished handles, possibly including the one just added, are removed here, so a
            // Context's list is trimmed each time a new request is sent for it.
            Iterator<RequestHandle> iterator = requestList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isFinished()) {
                    iterator.remove();
                }
            }
        }
        return requestHandle;
    }

    /**
     * Subclasses can override this to supply their own AsyncRequest; contentType and context are
     * accepted here but not passed on.
     */
    protected AsyncRequest createRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                                      ByteResponseHandler responseHandler, Context context, boolean ssl, String fullUrl) {
        return new AsyncRequest(client, httpContext, uriRequest, responseHandler, ssl, fullUrl);
    }
}
