package com.igaworks.adpopcorn.cores.resource;

/**
 * Stand-in for the igaworks ad SDK (an ad service, not rebuilt): its text tables are not here, so
 * a key stands for its own text.
 */
public class StringResources {
    public static String getValue(String key, String group) {
        return key;
    }
}
