/*
 * Empty public class that declares no fields or methods of its own.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

public class BaseModel {

}
