/*
 * Acts as the game's Android activity and holds its shared state in static fields that screens
 * read and write. At startup it loads assets, builds a zeroed per-level score table from the raw
 * level resource, overlays saved scores and settings from private text files, loads the
 * achievement list with its saved unlock flags, and returns the splash screen. Screen changes go
 * through cambiaPantalla and then repeated updateFading calls, which fade to black, swap the
 * screen and its music, and fade back. paint draws that fade overlay and the achievement banner,
 * whose lifetime updateLogros counts down.
 */
package com.evratec.infiniteloop;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Screen;
import com.evratec.infiniteloop.framework.implementation.AndroidGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

public class SampleGame extends AndroidGame {
	/**
	 * Fallback returned by getVersion when the package info lookup throws.
	 */
	public static String version="1.3";
	public static SocketData comManager;
	public static int totNiveles=0;
	boolean firstTimeCreate=true;
	/**
	 * One three-string entry per level: field 0 is tested against "0" by verificaLogros and field
	 * 2 is summed by setScoresGP.
	 */
	public static ArrayList<String []> nivelScr=new ArrayList<String[]>();
	/**
	 * nivelManager holds the raw level resource text; nivelScore holds score text as lines of the
	 * form "index|a|b|c".
	 */
	public static String nivelManager,nivelScore=null;
	//Nivel
	public static int lastNivel=1;
	public static int movidas=0;
	public static int segundos=0;
	public static int timeLimit=0;
	public static InputStream isNm;
	public static int score=0;
	public static int totalMovidas=0;
	//Fader
	public static int faderCounter=0;
	public static boolean goingIn,goingOut;
	public static boolean firstCreate=true;
	public static Random r=new Random();
	public static float musicVolume=0.65f;
	public static float effectVolume=1.0f;
	public static String daltonic="0";
	public static String allowScores="0";
	public static boolean connGoogle=true;
	public static boolean conectado=false;
	/**
	 * Each entry is {name, description, unlocked flag "0" or "1"}, indexed in resource order.
	 */
	public static ArrayList<String []> logros=new ArrayList<String[]>();
	/**
	 * Lifetime of the unlock banner: set to 300 on a new unlock and reduced by delta each update.
	 */
	public static float logroCounter = 0;
	public static ArrayList<String []> newLogros=new ArrayList<String[]>();
	//scores gpgs
	public static String scoresString="";
	public static String scoresType="";
	public static boolean scoresTypeGlobal=false;
	public static boolean scoresRetrieving=false;

	@Override
	public Screen getInitScreen() {

			// Assets are loaded only on the first call for this instance.
			if(firstTimeCreate){
				Assets.load(this);
				firstTimeCreate=false;	
			}
		isNm = getResources().openRawResource(R.raw.nivel_mngr);
		nivelManager = convertStreamToString(isNm);
		// Built first so nivelScr has one slot per level and totNiveles is set before saved scores
		// are merged into it.
		creaNuevoScore();
		nivelScore=readScore();
		try{
		// A missing score file makes readScore return its empty initial value, so a zeroed table
		// is written and later reads find a file.
		if(nivelScore==null || nivelScore==""){
			creaNuevoScore();
			saveScore();
		}
		llenaScoreArray();
		}catch(Exception e){
			creaNuevoScore();
			saveScore();
			llenaScoreArray();
		}
		// Settings are seven lines: music volume, effect volume, color mode, lastNivel,
		// totalMovidas, allowScores and the 1/0 Google flag.
		String sets=readSettings();
		try{
		if(sets==null)throw new Exception();
		String []set=sets.split("\n");
		// With four to six lines the reads of set[4] to set[6] throw; values parsed before that
		// point keep their new values, and saveSettings then rewrites all seven lines.
		if(set.length<4)throw new Exception();
			musicVolume=Float.parseFloat(set[0]);
			if(Assets.theme!=null)
				Assets.theme.setVolume(musicVolume);
			effectVolume=Float.parseFloat(set[1]);
			daltonic=set[2];
			lastNivel=Integer.parseInt(set[3]);
			totalMovidas=Integer.parseInt(set[4]);
			allowScores=set[5];
			connGoogle=set[6].equals("1");
		}catch(Exception e){
			saveSettings();
		}
		// The list must exist before saved flags are indexed into it, and verificaLogros needs
		// both the level table and the list.
		getLogrosList();
		readLogrosLogrados();
	    verificaLogros();
	    
	    
		return new SplashLoadingScreen(this);
	}



