package app.compat;

import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import com.obmedor.plus.capture.GrabadorPantalla;

import java.util.List;

/**
 * A change in audio playback (the ride apps ring for a new offer) asks for a capture.
 */
public final class AudioCallback extends AudioManager.AudioPlaybackCallback {
    public final GrabadorPantalla service;

    public AudioCallback(GrabadorPantalla service) {
        this.service = service;
    }

    @Override
    public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
        service.requestCapture("audio");
    }
}
