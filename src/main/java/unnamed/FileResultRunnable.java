package unnamed;

import java.io.File;

/** Answers a call on the main thread with the path of the file written (codes 2 and 3). */
public final class FileResultRunnable implements Runnable {
    public final MethodResult result;
    public final File file;
    public final int code;

    public FileResultRunnable(MethodResult result, File file, int code) {
        this.result = result;
        this.file = file;
        this.code = code;
    }

    @Override
    public final void run() {
        this.result.success(this.file.getAbsolutePath());
    }
}
