/*
 * Base activity that forwards onStart, onStop and onDestroy to registered LifecycleListeners, each
 * after the matching super call, and creates an analytics tracker lazily on first request.
 * Listeners are kept in a list without duplicates, and LifecycleAdapter supplies empty methods so
 * a listener can override only the events it needs.
 */
package com.ZenvaLix;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MonitoredActivity extends AppCompatActivity
{

  private final ArrayList<LifecycleListener> lifecycleListeners = new
		ArrayList<LifecycleListener>();

  private com.google.android.gms.analytics.Tracker analyticsTracker;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
	{
	  try
	  {
		// Loads AsyncTask on the thread running onCreate, the main thread, before super.onCreate;
		// any failure is ignored.
		Class.forName("android.os.AsyncTask"); // Ensures the AsyncTask class is
		//  loaded.
	  }
	  catch(Throwable ignored)
	  {
	  }
	}

	super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy()
  {
	super.onDestroy();
	// Listeners are called in registration order; adding or removing one from inside a callback
	// makes the ArrayList iterator throw ConcurrentModificationException.
	for(LifecycleListener listener : lifecycleListeners)
	{
	  listener.onDestroyed(this);
	}
  }

  @Override
  protected void onStart()
  {
	super.onStart();
	for(LifecycleListener listener : lifecycleListeners)
	{
	  listener.onStarted(this);
	}
  }

  @Override
  protected void onStop()
  {
	super.onStop();
	for(LifecycleListener listener : lifecycleListeners)
	{
	  listener.onStopped(this);
	}
  }

  public void addLifecycleListener(LifecycleListener listener)
  {
	// Duplicates are detected with equals, so registering the same listener twice has no effect.
	if(lifecycleListeners.contains(listener))
	{
	  return;
	}
	lifecycleListeners.add(listener);
  }

  /**
   * Synchronized, so concurrent first calls still create a single tracker, which later calls
   * reuse.
   */
  public synchronized com.google.android.gms.analytics.Tracker getTracker()
  {
	if(analyticsTracker == null)
	{
	  com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
	  analyticsTracker = analytics.newTracker("UA-XXXXXXXX-X");
	}
	return analyticsTracker;
  }

  @Override
  protected void attachBaseContext(Context newBase)
  {
	super.attachBaseContext(newBase);
  }

  public static class LifecycleAdapter implements LifecycleListener
  {

	public void onStarted(MonitoredActivity activity)
	{
	}

	public void onStopped(MonitoredActivity activity)
	{
	}

	public void onDestroyed(MonitoredActivity activity)
	{
	}
  }

  /**
   * Removing a listener that was never added does nothing.
   */
  public void removeLifecycleListener(LifecycleListener listener)
  {
	lifecycleListeners.remove(listener);
  }

  public static interface LifecycleListener
  {

	public void onStarted(MonitoredActivity activity);

	public void onStopped(MonitoredActivity activity);

	public void onDestroyed(MonitoredActivity activity);
  }
}
