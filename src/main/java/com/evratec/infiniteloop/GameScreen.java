/*
 * Runs one puzzle round on a square board of colored tiles: the player swipes a row or column,
 * which slides one cell with wraparound, and the round is won when every tile's color id equals
 * the matching cell of the objective grid met. The board comes from the level text in
 * SampleGame.nivelManager, from random generation, or from a level string received for a
 * multiplayer match. In multiplayer, a 4x4 mini puzzle can temporarily replace the board to charge
 * an attack sent over SampleGame.comManager or a defense applied locally. Each update advances
 * fades, timers, network messages, the slide animation and the success check, then passes touch
 * input to the handler for the current GameState, while paint draws from the same shared fields.
 * Every state change goes through changeState, which only starts a fade; updateChangeState
 * switches state when the fade ends, and permiso() stays false meanwhile so every handler ignores
 * input.
 */
package com.evratec.infiniteloop;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evratec.infiniteloop.framework.Game;
import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Input.TouchEvent;
import com.evratec.infiniteloop.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * update and paint override the framework Screen methods; nearly every field is mutable state
 * shared between update, its handlers and paint, so a value set during an update is what the next
 * paint draws.
 */
public class GameScreen extends Screen {
    /**
     * update calls one handler per value: Ready waits for a tap or for the multiplayer countdown,
     * Exito follows a matched objective, PreguntaRestart shows the restart confirmation, Options
     * holds the sound and color settings, and GameOver waits for a tap to leave.
     */
    public enum GameState {
        Ready,
        Running,
        Paused,
        Exito,
        GameOver,
        PreguntaRestart,
        Options
    }

    /**
     * The first seven values are sent to the opponent as "IL-Ataque_" plus the name when a
     * power-up puzzle is solved, and aplicaAtaque acts on exactly those seven names when they
     * arrive; RemoveTransport, Mirror, RemoveSlow and RemoveBlockRC act on this player's own board
     * instead.
     */
    enum TipoAtaque {
        Freeze, AddTransport, MoveScramble, SlowDown, BlockRC, BreakMirror, CancelCast, RemoveTransport, Mirror, RemoveSlow, RemoveBlockRC
    }

    /**
     * Normal and TimeAttack read their board from SampleGame.nivelManager, Random generates a
     * board and one objective per level, and MultipleObjectives generates a chain of objectives
     * for one board; only Normal keeps per-level records and shows the restart button.
     */
    public enum Modo {
        Normal, TimeAttack, Random, MultipleObjectives
    }

    /**
     * Multiplayer loads the board from the received level string through loadMapMP and runs
     * updateConexion on every update.
     */
    public enum TipoJuego {Single, Multiplayer}

    public String tipoScreen = "Game";
    /**
     * Only updateChangeState assigns this, at the end of a fade, so it never changes in the middle
     * of an update's handler dispatch.
     */
    public GameState state = GameState.Ready;
    /**
     * Target of the fade in progress; paint also draws the overlay belonging to nextState, so a
     * menu is visible both while it fades in and while it fades out.
     */
    public GameState nextState = null;
    /**
     * Deferred state request; updateChangeState passes it to changeState only while state is
     * Running and no fade runs, which is why callers in a menu call resume() first.
     */
    public GameState forceGameState = null;
    /**
     * goingIn raises counterFade from 0 to 255 when leaving Running; goingOut lowers it from 255
     * to 0 for every other change. While either is true, permiso() returns false.
     */
    public boolean goingIn, goingOut;
    /**
     * Alpha of the menu overlays; the board HUD uses 255 minus this value, so the HUD fades out
     * exactly as a menu fades in.
     */
    public int counterFade = 255;
    /**
     * Four columns of four background tiles, created by loadBg and scrolled by updatebgTiles.
     */
    public Tile[][] bgTiles = new Tile[4][4];

    Paint paint, paint2, paintMenu;
    /**
     * Level number counted from 1; nivelScr is indexed with nivel - 1.
     */
    public int nivel = 1;
    /**
     * Current slide as {axis, sign}: "X" moves a row and "Y" a column, and the sign text "1" or
     * "-1" is parsed to pick the rotation direction and to multiply the pixel step.
     */
    String[] dir = new String[2];
    /**
     * moved is set when a slide starts and cleared by the next type 1 touch event, so one swipe
     * triggers at most one slide; readyRemote turns true once the opponent's IL-ReadyGame arrives
     * and starts the countdown.
     */
    boolean moved, readyRemote;
    /**
     * Opponent's five status flags, split on ':' from the text after '_' in its last IL-Conected
     * message.
     */
    String[] oponenState = null;
    /**
     * Connection timers in deltaTime units: timeoutSecs resets on any message from the opponent
     * and ends the match at 1000, timeoutDiscSecs grows only while verifyConn() fails and ends it
     * at 500, and updateSecs paces the heartbeat every 50.
     */
    float timeoutSecs = 0, timeoutDiscSecs = 0, updateSecs = 0;
    /**
     * Multiplayer countdown shown as whole steps of startSecs / 50; from 300 it counts down
     * through six steps of 50, the text reads "GO!" below one step, and updateReady starts play at
     * 0 or less.
     */
    float startSecs = 300;
    /**
     * Multiplayer result read by drawExitoUI and nextNivel: 0 shows "Game Over" with the message
     * in exitoStr, 1 "Victory!", 2 "Defeat".
     */
    int victoria = 0;
    /**
     * Holds either a result message or the opponent's "objective:moves" text from IL-Victory or
     * IL-Defeat, which exitoStrPart splits; updateConexion stops handling the link once this is
     * set.
     */
    String exitoStr = "";

    /**
     * localHost prefixes every message sent; multiplayerLevels is the "/"-separated level string
     * read by loadMapMP; prevMov, prevSecs and prevScore hold the stored Normal records as text,
     * while TimeAttack and Random set prevSecs to SampleGame.segundos, the time spent in earlier
     * levels.
     */
    public String localHost = "", multiplayerLevels, prevMov, prevScore, prevSecs;
    /**
     * Lines of connection error text drawn near the bottom by paint; updateConexion sets it back
     * to null at the start of each pass.
     */
    public String[] connErr = null;

    public Modo modo = Modo.Normal;
    public TipoJuego tipoJuego = TipoJuego.Single;

    /**
     * Set when the board matches met; board input stops while it is true, and update plays the
     * white flash and then moves on to Exito or to the next objective.
     */
    public boolean exito = false;
    /**
     * Flash timer stepped by 3 from -27 to 27; paint uses 255 - |counterExito * 10| as alpha, so
     * the flash peaks at 0, which is when MultipleObjectives swaps in the next objective behind
     * it.
     */
    int counterExito = 0;
    /**
     * offset shifts the overlay text and button rows vertically; the touch bounds in the handlers
     * are fixed, so they line up with the drawn rows only when it is 0.
     */
    public int offset, cell_w = 50;
    /**
     * Moves made in this level; compared with the stored record, shown on the result screens and
     * sent to the opponent.
     */
    public int movidas_lv = 0;
    /**
     * Elapsed time of this level summed from deltaTime; devuelveTiempo reads it as hundredths of a
     * second.
     */
    public float totalSecs = 0;

    /**
     * multimetaIndex counts placeNewMeta calls since the board was loaded, so it starts at 1 once
     * objective 0 is in met; multimetaMax is 5 when a constructor gets MultipleObjectives and
     * stays 0 otherwise.
     */
    public int multimetaIndex = 0, multimetaMax = 0;
    /**
     * Banner timer lowered by 10 each update in MultipleObjectives: 500 after a new objective and
     * 600 for a power-up change; banner alpha is this value capped at 255, so a 500 banner stays
     * fully opaque for about 25 updates before fading.
     */
    int newObCounter = 0;
    boolean muestraNewOb = false;
    /**
     * velMov is the number of updates a board slide takes, each moving one cell width divided by
     * velMov; SlowDown sets it to 20 and RemoveSlow restores velMovDef.
     */
    int velMovDef = 5;
    public int velMov = velMovDef;

    /**
     * Within one scoring pass the k-th newly matched cell earns 10 * k points, so a slide that
     * makes three new matches adds 10 + 20 + 30 = 60.
     */
    public int score = 0; // 10pts por celda, + idCreciente
    /**
     * One flag per cell, set to 1 once that cell has scored for the current objective, so sliding
     * a matched tile away and back earns nothing more; placeNewMeta resets every flag to 0.
     */
    ArrayList<ArrayList<Integer>> scoreArr = new ArrayList<ArrayList<Integer>>();
    /**
     * Score pop-ups as {points, remaining updates}, created with 25 updates and removed by
     * updateScoreShow when that reaches 0.
     */
    ArrayList<int[]> scoreShow = new ArrayList<int[]>();

    /**
     * niv is the starting grid and met the objective grid, both holding color ids with -1 for an
     * unset cell; tab is built from niv and then changes as tiles slide, while niv keeps the
     * starting layout.
     */
    public ArrayList<ArrayList<Integer>> niv = new ArrayList<ArrayList<Integer>>();
    public ArrayList<ArrayList<Integer>> met = new ArrayList<ArrayList<Integer>>();
    /**
     * Objective grids for MultipleObjectives and multiplayer; placeNewMeta copies the entry at
     * multimetaIndex into met.
     */
    public ArrayList<ArrayList<ArrayList<Integer>>> multMet = new ArrayList<ArrayList<ArrayList<Integer>>>();
    /**
     * Transporter links: relx.get(r) != r ties row r to row relx.get(r), so swiping either slides
     * both and the tiles wrapping off one row enter the other; rely does the same for columns, and
     * identity lists mean there are no transporters.
     */
    public ArrayList<Integer> relx = new ArrayList<Integer>();
    public ArrayList<Integer> rely = new ArrayList<Integer>();
    /**
     * Six particle records {age, lifetime 20..99, size 10..29, offset 5..cellWidth-6} for the
     * transporter animation; update ages them by deltaTime and rerolls a record once its age
     * passes its lifetime.
     */
    public ArrayList<float[]> transpCounter = new ArrayList<float[]>();
    /**
     * Board tiles by row then column; each Tile position is relative to tablero's top-left and
     * equals column * width, row * width whenever no slide runs. The board is square, and
     * tab.size() serves as both the row and the column count throughout.
     */
    public ArrayList<ArrayList<Tile>> tab = new ArrayList<ArrayList<Tile>>();
    /**
     * Ghost copies of the tiles that wrap around, placed one cell outside the board when a slide
     * starts, moved with it, and cleared when it ends.
     */
    public ArrayList<Tile> tempTiles = new ArrayList<Tile>();
    /**
     * True from move_celdas until moving_celdas finishes; new swipes and forced scramble moves
     * wait until it is false again.
     */
    boolean moving;
    /**
     * Lines in the current slide: the touched row or column first and, when transporter-linked,
     * its partner second.
     */
    public ArrayList<Integer> rc_moving = new ArrayList<Integer>();
    /**
     * Slide progress from 0 to 10; paint also reads it to bulge the transporter marks.
     */
    private float counterCeldas = 0;
    /**
     * Square screen area of the board, set by loadMap or loadMapMP before anything reads it.
     */
    Rect tablero;
    boolean permiso_celdas = true;
    /**
     * Power-ups are enabled only by the multiplayer constructor; newPowerUp is true while the
     * black flash that swaps the board and the power-up puzzle runs, driven by newPowerUpcounter
     * from -27 to 27.
     */
    boolean allowPowerUps = false, newPowerUp = false;
    int newPowerUpcounter = 0;
    /**
     * powerUp is true while the 4x4 power-up puzzle replaces the board; powerUpSuccess picks
     * "Applied" or "Canceled" for the leaving banner.
     */
    boolean powerUp = false, powerUpSuccess = true;
    /**
     * Power-up charge, raised by the same points as score; the attack and defense buttons are
     * drawn and respond only while it equals minimumPowerCounter, and placePowerUp resets it to 0.
     */
    int powerUpcounter = 0, minimumPowerCounter = 100;
    /**
     * defensa records which button started the power-up; puGoingIn and puGoingOut choose the
     * entering or leaving banner text.
     */
    boolean defensa = true, puGoingIn = false, puGoingOut = false;
    /**
     * Color grid, objective and tiles of the power-up puzzle, rebuilt by each placePowerUp.
     */
    ArrayList<ArrayList<Integer>> puNiv = new ArrayList<ArrayList<Integer>>();
    ArrayList<ArrayList<Integer>> puMet = new ArrayList<ArrayList<Integer>>();
    ArrayList<ArrayList<Tile>> puTab = new ArrayList<ArrayList<Tile>>();
    /**
     * Effect sent or applied by completaPowerUp once the power-up puzzle is solved.
     */
    TipoAtaque tPowerUp;
    /**
     * Text of the last received attack, shown while mensajeAtaqueCounter, set to 500 and lowered
     * by 10 per update, stays above 0.
     */
    String mensajeAtaque = "";
    int mensajeAtaqueCounter = 0;
    /**
     * While true, the next received attack other than BreakMirror is sent back to the opponent and
     * the mirror is used up.
     */
    boolean mirror = false;
    /**
     * Remaining freeze in deltaTime units; swipes and power-up buttons are ignored in
     * MultipleObjectives while it is above 0.
     */
    float freeze = 0;
    /**
     * Blocked lines as {axis, index text}: "X" blocks a row and "Y" a column. Normal and
     * TimeAttack levels can start with entries from blqx and blqy lines, and received BlockRC
     * attacks add more.
     */
    ArrayList<String[]> BlockRC = new ArrayList<String[]>();
    /**
     * Blocker alpha pulse as {target, current}: current moves 5 toward target each update, and on
     * arrival target flips between 0 and 255, so from {255, 0} it takes 51 updates to reach full
     * alpha before falling again. A blocked swipe resets it to {0, 255} so the pulse restarts from
     * full.
     */
    int[] blockRCcounter = {255, 0};
    /**
     * Forced random slides still to come from a received MoveScramble; input is ignored in
     * MultipleObjectives while it is above 0.
     */
    int moveScr = 0;

    /**
     * Normal-mode entry point: the level is stored as SampleGame.lastNivel and settings are saved
     * before inicia builds the board.
     */
    public GameScreen(Game game, int nivel) {
        super(game);
        SampleGame.lastNivel = nivel;
        game.saveSettings();
        inicia(game, nivel, Modo.Normal);
    }

    /**
     * Single-player entry point for any mode; only Normal records the last level, TimeAttack and
     * Random carry the time used in earlier levels in prevSecs, and MultipleObjectives plays five
     * generated objectives.
     */
    public GameScreen(Game game, int nivel, Modo m) {
        super(game);
        if (m == Modo.Normal) {
            SampleGame.lastNivel = nivel;
            game.saveSettings();
        }
        if (m == Modo.TimeAttack || m == Modo.Random) {
            prevSecs = "" + SampleGame.segundos;
        }
        if (m == Modo.MultipleObjectives) {
            multimetaMax = 5;
        }
        inicia(game, nivel, m);
    }

