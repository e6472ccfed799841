/*
 * Renders a filtered image off the main thread and reports the outcome to the caller by message.
 * createIntent packs a reply Messenger into the start intent. onStartCommand hands each intent and
 * its start id to RenderHandler on a dedicated HandlerThread, which runs one request at a time in
 * arrival order. The worker reads the cached source and mask bitmaps, applies filter, mask and
 * fade, saves the result and sends its file name or an error word back, then calls stopSelf with
 * that start id. extractOriginalImage reads the name back out on the caller's side.
 */
package com.ZenvaLix;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;


public class RenderService extends Service {

    /**
     * Both fields are assigned in onCreate and read later by onStartCommand and onDestroy;
     * volatile makes the assignment visible to any thread that reads them.
     */
    private volatile RenderHandler renderHandler;

    private volatile Looper workerLooper;

    /**
     * Fills a fresh MemoryInfo snapshot from the ActivityManager on each call.
     */
    private ActivityManager.MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Decodes a reply built by buildResultMessage: returns the stored name only when arg1 is -1
     * and the name is non-null, otherwise null. The markers "oom" and "Erro" pass this test too,
     * so they come back as names.
     */
    public static String extractOriginalImage(Message message) {
        Bundle bundle = message.getData();

        String imagem_original = bundle.getString("imagem_original");
        int parametros[] = bundle.getIntArray("parametros");
        final int transparencia = bundle.getInt("transparencia",100);
        final String caminho_imagem = bundle.getString("imagem_original");

        // arg1 == -1 marks a result message that carries an image name
        if ( (message.arg1  == -1)  && (imagem_original != null)) {
            return bundle.getString("imagem_original");
        }else{
            return null;
        }

    }

