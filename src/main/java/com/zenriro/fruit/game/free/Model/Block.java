/*
 * Draws a board cell from a texture region, with an optional bomb overlay, and darkens it when set
 * back. Size and origin come from M.side and position from the caller's Vector2. Blocks that drop
 * in start 7 sides high, and act lowers the offset by FALLSPEED each frame.
 */
package com.zenriro.fruit.game.free.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.M;

/**
 * One cell of the board. Its x/y is always its cell; a fall is only drawn, as an offset (drop)
 * above the cell that shrinks to 0, so getCol()/getRow() and hit tests never see it.
 */
public class Block extends Actor {

    public static final int FLOWER = 9;
    static final float FALLSPEED = 900f;

    public enum BOMBTYPE { VERTICAL, HORIZONTAL }

    public int type;
    public boolean setback;
    public BOMBTYPE bombType;
    public Actor bombBubble;
    public float drop;
    TextureRegion region, bombTr;

    public Block(Vector2 position, int type, TextureRegion region, boolean dropIn) {
        this.type = type;
        this.region = region;
        setBounds(position.x, position.y, M.side, M.side);
        setOrigin(M.side / 2, M.side / 2);
        if (dropIn) {
            // Example: with a side of 60, drop starts at 420 and reaches 0 after 420/900, about
            // 0.47 s.
            drop = 7 * M.side;
        }
    }

    public int getCol() {
        // Rounding means a small offset from the exact grid still gives the nearest column.
        return Math.round((getX() - M.decalx) / M.side);
    }

    public int getRow() {
        return Math.round((getY() - M.decaly) / M.side);
    }

    public void updateBombTr() {
        // Any type but HORIZONTAL, null included, gets the vertical overlay. Call this after
        // setting bombType, because draw reads only bombTr.
        bombTr = bombType == BOMBTYPE.HORIZONTAL ? Assets.i.blocks.bombh : Assets.i.blocks.bombv;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        drop = Math.max(0f, drop - FALLSPEED * delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Set-back blocks are drawn at 35% brightness with their alpha unchanged.
        float k = setback ? 0.35f : 1f;
        batch.setColor(c.r * k, c.g * k, c.b * k, c.a * parentAlpha);
        // Rotation is passed as 0, so the actor's own rotation never shows.
        batch.draw(region, getX(), getY() + drop, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
        if (bombTr != null) {
            batch.draw(bombTr, getX(), getY() + drop, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
        }
        // Resets the batch tint so later draws are not darkened.
        batch.setColor(Color.WHITE);
    }
}
