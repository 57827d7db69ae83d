package com.galtedor.adsdk.base;

/**
 * What a native ad's video layout shows: the video and its cover, the end card (icon, title,
 * action text), the video size and how it starts (autoplay, muted, mute button shown).
 */
public class NativeVideoConfig {

    public String videoUrl;
    public String coverUrl;
    public String iconUrl;
    public String title;
    public String actionText;
    public int videoWidth;
    public int videoHeight;
    public boolean autoPlay;
    public boolean muted;
    public boolean showMuteButton;
}
