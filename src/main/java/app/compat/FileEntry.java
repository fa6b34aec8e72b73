/*
 * Adds nothing to FragmentEntry; the constructor passes the fragment and string straight to the
 * superclass.
 */
package app.compat;

public final class FileEntry extends FragmentEntry {
    public FileEntry(BaseFragment baseFragment, String value) {
        super(baseFragment, value);
    }
}
