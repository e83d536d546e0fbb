package com.evratec.infiniteloop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the game on the host and plays it from -Dplay="cmd; cmd; ...", printing the game's state
 * after each command. Commands: tap X Y, swipe X1 Y1 X2 Y2, back, menu, rotate, wait MS,
 * shot NAME, file NAME. -Dplay.orientation=port starts in portrait; -Dplay.seed=DIR copies DIR's
 * files into the app's files folder first. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void play() throws Exception {
        String seed = System.getProperty("play.seed");
        boolean port = "port".equals(System.getProperty("play.orientation"));
        if (seed != null)
            for (File f : new File(seed).listFiles())
                host.seed(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        host.start(port ? GameHost.PORT : GameHost.LAND);
        System.out.println("start: " + host.line());
        for (String command : System.getProperty("play", "").split(";")) {
            String[] w = command.trim().split("\\s+");
            switch (w[0]) {
                case "":
                    continue;
                case "tap":
                    host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    break;
                case "swipe":
                    host.swipe(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    break;
                case "back":
                    host.back();
                    break;
                case "menu":
                    host.menuKey();
                    break;
                case "rotate":
                    host.rotate();
                    break;
                case "wait":
                    host.idle(Long.parseLong(w[1]));
                    break;
                case "shot":
                    host.shot(w[1]);
                    break;
                case "file":
                    System.out.println(w[1] + ":\n" + host.file(w[1]));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown command: " + command.trim());
            }
            if (host.quit()) {
                System.out.println(command.trim() + ": the game quit");
                return;
            }
            host.settle();
            System.out.println(command.trim() + ": " + host.line());
        }
    }
}
