// Stand-in for com.halilibo.bettervideoplayer, which no registry serves: the playing tick.
package com.halilibo.bettervideoplayer;

public interface BetterVideoProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
