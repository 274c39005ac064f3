/*
 * Shows the tutorial layout for about five seconds and then closes itself. A timer ticks every
 * second on the UI thread and calls AtualizaTempo to count segundos down. The fifth tick returns
 * false, which cancels the timer and finishes the activity.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TutorialActivity extends Activity
{
	int segundos = 5;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  try
	  {
	    setContentView(R.layout.tutorial);
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	  }
	  
	  
	  
	  // Timer
		Timer t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
         
					
					runOnUiThread(new Runnable() {
						public void run() {
										if(!AtualizaTempo())
										{
											t.cancel();
											TutorialActivity.this.finish();
										}
							
						}
					});

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 1000, 1000);
	  
	  
	}
	
	/**
	 * Returns false once the count reaches zero; starting from 5, that happens on the fifth call.
	 */
	public boolean AtualizaTempo()
	{
		segundos--;
		
		TextView tv = findViewById(R.id.textViewTimer);
		
		if(segundos == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
}
