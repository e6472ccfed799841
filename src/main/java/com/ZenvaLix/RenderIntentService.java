package com.ZenvaLix;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Renders the cached temp image with the given parameters and blends it with the original by
 * transparencia. It saves the result as img_render.png and broadcasts RENDER_READY through LocalBroadcastManager.
 */
public class RenderIntentService extends IntentService {

  // Renderiza a imagem temporária e grava o resultado
  private void renderImage(int[] params, int transparencia, String pathImagemOriginal) {
	Bitmap originalBmp = AppSettings.readCachedBitmap(this, "temp_img_para_render.png"); 
	
	// Set before process runs, so the script works at the source image size.
	AppSettings.setTargetWidth(originalBmp.getWidth());
	AppSettings.setTargetHeight(originalBmp.getHeight());
	
	
	ImageScriptRunner processor = new ImageScriptRunner();
	Bitmap renderedVersion = processor.process(this, originalBmp, params, FilterAssets.fullIconIds);
	
	Bitmap finalVersion = new EffectApplier().crossfadeWithContext(this, renderedVersion, originalBmp, transparencia);
	AppSettings.saveBitmapAsPng(this, finalVersion, "img_render.png");
	
	// Envia broadcast indicando que o render terminou
	sendRenderReady(this);
  }
  
  private static void sendRenderReady(Context context ) {
	  Intent intent = new Intent();
	  intent.setAction("com.PixeristFX.RENDER_READY");
	  LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }


  @Override
  protected void onHandleIntent(Intent intent) {
	if(intent != null) {
	  final String acao = intent.getAction();

	  if(ACTION_RENDER.equals(acao)) {
		// LE OS PARAMETROS ENVIADOS PELA INTENT
		final int[] params = intent.getIntArrayExtra("parametros");
		// Defaults to 100 when the extra is absent.
		final int transparencia = intent.getIntExtra("transparencia", 100);
		final String pathImagemOriginal = intent.getStringExtra("imagem_original");

		// Rendering runs here, on the IntentService's worker thread, so the intents are rendered one
		// at a time and the service stops only after the last render.
		renderImage(params, transparencia, pathImagemOriginal);
	  }
	}
  }

  // Ação executada
  private static final String ACTION_RENDER = "com.ZenvaLix.action.RENDER";

  public RenderIntentService() {
	super("RenderServiceSimples");
  }
  @Override
  protected void attachBaseContext(Context baseContext)
  {
	super.attachBaseContext(baseContext);
  }
}
