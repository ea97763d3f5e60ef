/*
 * Cuts the span from startMs to endMs out of an audio file into a ringtone folder and sends the
 * new file, a null result or the error to the callback through the activity's main handler. For
 * extensions the check accepts, run copies the first audio track sample by sample into an MPEG-4
 * file. Otherwise, or when no audio track exists, it copies the byte range proportional to the
 * time span. The media scanner is told about each finished file before the result is posted.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import com.tellalia.ydz_media_player.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class RingtoneExporter implements Runnable {
    public final String sourcePath;
    /**
     * End of the clip in milliseconds; unless it exceeds startMs, run reports a null result.
     */
    public final long endMs;
    public final long startMs;
    public final MainActivity activity;      // context + mainHandler
    public final String title;
    /**
     * Total length used to turn times into byte offsets in the fallback copy; zero or less is
     * treated as 180000 ms.
     */
    public final long durationMs;
    public final MethodResult callback;

    public RingtoneExporter(String sourcePath, long endMs, long startMs,
                            MainActivity activity, String title,
                            long durationMs, MethodResult callback) {
        this.sourcePath = sourcePath;
        this.endMs = endMs;
        this.startMs = startMs;
        this.activity = activity;
        this.title = title;
        this.durationMs = durationMs;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each outcome, including a failure, is posted here, so the callback runs on this
        // handler's thread.
        Handler mainHandler = activity.mainHandler;
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;

        try {
            File source = new File(sourcePath);
            // A missing source or an empty or reversed span, such as start 5000 with end 5000,
            // writes nothing and posts a null result.
            if (!source.exists() || endMs <= startMs) {
                mainHandler.post(new NullResultRunnable(callback));
                return;
            }

            // hedef klasör
            File ringtonesDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                    "YDZ_Ringtones");
            // If the folder cannot be made, opening the output later throws and the catch reports
            // it.
            if (!ringtonesDir.exists()) ringtonesDir.mkdirs();

            String baseName = title.replaceAll("", "_");
            // The title is cut to 35 characters before trimming, so blanks exposed by the cut are
            // removed too.
            baseName = baseName.length() > 35 ? baseName.substring(0, 35) : baseName;
            baseName = trimBlank(baseName);

            String ext = FileUtils.getExtension(source).toLowerCase(Locale.ROOT);
            File outFile;

            // MediaMuxer ile yeniden paketlenebilen biçimler
            int extHash = ext.hashCode();
            if (extHash == 96323 ? ext.equals("")
                    : extHash == 106458 ? ext.equals("")
                    : extHash == 108273 && ext.equals("")) {
                outFile = new File(ringtonesDir, baseName + "");
                extractor = new MediaExtractor();
                extractor.setDataSource(sourcePath);

                // Only the first track whose MIME type starts with audio/ is used; -1 means none
                // was found.
                int audioTrackIdx = -1;
                for (int i = 0, tc = extractor.getTrackCount(); i < tc; i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        audioTrackIdx = i;
                        break;
                    }
                }
                if (audioTrackIdx >= 0) {
                    extractor.selectTrack(audioTrackIdx);
                    MediaFormat format = extractor.getTrackFormat(audioTrackIdx);

                    muxer = new MediaMuxer(outFile.getAbsolutePath(),
                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    int muxerTrack = muxer.addTrack(format);
                    muxer.start();

                    // Times are in microseconds, and the seek lands on the closest sync sample, so
                    // the clip may start a little before or after startMs.
                    extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

                    // Each sample must fit in 256 KiB; readSampleData returns a negative size at
                    // end of stream, which ends the loop.
                    ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    long endUs = endMs * 1000;

                    while ((bufferInfo.size = extractor.readSampleData(buffer, 0)) >= 0) {
                        long pts = extractor.getSampleTime();
                        // The copy stops at the first sample stamped after endUs, so the last kept
                        // sample is at or before the end time.
                        if (pts > endUs) break;

                        bufferInfo.offset = 0;
                        bufferInfo.presentationTimeUs = pts;
                        // Carries the extractor's sync flag over as a key-frame flag, so the muxer
                        // marks the same samples.
                        bufferInfo.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ?
                                MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(muxerTrack, buffer, bufferInfo);
                        extractor.advance();
                    }

                    // Stops and releases before scanning, so the scanner sees a finished
                    // container.
                    muxer.stop();
                    muxer.release();
                    extractor.release();

                    // MediaStore'a ekle
                    MediaScannerConnection.scanFile(activity, new String[]{outFile.getAbsolutePath()}, null, null);
                    mainHandler.post(new FileResultRunnable(callback, outFile));
                    return;
                }
                // No audio track: release the extractor and fall through to the byte-range copy.
                extractor.release();
            }

            // süreye göre orantılı bayt aralığını kopyala
            if (ext.length() <= 0) ext = "";
            outFile = new File(ringtonesDir, baseName + "" + ext);
            long fileSize = source.length();
            // For example, start 30000, end 60000, duration 0 (so 180000) and a 9000000-byte file
            // give skip 1500000 and end 3000000, copying 1500000 bytes.
            long actualDuration = durationMs <= 0 ? 180000 : durationMs;

            long skipBytes = (long) (startMs / (double) actualDuration * fileSize);
            long dataSize = (long) (endMs / (double) actualDuration * fileSize);
            // Keeps both offsets inside the file and the end no earlier than the start, so a span
            // past the duration copies up to the end of the file.
            if (skipBytes < 0) skipBytes = 0;
            if (skipBytes > fileSize) skipBytes = fileSize;
            if (dataSize > fileSize) dataSize = fileSize;
            if (dataSize < skipBytes) dataSize = skipBytes;

            try (FileInputStream fis = new FileInputStream(source);
                 FileOutputStream fos = new FileOutputStream(outFile)) {
                fis.skip(skipBytes);
                byte[] buf = new byte[16 * 1024];
                long remaining = dataSize - skipBytes;
                int read;
                // Reads in 16 KiB chunks, each capped by the remaining count, until that count is
                // used up or the input ends.
                while (remaining > 0 && (read = fis.read(buf, 0, (int) Math.min(buf.length, remaining))) > 0) {
                    fos.write(buf, 0, read);
                    remaining -= read;
                }
            }
            MediaScannerConnection.scanFile(activity, new String[]{outFile.getAbsolutePath()}, null, null);
            mainHandler.post(new FileResultRunnable(callback, outFile));

        } catch (Exception e) {
            // Releasing again is harmless, so a failure anywhere leaves neither one open. A muxer
            // still started stops first, which may throw again.
            if (extractor != null) extractor.release();
            try { if (muxer != null) muxer.release(); } catch (Exception ignored) {}
            mainHandler.post(new ErrorResultRunnable(callback, e));
        }
    }

    // baştaki ve sondaki boşluk karakterlerini at
    private static String trimBlank(String text) {
        // Moves begin forward and end back past blank characters; an all-blank name leaves begin
        // equal to end and gives an empty string.
        int begin = 0;
        int end = text.length();
        while (begin < end && isBlankChar(text.charAt(begin))) begin++;
        while (end > begin && isBlankChar(text.charAt(end - 1))) end--;
        return text.substring(begin, end);
    }

    /**
     * Counts both Java whitespace and Unicode space characters as blank, so a no-break space is
     * trimmed as well.
     */
    private static boolean isBlankChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
