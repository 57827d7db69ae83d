/*
 * Base model for list rows. Subclasses override getHolderType to return a row-type key, and the
 * base returns an empty one.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

public class HolderBean {

    public String getHolderType() {
        return "";
    }

}
