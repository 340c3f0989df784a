package com.zenriro.fruit.game.free.Tools;

/**
 * Board metrics in world units: a 7x7 board of side-wide cells inside the 600x1000 world, its
 * lower-left corner at (decalx, decaly).
 */
public class M {
    public static float side = 80f;
    public static float decalx = 20f;
    public static float decaly = 200f;
}
