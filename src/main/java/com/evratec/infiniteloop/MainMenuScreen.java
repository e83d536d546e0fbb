/*
 * Runs the game's animated main menu as a state machine over MenuState. update() reads touch
 * events and passes each tap to a handler for the current state, and paint() draws a scrolling
 * tile background and then the painters for both the current state and the state being entered.
 * Every screen change goes through changeMenu, which sets nextMenuState and goingIn.
 * updateChangeMenu then advances counterFade each frame, cross-fading paint2 and paint3 and
 * sliding offset2 and offset3, and at the end copies nextMenuState into menuState; taps are
 * ignored until then. Local multiplayer setup is polled every frame by updateConection, which
 * exchanges "IL-" tagged messages through SampleGame.comManager and starts a GameScreen once both
 * sides are ready, while progress, settings and scores are read from static SampleGame fields.
 */
package com.evratec.infiniteloop;

import android.graphics.Color;
import android.graphics.Paint;

import com.evratec.infiniteloop.framework.Game;
import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Input;
import com.evratec.infiniteloop.framework.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the framework Screen, so the overridden update, paint, backButton and menuButton are
 * where control enters. Every menu, the transition animation and the local multiplayer lobby are
 * kept in this one instance's fields, which is why the second constructor can open the menu
 * directly on a chosen state.
 */
public class MainMenuScreen extends Screen {

    /**
     * paint2 draws the screen that is shown or fading out, and paint3 draws the screen fading in;
     * changeMenu and updateChangeMenu drive their alpha. Painters change their text size and
     * alignment for a moment and then set them back to 30 and CENTER, because every painter shares
     * these objects. paintMenu draws the small labels in the level grids.
     */
    Paint paint, paint2, paint3, paintMenu;

    /**
     * The state that currently receives taps. It only changes at the end of a transition in
     * updateChangeMenu, so during a fade it still names the screen being left.
     */
    public MenuState menuState;
    /**
     * Filled only when changeMenu targets Pregunta, so that backButton in Pregunta can return to
     * the screen that asked.
     */
    public MenuState prevState;

    /**
     * Target of the running or last transition; once updateChangeMenu finishes it equals
     * menuState. Tap handlers that start a game set it directly to a marker state without starting
     * a transition, so the current screen's painter darkens the tapped button while the game
     * screen takes over.
     */
    public MenuState nextMenuState;

    /**
     * Juego, TimeAttack, Easy, Medium and Hard are only ever assigned straight to nextMenuState as
     * those button markers. None of them has a painter or a tap handler of its own here.
     */
    public enum MenuState {GameReturn, Inicio, MenuPrincipal, Single, Multiplayer, MPLocal, MPOnline, MPLocalPrep, Scores, ScoresOff, Juego, Levels, LevelsSel, Special, Options, Instructions, Instructions2,
        Instructions3, Instructions4, Instructions5, Pregunta, TimeAttack, Random, MultipleObjectives, Easy, Medium, Hard, Credits, Logros, Logros2, GooglePlay};

    /**
     * backButton in Pregunta compares preguntaState with Exit. A match ends the process; any other
     * value, including the unassigned null, goes back to prevState.
     */
    public enum PreguntaState {Exit};

    PreguntaState preguntaState;

    public String tipoScreen = "MainMenu";

    /**
     * Timer for the double back press. backButton sets it to -200, and update adds each frame's
     * deltaTime until it is no longer negative; a second back press while it is still negative
     * ends the process. The int compound assignment truncates toward zero, so -200 + 1.7 gives
     * -198 and -1 + 1.7 gives 0.
     */
    int quitCounter = 0;

    /**
     * Index of the level section shown in LevelsSel. Section k covers nivelScr indexes
     * levelCantDisp*k through levelCantDisp*k + 14; for example, section 2 holds indexes 30 to 44.
     */
    public int levelSelOffset = 0;
    /**
     * Levels per section. It is also used to count how many sections the Levels grid lists.
     */
    int levelCantDisp = 15;

    /**
     * Transition progress. It starts at 0 and grows by 30 per frame, so the steps 0, 30, ..., 240
     * animate, and the frame after 240, at 270, ends the transition.
     */
    int counterFade;

    /**
     * Vertical slide offsets added to every y coordinate. offset2 moves the outgoing screen down
     * by counterFade, and offset3 brings the incoming screen down from 155 pixels above into
     * place; both are 0 when idle.
     */
    int offset2, offset3;

    int pointerX, pointerY;

    /**
     * While either flag is set, update skips touch handling and only advances the transition.
     * goingOut is set in addition to goingIn when achievement pages move forward, which makes the
     * Logros painters reverse their slide.
     */
    boolean goingIn, goingOut;

    /**
     * Base text colour given to all four paints; the colour blind toggle resets it to white.
     */
    int color = Color.WHITE;

    /**
     * First row index of the achievements page drawn by paintLogros; logroSelOffset2 does the same
     * for paintLogros2. Paging alternates between the Logros and Logros2 states, so the old page
     * keeps its offset while it fades out and the new one fades in.
     */
    public int logroSelOffset = 0;
    public int logroSelOffset2 = 0;
    /**
     * Achievement rows per page. paintLogros reads five entries starting at the offset, so
     * logrosOk must hold at least offset + 5 entries.
     */
    int logroCantDisp = 5;

    /**
     * Lobby flags for local multiplayer. hosting chooses which handshake tag this device sends,
     * ready is set by the local Start Game tap, readyRemote is set by the peer's IL-Ready, and
     * started keeps this screen from creating the match GameScreen twice.
     */
    public boolean hosting = false;
    public boolean ready = false;
    public boolean readyRemote = false;
    public boolean started = false;

    /**
     * Serialized match board and goals. The host builds it once with loadLevelMultiplayer and
     * keeps sending it as IL-Levels, and the guest takes it from that message. It is null until
     * known, and while it is null the Start Game button is neither drawn nor accepted.
     */
    public String levels = null;
    /**
     * Lines of error text drawn beneath the MPLocal buttons; null means nothing is drawn.
     */
    public String[] connErr = null;

    /**
     * Set once a swipe has been handled, so the rest of the gesture cannot page again and its
     * release is not read as a tap; the release clears it. movedDir records the direction of the
     * last section swipe (true for forward) and decides which side paintLevelsSel slides from.
     */
    public boolean moved = false;
    public boolean movedDir = false;

    /**
     * Achievement rows ordered by separaLogros with unlocked ones first. Each row holds a title at
     * [0], a description at [1], and "1" at [2] when unlocked.
     */
    public ArrayList<String[]> logrosOk = new ArrayList<>();

    /**
     * Message shown on GameReturn, drawn as one line per "\n"-separated part.
     */
    public String returnText;

    /**
     * Background grid of moving coloured squares, rebuilt by loadMenu and advanced by updateTiles
     * each frame.
     */
    public Tile[][] tiles;

    /**
     * Opens on the Start screen.
     */
    public MainMenuScreen(Game game) {
        super(game);
        iniciaMenu(MenuState.Inicio);
    }

    /**
     * Picks the first state from ret, which must not be null. A ret holding "LevelsSel" must have
     * an integer after those 9 characters; that integer is divided by levelCantDisp to choose the
     * section, so "LevelsSel37" gives 37 / 15 = 2. A non-numeric suffix throws
     * NumberFormatException. Any unrecognised text is shown as a message on GameReturn.
     */
    public MainMenuScreen(Game game, String ret) {
        super(game);
        if(ret.equals("Especial"))
            iniciaMenu(MenuState.Special);
        else if(ret.equals("Principal"))
            iniciaMenu(MenuState.MenuPrincipal);
        else if(ret.equals("Single"))
            iniciaMenu(MenuState.Single);
        else if(ret.contains("LevelsSel")){
            levelSelOffset = Integer.parseInt(ret.substring(9))/levelCantDisp;
            iniciaMenu(MenuState.LevelsSel);
        } else {
            this.returnText = ret;
            iniciaMenu(MenuState.GameReturn);
        }
    }

    /**
     * Shared by both constructors. It resets the background and creates the paints in the idle
     * transition state (paint2 fully opaque, paint3 transparent), which matches what
     * updateChangeMenu restores when a transition ends.
     */
    private void iniciaMenu(MenuState menuState){
        tipoScreen = "MainMenu";

        // Tiles must exist before the first update or paint, because updateTiles and paint index
        // them without a null check.
        loadMenu();

        this.menuState = menuState;

        paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(Assets.periclesFont);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(color);

        paint2 = new Paint();
        paint2.setTextSize(30);
        paint2.setTypeface(Assets.periclesFont);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setColor(color);
        paint2.setAlpha(255);

        paint3 = new Paint();
        paint3.setTextSize(30);
        paint3.setTypeface(Assets.periclesFont);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setAntiAlias(true);
        paint3.setColor(color);
        // Stays transparent until a transition fades it in.
        paint3.setAlpha(0);

        // No typeface is set here, so level labels use the default font, unlike the other three
        // paints.
        paintMenu = new Paint();
        paintMenu.setTextSize(20);
        paintMenu.setTextAlign(Paint.Align.CENTER);
        paintMenu.setAntiAlias(true);
        paintMenu.setColor(color);
    }

