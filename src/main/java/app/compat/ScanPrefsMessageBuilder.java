package app.compat;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;

/**
 * Builder of ScanPrefsMessage, started from its default instance.
 */
public final class ScanPrefsMessageBuilder extends zbtz {
    /**
     * The default instance is the starting point, and fields are then set on top of it.
     */
    public ScanPrefsMessageBuilder(ScanPrefsMessage defaultInstance) {
        super(defaultInstance);
    }
}
