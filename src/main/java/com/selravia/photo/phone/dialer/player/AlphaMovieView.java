/*
 * Plays a muted, looping video into a transparent TextureView through a single MediaPlayer. Either
 * setter resets the player and starts asynchronous preparation. The prepared listener then starts
 * playback only if play was asked for meanwhile, so play and pause may come before or after the
 * video is ready. The surface listener attaches the player to the texture when the texture appears
 * and detaches it when the texture goes.
 */
package com.selravia.photo.phone.dialer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The looping video behind the keypad. A video that can't be opened leaves the view empty.
 */
public class AlphaMovieView extends TextureView implements TextureView.SurfaceTextureListener {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    /**
     * Remembers the last play or pause request, so a request made before preparation finishes is
     * still honoured by the prepared listener.
     */
    private boolean playWhenPrepared;

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
        player.setLooping(true);
        player.setVolume(0f, 0f);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
        });
    }

    public void setVideoFromAssets(String assetName) {
        // If openFd fails, reset is never reached and the current video keeps playing. The
        // descriptor is closed when the try block ends, after prepareAsync has been started.
        try (AssetFileDescriptor descriptor = getContext().getAssets().openFd(assetName)) {
            reset();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w("AlphaMovieView", "Can't open " + assetName, e);
        }
    }

    public void setVideoFromFile(FileDescriptor descriptor) {
        try {
            reset();
            player.setDataSource(descriptor);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w("AlphaMovieView", "Can't open the video", e);
        }
    }

    /**
     * Clears prepared before player.reset returns the player to its idle state, so play and pause
     * won't call start or pause without a prepared source. Looping is set again after the reset.
     */
    private void reset() {
        prepared = false;
        player.reset();
        player.setLooping(true);
    }

    public void start() {
        play();
    }

    public void play() {
        playWhenPrepared = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
