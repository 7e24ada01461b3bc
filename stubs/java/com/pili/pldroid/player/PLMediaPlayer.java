// Stand-in for the PLDroid video player, written for this project (not the vendor's code).
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }
}
