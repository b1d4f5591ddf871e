/*
 * Shows a splash screen that fills the SQLite database from bundled resources on the first start,
 * or when an update flag in the "QC_PrefsFile" preferences is set, and then opens
 * QuotesMainActivity. onCreate sets up a UI-thread handler and a countdown timer that step a
 * progress dialog, and then starts DataLoadTask. The task's onPreExecute reads the three flags
 * without changing them to choose between a dialog and the header spinner. doInBackground checks
 * the flags again in the same order, clears the one it acts on, and runs that load in one
 * transaction. onPostExecute creates the alarms after a first launch and moves on to the main
 * screen.
 */
package com.rennenor.quotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.appbrain.AppBrain;
import com.rennenor.quotes.alarmnotification.QuoteAlarms;
import com.rennenor.quotes.alarmnotification.PictureQuoteAlarms;
import com.rennenor.quotes.app.App_QuoteCollection;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.misc.QuoteUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class QuoteSplashScreenActivity extends Activity {
  public static boolean dataLoaded;
  SQLiteDatabase database;
  
  /**
   * Set by doInBackground to record which load path ran, so onPostExecute on the UI thread can
   * choose how to leave the splash. At most one of them becomes true per launch, because the paths
   * form an else-if chain.
   */
  Boolean isAddProverbsRun = false;
  Boolean isFirstRun = false;
  Boolean isSecondJsonRun = false;
  
  public static ArrayList<QuoteTableRowStructure> allQuotes;
  public static ArrayList<QuoteTableRowStructure> staffQuotes;
  public static ArrayList<QuoteTableRowStructure> topQuotes;
  public static ArrayList<ProverbTableRowStructure> proverbList;
  public static ArrayList<QuoteTableRowStructure> allTopQuotes;

  /** Drops the cached quote lists, so the next screen reads them again from the database. */
  public static void clearCachedQuotes() {
    allQuotes = staffQuotes = topQuotes = allTopQuotes = null;
  }
  
  private class DataLoadTask extends AsyncTask<Void, Integer, Integer> {
	/**
	 * Runs on the UI thread before loading. A fresh install has none of the keys, and each reads
	 * as true, so the first-launch dialog shows. When no flag is set, only the header spinner is
	 * shown.
	 */
	@Override
	protected void onPreExecute() {
		// Progress dialog if its first time launch
      if (isFirstTimeLaunch())
      {
      	progressDialog = new ProgressDialog(QuoteSplashScreenActivity.this);
      	progressDialog.setMax(progressMax);
      	progressDialog.setTitle("Initializing... Please Wait");
          statusMessage = "Loading Authors and Categories";
          progressDialog.setMessage(statusMessage);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          Drawable customProgressDrawable = getResources().getDrawable(R.drawable.progress_bar_style);
          progressDialog.setProgressDrawable(customProgressDrawable);
          progressDialog.show();
          progressTimer.start();
    }
    // Add proverbs 
    else if (shouldAddProverbs())
    {
	    progressDialog = new ProgressDialog(QuoteSplashScreenActivity.this);
	    progressDialog.setMax(progressMax);
	    progressDialog.setTitle("Initializing... Please Wait");
	        statusMessage = "Loading New Proverbs";
	        progressDialog.setMessage(statusMessage);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        Drawable customProgressDrawable = getResources().getDrawable(R.drawable.progress_bar_style);
	        progressDialog.setProgressDrawable(customProgressDrawable);
	        progressDialog.show();
	        progressTimer.start();
    }
    //New Author and Quotes
    else if(isSecondJsonUpdate()) {
	      	progressDialog = new ProgressDialog(QuoteSplashScreenActivity.this);
	      	progressDialog.setMax(progressMax);
	      	progressDialog.setTitle("Initializing... Please Wait");
	            statusMessage = "Loading New Authors and Quotes";
	            progressDialog.setMessage(statusMessage);
	            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            Drawable customProgressDrawable = getResources().getDrawable(R.drawable.progress_bar_style);
	            progressDialog.setProgressDrawable(customProgressDrawable);
	            progressDialog.show();
	            progressTimer.start();
    	}
    else
   	   headerProgressLayout.setVisibility(View.VISIBLE);
}

	@Override
	protected Integer doInBackground(Void... params) {
		try{
			synchronized (this) {
				// First launch takes priority over the update paths. Each flag is cleared before
				// loading starts; a failed first-launch load sets its flag again for the next start.
				if (consumeFirstLaunchFlag())
				{
					isFirstRun = true;

					// One transaction covers every load on this path. If a SQLiteException reaches
					// the catch, endTransaction rolls back every insert from this run.
					database.beginTransaction();
		      			try {
		      				// Loads author_list first, then new_author_list_1. Each message sent
		      				// to the handler advances the dialog one step and shows statusMessage
		      				// as it is when the handler runs.
		      				loadAuthorList(1);
		      				progressHandler.sendMessage(progressHandler.obtainMessage());
		      				statusMessage = "Loading Quotes";
		          		loadAuthorList(2);
		          		loadQuotesJson("final_quotes_json");
		          		loadQuotesJson("json_new_authors");
		          		progressHandler.sendMessage(progressHandler.obtainMessage());
		          		statusMessage = "Loading Quotes";
		          		loadProverbs();
		          		progressHandler.sendMessage(progressHandler.obtainMessage());
		          		statusMessage = "Loading Proverbs";
		          		database.setTransactionSuccessful();
		          	} 
		      	  catch (SQLiteException e) {
		      		  // the transaction ends without being marked successful
		      		  getSharedPreferences("QC_PrefsFile", MODE_PRIVATE).edit().putBoolean("AppLaunchFirstTime", true).commit();
		      	  } 
		      	  finally {
		      	      database.endTransaction();
		      	  }
		            progressHandler.sendMessage(progressHandler.obtainMessage());
		            statusMessage = "Loading Quotes";
				}
				else if (consumeAddProverbsFlag())
				  {
					isAddProverbsRun = true;
					// Loads only the second author set, the json_new_authors quotes and the
					// proverbs. Unlike the first-launch path, a SQLiteException here does not set
					// the flag back, so the load is not retried on the next start.
					database.beginTransaction();
					  try {
						  statusMessage = "Loading Quotes";
						  loadAuthorList(2);
						  loadQuotesJson("json_new_authors");
						  loadProverbs();
						  progressHandler.sendMessage(progressHandler.obtainMessage());
						  statusMessage = "Loading Quotes and Proverbs";
						  database.setTransactionSuccessful();
					  	} 
					  catch (SQLiteException e) {
						  // the transaction ends without being marked successful
  		      	  } finally {
		      	        database.endTransaction();
		      	    }
					  progressHandler.sendMessage(progressHandler.obtainMessage());
					  statusMessage = "Loading Quotes";
				  }
				   else if(consumeSecondJsonUpdateFlag())
				   {
						isSecondJsonRun = true;
				    	  
				    	  // Loads only the second author set and the json_new_authors quotes.
				    	  database.beginTransaction();
			      	  try {
			      		statusMessage = "Loading Quotes";
			      		loadAuthorList(2);
			      		loadQuotesJson("json_new_authors");
			          progressHandler.sendMessage(progressHandler.obtainMessage());
			          statusMessage = "Loading Authors and Quotes";
			            database.setTransactionSuccessful();
			            } 
			      	  catch (SQLiteException e) {
			      		  // the transaction ends without being marked successful
			      	  } 
			      	  finally {
			      	        database.endTransaction();
			      	    }
					  progressHandler.sendMessage(progressHandler.obtainMessage());
					  statusMessage = "Loading Quotes";
				   }
			   }
		      } catch (Exception e) {
		    	  // Any other failure is logged, and a first launch is loaded again on the next start.
		    	  // onPostExecute still runs and opens the main screen.
		    	  e.printStackTrace();
		    	  if (isFirstRun)
		    		  getSharedPreferences("QC_PrefsFile", MODE_PRIVATE).edit().putBoolean("AppLaunchFirstTime", true).commit();
		      }
		      // onPostExecute does not read this value.
		      return 1234;
		  }
	@Override
	protected void onPostExecute(Integer result)
	{
		// Alarms are created only after a first-launch load. The update paths and the plain path
		// do not create them here.
		if(isFirstRun) {
			Context applicationContext = getApplicationContext();
			QuoteAlarms.createQuoteAlarm(applicationContext);
			PictureQuoteAlarms.createQuoteAlarm(applicationContext);
		}
		else
			headerProgressLayout.setVisibility(View.GONE);
		
		if(isFirstRun)
		{
			// The total of progressMax makes the handler add progressMax on top of its usual step,
			// so the bar shows full before the main screen opens. For example, at 7 of 20 it goes
			// to 8 and then past 20, and the bar is clamped at its maximum.
			Message msg = progressHandler.obtainMessage();
	           Bundle b = new Bundle();
	           b.putInt("total", progressMax);
	           msg.setData(b);
	          progressHandler.sendMessage(msg);
	          Intent intentStartBackgroundApp = new Intent(QuoteSplashScreenActivity.this, QuotesMainActivity.class);
	          // Only the first-launch path passes IsFirstTimeInit as true.
	          intentStartBackgroundApp.putExtra("IsFirstTimeInit",true);
	           startActivity(intentStartBackgroundApp);
	           finish();
		}
		else
			if(isAddProverbsRun || isSecondJsonRun)
			{
				Message msg = progressHandler.obtainMessage();
		           Bundle b = new Bundle();
		           b.putInt("total", progressMax);
		           msg.setData(b);
		          progressHandler.sendMessage(msg);
		          Intent intentStartBackgroundApp = new Intent(QuoteSplashScreenActivity.this, QuotesMainActivity.class);
		          startActivity(intentStartBackgroundApp);
		          finish();
			}
			else
	            startMainActivityDelayed();
		
		// Applied on every path. On the plain path it runs before the delayed start has fired.
		QuoteUtils.SetActivityTransitionAnimation(QuoteSplashScreenActivity.this);
	}
}
  
  /**
   * Used when nothing was loaded. After 200 ms, on the Timer's own thread rather than the UI
   * thread, it finishes the splash and starts QuotesMainActivity.
   */
  private void startMainActivityDelayed() {
		TimerTask startMainTask = new TimerTask() {
	 		@Override
			public void run() {
	            finish();
	            Intent intentStartBackgroundApp = new Intent().setClass( 
            		QuoteSplashScreenActivity.this, QuotesMainActivity.class); 
	            startActivity(intentStartBackgroundApp);
	        }
		};
	    Timer timer = new Timer();
	    timer.schedule(startMainTask, 200);
  }

  @Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_splash);

			// Setup AppBrain
			AppBrain.init(this);      
			// The app-wide database from App_QuoteCollection, on which DataLoadTask opens its
			// transactions.
			database = App_QuoteCollection.getSQLiteOpenDatabse();
			headerProgressLayout = (RelativeLayout)findViewById(R.id.linlaHeaderProgress);
			
		    dataLoaded = false;
		    // Created with no looper on the UI thread, so messages sent from doInBackground are
		    // handled on the UI thread, where the dialog may be changed. Messages are sent only on
		    // paths where onPreExecute created the dialog.
		    progressHandler = new Handler() {
		      @Override
		      public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        progressDialog.incrementProgressBy(1);
		        progressDialog.setMessage(statusMessage);
		        int value = msg.getData().getInt("total");
		        if (value > 0 && value == progressMax)
		          progressDialog.incrementProgressBy(progressMax);
		      }
		    };
		    		    
		    // Ticks every 500 ms for 30 s, about 60 steps in all. With a maximum of 20, the bar
		    // fills after roughly 10 s if loading takes that long.
		    progressTimer = new CountDownTimer(30000,500) {
		      @Override
		      public void onFinish() {}
		      @Override
		      public void onTick(long millisUntilFinished) {
				progressHandler.sendMessage(progressHandler.obtainMessage());
		      }
		    };

		    
			// Started last, because onPreExecute starts progressTimer and the task posts to
			// progressHandler, so both must already exist.
			new DataLoadTask().execute();
		
}


		  /**
		   * The preference defaults to true when the key is missing, so a fresh install takes the
		   * first-launch path.
		   */
		  boolean isFirstTimeLaunch() {
		    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
		    if (appPreferences != null)
		      return appPreferences.getBoolean("AppLaunchFirstTime", true);
		    return false;
		  }
		  
		  /**
		   * A missing key reads as true, as with the first-launch key. onPreExecute calls this
		   * only after the first-launch check is false, and it does not clear the flag.
		   */
		  boolean shouldAddProverbs() {
			    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
			    if (appPreferences != null)
			      return appPreferences.getBoolean("AppLaunchaddProverbs", true);
			    return false;
			  }
		  
		  /**
		   * Also clears both update flags, because the first-launch load already includes their
		   * data. After a fresh install, neither update path runs.
		   */
		  boolean consumeFirstLaunchFlag() {
		    boolean isFirstLaunch = false;
		    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
		    if (appPreferences != null) {
		      // The assignment stores the value it reads and tests it in the same expression.
		      // commit writes the cleared flags synchronously, before any loading begins.
		      if (isFirstLaunch = appPreferences.getBoolean("AppLaunchFirstTime", true))
		      {
		          Editor editor = appPreferences.edit();
		          editor.putBoolean("AppLaunchFirstTime", false);
		          editor.putBoolean("AppLaunchaddProverbs", false);
		          editor.putBoolean("AppSecondJsonUpdate", false);
		          editor.commit();
		       }
		      }
		    return isFirstLaunch;
		  }

		  /*
		  * Should add Proverbs
		  * Consume the flag right here.
		  * */
		  boolean consumeAddProverbsFlag() {
			    boolean shouldAddProverbs = false;
			    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
			    if (appPreferences != null) {
			      // Clears the second-JSON flag too, because this path already loads
			      // new_author_list_1 and json_new_authors.
			      if (shouldAddProverbs = appPreferences.getBoolean("AppLaunchaddProverbs", true))
			      {
			          Editor editor = appPreferences.edit();
			          editor.putBoolean("AppLaunchaddProverbs", false);
			          editor.putBoolean("AppSecondJsonUpdate", false);
			          editor.commit();
			       }
			      }
			    return shouldAddProverbs;
			  }
		  
		  /****
		   * Should Load Second JsonFile?
		   */
		  boolean isSecondJsonUpdate() {
			    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
			    if (appPreferences != null)
			      return appPreferences.getBoolean("AppSecondJsonUpdate", true);
			    return false;
			  }
		  
		  /****
		   * Consume Second Json update
		   */
		  boolean consumeSecondJsonUpdateFlag() {
			    boolean secondUpdateStatus = false;
			    SharedPreferences appPreferences = getSharedPreferences("QC_PrefsFile", MODE_PRIVATE);
			    if (appPreferences != null) {
			      // Clears only its own flag. A missing key reads as true, as with the other
			      // flags.
			      if (secondUpdateStatus = appPreferences.getBoolean("AppSecondJsonUpdate", true))
			      {
			          Editor editor = appPreferences.edit();
			          editor.putBoolean("AppSecondJsonUpdate", false);
			          editor.commit();
			       }
			      }
			    return secondUpdateStatus;
			  }


	  		/**
	  		 * Shared by onPreExecute, the handler and doInBackground. statusMessage is written by
	  		 * the background task and read by the handler whenever a message is handled.
	  		 */
	  		RelativeLayout headerProgressLayout;
		    ProgressDialog progressDialog = null;
		    int progressMax = 20;
		    Handler progressHandler;
		    private CountDownTimer progressTimer;
		    String statusMessage;
	  
	  /**
	   * sourcePosition 1 reads author_list and 2 reads new_author_list_1, and the callers pass
	   * only these two values. Each entry names a string array of ten fields, in the order the
	   * AuthorInformation array constructor reads them.
	   */
	  private void loadAuthorList(int sourcePosition) {

		Resources authorRes = getResources();
		TypedArray listArr = null;
		ArrayList<AuthorInformation> authorList = null;
		if(sourcePosition == 1)
			listArr = authorRes.obtainTypedArray(R.array.author_list);
		else if(sourcePosition == 2)
		 	listArr = authorRes.obtainTypedArray(R.array.new_author_list_1);
		
		int fieldCount = listArr.length();
		String[][] fieldArr = new String[fieldCount][];
		authorList = new ArrayList<AuthorInformation>();
		for (int i = 0; i < fieldCount; i++) {
			// A resource id of 0 means the entry is not an array reference. That entry is skipped
			// with an alert, and the rest still load.
			int descResourceId = listArr.getResourceId(i, 0);
			if (descResourceId > 0) {
				fieldArr[i] = authorRes.getStringArray(descResourceId);
				// One entry with the wrong field count stops the whole list, and the authors
				// gathered so far are not saved. For example, if entry 3 of 50 has nine fields,
				// nothing from this source is added.
				if(!(fieldArr[i].length==10)) {
					Crouton.makeText(QuoteSplashScreenActivity.this,"Error getting Author Information", Style.ALERT).show();
					listArr.recycle();
					return;
				}
				else {
					AuthorInformation authorInfo = new AuthorInformation(this, fieldArr[i]);
					// Authors whose visible flag is "false", in any letter case, are dropped. Any
					// other value keeps them.
					if(!(authorInfo.getVisibleFlag().equalsIgnoreCase("false")))
						authorList.add(authorInfo);
				}
			} else {
				// something wrong with the XML
				Crouton.makeText(QuoteSplashScreenActivity.this,"XML Error ---- getting Author Information", Style.ALERT).show();
			}
		}
		// Save the authors and recycle the TypedArray
		AuthorTable.addAllAuthorsInfo(authorList);
		listArr.recycle();
	}
	
	// Load Quotes Json
	private void loadQuotesJson(String file) {
		InputStream inputStream = null;
		// Any other name leaves the stream null. readStream then fails inside the try, and only
		// the alert shows.
		if(file.equals("final_quotes_json"))
			 inputStream = getResources().openRawResource(R.raw.final_quotes_json);
		else if(file.equals("json_new_authors"))
			inputStream = getResources().openRawResource(R.raw.json_new_authors);
		
		org.json.JSONObject messageObject;
		String messageJsonString;
		JSONArray messageArray;
		try {
			messageJsonString = readStream(inputStream);
			messageObject = new org.json.JSONObject(messageJsonString);
			// The resource must be a JSON object whose messageList array is handed to
			// QuoteDatabase. Exceptions are caught here, so they never reach the transaction's
			// catch in doInBackground.
			messageArray = messageObject.getJSONArray("messageList");
			QuoteDatabase.addNewMutipleQuotes(messageArray);
		} catch (Exception e) {
			Crouton.makeText(QuoteSplashScreenActivity.this,"Error converting MessageList JsonStream to String", Style.ALERT).show();
		}
	}
	
	/*
	 * Load proverbs from Json
	 * */
	private void loadProverbs()
	{
		// Uses the same format as the quote files, a messageList array, but hands it to
		// ProverbTable.
		InputStream inputStream = getResources().openRawResource(R.raw.proverb_json);
		org.json.JSONObject messageObject;
		String messageJsonString;
		JSONArray messageArray;
		try {
			messageJsonString = readStream(inputStream);
			messageObject = new org.json.JSONObject(messageJsonString);
			messageArray = messageObject.getJSONArray("messageList");
			ProverbTable.addNewMutipleQuotes(messageArray);
		} catch (Exception e) {
			Crouton.makeText(QuoteSplashScreenActivity.this,"Error converting MessageList JsonStream to String", Style.ALERT).show();
		}
	}
	
	
	/**
	 * Reads with the default charset and joins lines with no separator. For example, {, "a":1 and
	 * } on three lines become {"a":1}, which still parses because line breaks between JSON tokens
	 * are only whitespace. Returns null on a read error, and both callers parse the result inside
	 * a try that catches any Exception.
	 */
	private static String readStream(InputStream is) {
    InputStreamReader isr = new InputStreamReader(is);
    BufferedReader bufReader = new BufferedReader(isr);
    StringBuilder sb = new StringBuilder();
    String line = "";
    try {
        while((line = bufReader.readLine()) != null) {
            sb.append(line);
        }
        bufReader.close();
    }
    catch(IOException ex) {
        return null;
    }
    
    return sb.toString();
}

 
@Override
public void onDestroy()
{
	// Clears pending croutons and stops the dialog and timer so they do not outlive the splash.
	// The dialog is null when no load ran.
	Crouton.cancelAllCroutons();
	if(progressDialog != null)
		progressDialog.dismiss();
	
	if(progressTimer != null)
		progressTimer.cancel();
	
	super.onDestroy();
}
 
}
