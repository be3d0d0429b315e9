/*
 * Holds the custom push-message permission string, nested like Android's Manifest.permission.
 */
package com.alvonia.watch.timo;

/**
 * 一些常量
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alvonia.watch.timo.permission.JPUSH_MESSAGE";
    }
}
