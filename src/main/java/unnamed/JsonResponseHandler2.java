/*
 * Parses response text into JSON_TYPE with the subclass's parseResponse on a new thread, and
 * delivers each result or failure through postRunnable. There are three entry points. parseAsync,
 * reached through sendBytes and handleMessage, reports onParseSuccess or onParseFailure. onSuccess
 * and onFailure report onSuccessJson or onFailureJson with a null url. In synchronous mode parsing
 * runs inline on the calling thread. A 204 response and a failure with null content skip parsing.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public abstract class JsonResponseHandler2<JSON_TYPE> extends ByteResponseHandler {
    private static final String TAG = "BaseJsonHttpResponseHandler";

    public JsonResponseHandler2() {
        this("UTF-8");
    }

    public JsonResponseHandler2(String encoding) {

    }

    /**
     * parseAsync passes the url as the second argument, while onSuccess and onFailure pass null
     * there. isFailure is true only when called from onFailure.
     */
    protected abstract JSON_TYPE parseResponse(String rawJsonData, String rawContent, boolean isFailure) throws Throwable;

    @Override
    public void parseAsync(final String content, final String url) {
        Runnable parser = new Runnable() {
            public void run() {
                try {
                    final JSON_TYPE jsonResponse = parseResponse(content, url, false);
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            onParseSuccess(jsonResponse, content, url);
                        }
                    });
                } catch (final Throwable ex) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            onParseFailure(ex);
                        }
                    });
                }
            }
        };
        if (!getUseSynchronousMode()) {
            // Each response starts its own thread; postRunnable then carries the callback out of
            // that thread.
            new Thread(parser).start();
        } else {
            // In synchronous mode everything should be run on one thread
            parser.run();
        }

    }

    public abstract void onParseSuccess(JSON_TYPE response, String json, String url);

    public abstract void onParseFailure(Throwable e);

    public abstract void onSuccessJson(int statusCode, Header[] headers, String json, JSON_TYPE response, String url);

    public abstract void onFailureJson(int statusCode, Header[] headers, Throwable e, String json, JSON_TYPE response, String url);

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String content) {
        // 204 No Content skips parsing, and onSuccessJson receives null for the json, the response
        // and the url.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            Runnable parser = new Runnable() {
                public void run() {
                    try {
                        final JSON_TYPE jsonResponse = parseResponse(content, null, false);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onSuccessJson(statusCode, headers, content, jsonResponse, null);
                            }
                        });
                    } catch (final Throwable ex) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // On the success path, a parse error is reported as a failure that
                                // keeps the original status. For example, a 200 response with a
                                // malformed body ends in onFailureJson(200, headers, parseError,
                                // content, null, null).
                                onFailureJson(statusCode, headers, ex, content, null, null);
                            }
                        });
                    }
                }
            };
            if (!getUseSynchronousMode()) {
                new Thread(parser).start();
            } else {
                // In synchronous mode everything should be run on one thread
                parser.run();
            }
        } else {
            onSuccessJson(statusCode, headers, null, null, null);
        }
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String content, final Throwable e) {
        // An error body is still parsed for a typed response. If that parse throws, the callback
        // still receives the original request error e and not the parse exception.
        if (content != null) {
            Runnable parser = new Runnable() {
                public void run() {
                    try {
                        final JSON_TYPE jsonResponse = parseResponse(content, null, true);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailureJson(statusCode, headers, e, content, jsonResponse, null);
                            }
                        });
                    } catch (final Throwable ex) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailureJson(statusCode, headers, e, content, null, null);
                            }
                        });
                    }
                }
            };
            if (!getUseSynchronousMode()) {
                new Thread(parser).start();
            } else {
                // In synchronous mode everything should be run on one thread
                parser.run();
            }
        } else {
            onFailureJson(statusCode, headers, e, null, null, null);
        }
    }
}
