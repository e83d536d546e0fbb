package com.evratec.infiniteloop;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Screen;
import com.evratec.infiniteloop.framework.implementation.AndroidGame;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the game: starts SampleGame as the launcher does, on a fresh process's
 * statics, and gives it a finger and keys. The game's own render thread runs it; every wait polls
 * the game's state with a generous timeout, running what the game posts to the main thread.
 */
public class GameHost extends ExternalResource {
    static final String LAND = "w800dp-h480dp-land-mdpi";
    static final String PORT = "w480dp-h800dp-port-mdpi";
    static final long TIMEOUT_MS = 60_000;

    ActivityController<SampleGame> controller;
    int toastsSeen;
    final Set<String> drawn = Collections.synchronizedSet(new HashSet<String>());

    public GameHost start() {
        return start(LAND);
    }

    /**
     * A start after an earlier one in the same test is a new process on the same files.
     */
    public GameHost start(String qualifiers) {
        after();
        freshProcess();
        RuntimeEnvironment.setQualifiers(qualifiers);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(SampleGame.class).setup();
        waitUntil(() -> screen() instanceof MainMenuScreen && still(), "the first menu");
        return this;
    }

    /**
     * Starts with levels 1 to `nivel` solved and `nivel` the last one played, then opens it from
     * the main menu's Play and taps it into Running.
     */
    public GameScreen playLevel(int nivel) {
        seed("IL_sc.txt", records(nivel)).seed("IL_sets.txt", settings(nivel)).start();
        tap(400, 260);
        tap(400, 195);
        tap(400, 240);
        return level();
    }

