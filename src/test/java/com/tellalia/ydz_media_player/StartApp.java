package com.tellalia.ydz_media_player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/** The start: launches MainActivity under Robolectric and prints what it set up (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Harness.launch();
        for (String channel : new TreeSet<>(Harness.messenger(activity).handlers.keySet())) {
            System.out.println("channel registered: " + channel);
        }
        System.out.println("media session active: " + activity.mediaSession.isActive());
    }
}
