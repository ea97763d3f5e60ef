package unnamed;

import java.io.File;

/** Answers a call on the main thread with the path of the file written. */
public final class FileResultRunnable implements Runnable {
    public final MethodResult result;
    public final File file;

    public FileResultRunnable(MethodResult result, File file) {
        this.result = result;
        this.file = file;
    }

    @Override
    public final void run() {
        this.result.success(this.file.getAbsolutePath());
    }
}
