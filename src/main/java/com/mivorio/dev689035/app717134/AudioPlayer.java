package com.mivorio.dev689035.app717134;

/** The states that the audio service broadcasts; this app has no player of its own. */
final class AudioPlayer {
    private AudioPlayer() {
    }

    enum PlaybackState {
        Playing, Paused
    }
}
