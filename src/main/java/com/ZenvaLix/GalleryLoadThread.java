/*
 * Background loader that ensures a dummy id exists, fetches the gallery list either from a bundled
 * asset or, when billing is available, through a RetryLoadThread, then sets up billing state and
 * starts a DatabaseLoadThread. It then refreshes the available galleries, and either applies a
 * pending subscription to each locked gallery or rebuilds the filter list and closes dialogs, and
 * finally signals the matching handler. It shares static flags and the gallery list with the main
 * object; the two helper threads run concurrently with the rest of this method.
 */
package com.ZenvaLix;

import android.util.Log;

class GalleryLoadThread extends Thread
  {

	final PixeristMain main;
	final boolean fromLocal;
	final boolean loadBilling;

	public void run()
	{

	  // The dummy id is created only once, by the first loader that finds it null.
	  if(PixeristMain.dummyId == null)
	  {
		PixeristMain.dummyId = main.createDummyId();
	  }
	  // Set before loading finishes, so other code reading it sees true while galleries may still
	  // be arriving.
	  PixeristMain.galleriesLoaded = true;

	  if(fromLocal)
	  {
		Log.v("Pixerist", "-----------Le galerias localmente");
		Log.v("Pixerist", "----###====>Carreguei galerias embarcadas2");
		String json = PixeristMain.readBase64Asset(main.getContext(), "gs.txt");
		main.loadGalleries(json, main.filterList);
		main.applyLoadedGalleries();
	  }
	  else
	  {
		Log.v("Pixerist", "-----------Le galerias do Google");
		// Without a billing helper nothing is fetched here; the else branch further down
		// initialises billing instead.
		if(PixeristMain.billingHelper2 != null)
		{
		  RetryLoadThread retry = new RetryLoadThread(this);
		  retry.start();

		}
	  }

	  if(!PixeristMain.neuralsLoaded)
	  {
		boolean cloudNeurals = PixeristMain.cloudNeuralsEnabled;
	  }

	  if(PixeristMain.billingHelper2 != null)
	  {
		main.applyBillingSignature();
	  }
	  else
	  {
		PixeristMain.neuralsLoaded = false;
		Log.v("Pixerist", "------------->>>>>>>---- Tenta ler inventario novamente");
		main.initBilling();
		main.loadBillingGalleries(loadBilling);
	  }

	  // Runs alongside the remaining steps, so its writes can interleave with
	  // refreshAvailableGalleries.
	  DatabaseLoadThread databaseLoad = new DatabaseLoadThread(this);
	  databaseLoad.start();

	  Log.v("Pixerist", "---------------------carregaGaleriasDisponiveis4--------------------");
	  main.refreshAvailableGalleries();
	  // The pending flag is consumed once: cleared here and defaultApplied set.
	  if(PixeristMain.subscriptionPending)
	  {
		PixeristMain.subscriptionPending = false;
		PixeristMain.defaultApplied = true;

		if(main.subscriptionToken != null)
		{
		  Log.v("Pixerist", "=====> Assinatura <=====arca as galerias para que possam acessar o servidor");
		  for(int i = 0; i < PixeristMain.galleries.size(); i++)
		  {
			// Only locked galleries get the subscribed flag, token and signature; if
			// subscriptionToken is null, none are changed.
			if(PixeristMain.galleries.get(i).isLocked())
			{
			  Log.v("Pixerist", "--------------------------OOO-----setFoiComprada(true)2-----" + PixeristMain.galleries.get(i).getBaseName());
			  PixeristMain.galleries.get(i).setSubscribed(true);
			  PixeristMain.galleries.get(i).setSubscriptionToken(main.subscriptionToken);
			  PixeristMain.galleries.get(i).setSubscriptionSignature(main.subscriptionSignature);
			}
		  }
		}

		main.subscriptionHandler.sendEmptyMessage(0);
	  }
	  else
	  {
		Log.v("Pixerist", "----------galerias - Carrega loja 3");
		main.buildFilterList();
		Log.v("Pixerist", "------------------------CloseDialogs10");
		main.dismissDialogs();

		// Message 0 tells the galleries handler that loading is done.
		main.galleriesHandler.sendEmptyMessage(0);

	  }
	}

	GalleryLoadThread(PixeristMain main, boolean fromLocal, boolean loadBilling)
	{
	  super();
	  this.main = main;
	  this.fromLocal = fromLocal;
	  this.loadBilling = loadBilling;
	}
  }
