/*
 * Message type holding integer, string, boolean and nested zbaiv fields, whose behaviour comes
 * from the zbuf base class through the zbb dispatch method.
 */
package app.compat;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaiv;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class SettingsProto extends zbuf implements zbvn {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int count_;
    private int limit_;
    private String text_ = "";

    static {
        SettingsProto defaultInstance = new SettingsProto();
        DEFAULT_INSTANCE = defaultInstance;
        zbuf.zbD(SettingsProto.class, defaultInstance);
    }

    private boolean enabled_;
    private int version_;
    private zbaiv config_;

    @Override
    public final Object zbb(int i, Object arg, Object extra) {
        // Codes are shifted down by one: i=1 returns byte 1, i=3 the zbA result built from the
        // default instance, i=4 a new empty instance, i=5 a builder seeded with the default, i=6
        // the default itself. i=2 and any other code return null.
        int flag = i - 1;
        switch (flag) {
            case 0:
                return (byte) 1;
            case 2:
                return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ProtoSchemaRefs.ENTRY});
            case 3:
                return new SettingsProto();
            case 4:
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }
}
