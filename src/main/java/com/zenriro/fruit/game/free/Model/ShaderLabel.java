package com.zenriro.fruit.game.free.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;

/**
 * Text drawn with an outline that contrasts with fontColor, so it reads on any background. The
 * label is never added to the stage: its scale (setScale) is applied here as a font scale, and its
 * text is centred in this actor's bounds unless the label's alignment says otherwise.
 */
public class ShaderLabel extends Widget {

    public Label label;
    public Color fontColor;
    FONTTYPE fonttype;

    public ShaderLabel(String text, BitmapFont font, String colorName, FONTTYPE fonttype) {
        this.fonttype = fonttype;
        fontColor = getFontColor(colorName);
        label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        label.setAlignment(Align.center);
        setTouchable(Touchable.disabled);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public Color getFontColor(String colorName) {
        if (colorName.equals("brown")) return new Color(0.45f, 0.25f, 0.08f, 1f);
        if (colorName.equals("black")) return new Color(0f, 0f, 0f, 1f);
        if (colorName.equals("green")) return new Color(0.25f, 0.75f, 0.2f, 1f);
        if (colorName.equals("red")) return new Color(0.9f, 0.15f, 0.1f, 1f);
        if (colorName.equals("yellow")) return new Color(1f, 0.85f, 0.1f, 1f);
        return new Color(1f, 1f, 1f, 1f);
    }

    private void applyScale() {
        if (label.getFontScaleX() != label.getScaleX() || label.getFontScaleY() != label.getScaleY()) {
            label.setFontScale(label.getScaleX(), label.getScaleY());
        }
    }

    @Override
    public float getPrefWidth() {
        applyScale();
        return label.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        applyScale();
        return label.getPrefHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        applyScale();
        label.setSize(getWidth(), getHeight());
        float alpha = fontColor.a * getColor().a;
        // Light text gets a dark outline and dark text a light one.
        float outline = 0.3f * fontColor.r + 0.6f * fontColor.g + 0.1f * fontColor.b > 0.5f ? 0.1f : 1f;
        float d = 2f * Math.max(label.getScaleX(), 0.5f);
        if (fonttype == FONTTYPE.outline) {
            label.setColor(outline, outline * 0.9f, outline * 0.8f, alpha);
            for (int i = 0; i < 8; i++) {
                float a = i * (float) Math.PI / 4f;
                label.setPosition(getX() + d * (float) Math.cos(a), getY() + d * (float) Math.sin(a));
                label.draw(batch, parentAlpha);
            }
        }
        label.setColor(fontColor.r, fontColor.g, fontColor.b, alpha);
        label.setPosition(getX(), getY());
        label.draw(batch, parentAlpha);
    }

    public enum FONTTYPE {
        outline
    }
}
