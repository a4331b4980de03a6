package com.igaworks.adpopcorn.style;

/** Stand-in for the igaworks ad SDK (an ad service, not rebuilt): the host's theme colours. */
public class AdPOPcornStyler {
    public static class themeStyle {
        public static final int DEFAULT_THEME = 0;
        public static final int DEFAULT_TEXT_THEME = 0;
        public static int themeColor = DEFAULT_THEME;
        public static int textThemeColor = DEFAULT_TEXT_THEME;
    }
}
