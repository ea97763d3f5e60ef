/*
 * Receives the media-button broadcasts from the PendingIntent that MainActivity gives its
 * MediaSession. Each recognized key press is forwarded to MediaPlaybackService as a
 * foreground-service start carrying a package-prefixed action. Only key-down events count, so one
 * press triggers once, and key-up events or unlisted keys are ignored.
 */
package com.tellalia.ydz_media_player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.Objects;

public final class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        
        String action = intent.getAction();
        if (!Objects.equals(action, Intent.ACTION_MEDIA_BUTTON)) return;
        
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) return;
        
        // Zero is KEYCODE_UNKNOWN and stands for "ignore" here. For example, the key-up of
        // MEDIA_NEXT maps to 0 and returns at the next line.
        int keyCode = event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : 0;
        if (keyCode == 0) return;
        
        String targetAction = null;
        // Unlike MainActivity.onKeyDown, this mapping includes STOP but not rewind or
        // fast-forward.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                targetAction = "com.tellalia.ydz_media_player.PLAY";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                targetAction = "com.tellalia.ydz_media_player.PAUSE";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                targetAction = "com.tellalia.ydz_media_player.PLAY_PAUSE";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                targetAction = "com.tellalia.ydz_media_player.NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                targetAction = "com.tellalia.ydz_media_player.PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                targetAction = "com.tellalia.ydz_media_player.STOP";
                break;
        }
        
        if (targetAction != null) {
            try {
                Intent serviceIntent = new Intent(context, MediaPlaybackService.class);
                serviceIntent.setAction(targetAction);
                // Failures to start the service are swallowed, so a press can be lost without
                // notice.
                context.startForegroundService(serviceIntent);
            } catch (Exception ignored) {}
        }
    }
}
