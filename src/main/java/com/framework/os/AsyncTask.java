package com.framework.os;

/**
 * The framework's AsyncTask: the platform's, with its THREAD_POOL_EXECUTOR and executeOnExecutor.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
