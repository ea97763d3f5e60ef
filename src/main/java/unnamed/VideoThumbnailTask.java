package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tellalia.ydz_media_player.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * getVideoThumbnail: run off the main thread, takes a frame of the video at path, writes
 * it as JPEG into the cache dir and answers that file's path on the main thread. No frame or any
 * failure answers null.
 */
public final class VideoThumbnailTask implements Runnable {
    public final String path;
    public final MainActivity activity;
    public final MethodResult result;

    public VideoThumbnailTask(String path, MainActivity activity, MethodResult result) {
        this.path = path;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        String thumbPath = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.path);
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            if (frame != null) {
                File thumb = new File(this.activity.getCacheDir(), "thumb_" + this.path.hashCode() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                thumbPath = thumb.getAbsolutePath();
            }
        } catch (Exception ignored) {
            // No frame could be taken: answered null below.
        }
        String answer = thumbPath;
        this.activity.mainHandler.post(() -> this.result.success(answer));
    }
}