    /**
     * Runs once per frame. Background tiles and the lobby poll advance first, even during
     * transitions. After that, either the running transition is stepped or the frame's touch
     * events are dispatched by menuState.
     */
    @Override
    public void update(float deltaTime) {

        Graphics g = game.getGraphics();

        updateTiles();
        updateConection();

        // Counts the double back press window back toward zero; a non-negative value is held at 0.
        if(quitCounter < 0)
            quitCounter += deltaTime;
        else
            quitCounter = 0;

        // Touches are handled only while SampleGame.getPermiso() is true; tiles, lobby polling and
        // the quit timer still advance otherwise.
        if(SampleGame.getPermiso()) {

            // The transition is stepped instead of reading touches, so nothing tapped during a
            // fade reaches a handler.
            if (goingIn || goingOut) {
                updateChangeMenu();
            } else {

                List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
                int len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    Input.TouchEvent event = touchEvents.get(i);

                    pointerX = event.x;
                    pointerY = event.y;

                    // Type 2 events carry a direction in dirX and dirY and are treated as swipes
                    // in LevelsSel and on the achievement pages. Type 1 events are releases, and
                    // taps are resolved there.
                    if(event.type == 2 && menuState == MenuState.LevelsSel && !moved) {

                        if(event.dirX != 0) {
                            // A positive dirX goes back one section if there is one. movedDir
                            // false makes paintLevelsSel slide the new section in from the left.
                            if(event.dirX > 0) {
                                if (levelSelOffset > 0) {
                                    levelSelOffset -= 1;
                                    changeMenu(MenuState.LevelsSel);
                                    movedDir = false;
                                }

                            }
                            if(event.dirX < 0) {
                                // Moving forward needs a next section that starts inside nivelScr,
                                // and a last level in the current section whose first field is not
                                // "0". For example, with 60 entries on section 0, 15 < 60 must
                                // hold and nivelScr.get(14)[0] must not be "0".
                                if ((levelSelOffset + 1) * levelCantDisp < SampleGame.nivelScr.size() && !(SampleGame.nivelScr.get((levelSelOffset + 1) * levelCantDisp - 1)[0].equals("0"))) {
                                    levelSelOffset += 1;
                                    changeMenu(MenuState.LevelsSel);
                                    movedDir = true;
                                }
                            }
                        }

                        // Any directional event uses up the gesture, even when no page changed.
                        if(event.dirX != 0 || event.dirY != 0) moved = true;

                    } else if(event.type == 2 && (menuState == MenuState.Logros || menuState == MenuState.Logros2) && !moved) {

                        // Achievements page vertically: a positive dirY pages back and a negative
                        // one pages forward. Each step swaps between Logros and Logros2 and writes
                        // the new start offset into the state being entered. For example, on
                        // Logros at offset 5, paging back sets logroSelOffset2 to 0 and enters
                        // Logros2.
                        if(event.dirY != 0) {
                            if(event.dirY > 0) {
                                if(menuState == MenuState.Logros && logroSelOffset > 0) {
                                    logroSelOffset2 = logroSelOffset - logroCantDisp;
                                    changeMenu(MenuState.Logros2);
                                }
                                if(menuState == MenuState.Logros2 && logroSelOffset2 > 0) {
                                    logroSelOffset = logroSelOffset2 - logroCantDisp;
                                    changeMenu(MenuState.Logros);
                                }
                            }
                            if(event.dirY < 0) {
                                // Paging forward needs at least one entry past the current page;
                                // with 12 entries at offset 5, a page starting at 10 is allowed.
                                if(menuState == MenuState.Logros && SampleGame.logros.size() > logroSelOffset + logroCantDisp) {
                                    logroSelOffset2 = logroSelOffset + logroCantDisp;
                                    changeMenu(MenuState.Logros2);
                                    // Marks a forward page so the achievement painters negate
                                    // their offsets and the pages slide upward.
                                    goingOut = true;
                                }
                                if(menuState == MenuState.Logros2 && SampleGame.logros.size() > logroSelOffset2 + logroCantDisp) {
                                    logroSelOffset = logroSelOffset2 + logroCantDisp;
                                    changeMenu(MenuState.Logros);
                                    goingOut = true;
                                }
                            }
                        }

                        if(event.dirX != 0 || event.dirY != 0) moved = true;

                    } else if(event.type == 1){

                        // Release of a swipe that was already handled: clear the flag and skip tap
                        // handling for this event.
                        if(moved) {
                            moved = false;
                        } else if(menuState == MenuState.Inicio){

                            // The Start band spans y 225 to 295, where paintInicio draws it.
                            if(inBounds(event, 0, 225, g.getWidth(), 70))
                                changeMenu(MenuState.MenuPrincipal);

                        } else if(menuState == MenuState.GameReturn){

                            // The Continue band sits 85 pixels above the bottom edge, matching
                            // paintGameReturn.
                            if(inBounds(event, 0, g.getHeight()-85, g.getWidth(), 70))
                                changeMenu(MenuState.MenuPrincipal);

                        } else if(menuState == MenuState.MenuPrincipal){

                            // States with no branch here, such as Credits, Logros and Logros2,
                            // ignore taps and are left with the back button.
                            updateMenuPrincipal(event);

                        } else if(menuState == MenuState.Multiplayer){

                            updateMultiplayer(event);

                        } else if(menuState == MenuState.MPLocal){

                            updateMPLocal(event);

                        } else if(menuState == MenuState.MPLocalPrep){

                            updateMPLocalPrep(event);

                        } else if(menuState == MenuState.Single){

                            updateSingle(event);

                        } else if(menuState == MenuState.Special){

                            updateSpecial(event);

                        } else if (menuState == MenuState.MultipleObjectives){

                            updateMultipleObjectives(event);

                        } else if (menuState == MenuState.Random){

                            updateRandom(event);

                        } else if(menuState == MenuState.Levels){

                            updateLevels(event);

                        } else if(menuState == MenuState.LevelsSel){

                            updateLevelsSel(event);

                        } else if(menuState == MenuState.Options){

                            updateOptions(event);

                        } else if(menuState == MenuState.Pregunta){

                            // The continue band returns to MenuPrincipal rather than to prevState.
                            if(inBounds(event, 0, 320, g.getWidth(), 70))
                                changeMenu(MenuState.MenuPrincipal);

                        } else if(menuState == MenuState.Instructions || menuState == MenuState.Instructions2 ||
                                menuState == MenuState.Instructions3 || menuState == MenuState.Instructions4 ||
                                menuState == MenuState.Instructions5){

                           updateInstructions(event);

                        } else if(menuState == MenuState.Scores || menuState == MenuState.ScoresOff){
                            updateScores(event);
                        } else if(menuState == MenuState.GooglePlay){

                            updateGooglePlay(event);

                        }
                    }
                }
            }
        }
    }

    //=================================================================================//
    // UPDATE'S
    //=================================================================================//

    public void updateMenuPrincipal(Input.TouchEvent event){

        // Play resumes from SampleGame.lastNivel, which is treated as a 1-based level number,
        // since loadNivel receives nivel - 1.
        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)) {//Continuar

            // Marks Play as pressed for paintMenuPrincipal while the game screen takes over;
            // menuState stays MenuPrincipal.
            nextMenuState = MenuState.Juego;
            int nivel = SampleGame.lastNivel;

            // When lastNivel is past the end of the list, the first level whose first field is "0"
            // is chosen instead (index j, level j + 1). If no level has it, j ends at the list
            // size and the last level is played. For example, 60 entries with the first "0" at
            // index 20 give nivel 21.
            if(nivel >= SampleGame.nivelScr.size()) {
                int j;
                for (j = 0; j < SampleGame.nivelScr.size(); j++) {
                    if (SampleGame.nivelScr.get(j)[0].equals("0"))
                        break;
                }
                if (j + 1 <= SampleGame.nivelScr.size())
                    nivel = j + 1;
                else
                    nivel = SampleGame.nivelScr.size();
            }

            // Seeds the shared counters with the totals of every earlier level before the game
            // screen is built.
            loadNivel(nivel-1);

            SampleGame.cambiaPantalla(new GameScreen(game, nivel), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);
        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)){//Especialidades Screen
            changeMenu(MenuState.Special);
        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){//Opciones

            changeMenu(MenuState.Options);

        }

        if(inBounds(event, 0, 400, g.getWidth(), 70)){//Google Play

            changeMenu(MenuState.GooglePlay);

        }

    }

    /**
     * The Wi-Fi check only decides whether an error is shown on MPLocal; the transition happens
     * either way.
     */
    public void updateMultiplayer(Input.TouchEvent event){

        if(inBounds(event, 0, 240, game.getGraphics().getWidth(), 70)){//Multiplayer Local

            connErr = null;

            if (!SampleGame.comManager.verifyConn()) {
                connErr = new String[2];
                connErr[0] = "There is no WIFI Internet Conection";
                connErr[1] = "Please Connect to a WIFI Network";
            }

            changeMenu(MenuState.MPLocal);

        }

    }

    /**
     * Both buttons reset the connection flag and comManager, clear any error and enter
     * MPLocalPrep. They differ only in hosting, which picks the IL-Connect or IL-SolConnect
     * announcement in updateConection.
     */
    public void updateMPLocal(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 240, g.getWidth(), 70)) {//Create Match

            hosting = true;

            SampleGame.conectado = false;
            SampleGame.comManager.clearTodo();

            connErr = null;

            changeMenu(MenuState.MPLocalPrep);

        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){//Find Match

            hosting = false;

            SampleGame.conectado = false;
            SampleGame.comManager.clearTodo();

            connErr = null;

            changeMenu(MenuState.MPLocalPrep);

        }

    }

    /**
     * Start Game is accepted under the same conditions paintMPLocalPrep uses to draw it:
     * connected, not yet ready, and levels known. Setting ready makes updateConection send
     * IL-Ready every frame from then on.
     */
    public void updateMPLocalPrep(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(SampleGame.conectado && !ready && levels != null) {
            if (inBounds(event, 0, 320, g.getWidth(), 70)) {

                ready = true;
                Assets.menu_in.play(SampleGame.effectVolume);

            }
        }

    }

    /**
     * Time Attack starts a game straight away instead of opening a submenu. The shared counters
     * are reset first so nothing carries over from a previous game.
     */
    public void updateSingle(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)) {//Time Attack

            nextMenuState = MenuState.TimeAttack;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            // Time Attack limit, passed to the game through SampleGame; only this mode sets it
            // here.
            SampleGame.timeLimit = 1000;
            SampleGame.cambiaPantalla(new GameScreen(game, 1, GameScreen.Modo.TimeAttack), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)) {//Multiple Objectives
            changeMenu(MenuState.MultipleObjectives);
        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)) {//Infinite Mode

            changeMenu(MenuState.Random);

        }

    }

    /**
     * Submenu behind the main menu's Extras button, offering Levels, Extra Modes (state Single)
     * and Credits.
     */
    public void updateSpecial(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)){//Modos Normales

            changeMenu(MenuState.Levels);

        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)){//Modos Especiales

            changeMenu(MenuState.Single);

        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){//Credits

            changeMenu(MenuState.Credits);

        }

    }

    /**
     * Each difficulty resets the shared counters and starts a MultipleObjectives GameScreen,
     * passing 1, 15 or 21 as its second argument. Meanwhile, the marker in nextMenuState darkens
     * the tapped band.
     */
    public void updateMultipleObjectives(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)){//Easy Level

            nextMenuState = MenuState.Easy;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 1, GameScreen.Modo.MultipleObjectives), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)){//Medium Level

            nextMenuState = MenuState.Medium;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 15, GameScreen.Modo.MultipleObjectives), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){//Hard Level

            nextMenuState = MenuState.Hard;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 21, GameScreen.Modo.MultipleObjectives), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

    }

    /**
     * Same layout and flow as updateMultipleObjectives, but in Random mode with 1, 12 or 25 as the
     * second GameScreen argument.
     */
    public void updateRandom(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)){//Easy Level

            nextMenuState = MenuState.Easy;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 1, GameScreen.Modo.Random), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)){//Medium Level

            nextMenuState = MenuState.Medium;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 12, GameScreen.Modo.Random), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){//Hard Level

            nextMenuState = MenuState.Hard;

            SampleGame.movidas = 0;
            SampleGame.segundos = 0;
            SampleGame.score = 0;
            SampleGame.cambiaPantalla(new GameScreen(game, 25, GameScreen.Modo.Random), 1);

            Assets.menu_acept.play(SampleGame.effectVolume);

        }

    }

    /**
     * Hit testing for the section grid drawn by paintLevels, using the same layout math: 8 columns
     * in landscape, 4 in portrait. Only full sections are counted, so 50 levels list 3 sections.
     */
    public void updateLevels(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        int cols = 8;
        if(g.getWidth() < g.getHeight())
            cols = 4;

        int w = g.getWidth()/cols;
        for(int j = 0; j < SampleGame.nivelScr.size()/levelCantDisp; j++) {

            // Column within the row times the cell width; j - (j / cols) * cols is j modulo cols.
            int posx = (j - ((j / cols) * cols)) * w;

            // Cells in an incomplete last row are centred. Example: width 480, 4 columns (w 120)
            // and 6 sections; row 1 holds j 4 and 5, lReng is 2, posx starts at 240 - 120 = 120,
            // and the two cells land at 120 and 240.
            if(((j / cols) * cols) + cols > (SampleGame.nivelScr.size()/levelCantDisp)) {
                int lReng = (SampleGame.nivelScr.size()/levelCantDisp) - ((j / cols) * cols);
                posx = g.getWidth()/2 - (lReng * w)/2;
                posx += (j - ((j / lReng) * lReng)) * w;
            }

            // Section j opens once the last level of section j - 1 (index 15j - 1) has a first
            // field other than "0"; for j = 2 that is index 29. Section 0 is always open.
            if(j == 0 || ((j != 0 && !SampleGame.nivelScr.get(levelCantDisp * j - 1)[0].equals("0")))) {
                // The hit box is inset 5 pixels on each side, is 55 pixels tall, and starts at y
                // 170 plus 65 per row.
                if (inBounds(event, (posx + 5), ((j / cols) * 65) + 170, w - 10, 55)) {
                    levelSelOffset = j;
                    changeMenu(MenuState.LevelsSel);
                    break;
                }
            }

        }

    }

    /**
     * Hit testing for the level cells of section levelSelOffset. It covers indexes from
     * levelCantDisp * levelSelOffset up to limit, which is clipped to the list size for the last,
     * possibly short section.
     */
    public void updateLevelsSel(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        int cols = 8;
        if(g.getWidth() < g.getHeight())
            cols = 4;

        int w = g.getWidth()/cols;
        boolean access = true;

        int limit;
        if (levelCantDisp * (levelSelOffset + 1) < SampleGame.nivelScr.size())
            limit = levelCantDisp * (levelSelOffset + 1);
        else
            limit = SampleGame.nivelScr.size();

        for(int k = levelCantDisp * levelSelOffset; k < limit; k++) {

            // access stays true until the first level whose first field is "0" has been passed. So
            // every level not marked "0" is tappable, plus the first one that is. For example, if
            // indexes 5 and 6 are the first two marked "0", index 5 opens and index 6 does not.
            if(access || !SampleGame.nivelScr.get(k)[0].equals("0")) {

                int j = k - levelCantDisp * levelSelOffset;

                int posx = (j - ((j / cols) * cols)) * w;

                // Centres an incomplete last row as updateLevels does, measured here against this
                // section's level count.
                if (((j / cols) * cols) + cols > (limit - levelCantDisp * levelSelOffset)){
                    int lReng = (limit - levelCantDisp * levelSelOffset) - ((j / cols) * cols);
                    posx = g.getWidth() / 2 - (lReng * w) / 2;
                    posx += (j - ((j / cols) * cols)) * w;
                }

                if (inBounds(event, (posx + 5), ((j / cols) * 65) + 170, w - 10, 55)) {

                    nextMenuState = MenuState.Juego;

                    // Index k is 0-based for loadNivel, while the GameScreen gets the 1-based
                    // level number k + 1.
                    loadNivel(k);

                    SampleGame.cambiaPantalla(new GameScreen(game, (k + 1)), 1);

                    Assets.menu_acept.play(SampleGame.effectVolume);

                    break;

                }
            }

            if(SampleGame.nivelScr.get(k)[0].equals("0"))
                access = false;

        }

    }

    /**
     * Three toggles and a link to the instructions; every toggle is saved at once through
     * saveSettings.
     */
    public void updateOptions(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)){

            changeMenu(MenuState.Instructions);

        }

        if(inBounds(event, 0, 240, g.getWidth(), 70)){

            // Music alternates between 0.65 and 0, since |0.65 - 0.65| = 0 and |0 - 0.65| = 0.65.
            // The theme volume is updated at once.
            SampleGame.musicVolume = Math.abs(SampleGame.musicVolume - .65f);
            Assets.theme.setVolume(SampleGame.musicVolume);
            Assets.exitoMulti.play(SampleGame.effectVolume);
            game.saveSettings();

        }

        if(inBounds(event, 0, 320, g.getWidth(), 70)){

            // Effects alternate between 1 and 0 the same way. The confirmation sound plays at the
            // new volume, so it is silent when effects are switched off.
            SampleGame.effectVolume = Math.abs(SampleGame.effectVolume - 1f);
            Assets.exitoMulti.play(SampleGame.effectVolume);
            game.saveSettings();

        }

        if(inBounds(event, 0, 400, g.getWidth(), 70)){

            // Cycles "0" to "1" to "2" and back to "0"; any other stored value becomes "0". paint
            // adds a dark overlay whenever the value is not "0".
            SampleGame.daltonic = SampleGame.daltonic.equals("0") ? "1" : ( SampleGame.daltonic.equals("1") ? "2" : "0" );
            Assets.exitoMulti.play(SampleGame.effectVolume);

            color = Color.WHITE;
            paint.setColor(color);
            paint2.setColor(color);
            paint3.setColor(color);
            paintMenu.setColor(color);

            game.saveSettings();

            game.desbloqueaLogro(26);

        }

    }

    /**
     * The bottom band steps through the five instruction pages, and the last page's band returns
     * to Options.
     */
    public void updateInstructions(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(menuState == MenuState.Instructions){

            if(inBounds(event, 0, g.getHeight()-80, g.getWidth(), 70))
                changeMenu(MenuState.Instructions2);

        } else if(menuState == MenuState.Instructions2){

            if(inBounds(event, 0, g.getHeight()-80, g.getWidth(), 70))
                changeMenu(MenuState.Instructions3);

        } else if(menuState == MenuState.Instructions3){

            if(inBounds(event, 0, g.getHeight()-80, g.getWidth(), 70))
                changeMenu(MenuState.Instructions4);

        } else if(menuState == MenuState.Instructions4){

            if(inBounds(event, 0, g.getHeight()-80, g.getWidth(), 70))
                changeMenu(MenuState.Instructions5);

        } else if(menuState == MenuState.Instructions5){

            if(inBounds(event, 0, g.getHeight()-80, g.getWidth(), 70))
                changeMenu(MenuState.Options);

        }

    }

    /**
     * Only the Scores state with allowScores not "0" reacts. Each tap first checks the connection;
     * without one, the screen goes back to Special and a toast explains why.
     */
    public void updateScores(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(menuState == MenuState.Scores){

            if(!SampleGame.allowScores.equals("0")){

                if(!SampleGame.comManager.verifyConn()) {
                    changeMenu(MenuState.Special);
                    game.showToast("An internet connection is needed for the scoreboard");
                } else {

                    // Three equal tabs share the width left of the quit cell, which is
                    // Assets.quit's width plus 40 pixels. Example: a width of 480 with a 40-pixel
                    // icon leaves 400, so each tab is 133 wide.
                    int w = (g.getWidth() - (Assets.quit.getWidth() + 40))/3;

                    if (inBounds(event, 0, 160, w, 70)) {
                        SampleGame.scoresTypeGlobal = false;
                    }
                    // Only the Levels tab changes the view. It empties scoresString and sets the
                    // type to "posNivel", which makes paintScores draw the level picker grid.
                    if (inBounds(event, (w * 1), 160, w, 70)) {
                        SampleGame.scoresRetrieving = false;
                        SampleGame.scoresString = "";
                        SampleGame.scoresType = "posNivel";
                        SampleGame.scoresTypeGlobal = false;
                    }
                    if (inBounds(event, (w * 2), 160, w, 70)) {
                        SampleGame.scoresTypeGlobal = false;
                    }
                    // The quit cell at the right end leads to ScoresOff.
                    if (inBounds(event, (g.getWidth() - (Assets.quit.getWidth() + 40)), 160, Assets.quit.getWidth() + 40, 70)) {
                        changeMenu(MenuState.ScoresOff);
                    }

                    if (SampleGame.scoresType.equals("posNivel")) {

                        int n = 1, h = 50, c = 9, r = 10;

                        if (g.getWidth() > g.getHeight()) {
                            r = 5;
                            c = 18;
                            h = 45;
                        }

                        w = g.getWidth() / c;

                        for (int i = 0; i < r; i++) {
                            for (int j = 0; j < c; j++) {
                                if (inBounds(event, (j * w), (i * h) + 240, w, h)) {
                                }
                                n++;
                            }
                        }

                    }

                    // The See Global Score band responds only when a list is loaded (scoresString
                    // is not empty, not the error text and not "000") and the view is not already
                    // global. These are the same conditions under which paintScores draws it.
                    if (!SampleGame.scoresString.equals("") && !SampleGame.scoresString.equals("Could not retrieve the ScoreBoard") && !SampleGame.scoresString.equals("000")) {

                        if (!SampleGame.scoresTypeGlobal) {

                            if (SampleGame.scoresType.equals("top10") || SampleGame.scoresType.equals("TA") || (SampleGame.scoresType.length() >= 8 && SampleGame.scoresType.substring(0, 8).equals("posNivel") && !SampleGame.scoresString.equals("posNivel"))) {
                                if (inBounds(event, 0, (g.getHeight() - (g.getWidth() > g.getHeight() ? 60 : 70)), g.getWidth(), 60)) {
                                    SampleGame.scoresTypeGlobal = true;
                                }

                            }

                        }

                    }
                }
            }
        } else if(menuState == MenuState.ScoresOff){

            if(SampleGame.allowScores.equals("1")) {

            }
        }

    }

    /**
     * Lobby driver called every frame from update, active only in MPLocalPrep. It checks the
     * connection, keeps the reading thread alive and sends this device's announcements. It then
     * drains the received messages and advances the handshake from them.
     */
    public void updateConection(){

        if(menuState == MenuState.MPLocalPrep) {

            // Losing the connection reports the error, stops reading and goes back to MPLocal with
            // the back sound.
            if (!SampleGame.comManager.verifyConn()) {

                connErr = new String[2];
                connErr[0] = "There is no WIFI Internet Conection";
                connErr[1] = "Please Connect to a WIFI Network";

                SampleGame.conectado = false;
                SampleGame.comManager.terminaReading();

                changeMenu(MenuState.MPLocal, false);

            } else {

                // Restarts reading whenever the thread is missing or has stopped, so the feed
                // keeps filling while the lobby is open.
                if(SampleGame.comManager.readingThread == null || !SampleGame.comManager.readingThread.isAlive()) {
                    SampleGame.comManager.iniciaReading();
                }

                if(!SampleGame.conectado){

                    // Before pairing, the host announces IL-Connect and the guest IL-SolConnect.
                    // Each tag is followed by the device's address text: everything after the
                    // first "/" of localHost.toString(). If there is no "/", indexOf gives -1 and
                    // the whole string is kept.
                    if(hosting)
                        SampleGame.comManager.sendDato("IL-Connect" + SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1), true);
                    else
                        SampleGame.comManager.sendDato("IL-SolConnect" + SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1), true);

                } else {

                    // After pairing, messages repeat every frame. The host re-sends IL-Connect, a
                    // ready side sends IL-Ready, and the host builds levels once and keeps sending
                    // IL-Levels until both sides are ready.
                    if(hosting)
                        SampleGame.comManager.sendDato("IL-Connect" + SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1), false);

                    if(ready)
                        SampleGame.comManager.sendDato("IL-Ready" + SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1), false);

                    if(levels == null && hosting){
                        levels = loadLevelMultiplayer();
                    }

                    if((!ready || !readyRemote) && hosting)
                        SampleGame.comManager.sendDato("IL-Levels" + levels, false);
                }

                // Takes the queued messages and installs an empty list, so each message is handled
                // once. The list is flattened through ArrayList.toString, so [A, B] becomes "A, B"
                // and splits back into A and B. Any "[" or "]" inside a message is removed as
                // well.
                ArrayList<String> remArr = SampleGame.comManager.getReadingFeed();
                SampleGame.comManager.readingFeed = new ArrayList<>();
                String remote = null;
                if(remArr != null) {
                    try {
                        remote = remArr.toString().replace("[", "").replace("]", "");
                    } catch (Exception e){}
                }

                if(remote != null){

                    String[] remArray = remote.split(", ");

                    for(int i = 0; i < remArray.length; i++){

                        String rem = remArray[i].replace("[", "").replace("]", "");

                        // While unpaired, every message resets ready, readyRemote and levels. Text
                        // containing "Error" is skipped. The host only accepts IL-SolConnect and
                        // the guest only IL-Connect; any other message returns early and drops the
                        // rest of this batch.
                        if(!SampleGame.conectado){
                            readyRemote = false;
                            ready = false;
                            levels = null;
                            if(hosting){
                                if(!rem.contains("Error")) {
                                    if(rem.contains("IL-SolConnect")) {
                                        // The peer's address is whatever follows the first 13
                                        // characters, the length of IL-SolConnect; the guest
                                        // branch cuts 10 characters for IL-Connect.
                                        rem = rem.substring(13);
                                        SampleGame.comManager.defineRemoteHost(rem);
                                        SampleGame.conectado = true;
                                        Assets.menu_acept.play(SampleGame.effectVolume);
                                    } else
                                        return;
                                }
                            } else {
                                if(!rem.contains("Error")) {
                                    if(rem.contains("IL-Connect")) {
                                        rem = rem.substring(10);
                                        SampleGame.comManager.defineRemoteHost(rem);
                                        SampleGame.conectado = true;
                                        Assets.menu_acept.play(SampleGame.effectVolume);
                                    } else
                                        return;
                                }
                            }
                        } else {

                            // If the peer leaves with IL-Desconexion, this side goes back to
                            // MPLocal with a message, and the batch ends.
                            if(rem.contains("IL-Desconexion")){
                                connErr = new String[1];
                                connErr[0] = "The player canceled the connection";
                                SampleGame.conectado = false;
                                SampleGame.comManager.terminaReading();
                                changeMenu(MenuState.MPLocal, false);
                                return;
                            }

                            // The match starts from inside the message loop, so both flags must be
                            // true and at least one message must arrive that frame; started
                            // prevents a second launch. Both sides pass the same levels string to
                            // the GameScreen.
                            if(ready && readyRemote){
                                if(!started) {
                                    SampleGame.comManager.settingUp = false;
                                    SampleGame.movidas = 0;
                                    SampleGame.segundos = 0;
                                    SampleGame.score = 0;
                                    SampleGame.cambiaPantalla(new GameScreen(game, 15, GameScreen.Modo.MultipleObjectives, true, levels), 1);
                                    Assets.menu_acept.play(SampleGame.effectVolume);

                                    started = true;
                                }
                            } else {
                                // Until both are ready, IL-Levels replaces levels with the text
                                // after its 9-character tag. IL-Ready counts only when it contains
                                // the peer's address, so this device's own IL-Ready is not taken
                                // as the peer's.
                                if(!rem.contains("Error")) {
                                    if (rem.contains("IL-Levels"))
                                        levels = rem.substring(9);
                                    if (rem.contains("IL-Ready") && rem.contains(SampleGame.comManager.remoteHost.toString().substring(SampleGame.comManager.remoteHost.toString().indexOf("/") + 1)))
                                        readyRemote = true;
                                }
                            }

                        }

                    }

                }
            }
        }
    }

    /**
     * The first band flips connGoogle, connects or disconnects, and saves the setting. The other
     * two bands work only while isConnectedGooglePlay() is true, the same test that makes
     * paintGooglePlay draw them.
     */
    public void updateGooglePlay(Input.TouchEvent event){

        Graphics g = game.getGraphics();

        if(inBounds(event, 0, 160, g.getWidth(), 70)){//Activar o Desactivar GP

            SampleGame.connGoogle = !SampleGame.connGoogle;

            if(SampleGame.connGoogle)
                game.connectGP();
            else
                game.disconnectGP();

            Assets.exitoMulti.play(SampleGame.effectVolume);
            game.saveSettings();
        }

        if(game.isConnectedGooglePlay() && inBounds(event, 0, 240, g.getWidth(), 70)){//Ver Logros

            game.seeAchievements();

        }

        if(game.isConnectedGooglePlay() && inBounds(event, 0, 320, g.getWidth(), 70)){//Ver ScoreBoard

            game.seeScoreBoard();

        }

    }

    //=================================================================================//
    // LOADS'
    //=================================================================================//

    public void loadMenu(){

        // The grid is 11 by 7 or 7 by 11 depending on getOrientation.
        if(game.getOrientation()) {
            tiles = new Tile[11][7];
        } else {
            tiles = new Tile[7][11];
        }

        // Each column gets one vertical speed of -1, 0 or 1, shared by all its tiles, so whole
        // columns drift together.
        for(int i = 0; i < tiles.length; i++){

            int speedY = (SampleGame.r.nextInt(3) -1);

            for(int j = 0; j < tiles[i].length; j++){

                int rnd = SampleGame.r.nextInt(4);
                // Tiles are 82 pixels wide and placed every 80, so neighbours overlap by 2, and
                // the grid starts 41 pixels above the top edge. Each tile gets a random colour
                // index from 0 to 3 and the matching cell colour.
                tiles[i][j] = new Tile(i + "_" + j, (i * 80) - 1, (j * 80) - 41, 82, rnd, SampleGame.getCellColor(rnd));

                tiles[i][j].setSpeedY(speedY);

            }
        }

    }

    /**
     * Seeds the shared counters with the totals of every level before index nivel, summing fields
     * 0, 1 and 2 into movidas, segundos and score. Example: nivel 2 with rows ["12","30","500"]
     * and ["9","20","400"] gives 21, 50 and 900, and nivel 0 leaves all three at 0. A non-numeric
     * field throws NumberFormatException.
     */
    public static void loadNivel(int nivel){

        SampleGame.movidas = 0;
        SampleGame.segundos = 0;
        SampleGame.score = 0;

        int prevMovsStored = 0, prevSecsStored = 0, prevScoreStored = 0;
        for(int j = 0; j < nivel; j++) {
            prevMovsStored += Integer.parseInt(SampleGame.nivelScr.get(j)[0]);
            prevSecsStored += Integer.parseInt(SampleGame.nivelScr.get(j)[1]);
            prevScoreStored += Integer.parseInt(SampleGame.nivelScr.get(j)[2]);
        }

        SampleGame.movidas = prevMovsStored;
        SampleGame.segundos = prevSecsStored;
        SampleGame.score = prevScoreStored;

    }

    //=================================================================================//
    // TILES UPDATE
    //=================================================================================//

    public void updateTiles(){
        // Every tile moves left one pixel per frame. A tile that has fully left the screen (x +
        // width ≤ 0) is moved right by the column count times 80, the length of the strip, and
        // gets a new random colour. Example with 11 columns: a tile at x -82 goes to 798.
        for(int i = 0; i < tiles.length; i++) {

            for (int j = 0; j < tiles[i].length; j++) {

                if (tiles[i][j].getTileX() + tiles[i][j].getWidth() <= 0) {
                    tiles[i][j].move("X", tiles.length * (tiles[i][j].getWidth() - 2));
                    tiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                } else {
                    tiles[i][j].move("X", -1);
                }

                if (tiles[i][j].getSpeedY() != 0) {

                    if (tiles[i][j].getSpeedY() < 0) {

                        // In upward columns, a tile that is fully above the top wraps downward by
                        // the row count times 80.
                        if (tiles[i][j].getTileY() + tiles[i][j].getWidth() <= 0) {
                            tiles[i][j].move("Y", tiles[i].length * (tiles[i][j].getWidth() - 2));
                            tiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                        } else {
                            tiles[i][j].move("Y", tiles[i][j].getSpeedY());
                        }

                    }
                    if (tiles[i][j].getSpeedY() > 0) {

                        // In downward columns, a tile whose top passes the screen height wraps
                        // upward by the same distance.
                        if (tiles[i][j].getTileY() > game.getGraphics().getHeight()) {
                            tiles[i][j].move("Y", -1 * tiles[i].length * (tiles[i][j].getWidth() - 2));
                            tiles[i][j].setC(SampleGame.getCellColor(SampleGame.r.nextInt(4)));
                        } else {
                            tiles[i][j].move("Y", tiles[i][j].getSpeedY());
                        }

                    }

                }

            }

        }
    }

    /**
     * The test is strict on both sides and stops one pixel short of the far edge: for x 0 and
     * width 480, only event.x from 1 to 478 hits. Neighbouring 70-pixel bands placed 80 apart
     * therefore leave dead gaps between buttons.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if(event.x > x && event.x < x + width - 1 &&
                event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    /**
     * Draw order: cyan fill, then the tile grid with cubeSkin stretched over each square, a light
     * black overlay when colour blind mode is on, the full-screen fader image, and finally the
     * menu.
     */
    @Override
    public void paint(float deltaTime) {

        Graphics g = game.getGraphics();

        g.clearScreen(Color.CYAN);

        for(int i = 0; i < tiles.length; i++){

            for(int j = 0; j < tiles[i].length; j++){

                g.drawRect(tiles[i][j].getTileX(), tiles[i][j].getTileY(), tiles[i][j].getWidth(), tiles[i][j].getWidth(), SampleGame.getCellColor(tiles[i][j].getIdC()));
                g.drawScaledImage(Assets.cubeSkin, tiles[i][j].getTileX(), tiles[i][j].getTileY(), tiles[i][j].getWidth(), tiles[i][j].getWidth(), 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight());

            }

        }

        if(!SampleGame.daltonic.equals("0")){

            g.drawRectAlpha(0, 0, g.getWidth(), g.getHeight(), Color.BLACK, 30);

        }


        g.drawScaledImage(Assets.fader, 0, 0, g.getWidth(), g.getHeight(), 0, 0, Assets.fader.getWidth(), Assets.fader.getHeight());

        paintMenu();

    }

    public void paintMenu(){

        Graphics g = game.getGraphics();

        // The title keeps its aspect ratio and scales by screen width over fader width. Example: a
        // 480 screen, an 800 fader and a 600 by 200 title give 360 by 120, drawn at x 60.
        int relHeight = (int)(Assets.title.getHeight() * ((float)g.getWidth()/Assets.fader.getWidth()));
        int relWidth = (int)(Assets.title.getWidth() * ((float)g.getWidth()/Assets.fader.getWidth()));
        g.drawScaledImage(Assets.title, g.getWidth()/2 - relWidth/2, 30, relWidth, relHeight, 0, 0, Assets.title.getWidth(), Assets.title.getHeight());

        // Both the current and the target state are painted, so during a fade the old screen
        // slides out while the new one slides in. When idle the two states are equal and only one
        // painter draws.
        if(menuState == MenuState.Inicio || nextMenuState == MenuState.Inicio) paintInicio();
        if(menuState == MenuState.GameReturn || nextMenuState == MenuState.GameReturn) paintGameReturn();
        if(menuState == MenuState.MenuPrincipal || nextMenuState == MenuState.MenuPrincipal) paintMenuPrincipal();
        if(menuState == MenuState.Multiplayer || nextMenuState == MenuState.Multiplayer) paintMultiplayer();
        if(menuState == MenuState.MPLocal || nextMenuState == MenuState.MPLocal) paintMPLocal();
        if(menuState == MenuState.MPLocalPrep || nextMenuState == MenuState.MPLocalPrep) paintMPLocalPrep();
        if(menuState == MenuState.Single || nextMenuState == MenuState.Single) paintSingle();
        if(menuState == MenuState.Special || nextMenuState == MenuState.Special) paintSpecial();
        if(menuState == MenuState.MultipleObjectives || nextMenuState == MenuState.MultipleObjectives) paintMultipleObjectives();
        if(menuState == MenuState.Random || nextMenuState == MenuState.Random) paintRandom();
        if(menuState == MenuState.Levels || nextMenuState == MenuState.Levels) paintLevels();
        if(menuState == MenuState.LevelsSel || nextMenuState == MenuState.LevelsSel) paintLevelsSel();
        if(menuState == MenuState.Options || nextMenuState == MenuState.Options) paintOptions();
        if(menuState == MenuState.Instructions || nextMenuState == MenuState.Instructions) paintInstructions();
        if(menuState == MenuState.Instructions2 || nextMenuState == MenuState.Instructions2) paintInstructions();
        if(menuState == MenuState.Instructions3 || nextMenuState == MenuState.Instructions3) paintInstructions();
        if(menuState == MenuState.Instructions4 || nextMenuState == MenuState.Instructions4) paintInstructions();
        if(menuState == MenuState.Instructions5 || nextMenuState == MenuState.Instructions5) paintInstructions();
        if(menuState == MenuState.Pregunta || nextMenuState == MenuState.Pregunta) paintPregunta();
        if(menuState == MenuState.Credits || nextMenuState == MenuState.Credits) paintCredits();
        if(menuState == MenuState.Logros || nextMenuState == MenuState.Logros) paintLogros();
        if(menuState == MenuState.Logros2 || nextMenuState == MenuState.Logros2) paintLogros2();
        if(menuState == MenuState.Scores || nextMenuState == MenuState.Scores) paintScores();
        if(menuState == MenuState.ScoresOff || nextMenuState == MenuState.ScoresOff) paintScoresOff();
        if(menuState == MenuState.GooglePlay || nextMenuState == MenuState.GooglePlay) paintGooglePlay();

        // SampleGame.paint(g) draws last, above every menu element.
        SampleGame.paint(g);

    }

    //=================================================================================//
    // MENU PAINT
    //=================================================================================//

    public void paintInicio(){
        Graphics g = game.getGraphics();
        // Every painter starts with paint2 and offset2, the steady or outgoing screen, and
        // switches to paint3 and offset3 only when it is the screen being entered.
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Inicio) {
            paintX = paint3;
            offset = offset3;
        }

        // Darkens the band of the button that started the running transition. The band takes the
        // text's alpha, so it fades out with this screen.
        if(nextMenuState == MenuState.MenuPrincipal)
            g.drawRectAlpha(0, offset + 225, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Start", g.getWidth()/2, offset + 270, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 225, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintGameReturn(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Inicio) {
            paintX = paint3;
            offset = offset3;
        }

        // Lines are 35 pixels apart and the block is centred vertically. Example: 3 lines on an
        // 800-pixel screen put the baselines at 400 - 52 + 35 = 383, then 418 and 453.
        String[] rengs = returnText.split("\n");
        for(int i = 0; i < rengs.length; i++) {
            g.drawString(rengs[i], g.getWidth() / 2, g.getHeight() / 2 - (rengs.length * 35) / 2 + 35 + (i * 35) + offset, paintX);
        }

        if(nextMenuState == MenuState.MenuPrincipal)
            g.drawRectAlpha(0, g.getHeight()-85 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Continue", g.getWidth()/2, g.getHeight()-40 + offset, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-85 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintMenuPrincipal(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.MenuPrincipal) {
            paintX = paint3;
            offset = offset3;
        }

        // Juego is set only by the Play tap, so this band shows the pressed Play button while the
        // game screen loads.
        if(nextMenuState == MenuState.Juego)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Play", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Special)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Extras", g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Options)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Options", g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.GooglePlay)
            g.drawRectAlpha(0, offset + 400, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Google Play", g.getWidth()/2, offset + 445, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 400, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintMultiplayer(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Multiplayer) {
            paintX = paint3;
            offset = offset3;
        }

        // The heading uses size 40, and the size goes back to 30 afterwards, because paintX is the
        // shared paint2 or paint3 and the next painter expects 30.
        paintX.setTextSize(40);

        g.drawString("MultiPlayer", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if (nextMenuState == MenuState.MPLocal)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Local Match", g.getWidth() / 2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());


    }

    public void paintMPLocal(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.MPLocal) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Local Match", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        // hosting tells which of the two buttons was pressed, since both lead to MPLocalPrep.
        if (nextMenuState == MenuState.MPLocalPrep && hosting)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Create Match", g.getWidth() / 2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if (nextMenuState == MenuState.MPLocalPrep && !hosting)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Find Match", g.getWidth() / 2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        // Error lines start at y 400 and are 50 pixels apart.
        if(connErr != null)
            for (int i = 0; i < connErr.length; i++) {
                g.drawString(connErr[i], g.getWidth()/2, 400 + (i*50) + offset, paintX);
            }

    }

    public void paintMPLocalPrep(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.MPLocalPrep) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Local Match", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        // Status text follows the handshake. Before pairing it waits and shows this device's
        // address. After pairing it shows the peer's address, then Setting Up until levels is
        // known, then the Start Game button, and finally waiting or starting once ready.
        if(!SampleGame.conectado){
            if(hosting)
                g.drawString("Waiting for Player...", g.getWidth()/2, offset + 300, paintX);
            else
                g.drawString("Finding Match...", g.getWidth()/2, offset + 300, paintX);
            g.drawString(SampleGame.comManager.localHost.toString() ,g.getWidth()/2, offset + 350, paintX);
        } else {
            g.drawString("Match Found", g.getWidth()/2, offset + 250, paintX);
            if(SampleGame.comManager.remoteHost != null) {
                g.drawString(SampleGame.comManager.remoteHost.toString(), g.getWidth() / 2, offset + 300, paintX);
            }
            if(!ready){
                if(levels == null)
                    g.drawString("Seting Up...", g.getWidth()/2, offset + 350, paintX);
                else {
                    // Drawn over the band that updateMPLocalPrep hit-tests, y 320 to 390.
                    g.drawString("Start Game", g.getWidth()/2, offset + 365, paintX);
                    g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
                }
            } else {
                if(!readyRemote)
                    g.drawString("Waiting for Player...", g.getWidth()/2, offset + 350, paintX);
                else
                    g.drawString("Starting...", g.getWidth()/2, offset + 350, paintX);
            }
        }

    }

    public void paintSingle(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Single) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Extra Modes", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(nextMenuState == MenuState.TimeAttack)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Time Attack", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.MultipleObjectives)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Multiple Objectives", g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Random)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Infinite Mode", g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());


    }

    public void paintSpecial(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Special) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Extras", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(nextMenuState == MenuState.Levels)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Levels", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Single)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Extra Modes", g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Credits)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Credits", g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintMultipleObjectives(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.MultipleObjectives) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Multiple Objectives", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(nextMenuState == MenuState.Easy)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Easy", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Medium)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Medium", g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Hard)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Hard", g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());


    }

    public void paintRandom(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Random) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Infinite Mode", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(nextMenuState == MenuState.Easy)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Easy", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Medium)
            g.drawRectAlpha(0, offset + 240, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Medium", g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(nextMenuState == MenuState.Hard)
            g.drawRectAlpha(0, offset + 320, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("Hard", g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());


    }

    /**
     * Uses the same grid layout as updateLevels. paintMenu takes the current alpha so the grid
     * fades with the screen.
     */
    public void paintLevels(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Levels) {
            paintX = paint3;
            offset = offset3;
        }

        int alpha = paintX.getAlpha();

        g.drawString("Levels", g.getWidth()/2, offset + 150, paintX);

        int cols = 8;
        if(g.getWidth() < g.getHeight())
            cols = 4;

        int w = g.getWidth()/cols;
        for(int j = 0; j < SampleGame.nivelScr.size()/levelCantDisp; j++) {

            int posx = (j - ((j / cols) * cols)) * w;

            if(((j / cols) * cols) + cols > (SampleGame.nivelScr.size()/levelCantDisp)) {
                int lReng = (SampleGame.nivelScr.size()/levelCantDisp) - ((j / cols) * cols);
                posx = g.getWidth()/2 - (lReng * w)/2;
                posx += (j - ((j / lReng) * lReng)) * w;
            }

            paintMenu.setColor(color);
            paintMenu.setAlpha(alpha);
            if (SampleGame.nivelScr.size() > (levelCantDisp * j)) {
                // A section other than the first whose first level is still "0" is in one of two
                // states. If the level before it is not "0", it has just opened and is drawn with
                // a button; otherwise it is still closed and drawn as a grey label with no button.
                if (j != 0 && SampleGame.nivelScr.get(levelCantDisp * j)[0].equals("0")) {
                    if (!(SampleGame.nivelScr.get(levelCantDisp * j - 1)[0].equals("0")))
                        g.drawScaledImage(Assets.cubeSkin, (posx + 5), ((j / cols) * 65) + 167 + offset, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                    else
                        paintMenu.setColor(Color.GRAY);
                    paintMenu.setAlpha(alpha);
                    g.drawString("Section " + (j+1), (w / 2) + posx, (((j / cols) * 65) + 202 + offset), paintMenu);
                } else {
                    g.drawScaledImage(Assets.cubeSkin, (posx + 5), ((j / cols) * 65) + 167 + offset, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                    g.drawString("Section " + (j+1), (w / 2) + posx, (((j / cols) * 65) + 202 + offset), paintMenu);
                }
            }

        }

    }

    /**
     * Draws the level cells of the current section. During a swipe from one section to another, it
     * also draws the section being left.
     */
    public void paintLevelsSel(){
        Graphics g = game.getGraphics();
        int offsetX = 0;
        int offsetY = 0;
        Paint paintX = paint2;
        int offset = offset2;
        int offsetX2 = 0;
        Paint paintX2 = paint2;
        if(goingIn && nextMenuState == MenuState.LevelsSel) {
            paintX = paint3;
            offset = offset3;
        }

        int alpha = paintX.getAlpha();
        int alpha2 = paintX2.getAlpha();

        // menuState equals nextMenuState only while sliding between sections in LevelsSel, or when
        // idle with both offsets at 0. That slide is horizontal; any other entry is vertical. For
        // a forward swipe the offsets are negated, so the new section starts 155 pixels to the
        // right while the old one moves left by counterFade.
        if(menuState == nextMenuState) {
            offsetX = offset;
            offsetX2 = offset2;

            if(movedDir) {
                offsetX *= -1;
                offsetX2 *= -1;
            }
        } else {
            offsetY = offset;
        }

        g.drawString("Section " + (levelSelOffset+1), g.getWidth()/2, offset + 150, paintX);

        int cols = 8;
        if(g.getWidth() < g.getHeight())
            cols = 4;

        int w = g.getWidth()/cols;

        boolean access = true;

        int limit;
        if (levelCantDisp * (levelSelOffset + 1) < SampleGame.nivelScr.size())
            limit = levelCantDisp * (levelSelOffset + 1);
        else
            limit = SampleGame.nivelScr.size();

        for(int j = levelCantDisp * levelSelOffset; j < limit; j++) {

            int i = j - levelCantDisp * levelSelOffset;

            int posx = (i - ((i / cols) * cols)) * w;

            if (((i / cols) * cols) + cols > (limit - levelCantDisp * levelSelOffset)){
                int lReng = (limit - levelCantDisp * levelSelOffset) - ((i / cols) * cols);
                posx = g.getWidth()/2 - (lReng * w)/2;
                posx += (i - ((i / cols) * cols)) * w;
            }

            paintMenu.setColor(color);
            paintMenu.setAlpha(alpha);
            // A level not marked "0" shows its number, its field 0 followed by "mvs", and its
            // field 2 when that is not "0".
            if(!SampleGame.nivelScr.get(j)[0].equals("0")) {
                g.drawScaledImage(Assets.cubeSkin, (posx + 5)+offsetX, ((i / cols) * 65) + 167 + offsetY, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                g.drawString("Level " + (j + 1), (w / 2) + posx+offsetX, (((i / cols) * 65) + 185 + offsetY), paintMenu);
                g.drawString((SampleGame.nivelScr.get(j)[0].equals("0") ? "" : SampleGame.nivelScr.get(j)[0]) + " mvs", (w / 2) + posx+offsetX, (((i / cols) * 65) + 202 + offsetY), paintMenu);
                g.drawString(SampleGame.nivelScr.get(j)[2].equals("0") ? "" : SampleGame.nivelScr.get(j)[2], (w / 2) + posx+offsetX, (((i / cols) * 65) + 219 + offsetY), paintMenu);
            } else {
                // Only the first level marked "0" gets a button; later ones are grey labels, which
                // matches the access rule in updateLevelsSel.
                if(!access)
                    paintMenu.setColor(Color.GRAY);
                if(access) {
                    g.drawScaledImage(Assets.cubeSkin, (posx + 5) + offsetX, ((i / cols) * 65) + 167 + offsetY, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha);
                    access = false;
                }
                paintMenu.setAlpha(alpha);
                g.drawString("Level " + (j + 1), (w / 2) + posx+offsetX, (((i / cols) * 65) + 202 + offsetY), paintMenu);
            }

        }


        // While sliding between sections, also draw the section being left
        if(goingIn && menuState == nextMenuState) {
            // The section being left is the previous one after a forward swipe and the next one
            // after a backward swipe. It is drawn with paint2's alpha and offset2.
            int prevLevs;
            if(movedDir)
                prevLevs = -1;
            else
                prevLevs = 1;
            access = true;
            int limit1;
            if (levelCantDisp * (levelSelOffset + 1 + prevLevs) < SampleGame.nivelScr.size())
                limit1 = levelCantDisp * (levelSelOffset + 1 + prevLevs);
            else
                limit1 = SampleGame.nivelScr.size();
            for (int j = levelCantDisp * (levelSelOffset + prevLevs); j < limit1; j++) {

                int i = j - levelCantDisp * (levelSelOffset + prevLevs);

                int posx = (i - ((i / cols) * cols)) * w;

                if (((i / cols) * cols) + cols > (limit1 - levelCantDisp * (levelSelOffset + prevLevs))) {
                    int lReng = (limit1 - levelCantDisp * (levelSelOffset + prevLevs)) - ((i / cols) * cols);
                    posx = g.getWidth() / 2 - (lReng * w) / 2;
                    posx += (i - ((i / cols) * cols)) * w;
                }

                paintMenu.setColor(color);
                paintMenu.setAlpha(alpha2);
                if (!SampleGame.nivelScr.get(j)[0].equals("0")) {
                    g.drawScaledImage(Assets.cubeSkin, (posx + 5) + offsetX2, ((i / cols) * 65) + 167 + offsetY, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha2);
                    g.drawString("Level " + (j + 1), (w / 2) + posx + offsetX2, (((i / cols) * 65) + 185 + offsetY), paintMenu);
                    g.drawString((SampleGame.nivelScr.get(j)[0].equals("0") ? "" : SampleGame.nivelScr.get(j)[0]) + " mvs", (w / 2) + posx + offsetX2, (((i / cols) * 65) + 202 + offsetY), paintMenu);
                    g.drawString(SampleGame.nivelScr.get(j)[2].equals("0") ? "" : SampleGame.nivelScr.get(j)[2], (w / 2) + posx + offsetX2, (((i / cols) * 65) + 219 + offsetY), paintMenu);
                } else {
                    if (!access)
                        paintMenu.setColor(Color.GRAY);
                    if (access) {
                        g.drawScaledImage(Assets.cubeSkin, (posx + 5) + offsetX2, ((i / cols) * 65) + 167 + offsetY, w - 10, 55, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), alpha2);
                        access = false;
                    }
                    paintMenu.setAlpha(alpha2);
                    g.drawString("Level " + (j + 1), (w / 2) + posx + offsetX2, (((i / cols) * 65) + 202 + offsetY), paintMenu);
                }

            }
        }

    }

    /**
     * Labels show the current values. Music or effects read OFF at 0 or below, and colour blind
     * mode reads OFF for "0", LOW for "1" and HIGH for anything else.
     */
    public void paintOptions(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Options) {
            paintX = paint3;
            offset = offset3;
        }
        
        paintX.setTextSize(40);

        g.drawString("Options", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(nextMenuState == MenuState.Instructions)
            g.drawRectAlpha(0, offset + 160, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

        g.drawString("How to Play", g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        g.drawString("Music " + (SampleGame.musicVolume <= 0 ? "OFF" : "ON"), g.getWidth()/2, offset + 285, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        g.drawString("Sound Effects " + (SampleGame.effectVolume <= 0 ? "OFF" : "ON"), g.getWidth()/2, offset + 365, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        g.drawString("Color Blind Mode " + (SampleGame.daltonic.equals("0") ? "OFF" : ( SampleGame.daltonic.equals("1") ? "LOW" : "HIGH") ), g.getWidth()/2, offset + 445, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 400, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintInstructions(){
        Graphics g = game.getGraphics();
        Paint paintX;
        int offset;

        // Each page block draws when it is either current or the target, using paint3 only for the
        // target during a fade. In portrait the image sits near the bottom; in landscape the text
        // is centred in the space left of the image.
        if( (menuState == MenuState.Instructions || nextMenuState == MenuState.Instructions) ){
            paintX = paint2;
            offset = offset2;
            if(goingIn && nextMenuState == MenuState.Instructions) {
                paintX = paint3;
                offset = offset3;
            }

            paintX.setTextSize(40);
            g.drawString("Instructions", g.getWidth()/2, offset + 150, paintX);
            paintX.setTextSize(30);

            if(g.getWidth() < g.getHeight()) {
                g.drawString("The objective of the game", g.getWidth()/2, offset + 190, paintX);
                g.drawString("is to match the board with", g.getWidth()/2, offset + 220, paintX);
                g.drawString("the given objective.", g.getWidth()/2, offset + 250, paintX);
                //Espacio
                g.drawString("To do so, you must move", g.getWidth()/2, offset + 300, paintX);
                g.drawString("the rows and columns in every", g.getWidth()/2, offset + 330, paintX);
                g.drawString("direction necesary to", g.getWidth()/2, offset + 360, paintX);
                g.drawString("achieve your goal.", g.getWidth()/2, offset + 390, paintX);
                g.drawScaledImage(Assets.inst1, g.getWidth()/2 - 225, g.getHeight() - 385 + offset, 450, 270, 0, 0, Assets.inst1.getWidth(), Assets.inst1.getHeight(), paintX.getAlpha());

            } else {
                // In landscape the text is centred in the width left of the 333-pixel image and
                // its 25-pixel margin.
                g.drawString("The objective of the game", (g.getWidth()-358)/2, offset + 190, paintX);
                g.drawString("is to match the board with", (g.getWidth()-358)/2, offset + 220, paintX);
                g.drawString("the given objective.", (g.getWidth()-358)/2, offset + 250, paintX);
                //Espacio
                g.drawString("To do so, you must move the", (g.getWidth()-358)/2, offset + 300, paintX);
                g.drawString("rows and columns in every", (g.getWidth()-358)/2, offset + 330, paintX);
                g.drawString("direction necesary to achieve", (g.getWidth()-358)/2, offset + 360, paintX);
                g.drawString("your goal.", (g.getWidth()-358)/2, offset + 390, paintX);
                g.drawScaledImage(Assets.inst1, g.getWidth() - 25 - 333, offset + 175, 333, 200, 0, 0, Assets.inst1.getWidth(), Assets.inst1.getHeight(), paintX.getAlpha());
            }

            if(nextMenuState == MenuState.Instructions2)
                g.drawRectAlpha(0, g.getHeight()-80 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

            g.drawString("Next", g.getWidth()/2, g.getHeight() - 35 + offset, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-80 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
        }

        if( (menuState == MenuState.Instructions2 || nextMenuState == MenuState.Instructions2) ){
            paintX = paint2;
            offset = offset2;
            if(goingIn && nextMenuState == MenuState.Instructions2) {
                paintX = paint3;
                offset = offset3;
            }

            paintX.setTextSize(40);
            g.drawString("Moving Rows and Columns", g.getWidth()/2, offset + 150, paintX);
            paintX.setTextSize(30);

            if(g.getWidth() < g.getHeight()) {
                g.drawString("Rows can be moved from left", g.getWidth()/2, offset + 190, paintX);
                g.drawString("to right and viseversa.", g.getWidth()/2, offset + 220, paintX);
                //Espacio
                g.drawString("Columns can be moved from top", g.getWidth()/2, offset + 270, paintX);
                g.drawString("to bottom and viseversa.", g.getWidth()/2, offset + 300, paintX);
                //Espacio
                g.drawString("The cells rotate in the direction", g.getWidth()/2, offset + 350, paintX);
                g.drawString("you move them in the board.", g.getWidth()/2, offset + 380, paintX);
                g.drawScaledImage(Assets.inst2, g.getWidth()/2 - 150, g.getHeight() - 400 + offset, 300, 300, 0, 0, Assets.inst2.getWidth(), Assets.inst2.getHeight(), paintX.getAlpha());
            } else {
                g.drawString("Rows can bemoved from left", (g.getWidth()-250)/2, offset + 190, paintX);
                g.drawString("to right and viseversa.", (g.getWidth()-250)/2, offset + 220, paintX);
                //Espacio
                g.drawString("Columns can be moved from top", (g.getWidth()-250)/2, offset + 270, paintX);
                g.drawString("to bottom and viseversa.", (g.getWidth()-250)/2, offset + 300, paintX);
                //Espacio
                g.drawString("The cells rotate in the direction you", (g.getWidth()-250)/2, offset + 350, paintX);
                g.drawString("move them in the board.", (g.getWidth()-250)/2, offset + 380, paintX);
                g.drawScaledImage(Assets.inst2, g.getWidth() - 25 - 230, offset + 160, 230, 230, 0, 0, Assets.inst2.getWidth(), Assets.inst2.getHeight(), paintX.getAlpha());
            }

            if(nextMenuState == MenuState.Instructions3)
                g.drawRectAlpha(0, g.getHeight()-80 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

            g.drawString("Next", g.getWidth()/2, g.getHeight() - 35 + offset, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-80 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
        }

        if( (menuState == MenuState.Instructions3 || nextMenuState == MenuState.Instructions3) ){
            paintX = paint2;
            offset = offset2;
            if(goingIn && nextMenuState == MenuState.Instructions3) {
                paintX = paint3;
                offset = offset3;
            }

            paintX.setTextSize(40);
            g.drawString("Transporters", g.getWidth()/2, offset + 150, paintX);
            paintX.setTextSize(30);

            if(g.getWidth() < g.getHeight()) {
                g.drawString("Transporters are extensions", g.getWidth()/2, offset + 190, paintX);
                g.drawString("of the rows or columns where", g.getWidth()/2, offset + 220, paintX);
                g.drawString("they are placed", g.getWidth()/2, offset + 250, paintX);
                //Espacio
                g.drawString("These transporters move more", g.getWidth()/2, offset + 300, paintX);
                g.drawString("than one row or column, and the", g.getWidth()/2, offset + 330, paintX);
                g.drawString("cells rotate in the two rows or", g.getWidth()/2, offset + 360, paintX);
                g.drawString("columns of the transporter.", g.getWidth()/2, offset + 390, paintX);
                g.drawScaledImage(Assets.inst3, g.getWidth()/2 - 150, g.getHeight() - 400 + offset, 300, 300, 0, 0, Assets.inst3.getWidth(), Assets.inst3.getHeight(), paintX.getAlpha());
            } else {
                g.drawString("Transporters are extensions ", (g.getWidth()-250)/2, offset + 190, paintX);
                g.drawString("of the rows or columns where", (g.getWidth()-250)/2, offset + 220, paintX);
                g.drawString("they are placed.", (g.getWidth()-250)/2, offset + 250, paintX);
                //Espacio
                g.drawString("These transporters move more than", (g.getWidth()-250)/2, offset + 300, paintX);
                g.drawString("one row or column, and the cells ", (g.getWidth()-250)/2, offset + 330, paintX);
                g.drawString("rotate in the two rows or columns", (g.getWidth()-250)/2, offset + 360, paintX);
                g.drawString("of the transporter.", (g.getWidth()-250)/2, offset + 390, paintX);
                g.drawScaledImage(Assets.inst3, g.getWidth() - 25 - 215, offset + 160, 230, 230, 0, 0, Assets.inst3.getWidth(), Assets.inst3.getHeight(), paintX.getAlpha());
            }

            if(nextMenuState == MenuState.Instructions4)
                g.drawRectAlpha(0, g.getHeight()-80 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

            g.drawString("Next", g.getWidth()/2, g.getHeight() - 35 + offset, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-80 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        }

        if( (menuState == MenuState.Instructions4 || nextMenuState == MenuState.Instructions4) ){
            paintX = paint2;
            offset = offset2;
            if(goingIn && nextMenuState == MenuState.Instructions4) {
                paintX = paint3;
                offset = offset3;
            }

            paintX.setTextSize(40);
            g.drawString("Blockers", g.getWidth()/2, offset + 150, paintX);
            paintX.setTextSize(30);

            if(g.getWidth() < g.getHeight()) {
                g.drawString("Blockers block any movement", g.getWidth()/2, offset + 190, paintX);
                g.drawString("in the row or column they", g.getWidth()/2, offset + 220, paintX);
                g.drawString("are placed.", g.getWidth()/2, offset + 250, paintX);
                //Espacio
                g.drawString("Its easy to see because the", g.getWidth()/2, offset + 300, paintX);
                g.drawString("cells blocked have bars that", g.getWidth()/2, offset + 330, paintX);
                g.drawString("oscilates between black", g.getWidth()/2, offset + 360, paintX);
                g.drawString("and white.", g.getWidth()/2, offset + 390, paintX);
                g.drawScaledImage(Assets.inst4, g.getWidth()/2 - 150, g.getHeight() - 400 + offset, 300, 300, 0, 0, Assets.inst4.getWidth(), Assets.inst4.getHeight(), paintX.getAlpha());
            } else {
                g.drawString("Blockers block any movement in the", (g.getWidth()-250)/2, offset + 190, paintX);
                g.drawString("row or column they are placed.", (g.getWidth()-250)/2, offset + 220, paintX);
                //Espacio
                g.drawString("Blockers are easy to see because", (g.getWidth()-250)/2, offset + 270, paintX);
                g.drawString("the cells blocked have bars that", (g.getWidth()-250)/2, offset + 300, paintX);
                g.drawString("oscilates between black", (g.getWidth()-250)/2, offset + 330, paintX);
                g.drawString("and white.", (g.getWidth()-250)/2, offset + 360, paintX);
                g.drawScaledImage(Assets.inst4, g.getWidth() - 25 - 230, offset + 160, 230, 230, 0, 0, Assets.inst4.getWidth(), Assets.inst4.getHeight(), paintX.getAlpha());
            }

            if(nextMenuState == MenuState.Instructions5)
                g.drawRectAlpha(0, g.getHeight()-80 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

            g.drawString("Next", g.getWidth()/2, g.getHeight() - 35 + offset, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-80 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        }

        if( (menuState == MenuState.Instructions5 || nextMenuState == MenuState.Instructions5) ){
            paintX = paint2;
            offset = offset2;
            if(goingIn && nextMenuState == MenuState.Instructions5) {
                paintX = paint3;
                offset = offset3;
            }

            paintX.setTextSize(40);
            g.drawString("Colorblind", g.getWidth()/2, offset + 150, paintX);
            paintX.setTextSize(30);

            if(g.getWidth() < g.getHeight()) {
                g.drawString("If you have trouble distiguishing", g.getWidth()/2, offset + 190, paintX);
                g.drawString("the colors of the cells, you", g.getWidth()/2, offset + 220, paintX);
                g.drawString("should try changing the", g.getWidth()/2, offset + 250, paintX);
                g.drawString("colorblind mode.", g.getWidth()/2, offset + 280, paintX);
                //Espacio
                g.drawString("OFF: Default color set.", g.getWidth()/2, offset + 330, paintX);
                g.drawString("LOW: Bright and primary colors.", g.getWidth()/2, offset + 380, paintX);
                g.drawString("HIGH: Grayscale only.", g.getWidth()/2, offset + 430, paintX);
            } else {
                g.drawString("If you have trouble distiguishing the colors", g.getWidth()/2, offset + 190, paintX);
                g.drawString("of the cells, you should try changing the", g.getWidth()/2, offset + 220, paintX);
                g.drawString("colorblind mode.", g.getWidth()/2, offset + 250, paintX);
                //Espacio
                g.drawString("OFF: Default color set.", g.getWidth()/2, offset + 300, paintX);
                g.drawString("LOW: Bright and primary colors.", g.getWidth()/2, offset + 340, paintX);
                g.drawString("HIGH: Grayscale only.", g.getWidth()/2, offset + 380, paintX);
            }

            if(nextMenuState == MenuState.Options)
                g.drawRectAlpha(0, g.getHeight()-80 + offset, g.getWidth(), 70, Color.BLACK, paintX.getAlpha());

            g.drawString("Back", g.getWidth()/2, g.getHeight() - 35 + offset, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight()-80 + offset, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        }

    }

    /**
     * Drawn for Pregunta; its band starts at y 320, like the tap area in update.
     */
    public void paintPregunta(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Pregunta) {
            paintX = paint3;
            offset = offset3;
        }

        g.drawString("Press back again to quit", g.getWidth()/2, offset + 250, paintX);
        g.drawString("Conitnue Playing", g.getWidth()/2, offset + 350, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 40, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

    }

    public void paintCredits(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Credits) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);
        g.drawString("Credits", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);
        g.drawString("Created and Developed by", g.getWidth()/2, (g.getHeight()/2) - 50 + offset, paintX);
        g.drawString("Sam Doe", g.getWidth()/2, (g.getHeight()/2) + offset, paintX);
        g.drawString("Version: " + game.getVersion(), g.getWidth()/2, (g.getHeight()/2) + 80 + offset, paintX);
        g.drawString("Example Studio", g.getWidth()/2, (g.getHeight()/2) + 130 + offset , paintX);

        g.drawString("Music", g.getWidth()/2, g.getHeight()-60 + offset, paintX);
        g.drawString("A Misdirection - Robin Roe", g.getWidth()/2, g.getHeight()-10 + offset, paintX);

    }

    /**
     * A page of five achievement rows starting at logroSelOffset; paintLogros2 draws the same page
     * from logroSelOffset2.
     */
    public void paintLogros(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Logros) {
            paintX = paint3;
            offset = offset3;
        }
        
        // Negated during forward paging so the pages slide upward.
        if(goingOut)
            offset = -offset;

        // Counts unlocked entries for the heading, for example "Achievements 7/30".
        int achDone = 0;
        for(int i = 0; i < logrosOk.size(); i++){
            if(logrosOk.get(i)[2].equals("1"))
                achDone++;
        }

        paintX.setTextSize(40);

        g.drawString("Achievements " + achDone + "/" + logrosOk.size(), g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(20);
        // Right alignment places the number 3 pixels from the right edge, so offset 10 shows page
        // 10 / 5 + 1 = 3. Alignment returns to CENTER afterwards because paintX is shared.
        paintX.setTextAlign(Paint.Align.RIGHT);
        // Page number.
        g.drawString("" + ((logroSelOffset / logroCantDisp) + 1), g.getWidth() - 3, offset + 150, paintX);
        paintX.setTextAlign(Paint.Align.CENTER);

        paintX.setTextSize(30);

        // A new left-aligned Paint is made each frame. It copies paintX's size, colour and alpha
        // so the row text fades with the screen.
        Paint paintL = new Paint();
        paintL.setTextSize(paintX.getTextSize());
        paintL.setTextAlign(Paint.Align.LEFT);
        paintL.setColor(paintX.getColor());
        paintL.setAlpha(paintX.getAlpha());

        // Rows divide the height below y 160 equally; 800 pixels gives h 128. The title sits at
        // h/2 - 5 and the description near the bottom of the row, 35 pixels up in portrait and 10
        // in landscape.
        int h = (g.getHeight() - 160)/logroCantDisp;
        int heightOffset = 10;

        if(g.getWidth() < g.getHeight())
            heightOffset = 35;

        for (int i = 0; i < logroCantDisp; i++) {
            paintL.setTextSize(30);
            // Locked rows draw grey text; colour and alpha are restored after each row, so the
            // next row starts from paintX again.
            if(logrosOk.get(logroSelOffset + i)[2].equals("0")) {
                paintL.setColor(Color.GRAY);
                paintL.setAlpha(paintX.getAlpha());
            }
            g.drawString(logrosOk.get(logroSelOffset + i)[0], 60, (h/2) - 5 + 160 + (i * h) + offset, paintL);
            paintL.setTextSize(25);
            g.drawString(logrosOk.get(logroSelOffset + i)[1], 65, h - heightOffset + 160 + (i * h) + offset, paintL);
            paintL.setTextSize(30);
            paintL.setColor(paintX.getColor());
            paintL.setAlpha(paintX.getAlpha());
            g.drawScaledImage(Assets.cubeSkin, 0, i * h + 160 + offset, game.getGraphics().getWidth(), h - 5, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintL.getAlpha());
            if(logrosOk.get(logroSelOffset + i)[2].equals("1")) {
                g.drawScaledImage(Assets.unlock, 10, i * h + 160 + (h/2 - 20) + offset, 40, 40, 0, 0, Assets.unlock.getWidth(), Assets.unlock.getHeight(), paintL.getAlpha());
            } else {
                g.drawScaledImage(Assets.lock, 10, i * h + 160 + (h/2 - 20) + offset, 40, 40, 0, 0, Assets.lock.getWidth(), Assets.lock.getHeight(), paintL.getAlpha());
            }
        }

    }

    public void paintLogros2(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Logros2) {
            paintX = paint3;
            offset = offset3;
        }
        if(goingOut)
            offset = -offset;

        int achDone = 0;
        for(int i = 0; i < logrosOk.size(); i++){
            if(logrosOk.get(i)[2].equals("1"))
                achDone++;
        }

        paintX.setTextSize(40);

        g.drawString("Achievements " + achDone + "/" + logrosOk.size(), g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(20);
        paintX.setTextAlign(Paint.Align.RIGHT);
        // Page number for the Logros2 page, taken from logroSelOffset2.
        g.drawString("" + ((logroSelOffset2 / logroCantDisp) + 1), g.getWidth() - 3, offset + 150, paintX);
        paintX.setTextAlign(Paint.Align.CENTER);

        paintX.setTextSize(30);

        Paint paintL = new Paint();
        paintL.setTextSize(paintX.getTextSize());
        paintL.setTextAlign(Paint.Align.LEFT);
        paintL.setColor(paintX.getColor());
        paintL.setAlpha(paintX.getAlpha());

        int h = (g.getHeight() - 160)/logroCantDisp;
        int heightOffset = 10;

        if(g.getWidth() < g.getHeight())
            heightOffset = 35;

        for (int i = 0; i < logroCantDisp; i++) {
            paintL.setTextSize(30);
            if(logrosOk.get(logroSelOffset2 + i)[2].equals("0")) {
                paintL.setColor(Color.GRAY);
                paintL.setAlpha(paintX.getAlpha());
            }
            g.drawString(logrosOk.get(logroSelOffset2 + i)[0], 60, (h/2) - 5 + 160 + (i * h) + offset, paintL);
            paintL.setTextSize(25);
            g.drawString(logrosOk.get(logroSelOffset2 + i)[1], 65, h - heightOffset + 160 + (i * h) + offset, paintL);
            paintL.setTextSize(30);
            paintL.setColor(paintX.getColor());
            paintL.setAlpha(paintX.getAlpha());
            g.drawScaledImage(Assets.cubeSkin, 0, i * h + 160 + offset, game.getGraphics().getWidth(), h - 5, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintL.getAlpha());
            if(logrosOk.get(logroSelOffset2 + i)[2].equals("1")) {
                g.drawScaledImage(Assets.unlock, 10, i * h + 160 + (h/2 - 20) + offset, 40, 40, 0, 0, Assets.unlock.getWidth(), Assets.unlock.getHeight(), paintL.getAlpha());
            } else {
                g.drawScaledImage(Assets.lock, 10, i * h + 160 + (h/2 - 20) + offset, 40, 40, 0, 0, Assets.lock.getWidth(), Assets.lock.getHeight(), paintL.getAlpha());
            }
        }

    }

    /**
     * Tabs are highlighted by scoresType: "top10" lights Global, a type containing "posNivel"
     * lights Levels, and one containing "TA" lights Time Attack.
     */
    public void paintScores(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.Scores) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("ScoreBoard", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(SampleGame.allowScores.equals("0")){
            g.drawString("The Scoreboard is disabled", g.getWidth()/2, offset + 200, paintX);
        } else {

            int w = (g.getWidth() - (Assets.quit.getWidth() + 40))/3;

            if(SampleGame.scoresType.equals("top10")) {
                g.drawRectAlpha(0, offset + 160, w, 70, Color.BLACK, paintX.getAlpha());
            }
            g.drawString("Global", (w/2) + (w * 0), offset + 205, paintX);
            g.drawScaledImage(Assets.cubeSkin, w * 0, offset + 160, w, 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
            if(SampleGame.scoresType.contains("posNivel")){
                g.drawRectAlpha(w * 1, offset + 160, w, 70, Color.BLACK, paintX.getAlpha());
            }
            g.drawString("Levels", (w * 1) + (w/2), offset + 205, paintX);
            g.drawScaledImage(Assets.cubeSkin, w * 1, offset + 160, w, 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
            if(SampleGame.scoresType.contains("TA")) {
                g.drawRectAlpha(w * 2, offset + 160, w, 70, Color.BLACK, paintX.getAlpha());
            }

            if(g.getWidth() < g.getHeight()) {
                g.drawString("Time", (w * 2) + (w/2), offset + 190, paintX);
                g.drawString("Attack", (w * 2) + (w/2), offset + 220, paintX);
            } else {
                g.drawString("Time Attack", (w * 2) + (w/2), offset + 205, paintX);
            }
            g.drawScaledImage(Assets.cubeSkin, w * 2, offset + 160, w, 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

            if(nextMenuState == MenuState.ScoresOff)
                g.drawRectAlpha(g.getWidth() - (Assets.quit.getWidth() + 40), offset + 160, Assets.quit.getWidth() + 40, 70, Color.BLACK, paintX.getAlpha());

            // The icon is drawn 20 pixels larger than its bitmap and centred in the quit cell:
            // horizontally on the cell's middle, and vertically on y 195, the middle of the 160 to
            // 230 band.
            g.drawScaledImage(Assets.quit, g.getWidth() - (Assets.quit.getWidth() + 40) + (Assets.quit.getWidth() + 40)/2 - (Assets.quit.getWidth() + 20)/2,
                    195 - (Assets.quit.getHeight() + 20)/2 + offset, Assets.quit.getWidth() + 20, Assets.quit.getHeight() + 20, 0, 0, Assets.quit.getWidth(), Assets.quit.getHeight(), paintX.getAlpha());
            g.drawScaledImage(Assets.cubeSkin, g.getWidth() - (Assets.quit.getWidth() + 40), offset + 160, Assets.quit.getWidth() + 40, 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

            // scoresString drives the view. While retrieving, it is shown as a status line; empty
            // shows the level picker for "posNivel"; the error text and "000" show messages;
            // anything else is parsed as a score list.
            if(SampleGame.scoresRetrieving){
                g.drawString(SampleGame.scoresString, g.getWidth()/2, 270 + offset, paintX);
            } else {

                if(!SampleGame.scoresString.equals("")) {

                    if(SampleGame.scoresString.equals("Could not retrieve the ScoreBoard")) {

                        g.drawString(SampleGame.scoresString, g.getWidth()/2, 270 + offset, paintX);
                        g.drawString("Try again later", g.getWidth()/2, 330 + offset, paintX);

                    } else if(SampleGame.scoresString.equals("000")) {

                        g.drawString("There are no scores registered", g.getWidth()/2, 330 + offset, paintX);
                        if (SampleGame.scoresType.contains("posNivel"))
                            g.drawString(" for this level", g.getWidth() / 2, 360 + offset, paintX);
                        if (SampleGame.scoresType.contains("TA"))
                            g.drawString(" for Time Attack", g.getWidth() / 2, 360 + offset, paintX);

                    } else {

                        int h = 270;
                        if(g.getWidth() > g.getHeight())
                            h = 265;

                        paintX.setTextSize(40);
                        //Scores
                        if(SampleGame.scoresType.equals("top10"))
                            g.drawString("Global Top 10", g.getWidth()/2, h + offset , paintX);
                        else if(SampleGame.scoresType.equals("posGlobal"))
                            g.drawString("Global Score", g.getWidth()/2, h + offset , paintX);
                        else if (SampleGame.scoresType.equals("TA"))
                            g.drawString("Time Attack " + (SampleGame.scoresTypeGlobal ? "Score" : "Top 10") , g.getWidth()/2, h + offset , paintX);
                        else if (SampleGame.scoresType.length() >= 8 && SampleGame.scoresType.substring(0,8).equals("posNivel") && !SampleGame.scoresString.equals("posNivel"))
                            g.drawString("Level " + SampleGame.scoresType.substring(8) + " " + (SampleGame.scoresTypeGlobal ? "Score" : "Top 10"), g.getWidth()/2, h + offset, paintX);
                        paintX.setTextSize(30);

                        if(!SampleGame.scoresTypeGlobal) {
                            if(SampleGame.scoresType.equals("top10") || SampleGame.scoresType.equals("TA") ||
                                    ( SampleGame.scoresType.length() >= 8 && SampleGame.scoresType.substring(0,8).equals("posNivel") && !SampleGame.scoresString.equals("posNivel") ) ){
                                g.drawString("See Global Score", g.getWidth()/2, g.getHeight() - (g.getWidth() > g.getHeight() ? 20 : 30) + offset, paintX);
                                g.drawScaledImage(Assets.cubeSkin, 0, g.getHeight() - (g.getWidth() > g.getHeight() ? 60 : 70) + offset, game.getGraphics().getWidth(), 60, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
                            }
                        }

                        if(g.getWidth() < g.getHeight()){
                            paintX.setTextAlign(Paint.Align.LEFT);
                            // Entries are split on "|" or "-" and fields on "@": [0] is the rank,
                            // [2] the value (a time through devuelveTiempo in "TA"), the optional
                            // [3] the moves, and [1] is drawn last. Example: "1@x@12345" in TA
                            // reads "1. 2:03 - x".
                            String[] scores = SampleGame.scoresString.replace("|", "-").split("-");
                            for (int i = 0; i < scores.length; i++) {
                                String[] score = scores[i].split("@");
                                // In portrait, pieces without an "@" are skipped.
                                if(score.length > 1) {
                                    g.drawString(score[0] + ". " + (SampleGame.scoresType.equals("TA") ? devuelveTiempo(Integer.parseInt(score[2])) : score[2]) + (score.length == 4 ? " - " + score[3] + " mvs" : "") + " - " + score[1], 0, i * 30 + 320 + offset, paintX);
                                }
                            }
                        } else {
                            // Landscape splits the list into two columns at the centre, separated
                            // by five "|" characters. The first five entries are right-aligned,
                            // ending 10 pixels left of centre, with their fields in reverse order;
                            // the rest are left-aligned starting 10 pixels right of centre.
                            for (int i = 0; i < 5; i++) {
                                g.drawString("|", g.getWidth()/2, i * 30 + 290 + offset, paintX);
                            }
                            paintX.setTextAlign(Paint.Align.RIGHT);
                            String[] scores = SampleGame.scoresString.replace("|", "-").split("-");
                            for (int i = 0; i < 5 && i < scores.length; i++) {
                                String[] score = scores[i].split("@");
                                g.drawString(score[1] + " - " + (score.length == 4 ? score[3]+" mvs - " : "")+ (SampleGame.scoresType.equals("TA") ? devuelveTiempo(Integer.parseInt(score[2])) : score[2]) + " ." + score[0], g.getWidth()/2 - 10, i * 30 + 290 + offset, paintX);
                            }
                            paintX.setTextAlign(Paint.Align.LEFT);
                            for (int i = 5; i < scores.length; i++) {
                                String[] score = scores[i].split("@");
                                g.drawString(score[0] + ". " + (SampleGame.scoresType.equals("TA") ? devuelveTiempo(Integer.parseInt(score[2])) : score[2]) + (score.length == 4 ? " - " + score[3] + " mvs" : "") + " - " + score[1], g.getWidth()/2 + 10, (i-5) * 30 + 290 + offset, paintX);
                            }
                        }

                        // Restores the shared alignment.
                        paintX.setTextAlign(Paint.Align.CENTER);

                    }

                } else {

                    if(SampleGame.scoresType.equals("posNivel")){

                        // Level picker with 10 rows of 9 in portrait and 5 rows of 18 in
                        // landscape; both number 90 cells from 1, row by row.
                        int n = 1, h = 50, c = 9, r = 10;

                        if(g.getWidth() > g.getHeight()) {
                            r = 5;
                            c = 18;
                            h = 45;
                        }

                        w = g.getWidth()/c;

                        for(int i = 0; i < r; i++){
                            for(int j = 0; j < c; j++){
                                g.drawString("" + (n), j*w + w/2, i*h + 275 + offset, paintX);
                                g.drawScaledImage(Assets.cubeSkin, j*w, i*h + 240 + offset, w, h, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());
                                n++;
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Draws content only while allowScores is "1"; otherwise only the heading appears.
     */
    public void paintScoresOff(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.ScoresOff) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("ScoreBoard", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        if(SampleGame.allowScores.equals("1")){
            g.drawString("The Scoreboard is active", g.getWidth()/2, offset + 200, paintX);

            g.drawString("Disable ScoreBoard", g.getWidth()/2, offset + 265, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, offset + 220, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

            paintX.setTextSize(20);

            g.drawString("If you disable the scoreboard", g.getWidth()/2, offset + 320, paintX);
            g.drawString("your username and your score", g.getWidth()/2, offset + 340, paintX);
            g.drawString("will be deleted from the", g.getWidth()/2, offset + 360, paintX);
            g.drawString("Infinite Loop scoreboard", g.getWidth()/2, offset + 380, paintX);
            g.drawString("and will not be shown in the", g.getWidth()/2, offset + 400, paintX);
            g.drawString("Infinite Loop scoreboard", g.getWidth()/2, offset + 420, paintX);

        }

    }

    public void paintGooglePlay(){
        Graphics g = game.getGraphics();
        Paint paintX = paint2;
        int offset = offset2;
        if(goingIn && nextMenuState == MenuState.GooglePlay) {
            paintX = paint3;
            offset = offset3;
        }

        paintX.setTextSize(40);

        g.drawString("Google Play", g.getWidth()/2, offset + 150, paintX);

        paintX.setTextSize(30);

        // The status is read from isConnectedGooglePlay() rather than from the saved connGoogle
        // flag.
        g.drawString("Google Play " + (game.isConnectedGooglePlay() ? "ON" : "OFF"), g.getWidth()/2, offset + 205, paintX);
        g.drawScaledImage(Assets.cubeSkin, 0, offset + 160, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        if(game.isConnectedGooglePlay()) {

            g.drawString("Achievements", g.getWidth() / 2, offset + 285, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, offset + 240, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

            g.drawString("LeaderBoards", g.getWidth() / 2, offset + 365, paintX);
            g.drawScaledImage(Assets.cubeSkin, 0, offset + 320, game.getGraphics().getWidth(), 70, 0, 0, Assets.cubeSkin.getWidth(), Assets.cubeSkin.getHeight(), paintX.getAlpha());

        }

    }

    /**
     * Builds a random 4 by 4 multiplayer match: a start board and five goal boards, each a random
     * arrangement of the same 16 colours. The result is serialised as rows of digits joined by
     * "_", with a "/" before each goal, for example "0123_3210_1102_2301" followed by five
     * "/"-prefixed goal blocks.
     */
    public String loadLevelMultiplayer(){

        String lev = "";
        int i;

        //Grid settings
        int tcol = 4;
        int cantColors = 4;

        //Cell colors
        int[] celColor = new int[tcol*tcol];
        // igu ends true only if all 16 colours are equal. The loop re-rolls that case, so the
        // board is never a single colour.
        boolean igu = true;
        for(i = 0; i < celColor.length; i++) {
            celColor[i] = SampleGame.r.nextInt(cantColors);
            if (i > 0) {
                if (!(celColor[i - 1] == celColor[i])) {
                    igu = false;
                }
            }
        }
        while(igu){
            igu = true;
            for(i = 0; i < celColor.length; i++) {
                celColor[i] = SampleGame.r.nextInt(cantColors);
                if (i > 0) {
                    if (!(celColor[i - 1] == celColor[i])) {
                        igu = false;
                    }
                }
            }
        }

        //Table settings
        ArrayList<ArrayList<Integer>> niv = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> met = new ArrayList<ArrayList<Integer>>();

        ArrayList<ArrayList<ArrayList<Integer>>> multMet = new ArrayList<ArrayList<ArrayList<Integer>>>();

        for (i = 0; i < tcol; i++) {
            ArrayList<Integer> reng = new ArrayList<Integer>();
            ArrayList<Integer> reng2 = new ArrayList<Integer>();
            for (int j = 0; j < tcol; j++) {
                reng.add(-1);
                reng2.add(-1);
            }
            niv.add(reng);
            met.add(reng2);
        }

        // Free cell positions of the board, consumed as colors are placed
        ArrayList<ArrayList<Integer[]>> tmptab = new ArrayList<ArrayList<Integer[]>>();

        // tmptab lists the free positions in each row. Each placement picks a random remaining
        // position and drops a row once it is empty, so the 16 colours land on distinct cells.
        for (int j = 0; j < tcol; j++) {
            ArrayList<Integer[]> reng = new ArrayList<Integer[]>();
            for (int k = 0; k < tcol; k++) {
                reng.add(new Integer[]{j, k});
            }
            tmptab.add(reng);
        }

        for(i = 0; i < celColor.length; i++){
            int ty = SampleGame.r.nextInt(tmptab.size());
            int tx = SampleGame.r.nextInt(tmptab.get(ty).size());
            int px = tmptab.get(ty).get(tx)[1];
            int py = tmptab.get(ty).get(tx)[0];

            niv.get(py).set(px, celColor[i]);

            tmptab.get(ty).remove(tx);
            if(tmptab.get(ty).size() <= 0)
                tmptab.remove(ty);
        }

        // Each goal places the same 16 colours again on fresh random cells, so every goal has
        // exactly the board's colour counts.
        for(int m = 0; m < 5; m++) { //Metas

            ArrayList<ArrayList<Integer>> tmpmultmet = new ArrayList<ArrayList<Integer>>();

            for (i = 0; i < tcol; i++) {
                ArrayList<Integer> reng2 = new ArrayList<Integer>();
                for (int j = 0; j < tcol; j++) {
                    reng2.add(-1);
                }
                tmpmultmet.add(reng2);
            }

            ArrayList<ArrayList<Integer[]>> tmpmet = new ArrayList<ArrayList<Integer[]>>();

            for (int j = 0; j < tcol; j++) {
                ArrayList<Integer[]> reng2 = new ArrayList<Integer[]>();
                for (int k = 0; k < tcol; k++) {
                    reng2.add(new Integer[]{j, k});
                }
                tmpmet.add(reng2);
            }

            int tx, ty, px, py;
            for(i = 0; i < celColor.length; i++){
                ty = SampleGame.r.nextInt(tmpmet.size());
                tx = SampleGame.r.nextInt(tmpmet.get(ty).size());
                px = tmpmet.get(ty).get(tx)[1];
                py = tmpmet.get(ty).get(tx)[0];

                tmpmultmet.get(py).set(px, celColor[i]);

                tmpmet.get(ty).remove(tx);
                if(tmpmet.get(ty).size() <= 0)
                    tmpmet.remove(ty);
            }

            multMet.add(tmpmultmet);
        }

        //Settings to string

        for(int j = 0; j < niv.size(); j++){
            // lev starts as the literal "", so the underscore is skipped only before the first
            // row.
            if(!(lev == ""))
                lev += "_";
            for(i = 0; i < niv.get(j).size(); i++){
                lev += niv.get(j).get(i).toString();
            }
        }

        for(int k = 0; k < multMet.size(); k++) {

            // Every goal block begins with "/", giving board/goal1/.../goal5.
            lev += "/";

            String meta = "";

            for (int j = 0; j < multMet.get(k).size(); j++) {
                // The same reference test on meta, true only before its first row is appended.
                if (!(meta == ""))
                    meta += "_";
                for (i = 0; i < multMet.get(k).get(j).size(); i++) {
                    meta += multMet.get(k).get(j).get(i).toString();
                }
            }

            lev += meta;
        }

        return lev;

    }

    /**
     * Forward navigation with the in sound. Entering Credits, Options or Single also calls
     * desbloqueaLogro with 22, 24 or 23, even when the change itself is dropped because a
     * transition is already running.
     */
    public void changeMenu(MenuState next){
        changeMenu(next, true);

        if(next == MenuState.Credits)
            game.desbloqueaLogro(22);
        else if((next == MenuState.Options))
            game.desbloqueaLogro(24);
        else if((next == MenuState.Single))
            game.desbloqueaLogro(23);
    }

    /**
     * Starts a transition unless one is already running, in which case the request is dropped. The
     * target goes into nextMenuState, while menuState stays put until updateChangeMenu finishes.
     * sonidoIn selects the in sound; otherwise the back sound plays.
     */
    public void changeMenu(MenuState next, boolean sonidoIn){
        if(!goingIn) {
            if(next == MenuState.Pregunta)
                prevState = menuState;
            nextMenuState = next;
            goingIn = true;
            counterFade = 0;
            paint2.setAlpha(255 - counterFade);
            paint3.setAlpha(counterFade);
            if (sonidoIn)
                Assets.menu_in.play(SampleGame.effectVolume);
            else
                Assets.menu_back.play(SampleGame.effectVolume);
        }
    }

    /**
     * Steps one frame of the transition. Alphas change twice as fast as counterFade: at 120,
     * paint2 is 15 and paint3 is 240, and from 150 on they are 0 and 255. offset2 grows to 240
     * while offset3 climbs from -155 to 0. Once counterFade reaches 255 or more, everything
     * returns to idle and nextMenuState becomes menuState.
     */
    public void updateChangeMenu(){
        if(goingIn || goingOut) {

            if (counterFade < 255) {
                paint2.setAlpha(255 - counterFade*2 > 0 ? 255 - counterFade*2 : 0);
                paint3.setAlpha(counterFade*2 < 255 ? counterFade*2 : 255);

                offset2 = counterFade;
                offset3 = counterFade - 155 < 0 ? counterFade - 155 : 0;

                counterFade+=30;
            } else {

                paint2.setAlpha(255);
                paint3.setAlpha(0);

                offset2 = 0;
                offset3 = 0;

                goingOut = false;
                goingIn = false;
                counterFade = 0;

                menuState = nextMenuState;

            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setReady() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Ignored during a transition. Each state has one back target, and every test reads the
     * unchanged menuState, so at most one branch fires. Inicio and MenuPrincipal need two presses
     * within the quitCounter window to end the process.
     */
    @Override
    public void backButton() {

        if(!goingIn){

            if(menuState != MenuState.Inicio){

                if((menuState == MenuState.MenuPrincipal)) {

                    // The first press opens the window and shows a toast; a press while
                    // quitCounter is still negative ends the process.
                    if (quitCounter >= 0) {
                        quitCounter = -200;
                        game.showToast("Press back again to leave");
                    } else {

                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                }

                if(menuState == MenuState.Special || menuState == MenuState.GooglePlay || menuState == MenuState.Options || menuState == MenuState.GameReturn){
                    changeMenu(MenuState.MenuPrincipal, false);
                }

                if((menuState == MenuState.Single || menuState == MenuState.Levels || menuState == MenuState.Logros ||
                        menuState == MenuState.Logros2 || menuState == MenuState.Scores || menuState == MenuState.Multiplayer
                        || menuState == MenuState.Credits))
                    changeMenu(MenuState.Special, false);

                if(menuState == MenuState.MPLocal || menuState == MenuState.MPOnline)
                    changeMenu(MenuState.Multiplayer, false);

                if(menuState == MenuState.ScoresOff)
                    changeMenu(MenuState.Scores, false);

                // Leaving the lobby sends IL-Desconexion to a paired peer, which sends that side
                // back to MPLocal as well, and then stops reading.
                if(menuState == MenuState.MPLocalPrep) {
                    if (SampleGame.conectado)
                        SampleGame.comManager.sendDato("IL-Desconexion" + SampleGame.comManager.localHost.toString().substring(SampleGame.comManager.localHost.toString().indexOf("/") + 1), false);
                    SampleGame.conectado = false;
                    SampleGame.comManager.terminaReading();
                    changeMenu(MenuState.MPLocal, false);
                }

                if(menuState == MenuState.LevelsSel)
                    changeMenu(MenuState.Levels, false);

                if(menuState == MenuState.Random || menuState == MenuState.MultipleObjectives)
                    changeMenu(MenuState.Single, false);

                if(menuState == MenuState.Instructions || menuState == MenuState.Instructions2 ||
                        menuState == MenuState.Instructions3 || menuState == MenuState.Instructions4 ||
                        menuState == MenuState.Instructions5)
                    changeMenu(MenuState.Options, false);

                if(menuState == MenuState.Pregunta){
                    if(preguntaState == PreguntaState.Exit){

                        android.os.Process.killProcess(android.os.Process.myPid());

                    } else {

                        changeMenu(prevState);

                    }
                }

            } else {

                if(quitCounter >= 0) {
                    quitCounter = -200;
                    game.showToast("Press back again to leave");
                } else{

                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            }

        }

    }

    /**
     * The menu key toggles between Options and the main menu.
     */
    @Override
    public void menuButton() {

        if(menuState != MenuState.Options)
            changeMenu(MenuState.Options);
        else
            changeMenu(MenuState.MenuPrincipal, false);


    }

    /**
     * t counts hundredths of a second and is shown as m:ss. Example: 12345 is 123 seconds, shown
     * as "2:03"; any value of 100 or less gives "0:00".
     */
    public String devuelveTiempo(int t){

        int mins =0, secs = 0;

        if(t > 100){
            mins = t/100/60;
            secs = (t/100)%60;
        }
        return "" + mins + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /**
     * Rebuilds logrosOk from SampleGame.logros, with unlocked entries first and the rest after,
     * each group keeping its original order. Clearing first stops repeated calls from duplicating
     * rows. The same array objects are added, so both lists see any change to an entry.
     */
    public void separaLogros(){

        logrosOk.clear();
        for(int i = 0; i < SampleGame.logros.size(); i++) {
            if(SampleGame.logros.get(i)[2].equals("1"))
                logrosOk.add(SampleGame.logros.get(i));
        }
        for(int i = 0; i < SampleGame.logros.size(); i++) {
            if(!SampleGame.logros.get(i)[2].equals("1"))
                logrosOk.add(SampleGame.logros.get(i));
        }

    }

}
