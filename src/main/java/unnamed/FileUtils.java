package unnamed;

import java.io.File;

/**
 * File name parts split at the last dot of the name.
 */
public final class FileUtils {
    /** The name up to its last dot; a name with no dot is returned whole. */
    public static final String nameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The name after its last dot, or "" when it has none. */
    public static final String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
