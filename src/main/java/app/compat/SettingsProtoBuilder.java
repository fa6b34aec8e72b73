package app.compat;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;

/**
 * Builder of SettingsProto, started from its default instance.
 */
public final class SettingsProtoBuilder extends zbtz {
    public SettingsProtoBuilder(SettingsProto defaultInstance) {
        super(defaultInstance);
    }
}
