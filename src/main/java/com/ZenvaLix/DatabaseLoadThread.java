/*
 * Runs on its own thread, started by GalleryLoadThread, calling ensureShowcaseDefaults and then
 * clearSyncedItems on the loader's shared main object, in that order.
 */
package com.ZenvaLix;

import android.util.Log;

class DatabaseLoadThread extends Thread
  {
	final GalleryLoadThread loader;

	public void run()
	{
	  Log.v("Pixerist", "-----------carregaGaleriasBancoDeDados()");
	  loader.main.ensureShowcaseDefaults();
	  loader.main.clearSyncedItems();
	}

	DatabaseLoadThread(GalleryLoadThread loader)
	{
	  super();
	  this.loader = loader;
	}
  }
