/*
 * Shows a frame animation as a splash screen and waits in a background task for about four
 * seconds. It then opens MainActivity, shows an interstitial ad and closes itself; pressing back
 * cancels the task, so the main screen is not opened.
 */
package com.belbera.wedding.dresses.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.belbera.wedding.dresses.effect.utils.InterstitialHelper;

public class LoadingActivity extends Activity
{
	private InterstitialHelper adManager;
	@SuppressWarnings({ "deprecation" })
	SplashTask splashTask;
	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		adManager = new InterstitialHelper(this);
		
		ImageView loadingImage = (ImageView) findViewById(R.id.loadingImage);
		
		// The background of loadingImage must be an AnimationDrawable or this cast throws; start()
		// begins playing its frames.
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
		frameAnimation.start();
		
		splashTask = new SplashTask();
		splashTask.execute();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if(splashTask != null)
			splashTask.cancel(true);
	}
	
	@SuppressWarnings("deprecation")
	public final class SplashTask extends AsyncTask<Void, Void, Void>
	{
		int counter = 0;
		public SplashTask()
		{

		}

		@Override
		protected final Void doInBackground(Void... params)
		{
			return (waitSplash());
		}

		@Override
		protected final void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Intent i = new Intent(LoadingActivity.this, MainActivity.class);
			startActivity(i);
			adManager.showAd();
			// finish() takes the splash off the back stack, so pressing back on the main screen
			// does not return here.
			finish();
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();

		}

		private Void waitSplash()
		{
			try
			{
				// wait needs this object's monitor, which the synchronized block holds; the loop
				// waits 850 ms five times (counter 0 through 4), about 4250 ms in all.
				synchronized (this)
				{
					while (counter <= 4)
					{
						this.wait(850);
						counter++;
					}
					
				}
			} catch (InterruptedException e)
			{
				// cancel(true) interrupts the wait, so the task ends early, and as a cancelled
				// AsyncTask it skips onPostExecute.
				e.printStackTrace();
			}
			return null;
		}
	}
}
