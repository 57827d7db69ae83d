/*
 * Holds one CachedHttpRequest so that it can be cancelled later through this container.
 */
package com.torbedor.iReader.plugin.easynet.container;

import com.torbedor.net.CachedHttpRequest;

public class NetHttpChannelContainer {
    public CachedHttpRequest mChannel;

    public NetHttpChannelContainer(CachedHttpRequest channel){
        this.mChannel = channel;
    }

    /**
     * The field is nulled after cancelling, so a second call does nothing instead of cancelling
     * again.
     */
    public void cancel(){
        if (mChannel != null) {
            mChannel.cancel();
            mChannel = null;
        }
    }
}
