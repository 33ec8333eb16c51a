/*
 * Base for background jobs. Subclasses implement download and may override the two empty hooks,
 * with activity fixed at construction for their use. executor is one cached thread pool shared by
 * every worker: it reuses idle threads and adds new ones as needed.
 */
package app.base;

import android.app.Activity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A job in three steps: onPreExecute on the calling thread, download on the shared executor
 * (app.plank.tasks.TaskRunner case 5), then onPostExecute on the UI thread.
 */
public abstract class AsyncWorker {
    public static Executor executor = Executors.newCachedThreadPool();

    public final Activity activity;

    public AsyncWorker(Activity activity) {
        this.activity = activity;
    }

    public abstract void download();

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }
}