    /**
     * The caller's Handler is wrapped in a Messenger under the MESSENGER extra, which
     * processIntent reads to send the reply; the render inputs (parametros, transparencia, paths,
     * fatorEscala1) must be added to the intent by the caller.
     */
    public static Intent createIntent(Context context, Uri data, Handler result) {

        Intent intent = new Intent(context, RenderService.class);

        intent.setData(data);

        Messenger messenger = new Messenger(result);

        intent.putExtra("MESSENGER", messenger);

        return intent;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // One worker thread per service instance; its looper serializes render requests so they
        // never overlap.
        HandlerThread handlerThread = new HandlerThread("RenderService");

        handlerThread.start();

        workerLooper = handlerThread.getLooper();

        renderHandler = new RenderHandler(workerLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The start id travels in arg1 so handleMessage can pass it to stopSelf once the job is
        // done.
        Message message = renderHandler.buildMessage(intent, startId);

        renderHandler.sendMessage(message);

        // If the process is killed, the system does not recreate the service by itself; callers
        // must start it again.
        return START_NOT_STICKY;
    }

    /**
     * Started-only service: binding is refused by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Queued messages are dropped without a reply, though a render already running finishes
        // and still replies.
        workerLooper.quit();
    }

    /**
     * Each message carries one start intent, processed fully on the worker looper before the next.
     */
    private final class RenderHandler extends Handler {

        public RenderHandler(Looper looper) {
            super(looper);

            // This default handler covers every thread in the process, not only the worker. It logs
            // and then hands the exception on to the handler it replaces, so the process still
            // crashes as it would without it. It is reinstalled on each construction.
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable exception) {
                    Log.e("Pixerist","_______________Render service uncaughtException");
                    if (previousHandler != null)
                        previousHandler.uncaughtException(thread, exception);
                }
            });
        }

        private Message buildMessage(Intent intent, int startId) {

            Message message = Message.obtain();
            message.obj = intent;
            message.arg1 = startId;
            return message;
        }

        /**
         * arg1 is -1 when a name is present and 0 for null, matching the test in
         * extractOriginalImage; the name goes under the same imagem_original key.
         */
        private Message buildResultMessage(String resultName) {

            Message message = Message.obtain();

            message.arg1 = (resultName == null) ? 0 : -1;

            Bundle bundle = new Bundle();

            bundle.putString("imagem_original", resultName);

            message.setData(bundle);

            return message;
        }

        /**
         * Every request gets a reply: any Exception from renderImage becomes "Erro" (for example a
         * null source bitmap throwing at getWidth), OutOfMemoryError becomes "oom" inside
         * renderImage, and success yields the saved file name.
         */
        private void processIntent(Intent intent) {

            int parametros[] = intent.getIntArrayExtra("parametros");
            final int transparencia = intent.getIntExtra("transparencia", 100);
            final String caminho_imagem = intent.getStringExtra("imagem_original");
            final RenderInfo info = intent.getParcelableExtra("renderinfo");
            ArrayList<TouchImageView.BrushStroke> paths = intent.getParcelableArrayListExtra("paths");
            float fator = intent.getFloatExtra("fatorEscala1", 1f);

            String output = null;

            try {
                output = renderImage(RenderService.this, caminho_imagem, parametros, transparencia, paths,fator);
            }catch (Exception e){
                Log.e("Pixerist","Erro no render em renderservice");
                output = "Erro";
                e.printStackTrace();
            }


            Messenger messenger = (Messenger) intent.getExtras().get("MESSENGER");

            sendResult(messenger, output);
        }

        private void sendResult(Messenger messenger, String resultName) {

            Message message = buildResultMessage(resultName);

            try {

                // A RemoteException is only logged; the saved image stays on disk and stopSelf
                // still runs.
                messenger.send(message);

            } catch (RemoteException e) {

                Log.e(RenderHandler.class.getName(), "Exception while sending.", e);
            }
        }

        /**
         * Source pixels come from the cached file temp_img_para_render.png and an optional mask
         * from temp_mask_para_render.png; the output always overwrites img_render.png, so a later
         * request replaces an earlier result.
         */
        public String renderImage(Context context, String caminhoImg, int[] paramFiltro, int alpha,
                                  ArrayList<TouchImageView.BrushStroke> paths, float fator){

            ActivityManager.MemoryInfo avalibleMemory = getAvailableMemory();

            Bitmap imagemOriginal = AppSettings.readCachedBitmap(context, "temp_img_para_render.png");
            Bitmap imgMask = AppSettings.readCachedBitmap(context,"temp_mask_para_render.png");



            int w = imagemOriginal.getWidth();
            int h = imagemOriginal.getHeight();

            // Records the source size in AppSettings before the filter runs.
            AppSettings.setTargetWidth(w);
            AppSettings.setTargetHeight(h);

            ImageScriptRunner imageScriptRunner = new ImageScriptRunner();
            String afterFilter = "img_render.png";
            EffectApplier imageFilters = new EffectApplier();

            Bitmap processedBitmap;

            try {
                processedBitmap =  imageScriptRunner.process(context,	imagemOriginal, paramFiltro, FilterAssets.fullIconIds);

                if (imgMask!=null) {
                    // The mask is stretched to the filtered bitmap's size without smoothing, e.g.
                    // a 500x500 mask over a 1000x800 result becomes 1000x800.
                    imgMask = Bitmap.createScaledBitmap(imgMask, processedBitmap.getWidth(), processedBitmap.getHeight(), false);
                    processedBitmap = EffectApplier.maskBlendWithContext(context, imagemOriginal, processedBitmap, imgMask);
                }


                // The fade toward the original applies only when alpha is below 255: the default
                // transparencia of 100 fades, while 255 saves the filtered bitmap unchanged.
                Bitmap crossLight = ((alpha) < 255) ? imageFilters.crossfadeWithContext(context, processedBitmap, imagemOriginal, (alpha)) : processedBitmap;

                AppSettings.saveBitmapAsPng(context, crossLight, afterFilter);

                return afterFilter;

            } catch (OutOfMemoryError e) {

                // Only OutOfMemoryError is caught here; other exceptions go up to processIntent.
                Log.e("Pixerist", "----------Erro Service----Falta de memoria------");
                e.printStackTrace();

                return "oom";
            }

        }

        @Override
        public void handleMessage(Message msg) {
            processIntent((Intent) msg.obj);

            // stopSelf with this start id stops the service only if no newer start request has
            // arrived, so queued jobs still run.
            stopSelf(msg.arg1);
        }
    }

}