	@Override
	public void onBackPressed() {
		getCurrentScreen().backButton();
	}

	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	   // Check if this was the Menu button
	   switch (keyCode)                   
	   { 
	      // The menu key is handed to the current screen and consumed; other keys go to the
	      // default handling.
	      case KeyEvent.KEYCODE_MENU: 
	    	  getCurrentScreen().menuButton();
	         return true; 
	   } 
	 
	   /*Let Android handle this event as 
	    * you don't need to process it yourself*/
	   return super.onKeyDown(keyCode,event); 
	}
	/**
	 * Reads the whole stream, then closes it; a close failure is only logged.
	 */
	private static String convertStreamToString(java.io.InputStream is) {
	    String ret=convertReaderToString(new InputStreamReader(is));

	    try {
			is.close();
		} catch (IOException e) {
			Log.w("LOG",e.getMessage());
		}
	    return ret;
	}
	private static String convertReaderToString(java.io.InputStreamReader is) {
	    java.io.BufferedReader reader = new java.io.BufferedReader(is);
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            // readLine drops each line terminator, so every line ends up with a single "\n",
	            // including the last.
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	       Log.w("LOG",e.getMessage());
	    }
	    return sb.toString();
	}
	/**
	 * Writes text to a file in the external storage root, replacing any earlier content; open and
	 * write errors are ignored.
	 */
	private static void writeStringToTextFile(String text, String fileName) {

		File sdCard = Environment.getExternalStorageDirectory();

		File dir = new File (sdCard.getAbsolutePath());
		dir.mkdirs();
		File file = new File(dir, fileName);

		try {

		FileOutputStream fileOut = new FileOutputStream(file, false);

		PrintStream printer = new PrintStream(fileOut);

		printer.print(text);

		printer.close();

		fileOut.close();

		} catch(FileNotFoundException e) {

		}

		catch(IOException e){

		}

	}
	@Override
	public void saveScore(){
		  try {  
		        // Replaces the private score file with the current nivelScore text.
		        FileOutputStream fOut = openFileOutput("IL_sc.txt",MODE_WORLD_READABLE );  
		        OutputStreamWriter osw = new OutputStreamWriter(fOut);   
		         
		        //---write the string to the file---  
		        osw.write(this.nivelScore);
		        osw.flush();
		        osw.close();
		    } catch (IOException ioe) {
		    	return;
		    } 
		  // The text read back is discarded, so nivelScore is left unchanged.
		  this.readScore();
	}
	/**
	 * Returns "" when the file cannot be opened, otherwise its content with each line ending in
	 * "\n".
	 */
	public String readScore(){
		String ret="";
		try {  
	        FileInputStream fIn = openFileInput("IL_sc.txt");  
	        InputStreamReader isr = new InputStreamReader(fIn);  
	  
	        
	        ret=convertReaderToString(isr);
	        isr.close();
	       
	    } catch (IOException ioe) {ioe.getMessage();}   
		return ret;
	}
	public static void creaNuevoScore(){
		String line; 
		ArrayList<String> lines = new ArrayList<String>();
		Scanner scanner = new Scanner(nivelManager);
	    while (scanner.hasNextLine()) {
	      line = scanner.nextLine();
	      if (line == null) break;  // No more lines to read

	      // Lines starting with "!" are skipped as comments.
	      if (!line.startsWith("!"))
	        lines.add(line);
	    }
		nivelScr=new ArrayList<String[]>();
		for(int j=0; j<lines.size(); j++) {
		      line = lines.get(j);
		      // Each "nivel:" line adds one zeroed level; for three such lines nivelScore becomes
		      // "1|0|0|0\n2|0|0|0\n3|0|0|0\n".
		      if(line.contains("nivel:")) {
		    	  nivelScr.add(new String[] {"0","0","0"});
		      }
		    }
		// Set only while still 0, so later rebuilds keep the first level count.
		if(totNiveles==0)totNiveles=nivelScr.size();
		llenaScoreStr();
	}
	public static void llenaScoreStr(){
		String ret="";
		for(int j=0; j<nivelScr.size(); j++){
			ret+=(j+1)+"|"+nivelScr.get(j)[0]+"|"+nivelScr.get(j)[1]+"|"+nivelScr.get(j)[2]+"\n";
		}
		nivelScore=ret;
	}
	public static void llenaScoreArray(){
		// A line "2|1|5|120" splits into {"2","1","5","120"} and slot 1 becomes {"1","5","120"};
		// the leading index is ignored, order alone decides the slot, and lines past totNiveles
		// are dropped.
		String []nivs=nivelScore.split("\n");
		for(int i=0; i<nivs.length && i<SampleGame.totNiveles;i++){
			String []niv=nivs[i].replace("|", ",").split(",");
			if(i<nivelScr.size()){
			nivelScr.set(i, new String[]{niv[1],niv[2],niv[3]});
			}else{
				nivelScr.add(new String[]{niv[1],niv[2],niv[3]});
			}
		}
	}
