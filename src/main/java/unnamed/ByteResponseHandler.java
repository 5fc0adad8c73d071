/*
 * Buffers a whole HTTP response body in memory and reports it through the success, failure and
 * progress messages inherited from TextHttpResponseHandler. handleResponse reads the body with
 * readEntity and then sends success for a status below 300 or failure otherwise; an interruption
 * at either check returns null and sends nothing. A second path carries a body and its URL through
 * the handler's own message queue: sendBytes posts a MESSAGE_BYTES message, and handleMessage
 * turns it into decodeAndParse, which decodes the bytes and hands the text to the subclass's
 * parseAsync.
 */
package unnamed;

import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Buffers the whole response entity in memory and reports it as messages through
 * TextHttpResponseHandler.
 */
public abstract class ByteResponseHandler extends TextHttpResponseHandler {

    /**
     * Message code that handleMessage watches for; its payload is an Object[] holding the byte[]
     * body at index 0 and the String url at index 1.
     */
    protected static final int MESSAGE_BYTES = 7;


    public ByteResponseHandler() {
    }

    /**
     * Body and URL are packed into one array because a Message carries a single obj.
     */
    public void sendBytes(byte[] response, String url) {
        sendMessage(obtainMessage(MESSAGE_BYTES, new Object[]{response, url}));
    }

    /**
     * Decodes with the handler's current charset through getResponseString before parsing.
     */
    public void decodeAndParse(byte[] responseBytes, String url) {
        parseAsync(getResponseString(responseBytes, getCharset()), url);
    }

    /**
     * @param content the body of the HTTP response from the server
     */
    public abstract void parseAsync(String content, final String url);

    @Override
    protected void handleMessage(Message msg) {
        // The superclass runs first so its own message kinds are still handled; only code 7 then
        // reaches the decoding branch.
        super.handleMessage(msg);
        if (msg.what == MESSAGE_BYTES) {
            Object[] response = (Object[]) msg.obj;
            decodeAndParse((byte[]) response[0], (String)response[1]);
        }
    }

    /**
     * Returns the body only on a status below 300. For example, 200 sends success and returns the
     * bytes, while 404 sends failure with HttpResponseException(404, reason) and returns null.
     */
    public byte[] handleResponse(HttpResponse response, final String url) throws IOException {
        if (!Thread.currentThread().isInterrupted()) {
            StatusLine status = response.getStatusLine();
            byte[] responseBody = readEntity(response.getEntity());
            if (!Thread.currentThread().isInterrupted()) {
                if (status.getStatusCode() < 300) {
                    sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody);
                    return responseBody;
                } else {
                    sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), responseBody,
                            new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
                }
            }
        }
        return null;
    }

    byte[] readEntity(HttpEntity entity) throws IOException {
        ByteArrayBuffer buffer = null;
        InputStream instream = null;
        byte[] responseBody = null;
        try {
            if (entity == null) {
                return null;
            } else {
                instream = entity.getContent();
                if (instream == null) {
                    return null;
                }
                long contentLength = entity.getContentLength();
                if (contentLength > Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                }
                // When the length is unknown (zero or less), the buffer starts at 4096 bytes and
                // grows as it is appended to.
                int buffersize = contentLength > 0 ? (int) contentLength : 4096;
                buffer = new ByteArrayBuffer(buffersize);

                try {
                    byte[] tmp = new byte[4096];
                    int l, count = 0;
                    // do not send messages if request has been cancelled
                    while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                        count += l;
                        buffer.append(tmp, 0, l);
                        // The progress total is 1 when the length is unknown. With a length of
                        // 10000, reads of up to 4096 bytes report 4096/10000, 8192/10000 and
                        // 10000/10000.
                        sendProgressMessage(count, (int) (contentLength <= 0 ? 1 : contentLength));
                    }
                } finally {
                    // Runs even when a read throws, so the stream is closed and the entity is
                    // ended on every path that opens it.
                    AsyncHttpClient.silentCloseInputStream(instream);
                    AsyncHttpClient.endEntityViaReflection(entity);
                }
                responseBody = buffer.toByteArray();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new IOException("File too large to fit into available memory");
        }
        return responseBody;
    }
}
