/*
 * Everything set up here lives in the static Gdx fields and in Assets.i. Every test class in one
 * JVM therefore shares one application, one GL mock and one preferences folder, and runPending and
 * resetPrefs act on that shared state.
 */
package com.zenriro.fruit.game.free;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Tools.Assets;

import java.nio.IntBuffer;

/**
 * libGDX without a display for the game's tests: a headless application with no loop (tests run
 * the posted runnables themselves), a mocked GL, a 480x800 window and the real assets.
 */
public class HeadlessGdx {

    public static void start() {
        // Only the first call sets anything up; later calls keep the existing app, mocks and
        // assets.
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate stops the headless backend from running its update loop, so posted
            // runnables wait until a test runs them.
            config.updatesPerSecond = -1;
            // Saved data of each checkout apart from the others' and from the game's own.
            config.preferencesDirectory = ".prefs-test/" + Integer.toHexString(System.getProperty("user.dir").hashCode());
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            // Every int-returning GL call gives 1, so created buffers, textures and shaders get a
            // nonzero handle; other calls return null.
            GL20 gl = mock(GL20.class, invocation ->
                    invocation.getMethod().getReturnType() == int.class ? 1 : null);
            // Writes 1 into slot 0 for the link-status query, so every shader program reports as
            // linked.
            doAnswer(invocation -> {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                return null;
            }).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
            // Does the same for every shader query, so shader compiles report success.
            doAnswer(invocation -> {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                return null;
            }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
            Gdx.gl = Gdx.gl20 = gl;
            Gdx.graphics = new MockGraphics() {
                @Override
                public int getWidth() {
                    return 480;
                }

                @Override
                public int getHeight() {
                    return 800;
                }

                @Override
                public float getDeltaTime() {
                    return 1 / 60f;
                }
            };
            // Keeps the processor a screen sets, so tests can send it keys.
            Gdx.input = new MockInput() {
                InputProcessor processor;

                @Override
                public void setInputProcessor(InputProcessor processor) {
                    this.processor = processor;
                }

                @Override
                public InputProcessor getInputProcessor() {
                    return processor;
                }
            };
            Assets.i = new Assets();
        }
    }

    public static boolean runPending() {
        // Runs what has been posted so far and returns executeRunnables' result.
        return ((HeadlessApplication) Gdx.app).executeRunnables();
    }

    public static void resetPrefs() {
        // Clears the game's preferences and then flushes, so the empty state is written to the
        // test folder too.
        Gdx.app.getPreferences(Player.PREFS).clear();
        Gdx.app.getPreferences(Player.PREFS).flush();
    }
}
