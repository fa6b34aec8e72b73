package app.compat;

import java.io.File;
import java.io.FileFilter;

/**
 * 0: the encrypted dashcam clips (.mp4.enc).
 */
public final class DashcamFileFilter implements FileFilter {
    public final int kind;

    public DashcamFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".mp4.enc");
    }
}