/**
 * Same reading rules as readScore, for the settings file.
 */
public String readSettings(){
	String ret="";
	try {  
        FileInputStream fIn = openFileInput("IL_sets.txt");  
        InputStreamReader isr = new InputStreamReader(fIn);  
  
        
        ret=convertReaderToString(isr);
        isr.close();
       
    } catch (IOException ioe) {ioe.getMessage();}   
	return ret;
}
@Override
public void saveSettings(){
	  try {  
	        FileOutputStream fOut = openFileOutput("IL_sets.txt",MODE_WORLD_READABLE );  
	        OutputStreamWriter osw = new OutputStreamWriter(fOut);   
	         
	        //---write the string to the file---  
	        String sets=musicVolume+"\n"
	        		+effectVolume+"\n"
	        		+daltonic+"\n"
	        		+lastNivel+"\n"
	        		+totalMovidas+"\n"
	        		+allowScores+"\n"
	        		+(connGoogle?1:0);
	        osw.write(sets);
	        osw.flush();
	        osw.close();
	    } catch (IOException ioe) {
	    			        
	    } 
	 }
/**
 * A "logro:" line starts an entry with empty texts and flag "0"; "n:" and "d:" lines fill the name
 * and description of the latest entry. Other lines need at least two characters and an entry must
 * already exist, since substring(0,2) and get(size-1) are used.
 */
public void getLogrosList(){
	isNm = getResources().openRawResource(R.raw.logros);
	String ach = convertStreamToString(isNm);
	
	String line; 
	ArrayList<String> lines = new ArrayList<String>();
	Scanner scanner = new Scanner(ach);
    while (scanner.hasNextLine()) {
      line = scanner.nextLine();
      if (line == null) break;  // No more lines to read

      if (!line.startsWith("!"))
        lines.add(line);
    }
	// Cleared so a repeated call does not duplicate entries.
	logros.clear();
	for(int j=0; j<lines.size(); j++) {
	      line = lines.get(j);
	      if(line.contains("logro:")) {
	    	  logros.add(new String[] {"","","0"});
	      }else if(line.substring(0,2).equals("n:")){
	    	  logros.get(logros.size()-1)[0]=line.substring(2);
	      }else if(line.substring(0,2).equals("d:")){
	    	  logros.get(logros.size()-1)[1]=line.substring(2);
	      }
	    }
}

/**
 * Each saved line "logro:<index>-<flag>" copies the flag into that entry; "logro:3-1" marks entry
 * 3 unlocked.
 */
