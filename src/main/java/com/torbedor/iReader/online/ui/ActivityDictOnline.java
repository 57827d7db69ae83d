/*
 * Deprecated empty activity that takes all its behavior from ActivityOnline.
 */
package com.torbedor.iReader.online.ui;

@Deprecated
public class ActivityDictOnline extends ActivityOnline {

}
