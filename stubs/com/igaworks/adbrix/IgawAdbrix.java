package com.igaworks.adbrix;

/** Stand-in for the igaworks adbrix SDK (ad analytics, not rebuilt): records nothing. */
public class IgawAdbrix {
    public static void retention(String activityName) {
    }
}