public void readLogrosLogrados(){
	try{
		String ret="";
		try {  
	        FileInputStream fIn = openFileInput("IL_logros.txt");  
	        InputStreamReader isr = new InputStreamReader(fIn);  
	  
	        
	        ret=convertReaderToString(isr);
	        isr.close();
	       
	    } catch (IOException ioe) {ioe.getMessage();}   
		
		String line; 
		ArrayList<String> lines = new ArrayList<String>();
		Scanner scanner = new Scanner(ret);
	    while (scanner.hasNextLine()) {
	      line = scanner.nextLine();
	      if (line == null) break;  // No more lines to read
	
	      if (!line.startsWith("!"))
	        lines.add(line);
	    }
		for(int j=0; j<lines.size(); j++) {
		      line = lines.get(j);
		      if(line.contains("logro:")) {
		    	  String []logro=line.substring(line.indexOf(":")+1).split("-");
		    	  (logros.get(Integer.parseInt(logro[0])))[2]=logro[1];
		      }
		    }
	}catch(Exception e){
		// A malformed line or an index past the list rewrites the file from the current list,
		// keeping flags already applied.
		saveLogros();
	}
}
@Override
public void saveLogros(){
	  try {  
	        FileOutputStream fOut = openFileOutput("IL_logros.txt",MODE_WORLD_READABLE );  
	        OutputStreamWriter osw = new OutputStreamWriter(fOut);   
	         
	        //---write the string to the file---  
	        String sets="";
	        // One line per entry, with newlines only between lines.
	        for(int i=0; i<logros.size(); i++)
	        	sets+=(sets.length()>0?"\n":"")+"logro:"+i+"-"+logros.get(i)[2];
	        osw.write(sets);
	        osw.flush();
	        osw.close();
	    } catch (IOException ioe) {
	    			        
	    } 
}
@Override
public void verificaLogros(){
	int niv=0;
	// Counts completed levels from the first one and stops at the first whose field 0 is "0";
	// fields "1","1","0","1" give niv 2.
	for(int i=0;i<nivelScr.size() && !nivelScr.get(i)[0].equals("0");i++)
		niv++;
	// Thresholds are cumulative, so a higher count also unlocks every lower entry, and each
	// matching call still sends its unlock request.
	if(niv>=1)
		desbloqueaLogro(0);
	if(niv>=5)
		desbloqueaLogro(1);
	if(niv>=10)
		desbloqueaLogro(2);
	if(niv>=15)
		desbloqueaLogro(3);
	if(niv>=20)
		desbloqueaLogro(4);
	if(niv>=25)
		desbloqueaLogro(5);
	if(niv>=30)
		desbloqueaLogro(6);
	if(niv>=35)
		desbloqueaLogro(7);
	if(niv>=40)
		desbloqueaLogro(8);
	if(niv>=45)
		desbloqueaLogro(9);
	if(niv>=46)
		desbloqueaLogro(10);
	if(niv>=50)
		desbloqueaLogro(11);
	if(niv>=55)
		desbloqueaLogro(12);
	if(niv>=60)
		desbloqueaLogro(13);
	if(niv>=61)
		desbloqueaLogro(14);
	if(niv>=65)
		desbloqueaLogro(15);
	if(niv>=70)
		desbloqueaLogro(16);
	if(niv>=75)
		desbloqueaLogro(17);
	if(niv>=76)
		desbloqueaLogro(18);
	if(niv>=80)
		desbloqueaLogro(19);
	if(niv>=85)
		desbloqueaLogro(20);
	if(niv>=90)
		desbloqueaLogro(21);
	// Entry 24 needs a non-default color mode or a volume at or below zero; entry 26 needs only
	// the color mode.
	if(!SampleGame.daltonic.equals("0") || SampleGame.effectVolume<=0 || SampleGame.musicVolume<=0)
		desbloqueaLogro(24);
	if(!SampleGame.daltonic.equals("0"))
		desbloqueaLogro(26);
}
@Override
public void desbloqueaLogro(int i){
	// The local flag, the save, the banner queue and the 300 counter only happen on the first
	// unlock of this entry.
	if(!SampleGame.logros.get(i)[2].equals("1")){
		SampleGame.logros.get(i)[2]="1";
		saveLogros();
		newLogros.add(SampleGame.logros.get(i));
		logroCounter=300;
	}
	//ACHIEVEMENTS
	int n=i;
	// Maps the index to a resource name: 0 to 24 become n+1 (0 gives achievement_1), 25 becomes
	// 35, 26 to 34 stay as they are, and 35 or more sends no request.
	if(n<35){
		if(n==25)
			n=35;
		else if(n>=25 && n<=34)
			;
		else{
			n++;
		}
	
	    String resourceIdString = "achievement_" + n;
		// getIdentifier returns 0 when no string resource of that name exists, and that 0 is
		// passed on unchanged.
		int resourceId = getResources().getIdentifier(resourceIdString,"string", getPackageName());
	    
	    unlockAchievement(resourceId);
	}
}
@Override
public void desbloqueaLogroMoves(final int totalMoves){
	 AsyncTask doMoves = new AsyncTask(){
		@Override
		protected Object doInBackground(Object[] params) {
		    // Off the UI thread, sends totalMoves to each of the fifteen ids achievement_50 down
		    // to achievement_36.
		    for(int n=50;n>=36;n--){
		    	String resourceIdString = "achievement_" + n;
				int resourceId = getResources().getIdentifier(resourceIdString,"string", getPackageName());
			    
			    unlockIncrementalAchievement(resourceId,totalMoves);
		    }
			return null;
		}  
	  };
	
	  doMoves.execute();
}
@Override
public void setScoresGP(){
	int tScore=0;
	for(int j=0;j<SampleGame.nivelScr.size();j++){
		// Total score is the sum of field 2 over all levels; a non-numeric value throws.
		tScore+=Integer.valueOf(SampleGame.nivelScr.get(j)[2]);
	}
	defineScore(tScore);
	
  
}
	@Override
	public void onResume() {
	    super.onResume();
	    // Music resumes only if it was not stopped and a screen change has already set nextScreen.
	    if(Assets.theme!=null && !Assets.theme.isStopped() && nextScreen!=null)
	    	Assets.theme.play();
	}



	@Override
	public void onPause() {
	    super.onPause();
	    if(Assets.theme!=null && Assets.theme.isPlaying())
	    	Assets.theme.pause();
	}
	@Override
	public boolean getOrientation(){
		int orientation = getResources().getConfiguration().orientation;
		return orientation==Configuration.ORIENTATION_LANDSCAPE;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Values 1 to 3 get their own colors and any other value the fourth; the palette is chosen by
	 * color mode "0", "1" or anything else.
	 */
	public static int getCellColor(int num){
		if(daltonic.equals("0")){
			return 
					num==1?Color.argb(255,230,69,0):
						(num==2?Color.argb(255, 153, 180, 0):
								(num==3?Color.argb(255, 75, 0, 130):
								Color.argb(255, 70, 130, 180)));
		}else if(daltonic.equals("1")){
			return 
					num==1?Color.argb(255,255,0,0):
						(num==2?Color.argb(255, 255, 255, 0):
								(num==3?Color.argb(255,0,0,255):
								Color.argb(255, 255, 255, 255)));
		}else{
			return 
					num==1?Color.argb(255,96,96,96):
						(num==2?Color.argb(255, 149, 149, 149):
								(num==3?Color.argb(255,43,43,43):
								Color.argb(255, 255, 255, 255)));
		}
	}

	
	public static boolean getPermiso(){
		// True only while no fade is running.
		return !(goingIn|goingOut);
	}
	static Screen nextScreen;
	static int nextNivel;
	static boolean preMenu=false;
	public static void cambiaPantalla(Screen screen,int nivel){
		try{
			 // Records whether the screen being left is the main menu; a failed cast means it is
			 // not. Game music later restarts from the beginning when this is true.
			 preMenu=((MainMenuScreen)nextScreen).tipoScreen.equals("MainMenu");
		}catch(Exception e){
			preMenu=false;
		}
		nextScreen=screen;
		nextNivel=nivel;
		// Starts the fade; updateFading must then be called every frame until both flags clear.
		goingIn=true;
		goingOut=false;

	}
	public static void updateFading(){
		if(goingIn){
			// Climbs 15 per call, so from 0 it reaches 255 after 17 calls (17 × 15 = 255) and the
			// swap branch runs on the next call.
			if(faderCounter<255)
				faderCounter+=15;
			else{
				goingIn=false;
				goingOut=true;
				firstCreate=false;
				// The screen is swapped while the overlay is fully black, hiding the change.
				nextScreen.game.setScreen(nextScreen);
				boolean played=false;
				try{
					// The main menu stops the current track and starts the menu theme from the
					// beginning.
					if(((MainMenuScreen)nextScreen).tipoScreen.equals("MainMenu")){
						if(Assets.theme!=null)Assets.theme.stop();
						Assets.theme=Assets.menuTheme;
						Assets.theme.setVolume(musicVolume);
						Assets.theme.playAt(0);
						played=true;
					}else
						if(Assets.theme!=null)Assets.theme.stop();	
				}catch(Exception e){
					if(Assets.theme!=null)Assets.theme.stop();
				}
				if(!played){
					try{
						// A game screen continues the game theme with play(), unless the previous
						// screen was the main menu, in which case it starts again from the
						// beginning.
						if(((GameScreen)nextScreen).tipoScreen.equals("Game")){
							Assets.theme=Assets.gameTheme;
							Assets.theme.setVolume(musicVolume);
							if(!preMenu){
								Assets.theme.play();
							}else
								Assets.theme.playAt(0);
						}else
							if(Assets.theme!=null)Assets.theme.stop();	
					}catch(Exception e){
						if(Assets.theme!=null)Assets.theme.stop();
					}
				}


				}

			}
		// Runs in the same call as the swap, so the overlay already drops from 255 to 240 on that
		// frame.
		if(goingOut)
			if(faderCounter>0)
				faderCounter-=15;
			else{
				goingIn=false;
				goingOut=false;
			}
	}
	public static void updateLogros(float delta){
		if(logroCounter>0)logroCounter-=delta;
		// Only a negative value resets, pinning the counter at 0 and emptying the banner queue.
		if(logroCounter<0){
			logroCounter=0;
			newLogros.clear();
		}
	}
	@Override
	public String getVersion(){
		try{
	    // Prefers the installed package's version name.
	    return getPackageManager().getPackageInfo(
	            getPackageName(), 0).versionName;
		}catch(Exception e){
			return version;
		}
	}
	public static void paint(Graphics g){
		if(faderCounter>0){
			// Covers the whole screen in black at the current fade alpha.
			g.drawARGB(faderCounter, 0,0,0);
		}
		
		//Logros
		if(logroCounter>0){
			int alpha;
			// Fully opaque until the last 40 units, then linear: a counter of 20 gives (20/40)·255
			// = 127. The backdrop and arrow use that alpha minus 50, floored at 0.
			if(logroCounter>40)
				alpha=255;
			else
				alpha=(int) ((logroCounter/40)*255);
			g.drawRectAlpha(0, 0, g.getWidth(), 121, Color.BLACK, (alpha-50>0?alpha-50:0));
			g.drawScaledImage(Assets.fader_arr, 0, 120, g.getWidth(), 30, 0, 0, Assets.fader_arr.getWidth(), 
					Assets.fader_arr.getHeight(), (alpha-50>0?alpha-50:0));
			g.drawScaledImage(Assets.unlock, 10, 55, 60, 60, 0, 0, Assets.unlock.getWidth(), 
					Assets.unlock.getHeight(), alpha);
			Paint paintL=new Paint();
			paintL.setTextSize(40);
			paintL.setTextAlign(Paint.Align.CENTER);
			paintL.setColor(Color.WHITE);
			paintL.setAlpha(alpha);
			g.drawString("Achievement Unlocked", g.getWidth()/2, 40, paintL);
			// A single new unlock shows its name and description; several show only their count.
			if(newLogros.size()==1){
				paintL.setTextSize(30);
				paintL.setTextAlign(Paint.Align.LEFT);
				g.drawString(newLogros.get(0)[0], 80, 85, paintL);
				paintL.setTextSize(25);
				g.drawString(newLogros.get(0)[1], 85, 115, paintL);
			}else{
				paintL.setTextSize(30);
				paintL.setTextAlign(Paint.Align.LEFT);
				g.drawString(newLogros.size()+" new Achievements", 80, 85, paintL);
				g.drawString("Unlocked", 80, 115, paintL);
			}
		}
	}

}
