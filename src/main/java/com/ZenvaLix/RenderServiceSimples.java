/*
 * A bound service whose binder hands clients the service instance itself; it does no work of its
 * own.
 */
package com.ZenvaLix;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;

public class RenderServiceSimples extends Service {

	private IBinder localBinder = new LocalBinder();
	/**
	 * getService is package-private, so only classes in this package can reach the instance
	 * through the binder.
	 */
	public class LocalBinder extends Binder{
		RenderServiceSimples getService()
		{
			return RenderServiceSimples.this;
		}
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return localBinder;
	}

	Messenger messenger = null;

}