    /**
     * Leaves a file in the app's files folder, as an earlier run would have; call before start.
     */
    public GameHost seed(String name, String text) {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        files.mkdirs();
        try {
            Files.write(new File(files, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    /**
     * IL_sc.txt with the first `solved` of the 90 levels solved in 9 moves, 1000 hundredths and
     * 100 points.
     */
    static String records(int solved) {
        StringBuilder b = new StringBuilder();
        for (int n = 1; n <= 90; n++)
            b.append(n).append(n <= solved ? "|9|1000|100\n" : "|0|0|0\n");
        return b.toString();
    }

    /**
     * IL_sets.txt in saveSettings order: music, effects, colour blind, last level, total moves,
     * scores, Google Play.
     */
    static String settings(int lastNivel) {
        return "0.65\n1.0\n0\n" + lastNivel + "\n0\n0\n1";
    }

    /**
     * A new process starts with the statics as SampleGame and Assets declare them.
     */
    static void freshProcess() {
        SampleGame.comManager = null;
        SampleGame.totNiveles = 0;
        SampleGame.nivelScr = new ArrayList<String[]>();
        SampleGame.nivelManager = SampleGame.nivelScore = null;
        SampleGame.lastNivel = 1;
        SampleGame.movidas = SampleGame.segundos = SampleGame.timeLimit = SampleGame.score = SampleGame.totalMovidas = 0;
        SampleGame.faderCounter = 0;
        SampleGame.goingIn = SampleGame.goingOut = false;
        SampleGame.firstCreate = true;
        SampleGame.r = new Random();
        SampleGame.musicVolume = 0.65f;
        SampleGame.effectVolume = 1.0f;
        SampleGame.daltonic = "0";
        SampleGame.allowScores = "0";
        SampleGame.connGoogle = true;
        SampleGame.conectado = false;
        SampleGame.logros = new ArrayList<String[]>();
        SampleGame.logroCounter = 0;
        SampleGame.newLogros = new ArrayList<String[]>();
        SampleGame.nextScreen = null;
        SampleGame.nextNivel = 0;
        SampleGame.preMenu = false;
        Assets.theme = null;
    }

    @Override
    protected void after() {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * From now on every draw call of the current activity is also written down once, as its name
     * and arguments ("drawString Level 1 Completed, 400, 210, Paint").
     */
    public void recordDrawing() throws Exception {
        Field field = AndroidGame.class.getDeclaredField("graphics");
        field.setAccessible(true);
        Graphics real = (Graphics) field.get(game());
        field.set(game(), Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("draw")) {
                        StringBuilder b = new StringBuilder(method.getName());
                        for (int i = 0; i < args.length; i++)
                            b.append(i == 0 ? " " : ", ").append(args[i] instanceof String || args[i] instanceof Integer
                                    ? args[i] : args[i] == null ? null : args[i].getClass().getSimpleName());
                        drawn.add(b.toString());
                    }
                    return method.invoke(real, args);
                }));
    }

    /**
     * Waits until a recorded draw call contains `call`.
     */
    public void waitForDrawing(String call) {
        waitUntil(() -> drew(call), "a frame to draw \"" + call + "\"");
    }

    public boolean drew(String call) {
        synchronized (drawn) {
            for (String d : drawn)
                if (d.contains(call))
                    return true;
        }
        return false;
    }

    SampleGame game() {
        return controller.get();
    }

    Screen screen() {
        return game().getCurrentScreen();
    }

    MainMenuScreen menu() {
        return (MainMenuScreen) screen();
    }

    GameScreen level() {
        return (GameScreen) screen();
    }

    /**
     * No fade, slide or success sequence is running and no state change is pending.
     */
    boolean still() {
        Screen s = screen();
        if (!SampleGame.getPermiso())
            return false;
        if (s instanceof MainMenuScreen)
            return !((MainMenuScreen) s).goingIn && !((MainMenuScreen) s).goingOut;
        if (s instanceof GameScreen) {
            GameScreen g = (GameScreen) s;
            return g.permiso() && !g.moving && g.forceGameState == null
                    && !(g.exito && g.state != GameScreen.GameState.Exito);
        }
        return false;
    }

    /**
     * Waits until the game has been still for a few frames.
     */
    public void settle() {
        long[] since = {-1};
        waitUntil(() -> {
            if (!still()) {
                since[0] = -1;
                return false;
            }
            if (since[0] < 0)
                since[0] = ScreenShadow.frames;
            return ScreenShadow.frames - since[0] >= 3;
        }, "the game to settle");
    }

    public void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what + ": " + line());
            idle(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets real time pass while running what the game posts to the main thread.
     */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(Math.min(5, ms));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    View view() {
        return ((ViewGroup) game().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Frame-buffer pixels to display pixels.
     */
    float scale() {
        return (float) game().getResources().getDisplayMetrics().widthPixels / game().getGraphics().getWidth();
    }

    private void touch(long down, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * scale(), y * scale(), 0);
        view().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Each action below waits for the game to settle afterwards.
     */
    public void tap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    public void swipe(int x1, int y1, int x2, int y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++)
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        settle();
    }

    /**
     * Frame-buffer centre of board cell (row, col) in landscape, where the board is the 430 px
     * square at (345, 25).
     */
    int[] cell(int row, int col) {
        int w = 430 / level().tab.size();
        return new int[]{345 + col * w + w / 2, 25 + row * w + w / 2};
    }

    /**
     * Swipes row `line` ("X") or column `line` ("Y") one way (+1 right or down, -1 left or up).
     */
    public void moveLine(String axis, int line, int dir) {
        int mid = level().tab.size() / 2;
        int[] c = axis.equals("X") ? cell(line, mid) : cell(mid, line);
        int dx = axis.equals("X") ? 100 * dir : 0, dy = axis.equals("Y") ? 100 * dir : 0;
        swipe(c[0], c[1], c[0] + dx, c[1] + dy);
    }

    public void back() {
        game().onBackPressed();
        settle();
    }

    public void menuKey() {
        game().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
    }

    /**
     * Turns the device: the activity is recreated in the other orientation.
     */
    public void rotate() {
        boolean land = game().getOrientation();
        RuntimeEnvironment.setQualifiers(land ? PORT : LAND);
        controller.recreate();
        settle();
    }

    public boolean quit() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    public void shot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            ScreenShadow.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String file(String name) throws Exception {
        File f = new File(game().getFilesDir(), name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * One line: the menu page, or for a level its mode, level, state, moves, time, board and
     * objective rows as colour digits; then any toast shown since the last line.
     */
    public String line() {
        Screen s = screen();
        StringBuilder b = new StringBuilder();
        if (s instanceof MainMenuScreen) {
            b.append("menu ").append(((MainMenuScreen) s).menuState);
        } else if (s instanceof GameScreen) {
            GameScreen g = (GameScreen) s;
            b.append("level mode=").append(g.modo).append(" level=").append(g.nivel)
                    .append(" state=").append(g.state).append(" moves=").append(g.movidas_lv)
                    .append(" time=").append(g.devuelveTiempo(g.totalSecs)).append(" board=");
            for (int j = 0; j < g.tab.size(); j++) {
                b.append(j > 0 ? "/" : "");
                for (Tile t : g.tab.get(j))
                    b.append(t.getIdC());
            }
            b.append(" objective=");
            for (int j = 0; j < g.met.size(); j++) {
                b.append(j > 0 ? "/" : "");
                for (int c : g.met.get(j))
                    b.append(c);
            }
        } else {
            b.append(s.getClass().getSimpleName());
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            b.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        return b.toString();
    }
}
