/*
 * Wraps one platform AsyncTask and forwards each of its callbacks to overridable methods here.
 * From Honeycomb on, execute sends the task to the shared thread pool, so several tasks can run at
 * once instead of one after another. The cancel, status and get methods go straight to the wrapped
 * task.
 */
package com.mirevo.happyapp.io;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The <code>ParallelAsyncTask</code> class encapsulates the ability to use concurrent(并行) AsyncTask based on different android version.
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> {
    /**
     * Created once per wrapper, and an AsyncTask can run only once, so each instance executes at
     * most once; a second execute throws IllegalStateException.
     */
    private final AsyncTask<Params, Progress, Result> mTask;

    public ParallelAsyncTask() {
        mTask = new AsyncTask<Params, Progress, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                // Runs on a worker thread; the other forwarding callbacks run on the main thread.
                return ParallelAsyncTask.this.doInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ParallelAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                ParallelAsyncTask.this.onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(Progress... values) {
                super.onProgressUpdate(values);
                ParallelAsyncTask.this.onProgressUpdate(values);
            }

            // Each cancel overload forwards to its own. onCancelled(Result) below calls the
            // no-argument onCancelled once, so cancel handling may go in either method.
            @Override
            protected void onCancelled(Result result) {
                // super is not called here, because AsyncTask's own onCancelled(Result) would call
                // the inner onCancelled() and reach the outer no-argument method a second time.
                ParallelAsyncTask.this.onCancelled(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ParallelAsyncTask.this.onCancelled();
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // THREAD_POOL_EXECUTOR is shared across the process, so these tasks run alongside each
            // other and alongside other users of that pool, in no fixed order.
            return mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return mTask.execute(params);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progress) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask.Status getStatus() {
        return mTask.getStatus();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mTask.get(timeout, unit);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mTask.get();
    }

    public final boolean isCancelled() {
        return mTask.isCancelled();
    }

    /**
     * Unlike the instance execute, this uses AsyncTask's default executor, which from Honeycomb on
     * runs Runnables one at a time.
     */
    public static void execute(Runnable runnable) {
        AsyncTask.execute(runnable);
    }
}
