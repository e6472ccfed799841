/*
 * Loads the store for a GalleryLoadThread on a separate thread; if loadStore throws, it
 * re-initialises billing, reloads billing galleries with the loader's flag and rebuilds the filter
 * list, once.
 */
package com.ZenvaLix;

import android.util.Log;

class RetryLoadThread extends Thread
  {

	final GalleryLoadThread loader;

	public void run()
	{
	 try
	  {
		loader.main.loadStore();
	  }
	  catch(Exception e)
	  {
		Log.v("Pixerist", "------------------>>>>>>--- Tenta novamente carregar loja");
		loader.main.initBilling();
		loader.main.loadBillingGalleries(loader.loadBilling);
		loader.main.buildFilterList();
		e.printStackTrace();
	  }
	}

	RetryLoadThread(GalleryLoadThread loader)
	{
	  super();
	  this.loader = loader;
	}
  }
