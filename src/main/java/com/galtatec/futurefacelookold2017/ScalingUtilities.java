/*
 * Nests the scaling enum; FIT is its only value, so every caller passes FIT.
 */
package com.galtatec.futurefacelookold2017;

/**
 * How Constant.createScaledBitmap fits a bitmap into the asked size.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        /** Keeps the proportions and fits the whole bitmap inside the asked width and height. */
        FIT
    }
}
