/*
 * A Runnable reads the source with MediaExtractor and copies the first track whose MIME type
 * starts with audio/. Its samples go unchanged into a MediaMuxer, so nothing is decoded or
 * re-encoded. Both outcomes are posted through the activity's main handler, so the MethodResult is
 * only answered on that thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tellalia.ydz_media_player.MainActivity;

import java.nio.ByteBuffer;

/**
 * extractAudioToM4a: run off the main thread, copies the whole first audio track of
 * srcPath into an MPEG-4 file at destPath and answers destPath on the main thread. No audio track
 * or any failure answers EXTRACT_ERR.
 */
public final class AudioExtractTask implements Runnable {
    public final String srcPath;
    public final String destPath;
    public final MainActivity activity;
    public final MethodResult result;

    public AudioExtractTask(String srcPath, String destPath, MainActivity activity, MethodResult result) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(this.srcPath);
            // -1 means no audio track found yet; it stays -1 when every track's MIME type is
            // missing or is not audio.
            int audioTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    break;
                }
            }
            if (audioTrack < 0) {
                extractor.release();
                // The throw sends control to the catch, which answers EXTRACT_ERR with this
                // message; the extractor is released first.
                throw new IllegalStateException("No audio track: " + this.srcPath);
            }
            extractor.selectTrack(audioTrack);
            MediaMuxer muxer = new MediaMuxer(this.destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The muxer track takes the source format as is, and addTrack must come before start.
            int muxerTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
            muxer.start();
            // Each sample must fit in these 256 KiB; a larger one makes readSampleData throw,
            // which ends in EXTRACT_ERR.
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns -1 past the last sample, which ends the loop; otherwise its
            // byte count becomes the sample size.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                // Sync samples are passed on as key frames; all others get no flags.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
            // stop must come before release.
            muxer.stop();
            muxer.release();
            extractor.release();
            this.activity.mainHandler.post(() -> this.result.success(this.destPath));
        } catch (Exception e) {
            this.activity.mainHandler.post(() -> this.result.error("EXTRACT_ERR", e.getMessage(), null));
        }
    }
}
