package playtask;

/**
 * A play task of the audio-book player: one chapter loaded to be paid for, downloaded or played
 * (see voice.media.AbstractPlaybackListener). The player is not in this tree.
 */
public class PlayTask {
}