    /**
     * Multiplayer entry point; tipoJuego and multiplayerLevels must be set before inicia, which
     * chooses loadMapMP by tipoJuego and reads the level string from multiplayerLevels.
     */
    public GameScreen(Game game, int nivel, Modo m, boolean tipoMulti, String niveles) {
        super(game);
        if (tipoMulti) {
            tipoJuego = TipoJuego.Multiplayer;
            allowPowerUps = true;
        }
        if (m == Modo.MultipleObjectives) {
            multimetaMax = 5;
        }
        multiplayerLevels = niveles;
        // Keeps the text after the first '/' of localHost's string form; when there is no '/',
        // indexOf gives -1 and substring(0) keeps the whole string.
        localHost = SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1);
        // Starts reading the network feed when no reader thread exists or the previous one has
        // ended, so updateConexion has messages to consume.
        if (SampleGame.comManager.readingThread == null || !SampleGame.comManager.readingThread.isAlive()) {
            SampleGame.comManager.iniciaReading();
        }
        inicia(game, nivel, m);
    }

    /**
     * Resets the level counters and builds the screen; the board must be loaded before the
     * particle records are made, because their offset range is computed from tablero and tab.
     */
    public void inicia(Game game, int nivelSelect, Modo m) {
        game.setNewInterstitialRequest();
        tipoScreen = "Game";
        nivel = nivelSelect;
        movidas_lv = 0;
        totalSecs = 0;
        modo = m;

        loadBg();

        if (tipoJuego==TipoJuego.Single) {
            loadMap();
        } else {
            loadMapMP(multiplayerLevels);
        }

        // nextInt(tablero.width() / tab.size() - 10) + 5 keeps a particle 5 pixels inside its
        // cell: with a 670-pixel board and 4 rows the bound is 157, giving offsets 5 to 161 in a
        // 167-pixel cell.
        for (int i = 0; i < 6; i++) {
            transpCounter.add(new float[]{0, SampleGame.r.nextInt(80) + 20, SampleGame.r.nextInt(20) + 10, SampleGame.r.nextInt(tablero.width() / tab.size() - 10) + 5});
        }
        // Each nivelScr entry is {moves, time, score} as text, with "0" meaning no record yet, as
        // nextNivel and drawExitoUI treat it.
        if (modo == Modo.Normal) {
            prevMov = SampleGame.nivelScr.get(nivel - 1)[0];
            prevSecs = SampleGame.nivelScr.get(nivel - 1)[1];
            prevScore = SampleGame.nivelScr.get(nivel - 1)[2];
        }
        // Three paints for level text, smaller menu text and large text; the overlay and HUD code
        // change their alpha on every frame.
        paint = new Paint();
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        paintMenu = new Paint();
        paintMenu.setTextSize(20);
        paintMenu.setTextAlign(Paint.Align.CENTER);
        paintMenu.setAntiAlias(true);
        paintMenu.setColor(Color.WHITE);

        paint2 = new Paint();
        paint2.setTextSize(100);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
    }

    /**
     * Builds niv, met, tab and the transporter lists for single-player modes; each mode branch
     * fills the grids its own way, and the shared steps at the end place the tiles on the grid and
     * clear scoreArr.
     */
    private void loadMap() {
        ArrayList<String> lines = new ArrayList();
        niv = new ArrayList<ArrayList<Integer>>();
        met = new ArrayList<ArrayList<Integer>>();
        relx = new ArrayList<Integer>();
        rely = new ArrayList<Integer>();
        if (modo == Modo.MultipleObjectives) {
            multMet = new ArrayList<ArrayList<ArrayList<Integer>>>();
        }
        tab = new ArrayList<ArrayList<Tile>>();

        int tw = 25; //offset
        // The board is a square whose side is the shorter screen edge minus 50, with a 25-pixel
        // margin: on a 1280x720 landscape screen the side is 670 and tablero is (585, 25, 1255,
        // 695), against the right edge; in portrait it sits against the bottom edge instead.
        int ttw = game.getGraphics().getHeight() - 50;
        tablero = new Rect((game.getGraphics().getWidth() - tw) - ttw, tw, game.getGraphics().getWidth() - tw, tw + ttw);
        if (game.getGraphics().getHeight() > game.getGraphics().getWidth()) {
            ttw = game.getGraphics().getWidth() - 50;
            tablero = new Rect(tw, (game.getGraphics().getHeight() - tw) - ttw, tw + ttw, game.getGraphics().getHeight() - tw);
        }

        // Level text keeps every line not starting with "!", then uses the lines after the exact
        // line "nivel:N" up to the next line that contains "nivel:".
        if (modo == Modo.Normal || modo == Modo.TimeAttack) {
            Scanner scanner = new Scanner(SampleGame.nivelManager);
            String line;
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();
                if (line == null) {
                    break;
                }
                if (!line.startsWith("!")) {
                    lines.add(line);
                }
            }

            boolean nivFound = false;
            for (int j = 0; j < lines.size(); j++) {
                line = lines.get(j);
                if (!nivFound) {
                    String linea = "nivel:" + nivel;
                    if (line.equals(linea)) {
                        nivFound = true;
                    }
                } else {
                    if (line.contains("nivel:")) {
                        break;
                    }
                    // Line kinds are told apart with contains, tested in this order with the first
                    // match winning. A rely line gives one column link per character from index 5;
                    // blqx and blqy give a blocked row or column from index 5 on; an ini line adds
                    // a board row, with its row link at index 3 and one color digit per character
                    // from index 5; an mta line adds an objective row from index 3.
                    if (line.contains("rely")) { //Transporter
                        for (int i = 5; i < line.length(); i++) {
                            rely.add(Integer.parseInt(line.substring(i, i + 1)));
                        }
                    } else if (line.contains("blqx")) {
                        BlockRC.add(new String[]{"X", line.substring(5)});
                    } else if (line.contains("blqy")) {
                        BlockRC.add(new String[]{"Y", line.substring(5)});
                    } else if (line.contains("ini")) {
                        relx.add(Integer.parseInt(line.substring(3, 4)));
                        ArrayList reng = new ArrayList<Integer>();
                        ArrayList tbr = new ArrayList<Tile>();
                        // Every character from index 5 is a cell, so a 9-character ini line gives
                        // 4 cells and a tile width of tablero.height() / 4.
                        int w = tablero.height() / (line.length() - 5);
                        int y = tab.size();
                        for (int i = 5; i < line.length(); i++) {
                            reng.add(Integer.parseInt(line.substring(i, i + 1)));
                            int x = (i - 5);
                            tbr.add(new Tile(y + "_" + x, x * w, y * w, w, Integer.parseInt(line.substring(i, i + 1)), SampleGame.getCellColor(Integer.parseInt(line.substring(i, i + 1)))));
                        }
                        niv.add(reng);
                        tab.add(tbr);
                    } else if (line.contains("mta")) {
                        ArrayList reng = new ArrayList<Integer>();
                        for (int i = 3; i < line.length(); i++) {
                            reng.add(Integer.parseInt(line.substring(i, i + 1)));
                        }
                        met.add(reng);
                    }
                }
            }
        }
        if (modo == Modo.Random) {
            // Random boards grow with the level: side 3 for levels 1-5, 4 for 6-10, 3 for 11-15, 5
            // for 16-20, 6 for 21-25 and 7 after; 2 colors up to level 10, 3 up to 20, 4 after; no
            // transporter up to 10, always one up to 15, and above 15 a coin flip.
            int tcol = (nivel <= 5 ? 0 : nivel <= 10 ? 1 : nivel <= 15 ? 0 : nivel <= 20 ? 2 : nivel <= 25 ? 3 : 4) + 3; //Columnas XxX
            int cantColors = (nivel <= 10 ? 0 : nivel <= 20 ? 1 : 2) + 2;
            boolean transport = nivel <= 10 ? false : nivel <= 15 ? true : SampleGame.r.nextInt(2) == 1;
            int[] celColor = new int[tcol * tcol];
            // Colors are drawn, then redrawn while every cell has the same color, since such a
            // board would already equal its objective; with at least two colors the loop ends with
            // probability 1.
            boolean igu = true;
            for (int i = 0; i < celColor.length; i++) {
                celColor[i] = SampleGame.r.nextInt(cantColors);
                if (i > 0) {
                    if (celColor[i - 1] != celColor[i]) {
                        igu = false;
                    }
                }
            }
            while (igu) {
                igu = true;
                for (int i = 0; i < celColor.length; i++) {
                    celColor[i] = SampleGame.r.nextInt(cantColors);
                    if (i > 0) {
                        if (celColor[i - 1] != celColor[i]) {
                            igu = false;
                        }
                    }
                }
            }
            for (int i = 0; i < tcol; i++) {
                relx.add(i);
            }
            for (int i = 0; i < tcol; i++) {
                rely.add(i);
            }
            // Up to level 15 a coin flip gives exactly one axis a transporter; above 15 both
            // transportX and transportY stay true, so a row pair and a column pair are linked.
            if (transport) {
                boolean transportX = true, transportY = true;
                if (nivel <= 15) {
                    if (SampleGame.r.nextInt(2) == 1) {
                        transportX = true;
                    } else {
                        transportX = false;
                    }
                    if (!transportX) {
                        transportY = true;
                    } else {
                        transportY = false;
                    }
                }
                if (transportX) {
                    // Swapping two distinct entries of the identity list links those two lines
                    // both ways: with tcol 4, pos1 1 and pos2 3 give relx {0, 3, 2, 1}.
                    int pos1 = SampleGame.r.nextInt(tcol), pos2 = SampleGame.r.nextInt(tcol);
                    while (pos1 == pos2) {
                        pos2 = SampleGame.r.nextInt(tcol);
                    }
                    int tmp = relx.get(pos1);
                    relx.set(pos1, relx.get(pos2));
                    relx.set(pos2, tmp);
                }
                if (transportY) {
                    int pos1 = SampleGame.r.nextInt(tcol), pos2 = SampleGame.r.nextInt(tcol);
                    while (pos1 == pos2) {
                        pos2 = SampleGame.r.nextInt(tcol);
                    }
                    int tmp = rely.get(pos1);
                    rely.set(pos1, rely.get(pos2));
                    rely.set(pos2, tmp);
                }
            }
            // Both grids start with -1 in every cell so the placement loops below can fill them in
            // any order.
            for (int i = 0; i < tcol; i++) {
                ArrayList reng = new ArrayList<Integer>();
                ArrayList reng2 = new ArrayList<Integer>();
                for (int j = 0; j < tcol; j++) {
                    reng.add(-1);
                    reng2.add(-1);
                }
                niv.add(reng);
                met.add(reng2);
            }
            // Free cells are grouped by row; each color takes a random free cell, that cell is
            // removed, and an emptied row group is dropped, so every cell gets exactly one color
            // and nextInt is never given a bound of 0.
            ArrayList<ArrayList<Integer[]>> tmptab = new ArrayList<ArrayList<Integer[]>>();
            for (int j = 0; j < tcol; j++) {
                ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
                for (int k = 0; k < tcol; k++) {
                    reng.add(new Integer[]{j, k});
                }
                tmptab.add(reng);
            }
            for (int i = 0; i < celColor.length; i++) {
                int ty = SampleGame.r.nextInt(tmptab.size());
                int tx = SampleGame.r.nextInt(tmptab.get(ty).size());
                int px = tmptab.get(ty).get(tx)[1];
                int py = tmptab.get(ty).get(tx)[0];
                niv.get(py).set(px, celColor[i]);
                tmptab.get(ty).remove(tx);
                if (tmptab.get(ty).size() <= 0) {
                    tmptab.remove(ty);
                }
            }
            // The objective reuses the same colors in a fresh random arrangement, so start and
            // objective hold the same count of each color and only positions differ.
            ArrayList<ArrayList<Integer[]>> tmpmet = new ArrayList<ArrayList<Integer[]>>();
            for (int j = 0; j < tcol; j++) {
                ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
                for (int k = 0; k < tcol; k++) {
                    reng.add(new Integer[]{j, k});
                }
                tmpmet.add(reng);
            }
            for (int i = 0; i < celColor.length; i++) {
                int ty = SampleGame.r.nextInt(tmpmet.size());
                int tx = SampleGame.r.nextInt(tmpmet.get(ty).size());
                int px = tmpmet.get(ty).get(tx)[1];
                int py = tmpmet.get(ty).get(tx)[0];
                met.get(py).set(px, celColor[i]);
                tmpmet.get(ty).remove(tx);
                if (tmpmet.get(ty).size() <= 0) {
                    tmpmet.remove(ty);
                }
            }
            for (int j = 0; j < niv.size(); j++) {
                ArrayList tbr = new ArrayList<Tile>();
                int w = tablero.height() / tcol;
                int y = tab.size();
                for (int i = 0; i < niv.get(j).size(); i++) {
                    int x = i;
                    tbr.add(new Tile(y + "_" + x, x * w, y * w, w, niv.get(j).get(i), SampleGame.getCellColor(niv.get(j).get(i))));
                }
                tab.add(tbr);
            }
        }
        if (modo == Modo.MultipleObjectives) {
            // MultipleObjectives has no transporters; its side is 3 up to level 5, 4 up to 10, 5
            // up to 15, 6 up to 20 and 7 after, with the same color counts as Random.
            int tcol = (nivel <= 5 ? 0 : nivel <= 10 ? 1 : nivel <= 15 ? 2 : nivel <= 20 ? 3 : 4) + 3;
            int cantColors = (nivel <= 10 ? 0 : nivel <= 20 ? 1 : 2) + 2;
            int[] celColor = new int[tcol * tcol];
            boolean igu = true;
            for (int i = 0; i < celColor.length; i++) {
                celColor[i] = SampleGame.r.nextInt(cantColors);
                if (i > 0) {
                    if (celColor[i - 1] != celColor[i]) {
                        igu = false;
                    }
                }
            }
            while (igu) {
                igu = true;
                for (int i = 0; i < celColor.length; i++) {
                    celColor[i] = SampleGame.r.nextInt(cantColors);
                    if (i > 0) {
                        if (celColor[i - 1] != celColor[i]) {
                            igu = false;
                        }
                    }
                }
            }
            for (int i = 0; i < tcol; i++) {
                relx.add(i);
            }
            for (int i = 0; i < tcol; i++) {
                rely.add(i);
            }
            for (int i = 0; i < tcol; i++) {
                ArrayList reng = new ArrayList<Integer>();
                ArrayList reng2 = new ArrayList<Integer>();
                for (int j = 0; j < tcol; j++) {
                    reng.add(-1); // tab init
                    reng2.add(-1); // met init - nivel auxiliar
                }
                niv.add(reng); //init niv vacío
                met.add(reng2); //init met vacío
            }
            ArrayList<ArrayList<Integer[]>> tmptab = new ArrayList<ArrayList<Integer[]>>();
            for (int j = 0; j < tcol; j++) {
                ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
                for (int k = 0; k < tcol; k++) {
                    reng.add(new Integer[]{j, k});
                }
                tmptab.add(reng);
            }
            for (int i = 0; i < celColor.length; i++) { // col x row
                int ty = SampleGame.r.nextInt(tmptab.size());
                int tx = SampleGame.r.nextInt(tmptab.get(ty).size());
                int px = tmptab.get(ty).get(tx)[1];
                int py = tmptab.get(ty).get(tx)[0];
                niv.get(py).set(px, celColor[i]);
                tmptab.get(ty).remove(tx); // remove from "arbolo"
                if (tmptab.get(ty).size() <= 0) {
                    tmptab.remove(ty); //remove bosque por primera posicion
                }
            }
            // Each of the multimetaMax objectives is another random arrangement of the same
            // colors, so every one is reachable from the current board.
            for (int m = 0; m < multimetaMax; m++) {
                ArrayList<ArrayList<Integer>> tmpmultmet = new ArrayList<ArrayList<Integer>>();
                for (int i = 0; i < tcol; i++) {
                    ArrayList reng = new ArrayList<Integer>();
                    for (int j = 0; j < tcol; j++) {
                        reng.add(-1);
                    }
                    tmpmultmet.add(reng);
                }
                ArrayList<ArrayList<Integer[]>> tmpmet = new ArrayList<ArrayList<Integer[]>>();
                for (int j = 0; j < tcol; j++) {
                    ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
                    for (int k = 0; k < tcol; k++) {
                        reng.add(new Integer[]{j, k});
                    }
                    tmpmet.add(reng);
                }
                for (int i = 0; i < celColor.length; i++) { // col x row
                    int ty = SampleGame.r.nextInt(tmpmet.size());
                    int tx = SampleGame.r.nextInt(tmpmet.get(ty).size());
                    int px = tmpmet.get(ty).get(tx)[1];
                    int py = tmpmet.get(ty).get(tx)[0];
                    tmpmultmet.get(py).set(px, celColor[i]);
                    tmpmet.get(ty).remove(tx); // remove from "arbolo"
                    if (tmpmet.get(ty).size() <= 0) {
                        tmpmet.remove(ty); //remove bosque por primera posicion
                    }
                }
                multMet.add(tmpmultmet);
            }
            multimetaIndex = 0;
            // Loads objective 0 into met and leaves multimetaIndex at 1; tab is still empty at
            // this point, so the scoreArr built by placeNewMeta is empty and the end of loadMap
            // rebuilds it at full size.
            placeNewMeta();

            for (int j = 0; j < niv.size(); j++) {
                ArrayList tbr = new ArrayList<Tile>();
                int w = tablero.height() / tcol;
                int y = tab.size();
                for (int i = 0; i < niv.get(j).size(); i++) {
                    int x = i;
                    tbr.add(new Tile(y + "_" + x, x * w, y * w, w, niv.get(j).get(i), SampleGame.getCellColor(niv.get(j).get(i))));
                }
                tab.add(tbr);
            }
        }
        // Normalizes every tile to column * width, row * width relative to tablero.
        for (int j = 0; j < tab.size(); j++) {
            for (int i = 0; i < tab.get(j).size(); i++) {
                tab.get(j).get(i).setTileX(tab.get(j).get(i).getWidth() * i);
                tab.get(j).get(i).setTileY(tab.get(j).get(i).getWidth() * j);
            }
        }
        // A fresh all-zero scoreArr means no cell of this board has scored yet.
        scoreArr = new ArrayList();
        for (int j = 0; j < tab.size(); j++) {
            ArrayList<Integer> reng = new ArrayList();
            for (int i = 0; i < tab.get(j).size(); i++) {
                reng.add(0);
            }
            scoreArr.add(reng);
        }
    }


    /**
     * Builds the fixed 4x4 multiplayer board from levs: blocks are split on "/", rows within a
     * block on "_", one color digit per character, so a block such as "0123_1230_2301_3012" is
     * four rows of four cells. The first block is the starting board and each later block an
     * objective; there are no transporters.
     */
    private void loadMapMP(String levs) {
        niv = new ArrayList<ArrayList<Integer>>();
        met = new ArrayList<ArrayList<Integer>>();
        relx = new ArrayList<Integer>();
        rely = new ArrayList<Integer>();
        multMet = new ArrayList<ArrayList<ArrayList<Integer>>>();
        tab = new ArrayList<ArrayList<Tile>>();

        int tw = 25; //offset
        int ttw = game.getGraphics().getHeight() - 50;
        tablero = new Rect((game.getGraphics().getWidth() - tw) - ttw, tw, game.getGraphics().getWidth() - tw, tw + ttw);
        if (game.getGraphics().getHeight() > game.getGraphics().getWidth()) {
            ttw = game.getGraphics().getWidth() - 50;
            tablero = new Rect(tw, (game.getGraphics().getHeight() - tw) - ttw, tw + ttw, game.getGraphics().getHeight() - tw);
        }


        int tcol = 4; //Columnas XxX _size 4x4 fijo para multiplayer

        for (int i = 0; i < tcol; i++) {
            relx.add(i);
        }
        for (int i = 0; i < tcol; i++) {
            rely.add(i);
        }
        for (int i = 0; i < tcol; i++) {
            ArrayList<Integer> reng = new ArrayList<Integer>();
            for (int j = 0; j < tcol; j++) {
                reng.add(-1); // met init - nivel auxiliar
            }
            met.add(reng); //init met vacío
        }
        String levels[] = levs.split("/");
        for (int k = 0; k < levels.length; k++) {
            if (k == 0) {
                String[] nivel = levels[k].split("_");
                for (int j = 0; j < nivel.length; j++) {
                    ArrayList<Integer> reng = new ArrayList<Integer>();
                    for (int i = 0; i < nivel[j].length(); i++) {
                        reng.add(Integer.parseInt(nivel[j].substring(i, i + 1)));
                    }
                    niv.add(reng);
                }
            } else {
                ArrayList<ArrayList<Integer>> tmpmultmet = new ArrayList<ArrayList<Integer>>();
                String[] nivel = levels[k].split("_");
                for (int j = 0; j < nivel.length; j++) {
                    ArrayList<Integer> reng = new ArrayList<Integer>(); // armando un renglón
                    for (int i = 0; i < nivel[j].length(); i++) {
                        reng.add(Integer.parseInt(nivel[j].substring(i, i + 1))); //agrega el numero al renglón
                    }
                    tmpmultmet.add(reng); // agrega un renglón al tmp
                }
                multMet.add(tmpmultmet);
            }
        }
        multimetaIndex = 0;
        // As in loadMap, met receives objective 0 and multimetaIndex becomes 1, and scoreArr is
        // rebuilt below because tab is still empty here.
        placeNewMeta();

        for (int j = 0; j < niv.size(); j++) {
            ArrayList<Tile> tbr = new ArrayList<Tile>();
            int w = tablero.height() / tcol;
            int y = tab.size();
            for (int i = 0; i < niv.get(j).size(); i++) {
                int x = i;
                tbr.add(new Tile(y + "_" + x, x * w, y * w, w, niv.get(j).get(i), SampleGame.getCellColor(niv.get(j).get(i))));
            }
            tab.add(tbr);
        }
        for (int j = 0; j < tab.size(); j++) {
            for (int i = 0; i < tab.get(j).size(); i++) {
                tab.get(j).get(i).setTileX(tab.get(j).get(i).getWidth() * i);
                tab.get(j).get(i).setTileY(tab.get(j).get(i).getWidth() * j);
            }
        }
        scoreArr = new ArrayList();
        for (int j = 0; j < tab.size(); j++) {
            ArrayList<Integer> reng = new ArrayList();
            for (int i = 0; i < tab.get(j).size(); i++) {
                reng.add(0);
            }
            scoreArr.add(reng);
        }


    }

    /**
     * Each background tile is a third of the longer screen edge, drawn 2 pixels wider and shifted
     * 1 pixel up and left so neighbours overlap, with rows starting half a tile above the top; on
     * 1280x720 that is 426 pixels. Each column gets one vertical speed, -1 or +1, and each tile a
     * random color id 0..3.
     */
    public void loadBg() {
        for (int i = 0; i < bgTiles.length; i++) {
            int speedY =(SampleGame.r.nextInt(2) * 2) - 1;
            for (int j = 0; j < bgTiles[i].length; j++) {
                int w = game.getGraphics().getWidth() / (bgTiles.length - 1);
                if(game.getGraphics().getHeight() > game.getGraphics().getWidth()) w = game.getGraphics().getHeight() / (bgTiles.length - 1);
                int rnd = SampleGame.r.nextInt(4);
                bgTiles[i][j] = new Tile(i + "_" + j, (i * w) - 1, (j * w) - (w/2) - 1, w + 2, rnd, SampleGame.getCellColor(rnd));
                bgTiles[i][j].setSpeedY(speedY);
            }
        }
    }

    /**
     * Moves every background tile one pixel left and vertically by its column speed per update; a
     * tile fully past the left or top edge, or below the bottom, jumps by four tile widths
     * (getWidth() - 2 removes the 2-pixel overlap) to the other side with a new color, so the 4x4
     * grid wraps without end.
     */
    public void updatebgTiles() {
        for (int i = 0; i < bgTiles.length; i++) {
            for (int j = 0; j < bgTiles[i].length; j++) {
                if ((bgTiles[i][j].getTileX() + bgTiles[i][j].getWidth()) <= 0) {
                    bgTiles[i][j].move("X", (bgTiles.length * (bgTiles[i][j].getWidth() - 2)));
                    bgTiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                } else bgTiles[i][j].move("X", -1);
                if (bgTiles[i][j].getSpeedY() != 0) {
                    if (bgTiles[i][j].getSpeedY() < 0) {
                        if ((bgTiles[i][j].getTileY() + bgTiles[i][j].getWidth()) <= 0) {
                            bgTiles[i][j].move("Y", (bgTiles[i].length * (bgTiles[i][j].getWidth() - 2)));
                            bgTiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                        } else bgTiles[i][j].move("Y", bgTiles[i][j].getSpeedY());
                    }
                    if (bgTiles[i][j].getSpeedY() > 0) {
                        if ((bgTiles[i][j].getTileY()) > game.getGraphics().getHeight()) {
                            bgTiles[i][j].move("Y", -(bgTiles[i].length * (bgTiles[i][j].getWidth() - 2)));
                            bgTiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                        } else bgTiles[i][j].move("Y", bgTiles[i][j].getSpeedY());
                    }
                }
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        updatebgTiles();
        updateChangeState();
        updateScoreShow();
        if (tipoJuego == TipoJuego.Multiplayer) {
            if (state == GameState.Ready && readyRemote) {
                // Plays a sound each time the countdown crosses a multiple of 50: the set sound
                // while at least one step remains, the go sound when it drops below one step.
                int stscs = (int) (startSecs / 50);
                startSecs -= deltaTime;
                if (stscs != (int) (startSecs / 50)) {
                    if ((startSecs / 50) < 1) {
                        Assets.countDownGo.play(SampleGame.effectVolume);
                    } else {
                        Assets.countDownSet.play(SampleGame.effectVolume);
                    }
                }
            }
            updateConexion(deltaTime);
        }
        // Particles age by deltaTime and are rerolled past their lifetime, which restarts their
        // fade cycle with a new size and position.
        for (int i = 0; i < transpCounter.size(); i++) {
            transpCounter.get(i)[0] += deltaTime;
            if (transpCounter.get(i)[0] > transpCounter.get(i)[1]) {
                transpCounter.set(i, new float[]{0, SampleGame.r.nextInt(80) + 20, SampleGame.r.nextInt(20) + 10, SampleGame.r.nextInt(tablero.width() / tab.size() - 10) + 5});
            }
        }
        // Banner timers and power-ups run only in MultipleObjectives; when a banner ends, the
        // power-up banner flags are cleared so the next banner defaults to the new-objective text.
        if (modo == Modo.MultipleObjectives) {
            if (newObCounter > 0) {
                newObCounter -= 10;
            } else {
                muestraNewOb = false;
                newObCounter = 0;
                if (puGoingIn) puGoingIn = false;
                if (puGoingOut) puGoingOut = false;
            }
            if (allowPowerUps) {
                updateEnterExitPow();
                updatePowerUps(deltaTime);
            }
        }
        // Moves the blocker alpha 5 toward its target; Math.abs(target - 255) flips the target
        // between 255 and 0 once current reaches it.
        if (BlockRC != null) {
            if (blockRCcounter[0] < blockRCcounter[1]) {
                blockRCcounter[1] -= 5;
            } else if (blockRCcounter[0] > blockRCcounter[1]) {
                blockRCcounter[1] += 5;
            } else {
                blockRCcounter[0] = Math.abs(blockRCcounter[0] - 255);
            }
        }
        // The clock stops during Ready, after a match until exito is cleared, and once game over
        // is reached or pending.
        if (!exito && state != GameState.Ready && state != GameState.GameOver && nextState != GameState.GameOver) {
            totalSecs += deltaTime;
        }
        if (moving) {
            moving_celdas();
        }
        // Success sequence: counterExito climbs by 3 to 27. In MultipleObjectives the next
        // objective is copied into met at 0, the flash peak; after the flash Exito follows only
        // once multimetaIndex exceeds multimetaMax, otherwise play resumes. With multimetaMax 5,
        // solving the fifth objective leaves 5, placeNewMeta copies nothing and raises it to 6,
        // which ends the match.
        if (exito && state != GameState.Exito && state != GameState.PreguntaRestart && forceGameState == null) {
            if (modo == Modo.MultipleObjectives) {
                if (counterExito == 0) placeNewMeta();
            }
            if (counterExito < 27) {
                counterExito += 3;
            } else if (permiso()) {
                if (modo == Modo.MultipleObjectives) {
                    if (multimetaIndex > multimetaMax) {
                        changeState(GameState.Exito);
                    } else {
                        exito = false;
                        counterExito = -27;
                    }
                } else {
                    changeState(GameState.Exito);
                }
            }
        }
        // TimeAttack ends when earlier time plus this level's reaches SampleGame.timeLimit; from a
        // menu resume() returns to Running first, because forceGameState is only applied from
        // Running.
        if (modo == Modo.TimeAttack) {
            verificaLogroTimeAttack((totalSecs + Float.parseFloat(prevSecs)));
            if (totalSecs + SampleGame.segundos >= SampleGame.timeLimit && state != GameState.GameOver && permiso() && !exito) {
                forceGameState = GameState.GameOver;
                if (state != GameState.Running) {
                    resume();
                }
            }
        }
        // state cannot change between these checks, since changeState only starts a fade, so each
        // update calls at most one handler.
        if (state == GameState.Ready) updateReady(touchEvents);
        if (!exito && !newPowerUp && state == GameState.Running) updateRunning(touchEvents, deltaTime);
        if (state == GameState.Paused) updatePaused(touchEvents);
        if (state == GameState.PreguntaRestart) updatePreguntaRestart(touchEvents);
        if (state == GameState.Options) updateOptions(touchEvents);
        if (state == GameState.Exito) updateExito(touchEvents);
        if (state == GameState.GameOver) updateGameOver(touchEvents);
    }

    /**
     * Active until exitoStr holds a result: ages the timeouts, sends a heartbeat with this
     * player's flags, repeats IL-ReadyGame until the opponent answers, and acts on the opponent's
     * messages from the shared feed.
     */
    public void updateConexion(float deltaTime) {
        if (tipoJuego == TipoJuego.Multiplayer) {
            if (exitoStr == "") {
                timeoutSecs += deltaTime;
                connErr = null;
                if (!SampleGame.comManager.verifyConn()) {
                    timeoutDiscSecs += deltaTime;
                }
                // No message from the opponent for 1000 units ends the match with victoria 0; from
                // a menu the screen resumes and forces GameOver, from Running it goes straight to
                // Exito.
                if (timeoutSecs >= 1000) {
                    victoria = 0;
                    exitoStr = "The player seems to be offline";
                    if (state != GameState.Running) {
                        resume();
                        forceGameState = GameState.GameOver;
                    } else {
                        changeState(GameState.Exito);
                    }
                }
                // 500 units of failed connection checks end the match as a local disconnect.
                if (timeoutDiscSecs >= 500) {
                    victoria = 0;
                    exitoStr = "You got disconected";
                    changeState(GameState.Exito);
                }
                updateSecs += deltaTime;
                // Subtracting 50 instead of resetting keeps the heartbeat period even when one
                // update overshoots it.
                if (updateSecs > 50) {
                    updateSecs -= 50;
                    // Flags in order: in a power-up, mirror active, velMov not 20, any blocked
                    // line, any transporter link; each is "1" or "0".
                    String statStr = (powerUp ? "1" : "0") + ":" + (mirror ? "1" : "0") + ":" + ((velMov != 20) ? "1" : "0") + ":" + ((BlockRC.size() > 0) ? "1" : "0") + ":" + (verificaTransport() ? "1" : "0");
                    SampleGame.comManager.sendDato(localHost + "IL-Conected" + "_" + statStr, false);
                }
                if (!readyRemote) SampleGame.comManager.sendDato(localHost + "IL-ReadyGame", false);
                if (SampleGame.comManager.readingFeed != null) {
                    if (SampleGame.comManager.readingFeed.size() > 0) {
                        // A feed holding an "Error" entry is only reported and left in place;
                        // otherwise the whole feed is taken and replaced inside a block
                        // synchronized on SampleGame.comManager, so entries added later wait for
                        // the next update.
                        if (!SampleGame.comManager.readingFeedContains("Error")) {
                            ArrayList<String> remArr;
                            synchronized (SampleGame.comManager) {
                                remArr = SampleGame.comManager.getReadingFeed();
                                SampleGame.comManager.readingFeed = new ArrayList<String>();
                            }
                            String remote = null;
                            if (remArr != null) {
                                try {
                                    // The list is flattened through its text form and split on ",
                                    // ", giving one message string per element.
                                    remote = remArr.toString().replace("[", "").replace("]", "");
                                } catch (Exception e) {
                                }
                            }
                            String[] remArray = remote.split(", ");
                            for (int i = 0; i < remArray.length; i++) {
                                String rem = remArray[i];
                                // Only messages containing the opponent's address text are
                                // handled; the first message without it stops the loop, so later
                                // messages in this batch are not handled.
                                if (rem.contains(SampleGame.comManager.remoteHost.toString().substring(SampleGame.comManager.remoteHost.toString().indexOf("/") + 1))) {
                                    if (rem.contains("IL-") || rem.contains("IL-Conected")) {
                                        timeoutSecs = 0;
                                    }
                                    if (rem.contains("IL-Conected")) {
                                        oponenState = rem.substring(rem.indexOf("_") + 1).split(":");
                                    } else if (rem.contains("IL-Victory")) {
                                        victoria = 2;
                                        exitoStr = rem.substring(rem.indexOf("_") + 1);
                                        SampleGame.comManager.sendDato(localHost + "IL-Defeat_" + multimetaIndex + ":" + movidas_lv, false);
                                        changeState(GameState.Exito);
                                    } else if (rem.contains("IL-Defeat")) {
                                        exitoStr = rem.substring(rem.indexOf("_") + 1);
                                    } else if (rem.contains("IL-ReadyGame")) {
                                        readyRemote = true;
                                        SampleGame.comManager.sendDato(localHost + "IL-ReadyGame", false);
                                    } else if (rem.contains("IL-Desconexion")) {
                                        victoria = 1;
                                        exitoStr = "The player has quited";
                                        changeState(GameState.Exito);
                                    } else if (rem.contains("IL-Ataque") && state != GameState.Exito) {
                                        String ataque = rem.substring(rem.indexOf("_") + 1);
                                        aplicaAtaque(ataque);
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // ENETUNREACH errors show a no-WiFi message when the connection check
                            // fails, otherwise the text of the matching feed entry.
                            if (SampleGame.comManager.readingFeedContains("ENETUNREACH")) {
                                if (!SampleGame.comManager.verifyConn()) {
                                    connErr = new String[]{"There is no WIFI Internet Conection", "Please Connect to a WIFI Network"};
                                } else {
                                    connErr = new String[]{"There was a problem in the comunication", SampleGame.comManager.getFeedContains("ENETUNREACH")};
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Single player starts on any touch and multiplayer when the countdown reaches 0; both wait
     * for SampleGame.getPermiso() and for no fade.
     */
    private void updateReady(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso() && permiso()) {
            if (tipoJuego != TipoJuego.Multiplayer) {
                if (touchEvents.size() > 0) {
                    changeState(GameState.Running);
                }
            } else {
                if (startSecs <= 0) {
                    changeState(GameState.Running);
                }
            }
        }
    }

    /**
     * Type 1 events handle the on-screen buttons and re-arm swiping; type 2 events with a nonzero
     * dirX or dirY start one slide of the row or column under the touch.
     */
    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == 1) {
                // Options button at the top-left; its bounds match where paintTexts draws it, 20
                // pixels larger than the icon.
                if (inBounds(event, 10, 10, Assets.options.getWidth() + 20, Assets.options.getHeight() + 20)) {
                    options();
                }
                if (modo == Modo.Normal) {
                    // Restart button in Normal only, one button height plus 30 pixels below the
                    // options button.
                    if (inBounds(event, 10, 10 + (10 + Assets.restart.getHeight() + 20) * (1), Assets.restart.getWidth() + 20, Assets.restart.getHeight() + 20)) {
                        restart();
                    }
                }
                // Power-up buttons sit left of the board in landscape, at one and two thirds of
                // its height, and above it in portrait, at one and two thirds of its width. The
                // attack button needs full charge; the defense button also needs a slowdown, block
                // or transporter to undo, or no mirror yet.
                if (modo == Modo.MultipleObjectives && freeze <= 0 && moveScr <= 0) {
                    if (game.getGraphics().getWidth() > game.getGraphics().getHeight()) {
                        if (powerUpcounter == minimumPowerCounter && modo == Modo.MultipleObjectives) {
                            if (inBounds(event, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + (tablero.height() / 3) - ((Assets.quit.getHeight() + 20) / 2), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20)) {
                                defensa = false;
                                Assets.inPow.play(SampleGame.effectVolume / 2);
                                agregaQuitaPowerUp();
                            }
                        }
                        if ((velMov != velMovDef || BlockRC.size() > 0 || verificaTransport() || !mirror) && powerUpcounter == minimumPowerCounter && modo == Modo.MultipleObjectives) {
                            if (inBounds(event, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + ((tablero.height() / 3) * 2) - ((Assets.quit.getHeight() + 20) / 2), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20)) {
                                defensa = true;
                                Assets.inPow.play(SampleGame.effectVolume / 2);
                                agregaQuitaPowerUp();
                            }
                        }
                    } else {
                        if (powerUpcounter == minimumPowerCounter && modo == Modo.MultipleObjectives) {
                            if (inBounds(event, tablero.left + (tablero.width() / 3) - ((Assets.quit.getWidth() + 20) / 2), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20)) {
                                defensa = false;
                                Assets.inPow.play(SampleGame.effectVolume / 2);
                                agregaQuitaPowerUp();
                            }
                        }
                        if ((velMov != velMovDef || BlockRC.size() > 0 || verificaTransport() || !mirror) && powerUpcounter == minimumPowerCounter && modo == Modo.MultipleObjectives) {
                            if (inBounds(event, tablero.left + ((tablero.width() / 3) * 2) - ((Assets.quit.getWidth() + 20) / 2), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20)) {
                                defensa = true;
                                Assets.inPow.play(SampleGame.effectVolume / 2);
                                agregaQuitaPowerUp();
                            }
                        }
                    }
                }
                // Re-arms swiping for the next type 2 event.
                moved = false;
            }
            if (event.type == 2 && !moving && !moved) {
                if (inBounds(event, tablero.left, tablero.top, tablero.width(), tablero.height())) {
                    if (modo == Modo.MultipleObjectives && (freeze > 0 || moveScr > 0)) {
                        return;
                    }
                    // Cell under the touch, from the tile width; the power-up puzzle uses its own
                    // tile width.
                    int row = (event.y - tablero.top) / tab.get(0).get(0).getWidth();
                    int col = (event.x - tablero.left) / tab.get(0).get(0).getWidth();
                    if (powerUp) {
                        row = (event.y - tablero.top) / puTab.get(0).get(0).getWidth();
                        col = (event.x - tablero.left) / puTab.get(0).get(0).getWidth();
                    }
                    // Integer division leaves a strip at the right and bottom: with a 670-pixel
                    // board and 167-pixel cells, touches at 668 or 669 give index 4, which does
                    // not exist, so they are ignored.
                    if (row == tab.size() || col == tab.size()) return;
                    if (event.dirX != 0) {
                        // A swipe starting on any blocked row or column is rejected whatever its
                        // direction, with the block sound and a restarted blocker pulse; the
                        // power-up puzzle ignores blocks.
                        if (!powerUp && BlockRC.size() > 0) {
                            for (int j = 0; j < BlockRC.size(); j++) {
                                if (BlockRC.get(j)[0].equals("X") && BlockRC.get(j)[1].equals("" + row)) {
                                    blockRCcounter = new int[]{0, 255};
                                    Assets.block.play(SampleGame.effectVolume / 2);
                                    return;
                                } else if (BlockRC.get(j)[0].equals("Y") && BlockRC.get(j)[1].equals("" + col)) {
                                    blockRCcounter = new int[]{0, 255};
                                    Assets.block.play(SampleGame.effectVolume / 2);
                                    return;
                                }
                            }
                        }
                        if (event.dirX > 0) {
                            dir = new String[]{"X", "1"};
                        }
                        if (event.dirX < 0) {
                            dir = new String[]{"X", "-1"};
                        }
                        move_celdas(row);
                    }
                    if (event.dirY != 0) {
                        if (!powerUp && BlockRC.size() > 0) {
                            for (int j = 0; j < BlockRC.size(); j++) {
                                if (BlockRC.get(j)[0].equals("X") && BlockRC.get(j)[1].equals("" + row)) {
                                    blockRCcounter = new int[]{0, 255};
                                    Assets.block.play(SampleGame.effectVolume / 2);
                                    return;
                                } else if (BlockRC.get(j)[0].equals("Y") && BlockRC.get(j)[1].equals("" + col)) {
                                    blockRCcounter = new int[]{0, 255};
                                    Assets.block.play(SampleGame.effectVolume / 2);
                                    return;
                                }
                            }
                        }
                        if (event.dirY > 0) {
                            dir = new String[]{"Y", "1"};
                        }
                        if (event.dirY < 0) {
                            dir = new String[]{"Y", "-1"};
                        }
                        move_celdas(col);
                    }
                }
            }
        }
    }

    /**
     * The single button row at y 365, 70 high, quits to the menu, telling a multiplayer opponent
     * with IL-Desconexion, or during a power-up cancels it and returns to play.
     */
    private void updatePaused(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso() && permiso()) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                TouchEvent event = touchEvents.get(i);
                if (event.type == 1) {
                    if (inBounds(event, 0, 65 + 300, game.getGraphics().getWidth(), 70)) {
                        if (!powerUp) {
                            if (tipoJuego == TipoJuego.Multiplayer)
                                SampleGame.comManager.sendDato(localHost + "IL-Desconexion", false);
                            goToMenu();
                            Assets.menu_acept.play(SampleGame.effectVolume);
                        } else {
                            cancelaPowerUp();
                            resume();
                        }
                    }
                }
            }
        }
    }

    /**
     * This level's moves leave the global count and score is zeroed, then nivel is lowered by one
     * so that nextNivel(false), which opens level nivel + 1, reopens the same level without saving
     * records.
     */
    private void updatePreguntaRestart(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso() && permiso()) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                TouchEvent event = touchEvents.get(i);
                if (event.type == 1) {
                    if (inBounds(event, 0, 65 + 300, game.getGraphics().getWidth(), 70)) {
                        SampleGame.movidas -= movidas_lv;
                        Assets.menu_acept.play(SampleGame.effectVolume);
                        nivel--;
                        score = 0;
                        nextNivel(false);
                    }
                }
            }
        }
    }

    /**
     * Three full-width rows at y 160, 240 and 320 toggle music, sound effects and color-blind
     * mode, each saved at once.
     */
    private void updateOptions(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso() && permiso()) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                TouchEvent event = touchEvents.get(i);
                if (event.type == 1) {
                    if (inBounds(event, 0, 160, game.getGraphics().getWidth(), 70)) {
                        // |volume - 0.65| swaps 0.65 and 0, turning music off and on; effects swap
                        // 1 and 0 the same way.
                        SampleGame.musicVolume = Math.abs(SampleGame.musicVolume - 0.65f);
                        Assets.theme.setVolume(SampleGame.musicVolume);
                        Assets.exitoMulti.play(SampleGame.effectVolume);
                        game.saveSettings();
                    }
                    if (inBounds(event, 0, 240, game.getGraphics().getWidth(), 70)) {
                        SampleGame.effectVolume = Math.abs(SampleGame.effectVolume - 1f);
                        Assets.exitoMulti.play(SampleGame.effectVolume);
                        game.saveSettings();
                    }
                    if (inBounds(event, 0, 320, game.getGraphics().getWidth(), 70)) {
                        // The color-blind setting cycles "0", "1", "2" and back to "0".
                        SampleGame.daltonic = SampleGame.daltonic.equals("0") ? "1" : SampleGame.daltonic.equals("1") ? "2" : "0";
                        Assets.exitoMulti.play(SampleGame.effectVolume);
                        game.saveSettings();
                        game.desbloqueaLogro(26);
                    }
                }
            }
        }
    }

    /**
     * Any touch after the fade leaves to the menu.
     */
    private void updateGameOver(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso()) {
            if (permiso()) {
                if (touchEvents.size() > 0) {
                    goToMenu();
                }
            }
        }
    }

    /**
     * Any touch after the fade moves on; only Normal passes true so that its records are saved.
     */
    private void updateExito(List<TouchEvent> touchEvents) {
        if (SampleGame.getPermiso()) {
            if (permiso()) {
                if (touchEvents.size() > 0) {
                    nextNivel((modo == Modo.Normal));
                    Assets.menu_acept.play(SampleGame.effectVolume);
                }
            }
        }
    }

    /**
     * Strict bounds exclude the left and top edges and the last pixel on each axis: for x 10 and
     * width 50 only x 11 through 58 count.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1) return true;
        else return false;
    }

    /**
     * Starts one slide: counts the move, picks the lines and builds the ghost tiles, and
     * moving_celdas animates it over later updates. Calls made during a slide are ignored, and the
     * power-up puzzle has its own version.
     */
    private void move_celdas(int rc) {
        if (powerUp) {
            move_celdas_pow(rc);
        } else {
            if (!moving) {
                Assets.move.play(SampleGame.effectVolume);
                SampleGame.totalMovidas++;
                verificaLogroMoves();
                moving = true;
                moved = true;
                counterCeldas = 0;
                SampleGame.movidas++;
                movidas_lv++;
                rc_moving.clear();
                tempTiles.clear();
                rc_moving.add(rc);
                // A transporter partner joins the slide only when it differs from the touched
                // line.
                if (dir[0].equals("X") && !relx.get(rc).equals(rc)) rc_moving.add(relx.get(rc));
                if (dir[0].equals("Y") && !rely.get(rc).equals(rc)) rc_moving.add(rely.get(rc));
                // Each ghost carries the color of the tile leaving line i but is placed on the
                // next line in rc_moving, wrapping to the first, so with a linked pair the tile
                // leaving one row enters the other; with one line nI is 0 and the tile wraps into
                // its own line. Ghosts start one cell outside the edge they enter from.
                for (int i = 0; i < rc_moving.size(); i++) {
                    int nI = (i + 1);
                    if (nI == rc_moving.size()) nI = 0;
                    if (dir[0].equals("X")) {
                        if (Integer.parseInt(dir[1]) > 0) {
                            Tile td = tab.get(rc_moving.get(i)).get(tab.get(rc_moving.get(i)).size() - 1);
                            Tile tdI = tab.get(rc_moving.get(nI)).get(tab.get(rc_moving.get(nI)).size() - 1);
                            tempTiles.add(new Tile("tmp" + i, 0 - tdI.getWidth(), tdI.getTileY(), td.getWidth(), td.getIdC(), td.getC()));
                        }
                        if (Integer.parseInt(dir[1]) < 0) {
                            Tile td = tab.get(rc_moving.get(i)).get(0);
                            Tile tdI = tab.get(rc_moving.get(nI)).get(0);
                            tempTiles.add(new Tile("tmp" + i, tablero.width(), tdI.getTileY(), td.getWidth(), td.getIdC(), td.getC()));
                        }
                    }
                    if (dir[0].equals("Y")) {
                        if (Integer.parseInt(dir[1]) > 0) {
                            Tile td = tab.get(tab.size() - 1).get(rc_moving.get(i));
                            Tile tdI = tab.get(tab.size() - 1).get(rc_moving.get(nI));
                            tempTiles.add(new Tile("tmp" + i, tdI.getTileX(), 0 - tdI.getWidth(), td.getWidth(), td.getIdC(), td.getC()));
                        }
                        if (Integer.parseInt(dir[1]) < 0) {
                            Tile td = tab.get(0).get(rc_moving.get(i));
                            Tile tdI = tab.get(0).get(rc_moving.get(nI));
                            tempTiles.add(new Tile("tmp" + i, tdI.getTileX(), tablero.width(), td.getWidth(), td.getIdC(), td.getC()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances the slide: each update moves the lines and ghosts one step, and once counterCeldas
     * reaches 10 the lists are rotated, positions snapped to the grid, and the board checked
     * against met and scored.
     */
    private void moving_celdas() {
        if (powerUp) {
            moving_celdas_pow();
        } else {
            if (moving) {
                if (counterCeldas < 10) {
                    // With velMov 5 the counter gains 2 per update and the step is a fifth of a
                    // cell: on a 670-pixel, 4-row board that is 33 pixels for 5 updates, 165 in
                    // all, and the snap absorbs the rounding; velMov 20 gives 8-pixel steps over
                    // 20 updates.
                    counterCeldas += (10f / velMov);
                    int vel = Integer.parseInt(dir[1]) * (tablero.width() / tab.size()) / velMov;
                    for (int rc = 0; rc < rc_moving.size(); rc++) {
                        if (dir[0].equals("X")) {
                            for (int i = 0; i < tab.get(rc_moving.get(rc)).size(); i++) {
                                tab.get(rc_moving.get(rc)).get(i).move(dir[0], vel);
                            }
                        }
                        if (dir[0].equals("Y")) {
                            for (int i = 0; i < tab.size(); i++) {
                                tab.get(i).get(rc_moving.get(rc)).move(dir[0], vel);
                            }
                        }
                    }
                    if (dir[0].equals("X")) {
                        for (int i = 0; i < tempTiles.size(); i++) {
                            tempTiles.get(i).move(dir[0], vel);
                        }
                    }
                    if (dir[0].equals("Y")) {
                        for (int i = 0; i < tempTiles.size(); i++) {
                            tempTiles.get(i).move(dir[0], vel);
                        }
                    }
                } else {
                    moving = false;
                    tempTiles.clear();
                    // Each moving line is rotated one cell toward dir, the edge tile moving from
                    // one end of the list to the other.
                    for (int rc = 0; rc < rc_moving.size(); rc++) {
                        if (dir[0].equals("X")) {
                            if (Integer.parseInt(dir[1]) > 0) {
                                Tile tmp = tab.get(rc_moving.get(rc)).get(tab.get(rc_moving.get(rc)).size() - 1);
                                ArrayList<Tile> reng = new ArrayList<Tile>();
                                reng.add(tmp);
                                for (int i = 0; i < tab.get(rc_moving.get(rc)).size() - 1; i++) {
                                    reng.add(tab.get(rc_moving.get(rc)).get(i));
                                }
                                tab.set(rc_moving.get(rc), reng);
                            }
                            if (Integer.parseInt(dir[1]) < 0) {
                                Tile tmp = tab.get(rc_moving.get(rc)).get(0);
                                ArrayList<Tile> reng = new ArrayList<Tile>();
                                for (int i = 1; i < tab.get(rc_moving.get(rc)).size(); i++) {
                                    reng.add(tab.get(rc_moving.get(rc)).get(i));
                                }
                                reng.add(tmp);
                                tab.set(rc_moving.get(rc), reng);
                            }
                        }
                        if (dir[0].equals("Y")) {
                            if (Integer.parseInt(dir[1]) > 0) {
                                Tile tmp = tab.get(tab.size() - 1).get(rc_moving.get(rc));
                                // Column rotation uses a row's length as the row count, which
                                // equals tab.size() because the board is square.
                                for (int i = tab.get(rc_moving.get(rc)).size() - 1; i > 0; i--) {
                                    tab.get(i).set(rc_moving.get(rc), tab.get(i - 1).get(rc_moving.get(rc)));
                                }
                                tab.get(0).set(rc_moving.get(rc), tmp);
                            }
                            if (Integer.parseInt(dir[1]) < 0) {
                                Tile tmp = tab.get(0).get(rc_moving.get(rc));
                                for (int i = 0; i < tab.get(rc_moving.get(rc)).size() - 1; i++) {
                                    tab.get(i).set(rc_moving.get(rc), tab.get(i + 1).get(rc_moving.get(rc)));
                                }
                                tab.get(tab.size() - 1).set(rc_moving.get(rc), tmp);
                            }
                        }
                    }
                    // For a linked pair the wrapped tiles are swapped between the two lines,
                    // matching the ghosts: after a positive slide they sit at index 0, after a
                    // negative one at the last index.
                    if (rc_moving.size() > 1) {
                        if (dir[0].equals("X")) {
                            if (Integer.parseInt(dir[1]) > 0) {
                                Tile tmp = tab.get(rc_moving.get(0)).get(0);
                                tab.get(rc_moving.get(0)).set(0, tab.get(rc_moving.get(1)).get(0));
                                tab.get(rc_moving.get(1)).set(0, tmp);
                            }
                            if (Integer.parseInt(dir[1]) < 0) {
                                Tile tmp = tab.get(rc_moving.get(0)).get(tab.get(rc_moving.get(0)).size() - 1);
                                tab.get(rc_moving.get(0)).set(tab.get(rc_moving.get(0)).size() - 1, tab.get(rc_moving.get(1)).get(tab.get(rc_moving.get(1)).size() - 1));
                                tab.get(rc_moving.get(1)).set(tab.get(rc_moving.get(1)).size() - 1, tmp);
                            }
                        }
                        if (dir[0].equals("Y")) {
                            if (Integer.parseInt(dir[1]) > 0) {
                                Tile tmp = tab.get(0).get(rc_moving.get(0));
                                tab.get(0).set(rc_moving.get(0), tab.get(0).get(rc_moving.get(1)));
                                tab.get(0).set(rc_moving.get(1), tmp);
                            }
                            if (Integer.parseInt(dir[1]) < 0) {
                                Tile tmp = tab.get(tab.size() - 1).get(rc_moving.get(0));
                                tab.get(tab.size() - 1).set(rc_moving.get(0), tab.get(tab.size() - 1).get(rc_moving.get(1)));
                                tab.get(tab.size() - 1).set(rc_moving.get(1), tmp);
                            }
                        }
                    }
                    // Snapping to the grid removes the pixel rounding of the steps.
                    for (int j = 0; j < tab.size(); j++) {
                        for (int i = 0; i < tab.get(j).size(); i++) {
                            tab.get(j).get(i).setTileX(tab.get(j).get(i).getWidth() * i);
                            tab.get(j).get(i).setTileY(tab.get(j).get(i).getWidth() * j);
                        }
                    }
                    // Success needs every tile's color id to equal met at the same cell; the scan
                    // stops at the first mismatch.
                    boolean fin = true;
                    for (int j = 0; j < tab.size(); j++) {
                        for (int i = 0; i < tab.get(j).size(); i++) {
                            int t = tab.get(j).get(i).getIdC();
                            int m = met.get(j).get(i);
                            if (t != m) {
                                fin = false;
                                break;
                            }
                        }
                        if (!fin) {
                            break;
                        }
                    }
                    // A match is ignored once game over is reached or pending; counterExito -27
                    // starts the white flash.
                    if (fin && state != GameState.GameOver && nextState != GameState.GameOver) {
                        exito = true;
                        counterExito = -27;
                        // multimetaIndex already points past the objective on screen, so this
                        // holds for every objective except the last. The last plays the final
                        // sound and, in multiplayer, is a victory reported to the opponent as
                        // "objective:moves".
                        if (modo == Modo.MultipleObjectives && multimetaIndex < multimetaMax) {
                            Assets.exitoMulti.play(SampleGame.effectVolume);
                            newObCounter = 500;
                        } else {
                            Assets.exito.play(SampleGame.effectVolume);
                            if (tipoJuego == TipoJuego.Multiplayer) {
                                victoria = 1;
                                SampleGame.comManager.sendDato(localHost + "IL-Victory_" + multimetaIndex + ":" + movidas_lv, false);
                            }
                        }
                    }
                    // Scoring runs after every finished slide, whether or not it completed the
                    // objective.
                    verificaScore(fin);
                }
            }
        }
    }

    /**
     * Awards points for cells that now match met and have not scored before: the whole board after
     * a completing slide, otherwise only the moved lines. The k-th new match in one call earns 10
     * * k, so one match gives 10 and four give 100; in multiplayer MultipleObjectives the same
     * total charges the power-up.
     */
    private void verificaScore(boolean fin) {
        if (!powerUp) {
            int newScore = 0, scCounter = 1;
            if (fin) {
                for (int j = 0; j < tab.size(); j++) {
                    for (int i = 0; i < tab.get(j).size(); i++) {
                        int t = tab.get(j).get(i).getIdC();
                        int m = met.get(j).get(i);
                        if (t == m && scoreArr.get(j).get(i) == 0) {
                            scoreArr.get(j).set(i, 1);
                            newScore += (scCounter * 10);
                            scCounter++;
                        }
                    }
                }
            } else {
                for (int rc = 0; rc < rc_moving.size(); rc++) {
                    if (dir[0].equals("X")) {
                        for (int i = 0; i < tab.get(rc_moving.get(rc)).size(); i++) {
                            int t = tab.get(rc_moving.get(rc)).get(i).getIdC();
                            int m = met.get(rc_moving.get(rc)).get(i);
                            if (t == m && scoreArr.get(rc_moving.get(rc)).get(i) == 0) {
                                scoreArr.get(rc_moving.get(rc)).set(i, 1);
                                newScore += (scCounter * 10);
                                scCounter++;
                            }
                        }
                    }
                    if (dir[0].equals("Y")) {
                        for (int i = 0; i < tab.size(); i++) {
                            int t = tab.get(i).get(rc_moving.get(rc)).getIdC();
                            int m = met.get(i).get(rc_moving.get(rc));
                            if (t == m && scoreArr.get(i).get(rc_moving.get(rc)) == 0) {
                                scoreArr.get(i).set(rc_moving.get(rc), 1);
                                newScore += (scCounter * 10);
                                scCounter++;
                            }
                        }
                    }
                }
            }
            if (newScore > 0) {
                // Each gain gets its own pop-up, so several can float at once.
                scoreShow.add(new int[]{newScore, 25});
                score += newScore;
                if (modo == Modo.MultipleObjectives && allowPowerUps) {
                    powerUpcounter += newScore;
                }
            }
        }
    }


    /**
     * Counts each pop-up down by one update and removes it at 0; i-- keeps the element that shifts
     * into the removed slot from being skipped.
     */
    private void updateScoreShow() {
        if (scoreShow.size() > 0) {
            for (int i = 0; i < scoreShow.size(); i++) {
                if (scoreShow.get(i)[1] > 0) {
                    scoreShow.get(i)[1]--;
                } else {
                    scoreShow.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Copies objective multimetaIndex into met and clears scoreArr only while objectives remain;
     * multimetaIndex rises either way, so after the last objective it passes multimetaMax, which
     * update reads as the end of the match.
     */
    private void placeNewMeta() {
        if (multimetaIndex < multimetaMax) {
            muestraNewOb = true;
            try {
                for (int j = 0; j < multMet.get(multimetaIndex).size(); j++) {
                    for (int i = 0; i < multMet.get(multimetaIndex).get(j).size(); i++) {
                        met.get(j).set(i, multMet.get(multimetaIndex).get(j).get(i));
                    }
                }
            } catch (Exception e) {
            }
            scoreArr = new ArrayList();
            for (int j = 0; j < tab.size(); j++) {
                ArrayList<Integer> reng = new ArrayList();
                for (int i = 0; i < tab.get(j).size(); i++) {
                    reng.add(0);
                }
                scoreArr.add(reng);
            }
        }
        multimetaIndex++;
    }

    /**
     * Starts the swap into the power-up puzzle when none is active, otherwise out of it: the
     * banner gets a 600 counter and the black flash starts at -27, while the actual toggle waits
     * for updateEnterExitPow.
     */
    private void agregaQuitaPowerUp() {
        if (!powerUp) puGoingIn = true;
        else puGoingIn = false;
        puGoingOut = !puGoingIn;
        newObCounter = 600;
        newPowerUp = true;
        newPowerUpcounter = -27;
    }

    /**
     * Toggles powerUp at counter 0, the peak of the black flash with alpha 255, so the board swap
     * is hidden; from -27 in steps of 3 that happens on the tenth update, and the flash ends when
     * the counter reaches 27.
     */
    private void updateEnterExitPow() {
        if (newPowerUp) {
            if (newPowerUpcounter == 0) {
                powerUp = !powerUp;
                if (powerUp) {
                    placePowerUp();
                }
            }
            if (newPowerUpcounter < 27) {
                newPowerUpcounter += 3;
            } else {
                newPowerUp = false;
            }
        }
    }

    /**
     * Builds a random 4x4 puzzle with three colors, in the same way as Random levels, and resets
     * the charge to 0. The attack list holds only MoveScramble, so n is always 0 and every attack
     * is a scramble.
     */
    private void placePowerUp() {
        powerUp = true;
        // Defence picks the first thing to undo: the slowdown, then a block, then a transport,
        // otherwise a mirror. tPowerUp stays unchanged when the charge is below
        // minimumPowerCounter.
        if (powerUpcounter >= minimumPowerCounter) {
            if (defensa) {
                if (velMov != velMovDef) {
                    tPowerUp = TipoAtaque.RemoveSlow;
                } else if (BlockRC.size() > 0) {
                    tPowerUp = TipoAtaque.RemoveBlockRC;
                } else if (verificaTransport()) {
                    tPowerUp = TipoAtaque.RemoveTransport;
                } else {
                    tPowerUp = TipoAtaque.Mirror;
                }
            } else {
                ArrayList<TipoAtaque> ops = new ArrayList<TipoAtaque>();
                ops.add(TipoAtaque.MoveScramble);
                int n = SampleGame.r.nextInt(ops.size());
                tPowerUp = ops.get(n);
            }
        }
        powerUpcounter = 0;
        puNiv = new ArrayList<ArrayList<Integer>>();
        puMet = new ArrayList<ArrayList<Integer>>();
        puTab.clear();
        int tcol = 4, cantColors = 3;
        int[] celColor = new int[tcol * tcol];
        boolean igu = true;
        for (int i = 0; i < celColor.length; i++) {
            celColor[i] = SampleGame.r.nextInt(cantColors);
            if (i > 0) {
                if (celColor[i - 1] != celColor[i]) {
                    igu = false;
                }
            }
        }
        while (igu) {
            igu = true;
            for (int i = 0; i < celColor.length; i++) {
                celColor[i] = SampleGame.r.nextInt(cantColors);
                if (i > 0) {
                    if (celColor[i - 1] != celColor[i]) {
                        igu = false;
                    }
                }
            }
        }
        for (int i = 0; i < tcol; i++) {
            ArrayList reng = new ArrayList<Integer>();
            ArrayList reng2 = new ArrayList<Integer>();
            for (int j = 0; j < tcol; j++) {
                reng.add(-1);
                reng2.add(-1);
            }
            puNiv.add(reng);
            puMet.add(reng2);
        }
        ArrayList<ArrayList<Integer[]>> tmptab = new ArrayList<ArrayList<Integer[]>>();
        for (int j = 0; j < tcol; j++) {
            ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
            for (int k = 0; k < tcol; k++) {
                reng.add(new Integer[]{j, k});
            }
            tmptab.add(reng);
        }
        for (int i = 0; i < celColor.length; i++) { // col x row
            int ty = SampleGame.r.nextInt(tmptab.size());
            int tx = SampleGame.r.nextInt(tmptab.get(ty).size());
            int px = tmptab.get(ty).get(tx)[1];
            int py = tmptab.get(ty).get(tx)[0];
            puNiv.get(py).set(px, celColor[i]);
            tmptab.get(ty).remove(tx); // remove from "arbolo"
            if (tmptab.get(ty).size() <= 0) {
                tmptab.remove(ty); //remove bosque por primera posicion
            }
        }
        ArrayList<ArrayList<Integer[]>> tmpmet = new ArrayList<ArrayList<Integer[]>>();
        for (int j = 0; j < tcol; j++) {
            ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
            for (int k = 0; k < tcol; k++) {
                reng.add(new Integer[]{j, k});
            }
            tmpmet.add(reng);
        }
        for (int i = 0; i < celColor.length; i++) { // col x row
            int ty = SampleGame.r.nextInt(tmpmet.size());
            int tx = SampleGame.r.nextInt(tmpmet.get(ty).size());
            int px = tmpmet.get(ty).get(tx)[1];
            int py = tmpmet.get(ty).get(tx)[0];
            puMet.get(py).set(px, celColor[i]);
            tmpmet.get(ty).remove(tx); // remove from "arbolo"
            if (tmpmet.get(ty).size() <= 0) {
                tmpmet.remove(ty); //remove bosque por primera posicion
            }
        }
        for (int j = 0; j < puNiv.size(); j++) {
            ArrayList tbr = new ArrayList<Tile>();
            int w = tablero.height() / tcol;
            int y = puTab.size();
            for (int i = 0; i < puNiv.get(j).size(); i++) {
                int x = i;
                tbr.add(new Tile(y + "_" + x, x * w, y * w, w, puNiv.get(j).get(i), SampleGame.getCellColor(puNiv.get(j).get(i))));
            }
            puTab.add(tbr);
        }
        for (int j = 0; j < puTab.size(); j++) {
            for (int i = 0; i < puTab.get(j).size(); i++) {
                puTab.get(j).get(i).setTileX(puTab.get(j).get(i).getWidth() * i);
                puTab.get(j).get(i).setTileY(puTab.get(j).get(i).getWidth() * j);
            }
        }
    }

    /**
     * Power-up version of move_celdas: a single line with no transporters, blocks or move
     * counting.
     */
    private void move_celdas_pow(int rc) {
        if (!moving) {
            Assets.move.play(SampleGame.effectVolume);
            moving = true;
            moved = true;
            counterCeldas = 0;
            rc_moving.clear();
            tempTiles.clear();
            rc_moving.add(rc);
            for (int i = 0; i < rc_moving.size(); i++) {
                int nI = (i + 1);
                if (nI == rc_moving.size()) nI = 0;
                if (dir[0].equals("X")) {
                    if (Integer.parseInt(dir[1]) > 0) {
                        Tile td = puTab.get(rc_moving.get(i)).get(puTab.get(rc_moving.get(i)).size() - 1);
                        Tile tdI = puTab.get(rc_moving.get(nI)).get(puTab.get(rc_moving.get(nI)).size() - 1);
                        tempTiles.add(new Tile("tmp" + i, 0 - tdI.getWidth(), tdI.getTileY(), td.getWidth(), td.getIdC(), td.getC()));
                    }
                    if (Integer.parseInt(dir[1]) < 0) {
                        Tile td = puTab.get(rc_moving.get(i)).get(0);
                        Tile tdI = puTab.get(rc_moving.get(nI)).get(0);
                        tempTiles.add(new Tile("tmp" + i, tablero.width(), tdI.getTileY(), td.getWidth(), td.getIdC(), td.getC()));
                    }
                }
                if (dir[0].equals("Y")) {
                    if (Integer.parseInt(dir[1]) > 0) {
                        Tile td = puTab.get(puTab.size() - 1).get(rc_moving.get(i));
                        Tile tdI = puTab.get(puTab.size() - 1).get(rc_moving.get(nI));
                        tempTiles.add(new Tile("tmp" + i, tdI.getTileX(), 0 - tdI.getWidth(), td.getWidth(), td.getIdC(), td.getC()));
                    }
                    if (Integer.parseInt(dir[1]) < 0) {
                        Tile td = puTab.get(0).get(rc_moving.get(i));
                        Tile tdI = puTab.get(0).get(rc_moving.get(nI));
                        tempTiles.add(new Tile("tmp" + i, tdI.getTileX(), tablero.width(), td.getWidth(), td.getIdC(), td.getC()));
                    }
                }
            }
        }
    }

    /**
     * counterCeldas rises by a fixed 2, so a power-up slide always lasts five updates before its
     * snap, while the pixel step still divides by velMov. A solved puzzle, puTab equal to puMet,
     * completes the power-up.
     */
    private void moving_celdas_pow() {
        if (moving) {
            if (counterCeldas < 10) {
                counterCeldas += 2;
                int vel = Integer.parseInt(dir[1]) * (tablero.width() / puTab.size()) / velMov;
                for (int rc = 0; rc < rc_moving.size(); rc++) {
                    if (dir[0].equals("X")) {
                        for (int i = 0; i < puTab.get(rc_moving.get(rc)).size(); i++) {
                            puTab.get(rc_moving.get(rc)).get(i).move(dir[0], vel);
                        }
                    }
                    if (dir[0].equals("Y")) {
                        for (int i = 0; i < puTab.size(); i++) {
                            puTab.get(i).get(rc_moving.get(rc)).move(dir[0], vel);
                        }
                    }
                }
                if (dir[0].equals("X")) {
                    for (int i = 0; i < tempTiles.size(); i++) {
                        tempTiles.get(i).move(dir[0], vel);
                    }
                }
                if (dir[0].equals("Y")) {
                    for (int i = 0; i < tempTiles.size(); i++) {
                        tempTiles.get(i).move(dir[0], vel);
                    }
                }
            } else {
                moving = false;
                tempTiles.clear();
                for (int rc = 0; rc < rc_moving.size(); rc++) {
                    if (dir[0].equals("X")) {
                        if (Integer.parseInt(dir[1]) > 0) {
                            Tile tmp = puTab.get(rc_moving.get(rc)).get(puTab.get(rc_moving.get(rc)).size() - 1);
                            ArrayList<Tile> reng = new ArrayList<Tile>();
                            reng.add(tmp);
                            for (int i = 0; i < puTab.get(rc_moving.get(rc)).size() - 1; i++) {
                                reng.add(puTab.get(rc_moving.get(rc)).get(i));
                            }
                            puTab.set(rc_moving.get(rc), reng);
                        }
                        if (Integer.parseInt(dir[1]) < 0) {
                            Tile tmp = puTab.get(rc_moving.get(rc)).get(0);
                            ArrayList<Tile> reng = new ArrayList<Tile>();
                            for (int i = 1; i < puTab.get(rc_moving.get(rc)).size(); i++) {
                                reng.add(puTab.get(rc_moving.get(rc)).get(i));
                            }
                            reng.add(tmp);
                            puTab.set(rc_moving.get(rc), reng);
                        }
                    }
                    if (dir[0].equals("Y")) {
                        if (Integer.parseInt(dir[1]) > 0) {
                            Tile tmp = puTab.get(puTab.size() - 1).get(rc_moving.get(rc));
                            for (int i = puTab.get(rc_moving.get(rc)).size() - 1; i > 0; i--) {
                                puTab.get(i).set(rc_moving.get(rc), puTab.get(i - 1).get(rc_moving.get(rc)));
                            }
                            puTab.get(0).set(rc_moving.get(rc), tmp);
                        }
                        if (Integer.parseInt(dir[1]) < 0) {
                            Tile tmp = puTab.get(0).get(rc_moving.get(rc));
                            for (int i = 0; i < puTab.get(rc_moving.get(rc)).size() - 1; i++) {
                                puTab.get(i).set(rc_moving.get(rc), puTab.get(i + 1).get(rc_moving.get(rc)));
                            }
                            puTab.get(puTab.size() - 1).set(rc_moving.get(rc), tmp);
                        }
                    }
                }
                for (int j = 0; j < puTab.size(); j++) {
                    for (int i = 0; i < puTab.get(j).size(); i++) {
                        puTab.get(j).get(i).setTileX(puTab.get(j).get(i).getWidth() * i);
                        puTab.get(j).get(i).setTileY(puTab.get(j).get(i).getWidth() * j);
                    }
                }
                boolean fin = true;
                for (int j = 0; j < puTab.size(); j++) {
                    for (int i = 0; i < puTab.get(j).size(); i++) {
                        int t = puTab.get(j).get(i).getIdC();
                        int m = puMet.get(j).get(i);
                        if (t != m) {
                            fin = false;
                            break;
                        }
                    }
                    if (!fin) {
                        break;
                    }
                }
                if (fin) completaPowerUp();
            }
        }
    }

    /**
     * Leaves the power-up puzzle and applies its effect: attack kinds are sent as "IL-Ataque_"
     * plus the name, while defenses act on this board at once.
     */
    private void completaPowerUp() {
        powerUpSuccess = true;
        agregaQuitaPowerUp();
        Assets.exitoPow.play(SampleGame.effectVolume);
        if (tPowerUp == TipoAtaque.Freeze) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_Freeze", false);
        } else if (tPowerUp == TipoAtaque.AddTransport) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_AddTransport", false);
        } else if (tPowerUp == TipoAtaque.MoveScramble) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_MoveScramble", false);
        } else if (tPowerUp == TipoAtaque.SlowDown) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_SlowDown", false);
        } else if (tPowerUp == TipoAtaque.BlockRC) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_BlockRC", false);
        } else if (tPowerUp == TipoAtaque.BreakMirror) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_BreakMirror", false);
        } else if (tPowerUp == TipoAtaque.CancelCast) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_CancelCast", false);
        } else if (tPowerUp == TipoAtaque.RemoveTransport) {
            removeTransport();
        } else if (tPowerUp == TipoAtaque.Mirror) {
            agregaMirror();
        } else if (tPowerUp == TipoAtaque.RemoveSlow) {
            fastTime();
        } else if (tPowerUp == TipoAtaque.RemoveBlockRC) {
            quitaBloqueo();
        }
    }

    /**
     * Leaves the puzzle with no effect; the charge was already spent when placePowerUp ran.
     */
    private void cancelaPowerUp() {
        powerUpSuccess = false;
        agregaQuitaPowerUp();
        Assets.cancel.play(SampleGame.effectVolume);
    }

    /**
     * Applies a received attack name. With a mirror up, anything but BreakMirror is sent straight
     * back and the mirror is used. BreakMirror acts only on a mirror, CancelCast only during a
     * power-up, and BlockRC picks a random axis and an index from 0 to tab.size() - 1.
     */
    private void aplicaAtaque(String ataque) {
        if (mirror && !ataque.equals("BreakMirror")) {
            SampleGame.comManager.sendDato(localHost + "IL-Ataque_" + ataque, false);
            usedMirror(ataque);
        } else {
            if (ataque.equals("Freeze")) {
                agregaFreeze();
            } else if (ataque.equals("AddTransport")) {
                addTransport();
            } else if (ataque.equals("MoveScramble")) {
                moveScramble();
            } else if (ataque.equals("SlowDown")) {
                slowTime();
            } else if (ataque.equals("BlockRC")) {
                agregaBloqueo(SampleGame.r.nextInt(2) == 0 ? "X" : "Y", "" + SampleGame.r.nextInt(tab.size()));
            } else if (ataque.equals("BreakMirror") && mirror) {
                rompeMirror();
            } else if (ataque.equals("CancelCast") && powerUp) {
                cancelaPowerUp();
            }
        }
    }

    /**
     * Ages the attack banner and the freeze each update, clamps freeze at 0, and forces one
     * scramble slide whenever none is running.
     */
    private void updatePowerUps(float deltaTime) {
        if (mensajeAtaqueCounter > 0) {
            mensajeAtaqueCounter -= 10;
        } else {
            mensajeAtaque = "";
            mensajeAtaqueCounter = 0;
        }
        if (freeze > 0) {
            freeze -= deltaTime;
        }
        if (freeze < 0) {
            freeze = 0;
        }
        if (moveScr > 0) {
            updateMoveScramble();
        }
    }

    /**
     * Adds a block and announces it; the same line can be added more than once, and each entry is
     * drawn.
     */
    private void agregaBloqueo(String eje, String rc) {
        BlockRC.add(new String[]{eje, rc});
        mensajeAtaque = "Bloqued " + (eje.equals("X") ? "Row" : "Column") + " " + rc;
        mensajeAtaqueCounter = 500;
    }

    /**
     * Removes only the most recently added block.
     */
    private void quitaBloqueo() {
        if (BlockRC.size() > 0) {
            BlockRC.remove(BlockRC.size() - 1);
        }
    }

    private void agregaMirror() {
        mirror = true;
    }

    private void rompeMirror() {
        mirror = false;
        mensajeAtaque = "Mirror breaked";
        mensajeAtaqueCounter = 500;
    }

    private void usedMirror(String ataque) {
        mirror = false;
        mensajeAtaque = "Mirror Used\n" + ataque + " Bounced";
        mensajeAtaqueCounter = 500;
    }

    /**
     * 500 units show as "Freeze 5.00" in paint and block input until they run out.
     */
    private void agregaFreeze() {
        Assets.freeze.play(SampleGame.effectVolume);
        freeze = 500;
    }

    /**
     * velMov 20 makes a board slide four times slower than the default 5.
     */
    private void slowTime() {
        Assets.slowIn.play(SampleGame.effectVolume);
        velMov = 20;
        mensajeAtaque = "Time Slowed";
        mensajeAtaqueCounter = 500;
    }

    private void fastTime() {
        Assets.slowOut.play(SampleGame.effectVolume);
        velMov = velMovDef;
    }

    private void addTransport() {
        mensajeAtaque = "Transport Added";
        mensajeAtaqueCounter = 500;
    }

    /**
     * Resets both link lists to identity, using relx's length for both lists.
     */
    private void removeTransport() {
        for (int i = 0; i < relx.size(); i++) {
            relx.set(i, i);
            rely.set(i, i);
        }
    }

    /**
     * Queues five forced random slides.
     */
    private void moveScramble() {
        mensajeAtaque = "Move Scramble";
        mensajeAtaqueCounter = 500;
        moveScr = 5;
    }

    /**
     * One forced slide per idle update: random line, axis and direction. On the board it goes
     * through move_celdas, so it counts as a move just like a swipe.
     */
    private void updateMoveScramble() {
        if (moveScr > 0 && !moving) {
            int rc = SampleGame.r.nextInt(!powerUp ? tab.size() : puTab.size()), eje = SampleGame.r.nextInt(2), dr = (SampleGame.r.nextInt(2) * 2) - 1;
            dir = new String[]{eje == 0 ? "X" : "Y", "" + dr};
            move_celdas(rc);
            moveScr--;
        }
    }

    /**
     * True when any row or column is linked; rely is read at relx's positions, so both lists are
     * expected to be equally long.
     */
    private boolean verificaTransport() {
        for (int i = 0; i < relx.size(); i++) {
            if (!relx.get(i).equals(i)) {
                return true;
            } else if (!rely.get(i).equals(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws back to front: background, dim layer, board or power-up puzzle, ghosts, blockers,
     * flashes, the black frame hiding ghosts outside the board, edge shading, transporter marks,
     * objective preview, HUD, freeze layer and state overlays.
     */
    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        int a, j, i;
        g.clearScreen(Color.BLACK);

        for (i = 0; i < bgTiles.length; i++) {
            for (j = 0; j < bgTiles[i].length; j++) {
                g.drawRect(bgTiles[i][j].getTileX(), bgTiles[i][j].getTileY(), bgTiles[i][j].getWidth(), bgTiles[i][j].getWidth(), SampleGame.getCellColor(bgTiles[i][j].getIdC()));
                g.drawScaledImage(Assets.cubeSkin, bgTiles[i][j].getTileX(), bgTiles[i][j].getTileY(), bgTiles[i][j].getWidth(), bgTiles[i][j].getWidth(), 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight());
            }
        }
        // Black at alpha 150 dims the background behind the board.
        g.drawARGB(150, 0, 0, 0);

        g.drawRect(tablero.left - 2, tablero.top - 2, tablero.width() + 4, tablero.height() + 4, Color.BLACK);
        if (!powerUp) {
            for (int row = 0; row < tab.size(); row++) {
                for (i = 0; i < tab.get(row).size(); i++) {
                    Tile ts = tab.get(row).get(i);
                    g.drawRect(ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), SampleGame.getCellColor(ts.getIdC()));
                    g.drawScaledImage(Assets.cubeSkin, ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight());
                }
            }
        } else {
            for (j = 0; j < puTab.size(); j++) {
                for (i = 0; i < puTab.get(j).size(); i++) {
                    Tile ts = puTab.get(j).get(i);
                    g.drawRect(ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), SampleGame.getCellColor(ts.getIdC()));
                    g.drawScaledImage(Assets.cubeSkin, ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight());
                }
            }
        }
        for (i = 0; i < tempTiles.size(); i++) {
            Tile ts = tempTiles.get(i);
            g.drawRect(ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), SampleGame.getCellColor(ts.getIdC()));
            g.drawScaledImage(Assets.cubeSkin, ts.getTileX() + tablero.left, ts.getTileY() + tablero.top, ts.getWidth(), ts.getWidth(), 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight());
        }
        // Each block covers its whole line with a base image and the pulsing blocker image; the
        // square board lets height / size serve as the cell size on both axes.
        if (!powerUp && BlockRC.size() > 0) {
            Paint paintBlock = new Paint();
            paintBlock.setAlpha(blockRCcounter[1]);
            for (i = 0; i < BlockRC.size(); i++) {
                if (BlockRC.get(i)[0].equals("X")) {
                    for (j = 0; j < tab.size(); j++) {
                        g.drawScaledImage(Assets.blockerB, tablero.left + ((tablero.height() / tab.size()) * j), tablero.top + (((tablero.height() / tab.size()) * Integer.parseInt(BlockRC.get(i)[1]))), tablero.width() / tab.size(), tablero.height() / tab.size(), 0, 0, Assets.blockerB.getWidth(), Assets.blockerB.getHeight());
                        g.drawScaledImage(Assets.blocker, tablero.left + ((tablero.height() / tab.size()) * j), tablero.top + (((tablero.height() / tab.size()) * Integer.parseInt(BlockRC.get(i)[1]))), tablero.width() / tab.size(), tablero.height() / tab.size(), 0, 0, Assets.blocker.getWidth(), Assets.blocker.getHeight(), paintBlock);
                    }
                }
                if (BlockRC.get(i)[0].equals("Y")) {
                    for (j = 0; j < tab.size(); j++) {
                        g.drawScaledImage(Assets.blockerB, tablero.left + ((tablero.height() / tab.size()) * (Integer.parseInt(BlockRC.get(i)[1]))), tablero.top + (((tablero.height() / tab.size()) * j)), tablero.height() / tab.size(), tablero.height() / tab.size(), 0, 0, Assets.blockerB.getWidth(), Assets.blockerB.getHeight());
                        g.drawScaledImage(Assets.blocker, tablero.left + ((tablero.height() / tab.size()) * (Integer.parseInt(BlockRC.get(i)[1]))), tablero.top + (((tablero.height() / tab.size()) * j)), tablero.height() / tab.size(), tablero.height() / tab.size(), 0, 0, Assets.blocker.getWidth(), Assets.blocker.getHeight(), paintBlock);
                    }
                }
            }
        }
        // Flash alpha 255 - |counter * 10|, clamped: 0 at -27, 15 at -24 and 255 at 0.
        if (exito) {
            a = 255 - Math.abs(counterExito * 10);
            if (a < 0) a = 0;
            if (a > 255) a = 255;
            g.drawRectAlpha(tablero.left, tablero.top, tablero.width(), tablero.width(), Color.WHITE, a);
        }
        if (newPowerUp) {
            a = 255 - Math.abs(newPowerUpcounter * 10);
            if (a < 0) a = 0;
            if (a > 255) a = 255;
            g.drawRectAlpha(tablero.left, tablero.top, tablero.width(), tablero.width(), Color.BLACK, a);
        }

        // Black bands one cell wide around the board cover the ghost tiles, which start one cell
        // outside it, so they appear to slide in from the edge.
        int cellW = (tablero.width() / tab.size());
        if (g.getWidth() > g.getHeight()) {
            g.drawRect(tablero.left - cellW, -2, cellW, g.getHeight() + 4, Color.BLACK);
            g.drawRect(tablero.right, -2, cellW + 2, g.getHeight() + 4, Color.BLACK);
            g.drawRect(tablero.left - cellW, -2, tablero.width() + (cellW * 2), tablero.top + 2, Color.BLACK);
            g.drawRect(tablero.left - cellW, tablero.bottom, tablero.width() + (cellW * 2), cellW + 4, Color.BLACK);
            g.drawScaledImage(Assets.fader_der, tablero.left - cellW - 24, 0, 25, g.getHeight(), 0, 0, 25, 50);
        } else {
            g.drawRect(-2, tablero.top - cellW, g.getWidth() + 4, cellW, Color.BLACK);
            g.drawRect(-2, tablero.bottom, g.getWidth() + 4, cellW + 2, Color.BLACK);
            g.drawRect(-2, tablero.top - cellW, tablero.left + 2, tablero.height() + (cellW * 2), Color.BLACK);
            g.drawRect(tablero.right, tablero.top - cellW, cellW + 4, tablero.height() + (cellW * 2), Color.BLACK);
            g.drawScaledImage(Assets.fader_aba, 0, tablero.top - cellW - 24, g.getWidth(), 25, 0, 0, 50, 25);
        }

        g.drawScaledImage(Assets.fader_der, tablero.right - 14, tablero.top - 2, 15, tablero.height() + 4, 0, 0, 25, 50);
        g.drawScaledImage(Assets.fader_izq, tablero.left - 1, tablero.top - 2, 15, tablero.height() + 4, 0, 0, 25, 50);
        g.drawScaledImage(Assets.fader_arr, tablero.left - 2, tablero.top - 1, tablero.width() + 4, 15, 0, 0, 50, 25);
        g.drawScaledImage(Assets.fader_aba, tablero.left - 2, tablero.bottom - 14, tablero.width() + 4, 15, 0, 0, 50, 25);

        // Transporter marks for linked rows, then columns; the drawn lists keep a pair from being
        // drawn twice, since both of its indices are visited.
        if (!powerUp) {
            int offset = 0;
            ArrayList<Integer> drawn = new ArrayList<Integer>();
            for (i = 0; i < relx.size(); i++) {
                if (!relx.get(i).equals(i)) {
                    offset = 0;
                    // While a linked line moves its marks bulge by offset: counterCeldas itself up
                    // to 5, then 15 - counterCeldas, so 4 at counter 4 and 7 at counter 8.
                    if (moving && dir[0].equals("X") && rc_moving.contains(relx.get(i))) {
                        offset = (int) (counterCeldas > 5 ? 15 - counterCeldas : counterCeldas);
                    }
                    for (j = 0; j < transpCounter.size(); j++) {
                        // Particle alpha is a triangle over its life L: 255 * (1 - |age - L/2| /
                        // (L/2)), so with L 60 it is 0 at birth, 127 at age 15 and 255 at age 30.
                        a = (int) (255f * (1 - Math.abs(transpCounter.get(j)[0] - (transpCounter.get(j)[1] / 2)) / (transpCounter.get(j)[1] / 2)));
                        g.drawScaledImage(Assets.transportCirc, (tablero.left + 13 + offset) - (int) (transpCounter.get(j)[2] / 2), (tablero.top) + ((tablero.height() * i / relx.size()) + (int) (transpCounter.get(j)[3])), (int) (transpCounter.get(j)[2]), (int) (transpCounter.get(j)[2] / 5), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), a);
                        g.drawScaledImage(Assets.transportCirc, (tablero.right - 13 - offset) - (int) (transpCounter.get(j)[2] / 2), (tablero.top) + ((tablero.height() * i / relx.size()) + (int) (transpCounter.get(j)[3])), (int) (transpCounter.get(j)[2]), (int) (transpCounter.get(j)[2] / 5), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), a);
                    }
                    if (!drawn.contains(relx.get(i)))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left - 2) - offset, tablero.top + ((tablero.height() * relx.get(i) / relx.size()) - 2), (offset * 2) + 15, tablero.height() / relx.size() + 6, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn.contains(relx.get(i)))
                        g.drawScaledImage(Assets.transportCirc, (tablero.right - 13) - offset, tablero.top + ((tablero.height() * relx.get(i) / relx.size()) - 2), (offset * 2) + 15, tablero.height() / relx.size() + 6, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn.contains(i))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left - 2) - offset, (tablero.top + ((tablero.height() * i / relx.size()) - 2)), (offset * 2) + 15, (tablero.height() / relx.size() + 6), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn.contains(i))
                        g.drawScaledImage(Assets.transportCirc, (tablero.right - 13) - offset, (tablero.top + ((tablero.height() * i / relx.size()) - 2)), (offset * 2) + 15, (tablero.height() / relx.size() + 6), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn.contains(relx.get(i))) drawn.add(relx.get(i));
                    if (!drawn.contains(i)) drawn.add(i);
                }
            }
            offset = 0;
            ArrayList<Integer> drawn1 = new ArrayList<Integer>();
            for (i = 0; i < rely.size(); i++) {
                if (!rely.get(i).equals(i)) {
                    offset = 0;
                    if (moving && dir[0].equals("Y") && rc_moving.contains(rely.get(i))) {
                        offset = (int) (counterCeldas > 5 ? 15 - counterCeldas : counterCeldas);
                    }
                    for (j = 0; j < transpCounter.size(); j++) {
                        a = (int) (255f * (1 - Math.abs(transpCounter.get(j)[0] - (transpCounter.get(j)[1] / 2)) / (transpCounter.get(j)[1] / 2)));
                        g.drawScaledImage(Assets.transportCirc, (tablero.left) + ((tablero.height() * i / relx.size()) + (int) (transpCounter.get(j)[3])), (tablero.top) + 13 + offset - (int) (transpCounter.get(j)[2] / 2), (int) (transpCounter.get(j)[2] / 5), (int) (transpCounter.get(j)[2]), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), a);
                        g.drawScaledImage(Assets.transportCirc, (tablero.left) + ((tablero.height() * i / relx.size()) + (int) (transpCounter.get(j)[3])), (tablero.bottom - 13 - offset) - (int) (transpCounter.get(j)[2] / 2), (int) (transpCounter.get(j)[2] / 5), (int) (transpCounter.get(j)[2]), 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), a);
                    }
                    if (!drawn1.contains(rely.get(i)))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left) + ((tablero.width() * rely.get(i) / rely.size()) - 2), (tablero.top - 2) - offset, tablero.width() / rely.size() + 6, (offset * 2) + 15, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn1.contains(rely.get(i)))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left) + ((tablero.width() * rely.get(i) / rely.size()) - 2), (tablero.bottom - 13) - offset, tablero.width() / rely.size() + 6, (offset * 2) + 15, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn1.contains(i))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left + ((tablero.width() * i / rely.size()) - 2)), (tablero.top - 2) - offset, tablero.width() / rely.size() + 6, (offset * 2) + 15, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn1.contains(i))
                        g.drawScaledImage(Assets.transportCirc, (tablero.left + ((tablero.width() * i / rely.size()) - 2)), (tablero.bottom - 13 - offset), tablero.width() / rely.size() + 6, (offset * 2) + 15, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight());
                    if (!drawn1.contains(rely.get(i))) drawn1.add(rely.get(i));
                    if (!drawn1.contains(i)) drawn1.add(i);
                }
            }
        }

        // Objective preview: landscape bottom-left at (37, height - 225), portrait at (280, 45);
        // alpha follows 255 - counterFade so it fades under menus, but stays full during the
        // success flash outside TimeAttack.
        int xOff = 37, yOff = g.getHeight() - 225;
        if (g.getHeight() > g.getWidth()) {
            xOff = 280;
            yOff = 45;
        }
        a = 255 - counterFade;
        if (exito && modo != Modo.TimeAttack) a = 255;
        if (!powerUp) {
            // The preview is 200 pixels wide, so 4 cells get 50 pixels each.
            int w = 200 / met.size();
            g.drawRect(xOff, yOff, (w * met.size()), (w * met.size()), Color.argb(a, 0, 0, 0));
            for (j = 0; j < met.size(); j++) {
                for (i = 0; i < met.get(j).size(); i++) {
                    g.drawRectAlpha((i * w) + xOff, (j * w) + yOff, w, w, SampleGame.getCellColor(met.get(j).get(i)), a);
                    g.drawScaledImage(Assets.cubeSkin, (i * w) + xOff, (j * w) + yOff, w, w, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                }
            }
        } else {
            int w = 200 / puMet.size();
            for (j = 0; j < puMet.size(); j++) {
                for (i = 0; i < puMet.get(j).size(); i++) {
                    g.drawRectAlpha((i * w) + xOff, (j * w) + yOff, w, w, SampleGame.getCellColor(puMet.get(j).get(i)), a);
                    g.drawScaledImage(Assets.cubeSkin, (i * w) + xOff, (j * w) + yOff, w, w, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                }
            }
        }
        // Power-up buttons use the same positions and conditions as the touch tests in
        // updateRunning.
        if (modo == Modo.MultipleObjectives && powerUpcounter == minimumPowerCounter) {

            if (g.getWidth() > g.getHeight()) {
                g.drawScaledImage(Assets.quit, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + ((tablero.height() / 3) - ((Assets.quit.getHeight() + 20) / 2)), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.quit.getWidth(), Assets.quit.getHeight(), a);
                g.drawScaledImage(Assets.cubeSkin, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + ((tablero.height() / 3) - ((Assets.quit.getHeight() + 20) / 2)), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                if (velMov != velMovDef || BlockRC.size() > 0 || verificaTransport() || !mirror) {
                    g.drawScaledImage(Assets.quit, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + (((tablero.height() / 3) * 2) - ((Assets.quit.getHeight() + 20) / 2)), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.quit.getWidth(), Assets.quit.getHeight(), a);
                    g.drawScaledImage(Assets.cubeSkin, (tablero.left - (Assets.quit.getWidth() + 20) - 10), tablero.top + (((tablero.height() / 3) * 2) - ((Assets.quit.getHeight() + 20) / 2)), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                }
            } else {
                g.drawScaledImage(Assets.quit, tablero.left + ((tablero.width() / 3) - ((Assets.quit.getWidth() + 20) / 2)), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.quit.getWidth(), Assets.quit.getHeight(), a);
                g.drawScaledImage(Assets.cubeSkin, tablero.left + ((tablero.width() / 3) - ((Assets.quit.getWidth() + 20) / 2)), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                if (velMov != velMovDef || BlockRC.size() > 0 || verificaTransport() || !mirror) {
                    g.drawScaledImage(Assets.quit, tablero.left + (((tablero.width() / 3) * 2) - ((Assets.quit.getWidth() + 20) / 2)), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.quit.getWidth(), Assets.quit.getHeight(), a);
                    g.drawScaledImage(Assets.cubeSkin, tablero.left + (((tablero.width() / 3) * 2) - ((Assets.quit.getWidth() + 20) / 2)), (tablero.top - (Assets.quit.getHeight() + 20) - 10), Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                }
            }
        }

        paintTexts(g, a);

        if (exito) {
            a = 255 - Math.abs(counterExito * 10);
            if (a < 0) a = 0;
            if (a > 255) a = 255;
            g.drawRectAlpha(xOff, yOff, 200, 200, Color.WHITE, a);
        }
        if (newPowerUp) {
            a = 255 - Math.abs(newPowerUpcounter * 10);
            if (a < 0) a = 0;
            if (a > 255) a = 255;
            g.drawRectAlpha(xOff, yOff, 200, 200, Color.BLACK, a);
        }
        // Freeze overlay alpha is freeze / 2 capped at 255; the time shows as freeze / 100 padded
        // to two decimals, so 437.6 shows "4.38" and 500 shows "5.00".
        if (modo == Modo.MultipleObjectives && freeze > 0) {
            a = (int) (freeze / 2);
            if (a < 0) a = 0;
            if (a > 255) a = 255;
            g.drawScaledImage(Assets.ice, 0, 0, g.getWidth(), g.getHeight(), 0, 0, Assets.ice.getWidth(), Assets.ice.getHeight(), a);

            Paint pn = new Paint();
            pn.setTextSize(50);
            pn.setTextAlign(Paint.Align.CENTER);
            pn.setAntiAlias(true);
            pn.setColor(Color.rgb(70, 130, 180));
            String secsFreeze = String.valueOf(Math.round(freeze) / 100f);
            if (secsFreeze.length() < 4) {
                if (!secsFreeze.contains(".")) secsFreeze += ".";
                for (i = secsFreeze.length(); i < 4; i++) {
                    secsFreeze += "0";
                }
            }
            g.drawString("Freeze " + secsFreeze, g.getWidth() / 2, (g.getHeight() / 2) + 25, pn);
        }
        // Overlays draw for either state or nextState, so each is visible while fading in and
        // while fading out.
        if (state == GameState.Ready || nextState == GameState.Ready) drawReadyUI();
        if (state == GameState.Paused || nextState == GameState.Paused) drawPausedUI();
        if (state == GameState.PreguntaRestart || nextState == GameState.PreguntaRestart) drawPreguntaRestartUI();
        if (state == GameState.Options || nextState == GameState.Options) drawOptionsUI();
        if (state == GameState.Exito || nextState == GameState.Exito) drawExitoUI();
        if (state == GameState.GameOver || nextState == GameState.GameOver) drawGameOverUI();

        if (connErr != null) {
            for (i = 0; i < connErr.length; i++) {
                g.drawString(connErr[i], g.getWidth() / 2, 400 + (i * 50) + offset, paintMenu);
            }
        }

        SampleGame.paint(g);
    }

    /**
     * HUD text is centered at x 137 in landscape and 180 in portrait. Score shows this level's
     * points plus SampleGame.score from earlier levels, and each pop-up starts at y 85 and moves
     * down one pixel per update to 110.
     */
    private void paintTexts(Graphics g, int a) {
        paint.setAlpha(a);
        paintMenu.setAlpha(a);
        int txtMiddle = 137;
        if (g.getHeight() > g.getWidth()) txtMiddle = 180;
        if (!powerUp) {
            if (modo != Modo.MultipleObjectives) {
                g.drawString("Level " + nivel, txtMiddle, 50, paint);
            } else {
                // In MultipleObjectives the level number is multimetaIndex capped at multimetaMax.
                g.drawString("Level " + (multimetaIndex < multimetaMax ? multimetaIndex : multimetaMax), txtMiddle, 50, paint);
            }
            g.drawString("Score: " + (score + SampleGame.score), txtMiddle, 85, paintMenu);
            if (scoreShow.size() > 0) {
                for (int i = 0; i < scoreShow.size(); i++) {
                    int al = (scoreShow.get(i)[1] * 10) * (a / 255);
                    paintMenu.setAlpha(al);
                    g.drawString("+" + scoreShow.get(i)[0], txtMiddle, 25 - scoreShow.get(i)[1] + 85, paintMenu);
                }
                paintMenu.setAlpha(a);
            }


        } else {
            g.drawString(defensa ? "Defense" : "Attack", txtMiddle, 50, paint);
            g.drawString("Power Up", txtMiddle, 80, paint);
            String puText = "";
            if (tPowerUp == TipoAtaque.Freeze) puText = "5 seconds Freeze";
            if (tPowerUp == TipoAtaque.AddTransport) puText = "Add Transporter";
            if (tPowerUp == TipoAtaque.MoveScramble) puText = "5 Move Scramble";
            if (tPowerUp == TipoAtaque.SlowDown) puText = "Slow Down Time";
            if (tPowerUp == TipoAtaque.BlockRC) puText = "Block Row or Column";
            if (tPowerUp == TipoAtaque.BreakMirror) puText = "Mirror Break";
            if (tPowerUp == TipoAtaque.CancelCast) puText = "Pow Cast Cancel";
            if (tPowerUp == TipoAtaque.RemoveTransport) puText = "Remove Transporter";
            if (tPowerUp == TipoAtaque.Mirror) puText = "Cast Mirror";
            if (tPowerUp == TipoAtaque.RemoveSlow) puText = "Haste Time";
            if (tPowerUp == TipoAtaque.RemoveBlockRC) puText = "Remove Block";
            g.drawString(puText, txtMiddle, 120, paintMenu);

        }

        g.drawString("Objective", (g.getWidth() > g.getHeight() ? txtMiddle : 380), (g.getWidth() > g.getHeight() ? 245 : 30), paintMenu);


        g.drawScaledImage(Assets.options, 10 + 5, 10 + 5, Assets.options.getWidth() + 10, Assets.options.getHeight() + 10, 0, 0, Assets.options.getWidth(), Assets.options.getHeight(), a);
        g.drawScaledImage(Assets.cubeSkin, 10, 10, Assets.options.getWidth() + 20, Assets.options.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);

        if (modo == Modo.Normal) {
            g.drawScaledImage(Assets.restart, 10, 10 + (10 + Assets.restart.getHeight() + 20) * (1), Assets.restart.getWidth() + 20, Assets.restart.getHeight() + 20, 0, 0, Assets.restart.getWidth(), Assets.restart.getHeight(), a);
            g.drawScaledImage(Assets.cubeSkin, 10, 10 + (10 + Assets.restart.getHeight() + 20) * (1), Assets.restart.getWidth() + 20, Assets.restart.getHeight() + 20, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
        }

        if (!powerUp) {
            if (modo != Modo.TimeAttack) {
                g.drawString("Moves " + movidas_lv, txtMiddle, 120, paintMenu);
                g.drawString("Time " + devuelveTiempo(totalSecs), txtMiddle, 150, paintMenu);
            } else {
                // Remaining time is timeLimit minus earlier plus current time; the bar shrinks
                // from 200 pixels in proportion, so 3000 used of 6000 leaves 100 pixels.
                float secs = SampleGame.timeLimit - (totalSecs + Float.parseFloat(prevSecs));
                if (secs < 1000 && secs > 0 && (state == GameState.Running || state == GameState.Paused)) {
                    int s = ((int) (secs / 100)) * 100;
                    int al = (int) (255 * ((secs - s) / 100)) * (a / 255);
                    g.drawScaledImage(Assets.transportCirc, (txtMiddle - 100), 100, 200, 130, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), al);
                }
                g.drawString("Time " + devuelveTiempo(SampleGame.timeLimit - (totalSecs + Float.parseFloat(prevSecs))), txtMiddle - (g.getHeight() > g.getWidth() ? 40 : 0), 150, paintMenu);
                int bw = 200;
                int rw = bw - ((int) (bw * ((totalSecs + Float.parseFloat(prevSecs)) / SampleGame.timeLimit)));
                if (rw < 0) rw = 0;
                g.drawRectAlpha((txtMiddle - 100) - (g.getHeight() > g.getWidth() ? 40 : 0), 155, bw, 25, SampleGame.getCellColor(3), a);
                g.drawScaledImage(Assets.cubeSkin, (txtMiddle - 100) - (g.getHeight() > g.getWidth() ? 40 : 0), 155, bw, 25, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
                g.drawRectAlpha((txtMiddle - 100) - (g.getHeight() > g.getWidth() ? 40 : 0), 155, rw, 25, SampleGame.getCellColor(1), a);
                g.drawScaledImage(Assets.cubeSkin, (txtMiddle - 100) - (g.getHeight() > g.getWidth() ? 40 : 0), 155, rw, 25, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
            }
        }
        // Banner size and alpha grow with the counter up to 255; a new-objective banner slides in
        // from the left by 3 pixels per alpha step, and the new objective or power-up target is
        // drawn below it.
        if (modo == Modo.MultipleObjectives && newObCounter > 0) {
            int alpha = (newObCounter > 255 ? 255 : newObCounter);
            int h = (int) (100 * (alpha / 255f));
            int h1 = (int) (50 * (alpha / 255f));
            int h2 = (int) (30 * (alpha / 255f));
            int xOff = g.getWidth() / 2;
            int yOff = (g.getHeight() / 2) - 115 + (h / 2) + (255 - alpha);
            int yOff2 = (g.getHeight() / 2) + 135 + (h / 2);
            if (!puGoingIn && !puGoingOut) xOff -= ((255 - alpha) * 3);
            Paint pn = new Paint();
            pn.setTextSize(g.getWidth() > g.getHeight() ? h : h1);
            pn.setTextAlign(Paint.Align.CENTER);
            pn.setAntiAlias(true);
            pn.setColor(Color.WHITE);
            pn.setAlpha(alpha);
            if (puGoingIn || puGoingOut) {
                if (puGoingIn) {
                    g.drawString(defensa ? "Defense" : "Attack", xOff, (yOff - 90), pn);
                    g.drawString("Power Up", xOff, (yOff), pn);
                    pn.setTextSize(h2);
                    g.drawString("Complete this objective to Power Up", xOff, (yOff2), pn);
                }
                if (puGoingOut) {
                    if (powerUpSuccess) {
                        g.drawString("Power Up", xOff, (yOff - 90), pn);
                        g.drawString("Applied", xOff, (yOff), pn);
                        String puText = "";
                        if (tPowerUp == TipoAtaque.Freeze) puText = "5 seconds Freeze";
                        if (tPowerUp == TipoAtaque.AddTransport) puText = "Add Transporter";
                        if (tPowerUp == TipoAtaque.MoveScramble) puText = "5 Move Scramble";
                        if (tPowerUp == TipoAtaque.SlowDown) puText = "Slow Down Time";
                        if (tPowerUp == TipoAtaque.BlockRC) puText = "Block Row or Column";
                        if (tPowerUp == TipoAtaque.BreakMirror) puText = "Mirror Break";
                        if (tPowerUp == TipoAtaque.CancelCast) puText = "Pow Cast Cancel";
                        if (tPowerUp == TipoAtaque.RemoveTransport) puText = "Remove Transporter";
                        if (tPowerUp == TipoAtaque.Mirror) puText = "Cast Mirror";
                        if (tPowerUp == TipoAtaque.RemoveSlow) puText = "Haste Time";
                        if (tPowerUp == TipoAtaque.RemoveBlockRC) puText = "Remove Block";
                        pn.setTextSize(h / 2);
                        g.drawString(puText, xOff, (yOff + h), pn);
                    } else {
                        g.drawString("Power Up", xOff, (yOff - 90), pn);
                        g.drawString("Canceled", xOff, (yOff), pn);
                    }
                }
            } else {
                g.drawString("New Objective", xOff, (yOff), pn);
            }
            if (muestraNewOb || (puGoingIn && powerUp)) {
                xOff = g.getWidth() / 2 - 100 - ((255 - alpha) * 3);
                yOff = (g.getHeight() / 2) - 100 + (h / 2) + (255 - alpha);
                if (!powerUp) {
                    int w = (int) ((200 * (alpha / 255f)) / met.size());
                    for (int j = 0; j < met.size(); j++) {
                        for (int i = 0; i < met.get(j).size(); i++) {
                            g.drawRectAlpha((i * w) + xOff, (j * w) + yOff, w, w, SampleGame.getCellColor(met.get(j).get(i)), alpha);
                            g.drawScaledImage(Assets.cubeSkin, (i * w) + xOff, (j * w) + yOff, w, w, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                        }
                    }
                } else {
                    int w = (int) ((200 * (alpha / 255f)) / puMet.size());
                    for (int j = 0; j < puMet.size(); j++) {
                        for (int i = 0; i < puMet.get(j).size(); i++) {
                            g.drawRectAlpha((i * w) + xOff, (j * w) + yOff, w, w, SampleGame.getCellColor(puMet.get(j).get(i)), alpha);
                            g.drawScaledImage(Assets.cubeSkin, (i * w) + xOff, (j * w) + yOff, w, w, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                        }
                    }
                }
            }
        }
        // Attack banner, sized and faded by its counter in the same way as the objective banner.
        if (modo == Modo.MultipleObjectives && mensajeAtaqueCounter > 0) {
            int alpha = (mensajeAtaqueCounter > 255 ? 255 : mensajeAtaqueCounter);
            int h = (int) (100 * (alpha / 255f));
            int xOff = g.getWidth() / 2;
            int yOff = (g.getHeight() / 2) - 115 + (h / 2) + (255 - alpha);
            Paint pn = new Paint();
            pn.setTextSize(h);
            pn.setTextAlign(Paint.Align.CENTER);
            pn.setAntiAlias(true);
            pn.setColor(Color.WHITE);
            pn.setAlpha(alpha);
            g.drawString("Attack Received", xOff, (yOff - 90), pn);
            g.drawString(mensajeAtaque, xOff, (yOff), pn);
        }
    }

    private void paintTiles(Graphics g) {

    }

    /**
     * Only Running can pause.
     */
    @Override
    public void pause() {
        if (state == GameState.Running) changeState(GameState.Paused);
    }

    /**
     * Options opens only from Running.
     */
    public void options() {
        if (state == GameState.Running) {
            changeState(GameState.Options);
            game.desbloqueaLogro(24);
        }
    }

    @Override
    public void setReady() {
        if (state == GameState.Running) changeState(GameState.Ready);
    }

    /**
     * Asks for confirmation from Running or Exito.
     */
    public void restart() {
        if (state == GameState.Running || state == GameState.Exito) changeState(GameState.PreguntaRestart);
    }

    /**
     * Returns to Running from any menu state; Ready and GameOver are left only by their own
     * handlers.
     */
    @Override
    public void resume() {
        if (state == GameState.Paused || state == GameState.PreguntaRestart || state == GameState.Exito || state == GameState.Options)
            changeState(GameState.Running);
    }

    @Override
    public void dispose() {
    }

    private void nullify() {
        paint = null;
        System.gc();
    }

    /**
     * Back depends on state: pause from Running, start from Ready outside multiplayer, menu from
     * GameOver, and the restart prompt from Exito in Normal through a forced state after resume.
     * From the other menus it resumes, and if the level was already won the forced state returns
     * to Exito, so back from a prompt reached through Exito lands on Exito again.
     */
    @Override
    public void backButton() {
        if (state == GameState.Running) {
            pause();
        } else if (state == GameState.Ready) {
            if (SampleGame.getPermiso() && permiso() && tipoJuego != TipoJuego.Multiplayer) changeState(GameState.Running);
        } else if (state == GameState.GameOver) {
            goToMenu();
        } else if (state == GameState.Exito) {
            if (modo == Modo.Normal) {
                forceGameState = GameState.PreguntaRestart;
                resume();
            }
        } else {
            if (exito) forceGameState = GameState.Exito;
            resume();
        }
    }

    /**
     * Menu toggles between Running and Options.
     */
    @Override
    public void menuButton() {
        if (state == GameState.Running) {
            options();
        } else if (state == GameState.Options) {
            resume();
        }
    }

    /**
     * Start overlay with the objective in a 250-pixel square at the screen center, so a 5x5
     * objective gets 50-pixel cells; TimeAttack states the time left.
     */
    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint.setAlpha(a);
        paintMenu.setAlpha(a);
        g.drawARGB(a < 155 ? a : 155, 0, 0, 0);
        if (modo != Modo.MultipleObjectives) {
            g.drawString("Level " + nivel, g.getWidth() / 2, 50, paint);
        } else {
            if (tipoJuego == TipoJuego.Single) {
                g.drawString("Multiple Objectives", g.getWidth() / 2, 50, paint);
            } else {
                g.drawString("Multiplayer Match", g.getWidth() / 2, 50, paint);
            }
        }
        String txt = "Match the board with the next objective" + ((modo == Modo.MultipleObjectives) ? "s" : "");
        if (modo == Modo.TimeAttack) {
            txt = "Complete the objective within " + devuelveTiempo(SampleGame.timeLimit - (totalSecs + Float.parseFloat(prevSecs))) + " seconds";
        }
        g.drawString(txt, g.getWidth() / 2, 90, paintMenu);
        if (tipoJuego != TipoJuego.Multiplayer) {
            g.drawString("Tap to start", g.getWidth() / 2, g.getHeight() - 55, paint);
        } else {
            if (!readyRemote) {
                g.drawString("Waiting for player...", g.getWidth() / 2, g.getHeight() - 55, paint);
            } else {
                // Countdown digit from startSecs / 50, replaced by "GO!" below one step.
                String scs = "" + ((int) (startSecs / 50));
                if ((startSecs / 50) < 1) scs = "GO!";
                g.drawString((scs != "GO!" ? "Start in " : "") + scs, g.getWidth() / 2, g.getHeight() - 55, paint);
            }
        }
        int xOff = (g.getWidth() / 2) - 125, yOff = (g.getHeight() / 2) - 125;
        int w = 250 / met.size();
        for (int j = 0; j < met.size(); j++) {
            for (int i = 0; i < met.get(j).size(); i++) {
                g.drawRectAlpha((i * w) + xOff, (j * w) + yOff, w, w, SampleGame.getCellColor(met.get(j).get(i)), a);
                g.drawScaledImage(Assets.cubeSkin, (i * w) + xOff, (j * w) + yOff, w, w, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
            }
        }
    }

    private void drawRunningUI() {

    }

    /**
     * Quit or cancel prompt; its button row at offset + 365 matches the bounds in updatePaused
     * when offset is 0.
     */
    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint2.setAlpha(a);
        paint.setAlpha(a);
        g.drawARGB(a < 155 ? a : 155, 0, 0, 0);
        // The title is scaled by the ratio of screen width to the fader image width.
        int relHeight = (int) (Assets.title.getHeight() * ((float) g.getWidth() / Assets.fader.getWidth()));
        int relWidth = (int) (Assets.title.getWidth() * ((float) g.getWidth() / Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, (g.getWidth() / 2) - (relWidth / 2), 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());
        if (!powerUp) {
            g.drawString("Do you really want to quit to Menu?", g.getWidth() / 2, offset + 250, paint);
            g.drawString("Quit", g.getWidth() / 2, offset + 410, paint);
            g.drawScaledImage(Assets.cubeSkin, 0, offset + 300 + 65, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
        } else {
            g.drawString("Cancel Power Up Combo?", g.getWidth() / 2, offset + 250, paint);
            g.drawString("Cancel", g.getWidth() / 2, offset + 410, paint);
            g.drawScaledImage(Assets.cubeSkin, 0, offset + 300 + 65, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
        }
        if (modo == Modo.TimeAttack) {
            float secs = SampleGame.timeLimit - (totalSecs + Float.parseFloat(prevSecs));
            if (secs < 1000 && secs > 0 && (state == GameState.Running || state == GameState.Paused)) {
                int s = ((int) (secs / 100)) * 100;
                int al = (int) (255 * ((secs - s) / 100)) * (a / 255);
                g.drawScaledImage(Assets.transportCirc, (g.getWidth() / 2) - 200, 70, 400, 250, 0, 0, Assets.transportCirc.getWidth(), Assets.transportCirc.getHeight(), al);
            }
            g.drawString("You will loss all your progress", g.getWidth() / 2, offset + 250 + 40, paint);

            g.drawString("Time " + devuelveTiempo(SampleGame.timeLimit - (totalSecs + Float.parseFloat(prevSecs))), g.getWidth() / 2, 170, paint);
            int bw = 400;
            int rw = bw - ((int) (bw * ((totalSecs + Float.parseFloat(prevSecs)) / SampleGame.timeLimit)));
            if (rw < 0) rw = 0;
            g.drawRectAlpha((g.getWidth() / 2) - 200, 175, bw, 25, SampleGame.getCellColor(3), a);
            g.drawScaledImage(Assets.cubeSkin, (g.getWidth() / 2) - 200, 175, bw, 25, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
            g.drawRectAlpha((g.getWidth() / 2) - 200, 175, rw, 25, SampleGame.getCellColor(1), a);
            g.drawScaledImage(Assets.cubeSkin, (g.getWidth() / 2) - 200, 175, rw, 25, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), a);
        }
    }

    private void drawPreguntaRestartUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint2.setAlpha(a);
        paint.setAlpha(a);
        a = a < 155 ? a : 155;
        g.drawARGB(a, 0, 0, 0);
        int relHeight = (int) (Assets.title.getHeight() * ((float) g.getWidth() / Assets.fader.getWidth()));
        int relWidth = (int) (Assets.title.getWidth() * ((float) g.getWidth() / Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, (g.getWidth() / 2) - (relWidth / 2), 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());
        g.drawString("Do you really want to", g.getWidth() / 2, 250, paint);
        g.drawString("Restart the level?", g.getWidth() / 2, 290, paint);
        g.drawString("Restart", g.getWidth() / 2, 410, paint);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 300 + 65, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
    }

    /**
     * Rows at offset + 160, 240 and 320 match the fixed bounds in updateOptions when offset is 0.
     */
    private void drawOptionsUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint2.setAlpha(a);
        paint.setAlpha(a);
        a = a < 155 ? a : 155;
        g.drawARGB(a, 0, 0, 0);
        int relHeight = (int) (Assets.title.getHeight() * ((float) g.getWidth() / Assets.fader.getWidth()));
        int relWidth = (int) (Assets.title.getWidth() * ((float) g.getWidth() / Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, (g.getWidth() / 2) - (relWidth / 2), 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());

        g.drawString("Options", g.getWidth() / 2, 150, paint);

        g.drawString("Music " + (SampleGame.musicVolume <= 0 ? "OFF" : "ON"), g.getWidth() / 2, 205, paint);
        g.drawString("Sound Effects " + (SampleGame.effectVolume <= 0 ? "OFF" : "ON"), g.getWidth() / 2, 245 + 40, paint);
        g.drawString("Color Blind Mode " + (SampleGame.daltonic.equals("0") ? "OFF" : SampleGame.daltonic.equals("1") ? "LOW" : "HIGH"), g.getWidth() / 2, offset + 265 + 100, paint);

        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
        g.drawScaledImage(Assets.cubeSkin, 0, 240 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
        g.drawScaledImage(Assets.cubeSkin, 0, 320 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paint.getAlpha());
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint2.setAlpha(a);
        paint.setAlpha(a);
        a = a < 155 ? a : 155;
        g.drawARGB(a, 0, 0, 0);
        int relHeight = (int) (Assets.title.getHeight() * ((float) g.getWidth() / Assets.fader.getWidth()));
        int relWidth = (int) (Assets.title.getWidth() * ((float) g.getWidth() / Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, (g.getWidth() / 2) - (relWidth / 2), 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());
        if (modo == Modo.TimeAttack) {
            g.drawString("Game Over", g.getWidth() / 2, offset + 210, paint);
            g.drawString("Time Runned Out at Level " + nivel, g.getWidth() / 2, offset + 210 + 40, paint);
            g.drawString("Total Time: " + devuelveTiempo(totalSecs + Float.parseFloat(prevSecs)) + ", Moves: " + SampleGame.movidas, g.getWidth() / 2, offset + 210 + 80, paint);
        }
        g.drawString("Tap to Continue", g.getWidth() / 2, offset + 400, paint);
    }

    /**
     * Normal shows a new record when none existed or this level took fewer moves; TimeAttack shows
     * the bonus that nextNivel adds, 200 * nivel, so level 3 gives 600, shown as "0:06".
     */
    private void drawExitoUI() {
        Graphics g = game.getGraphics();
        int a = counterFade;
        paint2.setAlpha(a);
        paint.setAlpha(a);
        a = a < 155 ? a : 155;
        g.drawARGB(a, 0, 0, 0);
        int relHeight = (int) (Assets.title.getHeight() * ((float) g.getWidth() / Assets.fader.getWidth()));
        int relWidth = (int) (Assets.title.getWidth() * ((float) g.getWidth() / Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, (g.getWidth() / 2) - (relWidth / 2), 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());
        if (modo != Modo.MultipleObjectives) {
            g.drawString("Level " + nivel + " Completed", g.getWidth() / 2, offset + 210, paint);
            if (modo == Modo.Normal) {
                if (prevMov.equals("0") || movidas_lv < Integer.parseInt(prevMov)) {
                    g.drawString("New High Score: " + movidas_lv + " moves!", g.getWidth() / 2, offset + 210 + 40, paint);
                }
            }
            if (modo == Modo.TimeAttack) {
                g.drawString("Elapsed Time " + devuelveTiempo(totalSecs + Float.parseFloat(prevSecs)), g.getWidth() / 2, offset + 210 + 40, paint);
                g.drawString("Aditional Time +" + devuelveTiempo(100 * (nivel * 2)), g.getWidth() / 2, offset + 210 + 80, paint);
            }

        } else {
            if (tipoJuego == TipoJuego.Single) {
                g.drawString("Multiple Objectives Completed", g.getWidth() / 2, offset + 210, paint);
                g.drawString("Moves: " + movidas_lv, g.getWidth() / 2, offset + 210 + 40, paint);
                g.drawString("Elapsed Time: " + devuelveTiempo(totalSecs), g.getWidth() / 2, offset + 210 + 80, paint);
            } else {
                if (victoria == 0) g.drawString("Game Over", g.getWidth() / 2, offset + 210, paint);
                if (victoria == 1) g.drawString("Victory!", g.getWidth() / 2, offset + 210, paint);
                if (victoria == 2) g.drawString("Defeat", g.getWidth() / 2, offset + 210, paint);
                // When the match ended without a result or the opponent quit, the message is
                // shown; otherwise both players' objective and moves, the opponent's taken from
                // exitoStr.
                if (victoria == 0 || (victoria == 1 && exitoStr == "The player has quited")) {
                    g.drawString(exitoStr, g.getWidth() / 2, offset + 210 + 80, paint);
                } else {
                    g.drawString("You", g.getWidth() / 3, offset + 210 + 40, paint);
                    g.drawString("Objective: " + multimetaIndex, g.getWidth() / 3, offset + 210 + 80, paint);
                    g.drawString("Moves: " + movidas_lv, g.getWidth() / 3, offset + 210 + 120, paint);
                    g.drawString("opponent", (g.getWidth() / 3) * 2, offset + 210 + 40, paint);
                    g.drawString("Objective: " + exitoStrPart(0), (g.getWidth() / 3) * 2, offset + 210 + 80, paint);
                    g.drawString("Moves: " + exitoStrPart(1), (g.getWidth() / 3) * 2, offset + 210 + 120, paint);
                }
            }
        }
        g.drawString("Tap to Continue", g.getWidth() / 2, offset + 350, paint);
    }

    /**
     * Normal returns to MainMenuScreen with "LevelsSel" plus nivel - 1; the other modes pass
     * "Especial".
     */
    private void goToMenu() {
        game.displayInterstitial();
        if (modo == Modo.Normal) {
            SampleGame.cambiaPantalla(new MainMenuScreen(game, "LevelsSel" + (nivel - 1)), 0);
        } else if (modo == Modo.TimeAttack || modo == Modo.Random || modo == Modo.MultipleObjectives) {
            SampleGame.cambiaPantalla(new MainMenuScreen(game, "Especial"), 0);
        } else {
            SampleGame.cambiaPantalla(new MainMenuScreen(game), 0);
        }
    }

    /**
     * Closes the level and opens the next. With guardaMoves, passed only by Normal, each record
     * keeps the better value with "0" as none: fewer moves, less time, higher score. For a stored
     * {"12", "4500", "300"} with 10 moves, 5200.5 time and 250 points the entry becomes {"10",
     * "4500", "300"}.
     */
    private void nextNivel(boolean guardaMoves) {
        if (guardaMoves) {
            String moves = "" + (SampleGame.nivelScr.get(nivel - 1)[0].equals("0") ? movidas_lv : (movidas_lv < Integer.parseInt(SampleGame.nivelScr.get(nivel - 1)[0]) ? movidas_lv : SampleGame.nivelScr.get(nivel - 1)[0]));
            String secs = "" + (SampleGame.nivelScr.get(nivel - 1)[1].equals("0") ? totalSecs : (totalSecs < Float.parseFloat(SampleGame.nivelScr.get(nivel - 1)[1]) ? totalSecs : SampleGame.nivelScr.get(nivel - 1)[1]));
            String scre = "" + (SampleGame.nivelScr.get(nivel - 1)[2].equals("0") ? score : (score > Integer.parseInt(SampleGame.nivelScr.get(nivel - 1)[2]) ? score : SampleGame.nivelScr.get(nivel - 1)[2]));
            // Only the integer part of a time record is kept: "5200.5" becomes "5200".
            if (secs.contains(".")) secs = secs.substring(0, secs.indexOf("."));
            // Normal adds the level time here and TimeAttack below; guardaMoves is false for
            // TimeAttack, so the time is added once.
            SampleGame.segundos += totalSecs;
            SampleGame.nivelScr.set(nivel - 1, new String[]{moves, secs, scre});
            SampleGame.llenaScoreStr();
            game.saveScore();
            game.setScoresGP();
            verificaLogros();
        }
        game.saveSettings();

        if (modo == Modo.TimeAttack) {
            SampleGame.segundos += totalSecs;
            // Each cleared TimeAttack level extends the limit by 200 * nivel.
            SampleGame.timeLimit += (100 * (nivel * 2));
        }
        // The level score joins the running total before the next screen is built.
        SampleGame.score += score;
        score = 0;
        // Opens the next level while one exists; MultipleObjectives and the last level go to
        // MainMenuScreen with a summary text.
        if (nivel + 1 <= SampleGame.nivelScr.size() && modo != Modo.MultipleObjectives) {
            SampleGame.cambiaPantalla(new GameScreen(game, nivel + 1, modo), 1);
        } else {
            String text = "";
            if (tipoJuego != TipoJuego.Multiplayer) {
                if (modo == Modo.Normal)
                    text = "You have completed the game" + "\nTotal Moves: " + SampleGame.movidas + "\nTotal Time: " + devuelveTiempo(SampleGame.segundos) + "\nTotal Score: " + SampleGame.score;
                if (modo == Modo.TimeAttack)
                    text = "You have completed the\nTime Attack Chalenge" + "\nTotal Time: " + devuelveTiempo(SampleGame.segundos) + "\nTotal Score: " + SampleGame.score;
                if (modo == Modo.MultipleObjectives)
                    text = "You have completed a\nMultiple Objective Match" + "\nTotal Moves: " + SampleGame.movidas + "\nTotal Time: " + devuelveTiempo(totalSecs) + "\nTotal Score: " + SampleGame.score;
            } else {
                if (victoria == 0) {
                    text = "Multiplayer Match terminated";
                }
                if (victoria == 1) {
                    text = "You Won a Multiplayer Match!";
                }
                if (victoria == 2) {
                    text = "You Loose a Multiplayer Match";
                }
                if (victoria == 0 || (victoria == 1 && exitoStr == "The player has quited")) {
                    text += "\n" + exitoStr;
                } else {
                    text += "\n\nYou scored " + movidas_lv + " moves and reached the " + multimetaIndex + " objective";
                    text += "\nYour opponent  scored " + exitoStrPart(1) + " moves and reached the " + exitoStrPart(0) + " objective";
                }


            }
            SampleGame.cambiaPantalla(new MainMenuScreen(game, text), 1);
        }
    }

    public void verificaLogros() {
        if (nivel == 1) game.desbloqueaLogro(0);
        if (nivel == 5) game.desbloqueaLogro(1);
        if (nivel == 10) game.desbloqueaLogro(2);
        if (nivel == 15) game.desbloqueaLogro(3);
        if (nivel == 20) game.desbloqueaLogro(4);
        if (nivel == 25) game.desbloqueaLogro(5);
        if (nivel == 30) game.desbloqueaLogro(6);
        if (nivel == 35) game.desbloqueaLogro(7);
        if (nivel == 40) game.desbloqueaLogro(8);
        if (nivel == 45) game.desbloqueaLogro(9);
        if (nivel == 46) game.desbloqueaLogro(10);
        if (nivel == 50) game.desbloqueaLogro(11);
        if (nivel == 55) game.desbloqueaLogro(12);
        if (nivel == 60) game.desbloqueaLogro(13);
        if (nivel == 61) game.desbloqueaLogro(14);
        if (nivel == 65) game.desbloqueaLogro(15);
        if (nivel == 70) game.desbloqueaLogro(16);
        if (nivel == 75) game.desbloqueaLogro(17);
        if (nivel == 76) game.desbloqueaLogro(18);
        if (nivel == 80) game.desbloqueaLogro(19);
        if (nivel == 85) game.desbloqueaLogro(20);
        if (nivel == 90) game.desbloqueaLogro(21);
    }

    /**
     * Each threshold already reached by SampleGame.totalMovidas calls its id again on every move,
     * and desbloqueaLogroMoves(1) runs once per move.
     */
    public void verificaLogroMoves() {
        if (SampleGame.totalMovidas >= 100) game.desbloqueaLogro(35);
        if (SampleGame.totalMovidas >= 200) game.desbloqueaLogro(36);
        if (SampleGame.totalMovidas >= 300) game.desbloqueaLogro(37);
        if (SampleGame.totalMovidas >= 400) game.desbloqueaLogro(38);
        if (SampleGame.totalMovidas >= 500) game.desbloqueaLogro(39);
        if (SampleGame.totalMovidas >= 700) game.desbloqueaLogro(40);
        if (SampleGame.totalMovidas >= 1000) game.desbloqueaLogro(41);
        if (SampleGame.totalMovidas >= 1500) game.desbloqueaLogro(42);
        if (SampleGame.totalMovidas >= 2000) game.desbloqueaLogro(43);
        if (SampleGame.totalMovidas >= 2500) game.desbloqueaLogro(44);
        if (SampleGame.totalMovidas >= 3000) game.desbloqueaLogro(45);
        if (SampleGame.totalMovidas >= 3500) game.desbloqueaLogro(46);
        if (SampleGame.totalMovidas >= 4000) game.desbloqueaLogro(47);
        if (SampleGame.totalMovidas >= 4500) game.desbloqueaLogro(48);
        if (SampleGame.totalMovidas >= 5000) game.desbloqueaLogro(49);
        game.desbloqueaLogroMoves(1);
    }

    /**
     * Whole minutes from hundredths of a second: 7550 is 75 seconds, giving 1.
     */
    public void verificaLogroTimeAttack(float centiSecs) {
        int mins = 0;
        if (centiSecs > 100) {
            mins = (int) (centiSecs / 100) / 60;
        }
        if (mins >= 1) game.desbloqueaLogro(27);
        if (mins >= 2) game.desbloqueaLogro(28);
        if (mins >= 3) game.desbloqueaLogro(29);
        if (mins >= 4) game.desbloqueaLogro(30);
        if (mins >= 5) game.desbloqueaLogro(31);
        if (mins >= 6) game.desbloqueaLogro(32);
        if (mins >= 8) game.desbloqueaLogro(33);
        if (mins >= 10) game.desbloqueaLogro(34);
        if (mins >= 20) game.desbloqueaLogro(25);
    }


    /**
     * Requests are dropped while a fade runs. Leaving Running fades the overlay in from 0; any
     * other change fades out from 255, and state switches only when updateChangeState finishes.
     */
    public void changeState(GameState next) {
        if (!goingIn && !goingOut) {
            nextState = next;
            if (state == GameState.Running) {
                goingIn = true;
                counterFade = 0;
                Assets.menu_back.play(SampleGame.effectVolume);
            } else {
                goingOut = true;
                counterFade = 255;
                Assets.menu_in.play(SampleGame.effectVolume);
            }
        }
    }

    /**
     * False during any fade; handlers use it to ignore input until the transition ends.
     */
    public boolean permiso() {
        if (goingIn | goingOut) return false;
        return true;
    }

    /**
     * Steps the fade by 30 per update, so 0 to 255 takes nine steps and the state switches on the
     * tenth update; when idle in Running it applies forceGameState and clears it.
     */
    public void updateChangeState() {
        if (!permiso()) {
            if (goingIn) {
                if (counterFade < 255) {
                    counterFade += 30;
                    if (counterFade > 255) counterFade = 255;
                } else {
                    counterFade = 255;
                    goingIn = false;
                    state = nextState;
                }
            }
            if (goingOut) {
                if (counterFade > 0) {
                    counterFade -= 30;
                    if (counterFade < 0) counterFade = 0;
                } else {
                    counterFade = 0;
                    goingOut = false;
                    state = nextState;
                }
            }
        } else {
            if (state == GameState.Running) {
                if (forceGameState != null) {
                    changeState(forceGameState);
                    forceGameState = null;
                }
            }
        }
    }

    /**
     * Formats hundredths of a second as m:ss: 7550 gives "1:15", and any value up to 100 gives
     * "0:00".
     */
    public String devuelveTiempo(float centiSecs) {
        int mins = 0;
        int secs = 0;
        if (centiSecs > 100) {
            mins = (int) (centiSecs / 100) / 60;
            secs = (int) (centiSecs / 100) % 60;
        }
        return mins + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /**
     * Splits "objective:moves": for "3:42" index 0 gives "3" and index 1 gives "42"; a missing
     * part or a null exitoStr gives "".
     */
    private String exitoStrPart(int index) {
        if (exitoStr == null) return "";
        String[] parts = exitoStr.split(":");
        return index < parts.length ? parts[index] : "";
    }
}
