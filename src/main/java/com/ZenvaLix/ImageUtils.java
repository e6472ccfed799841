/*
 * Groups a bitmap rotation helper, a quiet close helper and a progress-dialog runner.
 * showProgressAndRun shows a dialog on the calling thread, then starts a worker thread that runs a
 * ProgressTask. The task runs the job and posts the dialog's dismissal back through the handler.
 * Because the task is also a lifecycle listener, it hides the dialog when the activity stops,
 * shows it again on start, and dismisses it when the activity is destroyed.
 */
package com.ZenvaLix;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import androidx.appcompat.view.ContextThemeWrapper;

import java.io.Closeable;

public class ImageUtils {


    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        // postRotate on a fresh matrix gives a pure rotation. createBitmap sizes the result to the
        // rotated bounds, so a 90-degree turn of a 200x100 bitmap yields 100x200, and true enables
        // filtering.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Registers itself as a listener in the constructor and stays registered until dismissRunnable
     * removes it. It therefore receives lifecycle callbacks while the job is running.
     */
    private static class ProgressTask extends MonitoredActivity.LifecycleAdapter implements Runnable {

        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable task;
        private final Handler handler;

        /**
         * Unregisters the listener before dismissing, so no later onStarted can show a dialog that
         * is already gone. The window check skips dismiss when the dialog has no window.
         */
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                activity.removeLifecycleListener(ProgressTask.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };

        public ProgressTask(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            task = job;

            activity.addLifecycleListener(this);
            this.handler = handler;
        }

        @Override
        public void onDestroyed(MonitoredActivity activity) {
            // Dismiss the progress dialog when the activity is destroyed
            dismissRunnable.run();
            // The dialog has just been dismissed, so a dismissal still queued by run is removed
            // rather than run a second time.
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // Posting from finally dismisses the dialog even when the job throws. The
                // dismissal runs on the handler's thread, not on the worker thread.
                handler.post(dismissRunnable);
            }
        }

        @Override
        public void onStopped(MonitoredActivity activity) {
            // hide keeps the dialog alive, so onStarted can show the same dialog again.
            dialog.hide();
        }

        @Override
        public void onStarted(MonitoredActivity activity) {
            dialog.show();
        }

    }

    /**
     * Shows a progress dialog and runs the job on a new thread; the dialog is
     * dismissed through the handler once the job has finished.
     *
     * @param activity MonitoredActivity
     * @param title    String
     * @param message  String
     * @param job      Runnable
     * @param handler  Handler
     */
    public static void showProgressAndRun(
            final MonitoredActivity activity, final String title, final String message,
            final Runnable job, final Handler handler) {

        ProgressDialog dialog = ProgressDialog.show(
                new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), title, message, true, false);
        // Only the job runs on the new thread; the dialog was created on the calling thread, and
        // its dismissal returns through handler.
        new Thread(new ProgressTask(activity, job, dialog, handler)).start();
    }


    public static void closeQuietly(Closeable c) {
        if (c == null) return;

        // Any Throwable thrown by close is swallowed, errors included.
        try {
            c.close();
        } catch (Throwable t) {
            // ignore
        }
    }
}
