/*
 * Holds a compile-time constant flag for app logging, currently on.
 */
package com.alvonia.watch.timo;

public interface Config {

    /**
     * App Log
     */
    boolean LOG = true;

}
