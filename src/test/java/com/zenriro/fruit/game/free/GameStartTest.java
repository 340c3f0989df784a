/*
 * Starts the whole game headless with empty saved data and checks its first screens. It covers the
 * splash with its Play button, which chapter map Play opens, Escape on the splash exiting, and
 * each create() adding one saved session.
 */
package com.zenriro.fruit.game.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Screens.ChapterMap;
import com.zenriro.fruit.game.free.Screens.Splash;

import org.junit.Before;
import org.junit.Test;

public class GameStartTest {

    PPPA game;

    @Before
    public void startGame() {
        HeadlessGdx.start();
        HeadlessGdx.resetPrefs();
        // Every device hook is null here.
        game = new PPPA(null, null, null, null, null, null, null, null, null, null);
        game.create();
    }

    /**
     * Treats the first processor of the input multiplexer as the stage. Returns the first
     * TextButton found directly inside a top-level group, or null if there is none.
     */
    TextButton playButton() {
        Stage stage = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
        for (Actor actor : stage.getActors()) {
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) {
                    if (child instanceof TextButton) {
                        return (TextButton) child;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnTheSplashWithAWordOnPlay() {
        assertTrue(game.getScreen() instanceof Splash);
        assertEquals("Play", playButton().getText().toString());
    }

    @Test
    public void playOpensTheMapOfTheLastUnlockedChapter() {
        playButton().toggle();
        // Fresh data opens chapter 1. After the last unlocked level is set to 20, create()
        // rebuilds the splash and Play opens chapter 2.
        assertEquals(1, ((ChapterMap) game.getScreen()).chapterID);

        new Player().setLastUnlockedLevel(20);
        game.create();
        playButton().toggle();
        assertEquals(2, ((ChapterMap) game.getScreen()).chapterID);
    }

    @Test
    public void escapeOnTheSplashQuits() {
        Application app = Gdx.app;
        // A spy with exit() stubbed records the call without ending the JVM; the finally block
        // puts the real app back for later tests.
        Gdx.app = spy(app);
        doNothing().when(Gdx.app).exit();
        try {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }

    @Test
    public void eachStartCountsOneSavedSession() {
        // Preferences are cleared before each test, so the create() in startGame is session 1.
        assertEquals(1, new Player().getTotalSessions());
        game.create();
        assertEquals(2, new Player().getTotalSessions());
    }
}
