/*
 * Callback for function clicks, with fixed ids for gallery, camera and phone passed as fragmentId.
 */
package com.alvonia.watch.timo.interfaces;

public interface IFunctionClick {

    public static int ID_GALLERY = 100;
    public static int ID_CAMERA = 101;
    public static int ID_PHONE = 102;

    void onFunctionclick(int fragmentId);

}
