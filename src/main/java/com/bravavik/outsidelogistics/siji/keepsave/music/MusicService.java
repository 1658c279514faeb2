package com.bravavik.outsidelogistics.siji.keepsave.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

import com.bravavik.baselibrary.utils.LogUtils;

/**
 * Plays one second of silence in an endless loop while it runs, so the system treats the process
 * as playing audio and keeps it alive.
 */
public class MusicService extends Service {

    private static final String TAG = "==========>MusicService";

    private static final int SAMPLE_RATE = 8000;

    private AudioTrack audioTrack;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One second of 16-bit mono samples, all zero.
        byte[] silence = new byte[SAMPLE_RATE * 2];
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, silence.length, AudioTrack.MODE_STATIC);
        audioTrack.write(silence, 0, silence.length);
        // A loop count of -1 repeats the second without end.
        audioTrack.setLoopPoints(0, SAMPLE_RATE, -1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            LogUtils.d(TAG, "play");
            audioTrack.play();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        audioTrack.stop();
        audioTrack.release();
        super.onDestroy();
    }
}
