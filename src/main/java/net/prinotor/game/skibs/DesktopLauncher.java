package net.prinotor.game.skibs;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: runs the game in a window. The working directory must be assets/.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Skibs");
        config.setWindowedMode(1024, 512);
        new Lwjgl3Application(new Main(), config);
    }
}
