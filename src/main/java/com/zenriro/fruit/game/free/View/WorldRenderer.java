/*
 * Renders one frame of a level. It clears the screen to black, resets the batch shader, lets the
 * level update, advances the stage's actors by the frame delta and then draws them.
 */
package com.zenriro.fruit.game.free.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zenriro.fruit.game.free.Screens.Level;

public class WorldRenderer {

    Level world;
    Batch batch;
    Stage stage;
    float delta;
    Viewport viewport;

    public WorldRenderer(Level world) {
        this.world = world;
        // The stage and its batch are read once here; later calls to render keep using these
        // references.
        this.stage = world.getStage();
        this.batch = stage.getBatch();
    }

    public void render() {

        // Clear the screen
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Disabling Shader
        batch.setShader(null);

        // Let the world handle the rest
        world.update();

        // Update the actors
        delta = Gdx.graphics.getDeltaTime();
        stage.act(delta);

        //  Draw the actors
        stage.draw();
    }

    public void dispose() {
    }

    public float getDelta() {
        return delta;
    }
}
