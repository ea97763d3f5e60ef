package com.tellalia.ydz_media_player;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.BinaryMessenger;
import unnamed.MethodResult;

/** Starts MainActivity as the launcher does and talks to it as the app side would. */
final class Harness {
    static final String PREFIX = "com.tellalia.ydz_media_player/";

    /** The answer to one call from the app side. */
    static final class Answer implements MethodResult {
        boolean answered;
        boolean notImplemented;
        Object value;
        String errorCode;
        String errorMessage;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }

    static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static MainActivity launch(Intent intent) {
        intent.setClassName("com.tellalia.ydz_media_player", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static BinaryMessenger messenger(MainActivity activity) {
        return activity.flutterEngine.dartExecutor.binaryMessenger;
    }

    /** Sends a call on channel PREFIX + channel and runs the main looper until it is answered. */
    static Answer call(MainActivity activity, String channel, String method, Object arguments) {
        Answer answer = new Answer();
        messenger(activity).send(PREFIX + channel, method, arguments, answer);
        for (int i = 0; i < 500 && !answer.answered; i++) {
            ShadowLooper.idleMainLooper();
            if (!answer.answered) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return answer;
    }

    /** The methods invoked towards the app side on PREFIX + channel, in order. */
    static List<String> sent(MainActivity activity, String channel) {
        ShadowLooper.idleMainLooper();
        List<String> methods = new ArrayList<>();
        for (BinaryMessenger.Invocation invocation : messenger(activity).invocations) {
            if (invocation.channel.equals(PREFIX + channel)) {
                methods.add(invocation.method);
            }
        }
        return methods;
    }
}
