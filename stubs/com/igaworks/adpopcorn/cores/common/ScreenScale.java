package com.igaworks.adpopcorn.cores.common;

/**
 * Stand-in for the igaworks ad SDK (an ad service, not rebuilt): the factors from the SDK's 720 x
 * 1280 design units to the screen, set by the host; 1 until then.
 */
public class ScreenScale {
    private static double widthScale = 1;
    private static double heightScale = 1;

    public static void setScale(double width, double height) {
        widthScale = width;
        heightScale = height;
    }

    public static double getWidthScale() {
        return widthScale;
    }

    public static double getHeightScale() {
        return heightScale;
    }
}
