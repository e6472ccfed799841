/*
 * Shows a scrolling row of filter thumbnails and applies the chosen filter to the image being
 * edited. The constructor builds a small working bitmap. bindItem starts a ThumbnailTask for each
 * pending row, and that task later stores a ready item back into thumbItems. onSelect cancels
 * running FilterApplyTasks, may show a subscription dialog, and starts a FilterApplyTask on
 * baseBitmap. That task's onPostExecute shows the blended result, stores the preview, moves the
 * enabled flag to the new row and chains a second FilterApplyTask in preview mode over
 * sourceBitmap. setEditor, setListAdapter and setOverlayView must be called before rows bind or
 * are selected, because the tasks use editor, listAdapter and overlayView without null checks.
 */
package com.ZenvaLix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.ArrayList;

public class FilterPreviewAdapter extends ThumbnailListBase
{
	private ArrayList<EffectParams> thumbItems = new ArrayList<EffectParams>();
	/**
	 * Static, so the count is shared by every adapter instance; it counts progress dialogs shown
	 * since the last interstitial.
	 */
	static int previewCount = 0;
	/**
	 * 999 means no row has been enabled yet; onPostExecute checks for it before disabling the
	 * previously active row.
	 */
	int activeIndex;
	TouchImageView touchImage;
	Context context;
	/**
	 * Per-row arrays handed to thumbnail rendering: the gallery's matrix when it is bordered,
	 * otherwise the same arrays as paramSets.
	 */
	int[][] pixelSets;
	int[][] paramSets;
	String[] filterNames;
	int defaultStrength;
	Bitmap sourceBitmap;
	Bitmap loadingBitmap;
	Bitmap baseBitmap;
	Bitmap scaledBase;
	Bitmap workingBitmap;
	int[] resultPixels;
	int sourceWidth;
	int sourceHeight;
	int selectedPosition;
	int thumbMaxWidth = 80;
	int thumbMaxHeight = 80;
	int currentParams[];
	public Bitmap previewBitmap;
	public Bitmap scaledPreview;
	View overlayView;
	Drawable progressDrawable;
	String currentFilterName;
	/**
	 * Written by every non-preview FilterApplyTask when it is built; a preview pass whose position
	 * no longer matches is dropped.
	 */
	int lastAppliedPosition;
	FilterApplyTask previewTask;
	FilterApplyTask applyTask;
	ThumbnailTask thumbnailTask;
	boolean allowCache = true;
	boolean busy;
	RecyclerView.Adapter listAdapter;
	SeekBar strengthSeekBar;
	EditFiltersFragment editor;

