/*
 * Activity hosting the game loop. It runs fullscreen and owns a fixed-size frame buffer, the
 * render view, the input, graphics, file and audio services, and the current Screen. On a
 * configuration change it retains the current screen, and onCreate builds a fresh MainMenuScreen
 * or GameScreen that copies the retained screen's fields. The wake lock and render view follow
 * onResume and onPause, and the screen is disposed only when the activity finishes. It also drives
 * a Google Play games client: it connects when SampleGame.connGoogle is set, starts a resolution
 * activity once on failure, and reconnects from onActivityResult.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.evratec.infiniteloop.GameScreen;
import com.evratec.infiniteloop.MainMenuScreen;
import com.evratec.infiniteloop.SampleGame;
import com.evratec.infiniteloop.framework.Audio;
import com.evratec.infiniteloop.framework.FileIO;
import com.evratec.infiniteloop.framework.Game;
import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Input;
import com.evratec.infiniteloop.framework.Screen;

public abstract class AndroidGame extends Activity implements Game, GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener {
    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;
    PowerManager.WakeLock wakeLock;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set while a resolution activity is running, and also after a failure that has no resolution.
     * While it is set, later connection failures are ignored; only onActivityResult for
     * REQUEST_RESOLVE_ERROR clears it.
     */
    private boolean mResolvingError = false;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which acomodaScreen(false)
        // calls a few lines below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
			    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
			    .addConnectionCallbacks(this)
			    .addOnConnectionFailedListener(this).build();

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        // With false, this also creates the input from the render view's scale and installs the
        // render view as the content view.
        acomodaScreen(false);

        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        // getInitScreen provides the default first screen, which a retained screen below may
        // replace.
        screen = getInitScreen();
        if (SampleGame.connGoogle)
			mGoogleApiClient.connect();
        // Holds the screen returned by onRetainNonConfigurationInstance before the previous
        // instance was recreated, for example after a rotation, and is null on a fresh launch.
        Screen vis = (Screen) getLastNonConfigurationInstance();
        if (vis != null) {
        	// Casting the retained screen to the wrong subclass throws, and the empty catch
        	// swallows it, so only the block matching its actual type takes effect.
        	try{
        	if (((MainMenuScreen)vis).tipoScreen.equals("MainMenu")){
        		// The new menu is built on the Game of the init screen just created, and then the
        		// menu position and offsets are copied from the retained screen.
        		screen = new MainMenuScreen(screen.game);
        		((MainMenuScreen)screen).menuState=((MainMenuScreen)vis).menuState;
        		((MainMenuScreen)screen).levelSelOffset=((MainMenuScreen)vis).levelSelOffset;
        		((MainMenuScreen)screen).logroSelOffset = ((MainMenuScreen)vis).logroSelOffset;
        		((MainMenuScreen)screen).logroSelOffset2 = ((MainMenuScreen)vis).logroSelOffset2;
        		((MainMenuScreen)screen).returnText = ((MainMenuScreen)vis).returnText;

        		// A retained MPLocalPrep state is not resumed as is; the rebuilt menu starts in
        		// MPLocal instead.
        		if (((MainMenuScreen)vis).menuState==MainMenuScreen.MenuState.MPLocalPrep)
        			((MainMenuScreen)screen).menuState=MainMenuScreen.MenuState.MPLocal;
        	}
        	}catch(Exception ex){
        		
        	}
        	//para el screen de gameplay
        	try{
        		if(((GameScreen)vis).tipoScreen.equals("Game")){
        			if (((GameScreen)vis).tipoJuego==GameScreen.TipoJuego.Single){
        				if (((GameScreen)vis).modo == GameScreen.Modo.Normal){
        					// loadNivel receives nivel minus one, so level 3 is loaded as 2 before
        					// the screen is built.
        					MainMenuScreen.loadNivel(((GameScreen)vis).nivel-1);
        					screen = new GameScreen(screen.game, ((GameScreen)vis).nivel);
        				}
		        			// Every non-Normal mode is rebuilt with the TimeAttack constructor.
		        			// The retained screen's actual mode is then copied back into modo
		        			// further down.
		        			if (((GameScreen)vis).modo!=GameScreen.Modo.Normal){
		        				screen = new GameScreen(screen.game, ((GameScreen)vis).nivel, GameScreen.Modo.TimeAttack);
		        			}

		        			if (((GameScreen)vis).modo == GameScreen.Modo.MultipleObjectives){
		        				((GameScreen)screen).multimetaMax = ((GameScreen)vis).multimetaMax;
		        				((GameScreen)screen).multimetaIndex = ((GameScreen)vis).multimetaIndex;
		        			}
		        			
		        			// For these two modes, the level fields are carried over from the
		        			// retained screen and not produced again.
		        			if (((GameScreen)vis).modo == GameScreen.Modo.MultipleObjectives || ((GameScreen)vis).modo == GameScreen.Modo.Random){
		        				((GameScreen)screen).niv = ((GameScreen)vis).niv;
		        				((GameScreen)screen).met = ((GameScreen)vis).met;
		        				((GameScreen)screen).multMet = ((GameScreen)vis).multMet;
		        				((GameScreen)screen).relx = ((GameScreen)vis).relx;
		        				((GameScreen)screen).rely = ((GameScreen)vis).rely;
		        			}
		        			
		        			((GameScreen)screen).state = ((GameScreen)vis).state;
		        			((GameScreen)screen).tipoJuego = ((GameScreen)vis).tipoJuego;
		        			((GameScreen)screen).goingIn = ((GameScreen)vis).goingIn;
		        			((GameScreen)screen).goingOut = ((GameScreen)vis).goingOut;
		        			((GameScreen)screen).counterFade = ((GameScreen)vis).counterFade;
		        			((GameScreen)screen).tab = ((GameScreen)vis).tab;
		        			((GameScreen)screen).tempTiles = ((GameScreen)vis).tempTiles;
		        			((GameScreen)screen).rc_moving = ((GameScreen)vis).rc_moving;
		        			((GameScreen)screen).totalSecs = ((GameScreen)vis).totalSecs;
		        			((GameScreen)screen).movidas_lv = ((GameScreen)vis).movidas_lv;
		        			((GameScreen)screen).score = ((GameScreen)vis).score;

        			}
        			
        			        			

        			((GameScreen)screen).state = ((GameScreen)vis).state;
        			((GameScreen)screen).nivel = ((GameScreen)vis).nivel;
        			((GameScreen)screen).multiplayerLevels = ((GameScreen)vis).multiplayerLevels;
        			((GameScreen)screen).localHost = ((GameScreen)vis).localHost;
        			((GameScreen)screen).modo = ((GameScreen)vis).modo;
        			((GameScreen)screen).tipoJuego = ((GameScreen)vis).tipoJuego;
        			((GameScreen)screen).exito = ((GameScreen)vis).exito;

        		}
        	}catch(Exception ex){
        		
        	}

        }

        // The wake lock is only created here. It is acquired in onResume and released in onPause,
        // so the screen stays on only while the activity is in the foreground.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK,
                      "MyGame");
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	// Connecting again on every start lets the client reconnect after onDestroy of a previous
    	// instance or a disconnectGP call.
    	if (SampleGame.connGoogle)
    		mGoogleApiClient.connect();
    }
    
    public void acomodaScreen(boolean reacomodo){
        boolean isPortrait = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
        // The frame buffer has a fixed logical size: 480x800 in portrait and 800x480 in landscape,
        // whatever the display resolution.
        int frameBufferWidth = isPortrait ? 480 : 800;
        int frameBufferHeight = isPortrait ? 800 : 480;
        // RGB_565 stores 16 bits per pixel and has no alpha channel.
        Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth,
                    frameBufferHeight, Bitmap.Config.RGB_565);
        
        
        // The ratio is frame-buffer size over display size. For example, 800 over a
        // 1600-pixel-wide display gives 0.5, and this value is passed to AndroidInput.
        float scaleX = (float) frameBufferWidth
                    / getWindowManager().getDefaultDisplay().getWidth();
        float scaleY = (float) frameBufferHeight
                    / getWindowManager().getDefaultDisplay().getHeight();
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        
        // With reacomodo true, only the frame buffer, render view and graphics are replaced. The
        // existing input and content view are left as they are.
        if(!reacomodo){
	        input = new AndroidInput(this, renderView, scaleX, scaleY);
	        setContentView(renderView);
        }
        
    }
        
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The returned screen is what getLastNonConfigurationInstance hands to onCreate of the
        // recreated activity.
        return screen;
    } 

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
        renderView.pause();
        
        // The screen is disposed only when finishing, so a screen retained across a configuration
        // change keeps its resources.
        if (isFinishing()){
            screen.dispose();
        }
    }
    
    @Override
	protected void onDestroy(){
		// The client is disconnected only if it is connected and Google connection is enabled.
		if (SampleGame.connGoogle && isConnectedGooglePlay())
			mGoogleApiClient.disconnect();
    	super.onDestroy();
	}

    public Input getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * The null check runs before the old screen is touched. The old screen is paused and disposed,
     * the new one is resumed and updated once with zero time, and only then does getCurrentScreen
     * return it.
     */
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }
    @Override
    public Context getActualContext() {
        // Returns the base context, not the activity itself.
        return this.getBaseContext();
    }
    
    public void showToast(final String toast)
    {
        // Toasts must be shown from the UI thread, so calls from the game thread are posted
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run()
            {
                Toast.makeText(getActualContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public void displayInterstitial() {
    	runOnUiThread(new Runnable() {
                public void run()
                {
	          	   try{
	          		 // If no ad has finished loading, nothing is shown, and any exception from the
	          		 // ad is swallowed.
	          		 if (interstitialAd.isLoaded()) {
	          			interstitialAd.show();
	          		 }
	          	   }catch(Exception ex){
	          		   
	          	   }
                }
            });
    }
    
   
    private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
		}
		return errorReason;
	}
    
    /**
     * Ad loading is posted to the UI thread, and failures are swallowed, so a failed request
     * leaves isLoaded false.
     */
    public void setNewInterstitialRequest(){
    	runOnUiThread(new Runnable() {
            public void run()
            {
         	   try{
               	   AdRequest adRequest = new AdRequest.Builder().build();
		           interstitialAd.loadAd(adRequest);
         	   }catch(Exception ex){
         		   
         	   }
            }
        });
    	
    }
    
    //metodos para conexion con Google Play
	public boolean isConnectedGooglePlay() {
		if (mGoogleApiClient.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Does nothing unless SampleGame.connGoogle is set.
	 */
	public void connectGP() {
		if (SampleGame.connGoogle)
			mGoogleApiClient.connect();

	}

	public void disconnectGP() {
		if (isConnectedGooglePlay())
			mGoogleApiClient.disconnect();
	}

	public void unlockAchievement(int achievementId) {
		if (mGoogleApiClient.isConnected()) {
			// achievementId is a string resource id that is resolved to the achievement's id
			// string. The unlock is skipped entirely while not connected.
			Games.Achievements.unlock(mGoogleApiClient,
					getResources().getString(achievementId));
		}
	}

    public void unlockIncrementalAchievement(int achievementId, int numSteps) {
    	if (mGoogleApiClient.isConnected()) {
    			Games.Achievements.increment(mGoogleApiClient,
    					getResources().getString(
    							achievementId), numSteps);
    		}
    }
	
	public void seeAchievements(){
		if (mGoogleApiClient.isConnected())
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1);
	}
	
	public void seeScoreBoard(){
		if (mGoogleApiClient.isConnected())
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 1);
	}
	
	/**
	 * Submits to the leaderboard named by the score_global string resource. The result arrives
	 * asynchronously and is only logged.
	 */
	public void defineScore(int score){
		if (mGoogleApiClient.isConnected()){
			PendingResult<Leaderboards.SubmitScoreResult> resultScores = 
					Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,
							getResources().getString(com.evratec.infiniteloop.R.string.score_global),
							score);
			ResultCallback resCall = new ResultCallback() {
				@Override
				public void onResult(@NonNull Result result) {
					Log.v("ResScore", result.getStatus().toString());
					Log.v("ResScore", String.valueOf(result.getStatus().getStatusMessage()));
					Log.v("ResScore", (result.getStatus().hasResolution() ? "true" : "false"));
					System.out.println(result.getStatus());
				}
			};
			resultScores.setResultCallback(resCall);
		}
	}
	
	private static final String DIALOG_ERROR = "dialog_error";
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final int RESULT_APP_MISCONFIGURED = 10004;
	@Override
	public void onConnected(Bundle connectionHint) {
		// After each successful connection, control is handed to verificaLogros on the current
		// screen's Game.
		screen.game.verificaLogros();
		
	}
	@Override
	public void onConnectionSuspended(int cause) {
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only one resolution is attempted at a time. A failure without a resolution shows its
		// text once and then blocks further handling.
		if (!mResolvingError ) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					// The outcome of this activity arrives in onActivityResult under
					// REQUEST_RESOLVE_ERROR.
					result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);

				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Try again.
					mGoogleApiClient.connect();
				}
			} else {
				Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
				mResolvingError = true;
			}
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // The flag is cleared for any result code, so the next connection failure can start a
            // new resolution.
            mResolvingError = false;
            if (resultCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == RESULT_APP_MISCONFIGURED) {
                Toast.makeText(this, "Error in the configuration", Toast.LENGTH_LONG).show();
            }
        }
    }	
    
	
	
}
