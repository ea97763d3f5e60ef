package unnamed;

/**
 * Serves the audio_focus channel. It holds no context: focus itself is requested and
 * given up by MediaPlaybackService, so every call is answered true.
 */
public final class AudioFocusHandler implements MethodCallHandler {
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        result.success(Boolean.TRUE);
    }
}