	public FilterPreviewAdapter(Context context, GalleryState filter, ArrayList<EffectParams> items, Bitmap previewSource, Bitmap baseImage, TouchImageView imageView, int[][] filterParams,
			String[] filterLabels, int defaultStrength, int thumbWidth, int thumbHeight)
	{
		super(imageView, items);
		activeIndex = 999;
		this.context = context;
		this.thumbItems = items;
		this.touchImage = imageView;
		if (filter.isBordered())
		{
			this.pixelSets = filter.getMatrix().clone();
		} else {
			this.pixelSets = filterParams.clone();
		}
		this.paramSets = filterParams.clone();
		this.filterNames = filterLabels.clone();
		this.defaultStrength = defaultStrength;
		this.baseBitmap = previewSource;
		// The divisor is the smaller of width/80 and height/80, so the short side ends near 80 px;
		// e.g. 800x600 gives 10 and 7, so 7 is used and the result is 114x85. A side under 80 px
		// gives 0, which becomes 2 and halves the image.
		int scale = previewSource.getWidth() / this.thumbMaxWidth;
		int scaleH = previewSource.getHeight() / this.thumbMaxHeight;
		if (scaleH < scale)
		{
			scale = scaleH;
		}
		if (scale == 0)
		{
			scale = 2;
		}
		this.scaledBase = Bitmap.createScaledBitmap(previewSource, previewSource.getWidth() / scale, previewSource.getHeight() / scale, false);
		// Animated galleries keep a full-size working bitmap; all others use the downscaled one.
		if (filter.isAnimated())
		{
			this.workingBitmap = Bitmap.createBitmap(this.baseBitmap);
		} else {
			this.workingBitmap = Bitmap.createBitmap(this.scaledBase);
		}
		// At divisor 1 createScaledBitmap and createBitmap hand an immutable source back itself, so
		// scaledBase can be the source and the working bitmap; it is then kept.
		if (this.scaledBase != this.workingBitmap)
		{
			this.scaledBase.recycle();
		}
		this.resultPixels = new int[filterParams.length];
		// Placeholder thumbnail sized 80x80; ThumbnailTask returns it when rendering is skipped.
		this.loadingBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.loading), this.thumbMaxWidth, this.thumbMaxHeight, false);
		this.progressDrawable = context.getResources().getDrawable(R.drawable.progress_indeterminate_horizontal_holo);
		// These must be set before setPreviewBitmap below, because it scales every preview to
		// these dimensions.
		this.sourceWidth = baseImage.getWidth();
		this.sourceHeight = baseImage.getHeight();
		setPreviewBitmap(this.baseBitmap);
		this.busy = false;
	}

	public void setListAdapter(RecyclerView.Adapter adapter)
	{
		// Must be set before any task finishes, since both task types call notifyItemChanged on
		// it.
		this.listAdapter = adapter;
		this.listAdapter.notifyDataSetChanged();
	}

	@Override
	@SuppressLint("NewApi")
	public EffectParams bindItem(RecyclerView.ViewHolder holder, int position)
	{
		EffectParams item = thumbItems.get(position);
		// When settings are expanded, the row's array is replaced by a fixed four-value array that
		// carries the position. The working bitmap is also replaced by a square thumbnail (90 px,
		// or 100 px when the editor is ready), and each later bind crops the already replaced
		// bitmap again.
		int[] matrix = this.pixelSets[position];
		if (editor.getSettings().isExpanded())
		{
			matrix = new int[] { 118, position, 91, 90 };
			this.workingBitmap = ThumbnailUtils.createSquareThumbnail(this.workingBitmap, 90);
		} else if (editor.isReady()) {
			this.workingBitmap = ThumbnailUtils.createSquareThumbnail(this.workingBitmap, 100);
		}
		// Moving the item to STATE_LOADING before starting the task stops a rebind of the same row
		// from starting a second one. The holder must be a ImageListAdapter.ImageViewHolder, or
		// the cast throws.
		if ((item.getState() == EffectParams.STATE_PENDING) && (!busy))
		{
			item.setState(EffectParams.STATE_LOADING);
			ImageListAdapter.ImageViewHolder thumbHolder = (ImageListAdapter.ImageViewHolder) holder;
			// The task copies the working bitmap in its constructor, so it renders its own copy no
			// matter how this field is replaced later.
			thumbnailTask = (ThumbnailTask) new ThumbnailTask(context, thumbHolder, position, matrix, this.workingBitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {
					Integer.valueOf(position) });
		}
		return item;
	}

	@Override
	@SuppressLint("NewApi")
	public void onSelect(int position)
	{
		// The parameters are cloned so that editor.setValues later gets this selection's values
		// even if the shared table changes.
		setSelectedPosition(position);
		editor.getSettings().setCount(position);
		this.busy = false;
		this.currentParams = this.paramSets[position].clone();
		this.currentFilterName = this.filterNames[position];
		// Both passes of the previous selection are cancelled. A cancelled AsyncTask gets no
		// onPostExecute, so an old result cannot overwrite the new one.
		if (this.applyTask != null)
		{
			this.applyTask.cancel(true);
			this.applyTask = null;
			System.gc();
		}
		if (this.previewTask != null)
		{
			this.previewTask.cancel(true);
			this.previewTask = null;
			System.gc();
		}
		this.editor.setFilterName(this.currentFilterName);
		if (editor.getSettings().getKeys() != null)
		{
			AppSettings.logAnalyticsEvent("preview", this.currentFilterName);
		}
		// The slider stays hidden and reset to the default until onPostExecute
		// shows it again.
		if (this.strengthSeekBar != null)
		{
			this.strengthSeekBar.setVisibility(View.INVISIBLE);
			this.strengthSeekBar.setProgress(this.defaultStrength);
		}
		// Trial lock: when the gallery is owned, not subscribed and no subscription prompt is
		// pending, only row 0 runs unlocked; any higher row shows the subscribe dialog.
		Boolean demo_trial = false;
		if (editor.getSettings().isOwned() && !editor.settings.isSubscribed() && !editor.getPrecisaAssinar())
		{
			demo_trial = true;
			Log.v("Pixerist", "-----******------------if (edita.getGaleriaEscolhida().isTrial() && !edita.galeriaEscolhida.isFoiComprada() && !edita.getIsPreview()){-------");
			if (position > 0)
			{
				Log.v("Pixerist", "-----******--------position > 1---");
				editor.setPendingUpdate(true);
				editor.showPrecisaAssinarDialog(editor.getActivity(), context, editor.getSettings(), position);
			}
		} else if ( (editor.getSettings().isSelected() || editor.getSettings().getKeys() != null ) && (!editor.getSettings().isSubscribed()))
		{
			Log.v("Pixerist", "-----******------------ } else if  ( (edita.getGaleriaEscolhida().getModelosFiltrosNeurais().length>1)  && (!edita.getGaleriaEscolhida().isFoiComprada()) )");
			editor.setPendingUpdate(true);
			editor.showPrecisaAssinarDialog(editor.getActivity(), context, editor.getSettings(), position);
		}
		// The task starts in every case. demo_trial becomes its previewFlag, and doInBackground
		// returns the source unfiltered when locked.
		this.applyTask = (FilterApplyTask) new FilterApplyTask(context, position, this.paramSets[position], this.baseBitmap, demo_trial, FilterAssets.fullIconIds, false).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { position });
	}

	/**
	 * Runs one filter pass. With previewMode false it processes the image passed by onSelect,
	 * shows a progress dialog and then chains a preview-mode pass. With previewMode true it
	 * processes the adapter's sourceBitmap and only updates the inline progress bar.
	 */
	public class FilterApplyTask extends AsyncTask<Integer, Integer, Bitmap>
	{
		private int position;
		private int[] params;
		public Bitmap sourceBitmap;
		public Boolean previewFlag;
		Bitmap resultBitmap;
		private int[] kernelParams;
		Context context;
		ProgressDialog progressDialog;
		AlertDialog alertDialog;
		private OutOfMemoryError outOfMemory = null;
		boolean previewMode;

		public FilterApplyTask(Context context, int position, int[] params, Bitmap sourceBitmap, Boolean previewFlag, int[] kernelParams, boolean previewMode)
		{
			this.position = position;
			this.params = params;
			this.sourceBitmap = sourceBitmap;
			this.previewFlag = previewFlag;
			this.kernelParams = kernelParams;
			this.context = context;
			this.previewMode = previewMode;
			if (!this.previewMode)
			{
				FilterPreviewAdapter.this.lastAppliedPosition = this.position;
			}
		}

		@Override
		protected Bitmap doInBackground(Integer... arg0)
		{
			if (isCancelled())
				return this.sourceBitmap;
			System.gc();
			// Locked cases skip processing and return the unfiltered source: a trial row above 0,
			// a selected gallery without a subscription, or a gallery that is neither owned nor
			// selected but has keys and no subscription.
			if (((this.previewFlag) && (this.position > 0)) || (editor.getSettings().isSelected() && (!editor.getSettings().isSubscribed()))
					|| (!editor.getSettings().isOwned() && !editor.getSettings().isSelected() && (editor.getSettings().getKeys() != null) && (!editor.getSettings().isSubscribed())))
			{
				return this.resultBitmap = this.sourceBitmap;
			}
			ImageScriptRunner runner = new ImageScriptRunner(context, this.sourceBitmap, this.params, FilterAssets.fullIconIds);
			if (this.sourceBitmap != null)
			{
				try
				{
					// Progress is published while the runner reports more steps and feeds
					// onProgressUpdate; running out of memory returns null.
					while (runner.hasMoreSteps())
					{
						publishProgress(runner.getProgressPercent());
					}
				} catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					return null;
				}
				this.resultBitmap = runner.getResult();
			}
			if (isCancelled())
			{
				return null;
			}
			return this.resultBitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result)
		{
			// A null result (out of memory) only hides the progress bar; nothing is displayed.
			if (result == null)
			{
				editor.getProgressBar().setVisibility(View.INVISIBLE);
				return;
			}
			if (editor.isLoaded())
			{
				result = loadingBitmap;
				return;
			}
			if (previewMode == true)
			{
				editor.reset();
			}
			// Drops a stale preview pass. For example, if the user taps row 3 and then row 5,
			// lastAppliedPosition becomes 5 and row 3's late preview result is ignored.
			if (this.previewMode == true && position != lastAppliedPosition)
			{
				return;
			}
			EffectApplier filters = new EffectApplier();
			Bitmap blended;
			try
			{
				// Blends the filtered result over the unfiltered source at the editor's
				// transparency; if memory runs out, the unfiltered source is shown instead.
				blended = filters.crossfadeWithContext(this.context, result, sourceBitmap, editor.getTransparencia());
			} catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				blended = sourceBitmap;
			}
			Boolean lowMemory = editor.isBrushColor();
			// When the editor reports brush color, a logo watermark is drawn on the blended image;
			// if memory runs out, the unmarked image is kept.
			if (lowMemory)
			{
				try
				{
					blended = EffectApplier.applyLogoWatermark(context, blended);
				} catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			if (previewMode == true || editor.getSettings().isReversed())
			{
				touchImage.setBGImageBitmap(sourceBitmap);
				Log.v("Pixerist", "-------------------------imageView.setBGImageBitmap(imagemO");
			}
			touchImage.setImageBitmap(blended);
			touchImage.invalidate();
			if (previewMode == false)
			{
				if (alertDialog != null)
				{
					alertDialog.dismiss();
				}
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				// Reversed settings store the result, watermarked when brush color is on, as the
				// preview at the full bitmap's size and skip the chained preview pass.
				if (editor.getSettings().isReversed())
				{
					if (editor.isBrushColor())
					{
						try
						{
							Bitmap brushMask = Bitmap.createScaledBitmap(EffectApplier.applyLogoWatermark(context, result), FilterPreviewAdapter.this.sourceBitmap.getWidth(),
									FilterPreviewAdapter.this.sourceBitmap.getHeight(), true);
							setPreviewBitmap(brushMask);
						} catch (OutOfMemoryError e)
						{
							e.printStackTrace();
						}
					} else
					{
						try
						{
							Bitmap faceMask = Bitmap.createScaledBitmap(result, FilterPreviewAdapter.this.sourceBitmap.getWidth(), FilterPreviewAdapter.this.sourceBitmap.getHeight(), true);
							setPreviewBitmap(faceMask);
						} catch (OutOfMemoryError e)
						{
							e.printStackTrace();
						}
					}
					previewMode = false;
				} else
				{
					editor.getProgressBar().setVisibility(View.INVISIBLE);
					editor.setPendingUpdate(true);
					try
					{
						result = Bitmap.createScaledBitmap(result, FilterPreviewAdapter.this.sourceBitmap.getWidth(), FilterPreviewAdapter.this.sourceBitmap.getHeight(), true);
						setPreviewBitmap(result);
					} catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
				}
				// Brings back the overlay that onPreExecute hid for non-preview passes.
				overlayView.setVisibility(View.VISIBLE);
			} else
			{
				editor.getProgressBar().setVisibility(View.INVISIBLE);
				setPreviewBitmap(result);
			}
			editor.setValues(currentParams);
			// Enables the new row and disables the previously active one, so after a completed
			// pass the previously active row is no longer enabled.
			EffectParams paramItem = thumbItems.get(position);
			paramItem.setEnabled(true);
			thumbItems.set(position, paramItem);
			listAdapter.notifyItemChanged(position);
			if ((activeIndex != 999) && (activeIndex != position))
			{
				EffectParams prevParam = thumbItems.get(activeIndex);
				prevParam.setEnabled(false);
				thumbItems.set(activeIndex, prevParam);
				listAdapter.notifyItemChanged(activeIndex);
			}
			activeIndex = position;
			if (strengthSeekBar != null)
			{
				strengthSeekBar.setVisibility(View.VISIBLE);
			}
			// When owned with a subscription prompt pending, the slider is hidden (4 is
			// View.INVISIBLE) and pinned at 100, and the flip button is hidden.
			if ((editor.getSettings().isOwned()) && (editor.getPrecisaAssinar()))
			{
				if ((editor.getSettings().isOwned()) && (editor.getPrecisaAssinar()))
				{
					strengthSeekBar.setVisibility(4);
					strengthSeekBar.setProgress(100);
					editor.flipHorizontalButton.setVisibility(4);
				}
			}
			resultBitmap = null;
			busy = false;
			// Chains a second pass over the adapter's sourceBitmap with previewMode true, tagged
			// with the same position and the same trial lock.
			if ((previewMode == false) && (!editor.getSettings().isReversed()))
			{
				editor.getProgressBar().setVisibility(View.VISIBLE);
				lastAppliedPosition = position;
				System.gc();
				previewTask = new FilterApplyTask(context, position, paramSets[position], FilterPreviewAdapter.this.sourceBitmap, previewFlag, FilterAssets.fullIconIds, true);
				previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { position });
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			// The inline bar stays indeterminate until progress passes 10, then shows the exact
			// value.
			if (progress[0] > 10)
			{
				editor.getProgressBar().setIndeterminate(false);
			}
			editor.getProgressBar().setProgress(progress[0].intValue());
		}

		@Override
		protected void onPreExecute()
		{
			if (!editor.getSettings().menuVisible)
			{
				editor.hideBorrachaMenu();
			}
			try
			{
				// Pre-fills resultBitmap at the source's size, or at half size if memory runs out.
				resultBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), false);
			} catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				resultBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.sourceBitmap.getWidth() / 2, this.sourceBitmap.getHeight() / 2, false);
			}
			if (previewMode == false)
			{
				overlayView.setVisibility(View.INVISIBLE);
				editor.getProgressBar().setVisibility(View.INVISIBLE);
				int PROGRESS_TIME = 5000;
				// The dialog animation runs 5 s, or 50 s for premium galleries whose description
				// starts with "sd". A premium description must have at least two characters, or
				// substring throws.
				if ((editor.getSettings().isPremium()) && (editor.getSettings().getDescription().substring(0, 2).equals("sd")))
				{
					PROGRESS_TIME = 50000;
				}
				// The dialog or interstitial appears only in unlocked cases: no trial flag, a
				// subscription, or row 0.
				if (previewFlag == false || editor.getSettings().isSubscribed() || position <= 0)
				{
					// With keys present, calls 1 to 3 each show the dialog and raise the count to
					// 3. The fourth call with an interstitial ready shows the ad and resets the
					// count to 0; while no ad is ready, counting goes on.
					if (((editor.getSettings().getKeys() != null) && (AppSettings.getInterstitialReady()) && previewCount > 2))
					{
						AppSettings.showInterstitial(editor.getActivity(), context);
						previewCount = 0;
					} else {
						previewCount++;
						progressDialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
						progressDialog.setMessage(context.getString(R.string.aplicandofiltro));
						progressDialog.setMax(100);
						android.animation.ValueAnimator va = android.animation.ValueAnimator.ofInt(0, progressDialog.getMax());
						va.setDuration(PROGRESS_TIME);
						va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
						{
							@Override
							public void onAnimationUpdate(ValueAnimator animation)
							{
								int animProgress = ((Integer) animation.getAnimatedValue()).intValue();
								// Slows the bar near the end: subtracts 2^(v/10)/150 with integer
								// v/10. At 50 this is 32/150, giving 49; at 100 it is 1024/150,
								// giving 93, so the dialog never reaches 100. Values are clamped
								// to at least 1.
								double result = animProgress - Math.pow(2, animProgress / 10) / 150;
								if (result < 1)
									result = 1;
								progressDialog.setProgress((int) result);
							}
						});
						va.addListener(new AnimatorListenerAdapter()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
							}
						});
						va.start();
						progressDialog.setIndeterminate(false);
						progressDialog.setProgress(0);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setCancelable(false);
						// The negative button closes the dialog and shows the inline bar, but the
						// task keeps running.
						progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancelar), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								editor.getProgressBar().setVisibility(View.VISIBLE);
							}
						});
						progressDialog.show();
					}
				}
				if (editor.getSettings().getKeys() != null)
				{
					com.ZenvaLix.PixeristMain.showFeedbackDialog(context);
				}
			} else
			{
				// The preview pass clears the pending update and shows the inline bar reset to 0
				// and indeterminate.
				editor.setPendingUpdate(false);
				editor.getProgressBar().setProgress(0);
				editor.getProgressBar().setIndeterminate(true);
				editor.getProgressBar().setVisibility(View.VISIBLE);
			}
			System.gc();
		}
	}

	/**
	 * Renders one row's thumbnail in the background and then replaces that row's item in
	 * thumbItems.
	 */
	public class ThumbnailTask extends AsyncTask<Integer, Integer, Bitmap>
	{
		private int position;
		private int[] params;
		public Bitmap copiedBitmap;
		Context context;
		ImageListAdapter.ImageViewHolder holder;
		private OutOfMemoryError outOfMemory = null;

		public ThumbnailTask(Context context, ImageListAdapter.ImageViewHolder holder, int position, int[] params, Bitmap bitmap)
		{
			this.position = position;
			this.params = params;
			// The task renders a mutable ARGB_8888 copy of its own, separate from the adapter's
			// working bitmap.
			this.copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			this.context = context;
			this.holder = holder;
		}

		@Override
		protected Bitmap doInBackground(Integer... arg0)
		{
			Bitmap result = null;
			// Skipped when the editor is loaded or the adapter is busy, returning the loading
			// placeholder.
			if ((!editor.isLoaded()) && (!FilterPreviewAdapter.this.busy))
			{
				ImageScriptRunner runner = new ImageScriptRunner();
				EffectApplier filters = new EffectApplier();
				result = Bitmap.createScaledBitmap(this.copiedBitmap, this.copiedBitmap.getWidth(), this.copiedBitmap.getHeight(), true);
				if ((FilterPreviewAdapter.this.baseBitmap != null) && (this.copiedBitmap != null))
				{
					result = runner.process(this.context, this.copiedBitmap, this.params, FilterAssets.thumbIconIds);
					if (!editor.getSettings().isExpanded())
						result = filters.crossfadeWithContext(this.context, result, this.copiedBitmap, (int) (FilterPreviewAdapter.this.defaultStrength * 2.55f));
				}
				if (isCancelled())
					return null;
				return result;
			}
			return loadingBitmap;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// The row is replaced with a fresh STATE_READY item that starts disabled, so later
			// binds never start another task for it.
			if ((!editor.isLoaded()) && (!FilterPreviewAdapter.this.busy))
			{
				EffectParams paramItem = new EffectParams();
				paramItem.setType(this.position);
				if (editor.isReady())
				{
					paramItem.setBitmap(ThumbnailUtils.createSquareThumbnail(result, 100));
				} else
				{
					paramItem.setBitmap(result);
				}
				paramItem.setLabel(filterNames[this.position]);
				paramItem.setState(EffectParams.STATE_READY);
				paramItem.setEnabled(false);
				thumbItems.set(this.position, paramItem);
				listAdapter.notifyItemChanged(this.position);
				return;
			}
			result = loadingBitmap;
		}
	}

	public Bitmap getPreviewBitmap()
	{
		return this.previewBitmap;
	}

	public Bitmap getScaledPreview()
	{
		return this.scaledPreview;
	}

	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}

	/**
	 * A null bitmap clears previewBitmap but leaves the previous scaledPreview in place.
	 */
	public void setPreviewBitmap(Bitmap bitmap)
	{
		this.previewBitmap = bitmap;
		if (bitmap != null)
		{
			// The scaled copy always uses the baseImage dimensions captured in the constructor.
			this.scaledPreview = Bitmap.createScaledBitmap(bitmap, this.sourceWidth, this.sourceHeight, true);
		}
	}

	public void setStrengthSeekBar(SeekBar seekBar)
	{
		this.strengthSeekBar = seekBar;
	}

	public void setEditor(EditFiltersFragment fragment)
	{
		this.editor = fragment;
		// The full bitmap becomes sourceBitmap, which sets the output size in FilterApplyTask and
		// is the input of the chained preview pass.
		this.sourceBitmap = this.editor.getFullBitmap();
		setPreviewBitmap(this.sourceBitmap);
	}

	public void setOverlayView(View overlay)
	{
		this.overlayView = overlay;
	}

	@Override
	public int getItemCount()
	{
		// The count comes from paramSets, so thumbItems, pixelSets and filterNames must be at
		// least this long, since bindItem and the tasks index them by the same position.
		return this.paramSets.length;
	}
}
