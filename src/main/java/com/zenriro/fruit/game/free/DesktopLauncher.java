package com.zenriro.fruit.game.free;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: a portrait window running the game with the desktop device services.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Fruit Chain");
        config.setWindowedMode(480, 800);
        DesktopDevices d = new DesktopDevices();
        new Lwjgl3Application(new PPPA(d, d, d, d, d, d, d, d, d, d), config);
    }
}
