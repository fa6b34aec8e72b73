package app.compat;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ScanPrefsMessage extends zbuf implements zbvn {
    private static final ScanPrefsMessage DEFAULT_INSTANCE = new ScanPrefsMessage();
    private int bitField0;
    private boolean flag;
    private String text = "";
    private zbun items = zbuf.zby();

    @Override
    public final Object zbb(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        if (i2 != 3) {
            if (i2 != 4) {
                return i2 != 5 ? null : DEFAULT_INSTANCE;
            }
            return new ScanPrefsMessageBuilder(DEFAULT_INSTANCE);
        }
        return new ScanPrefsMessage();
    }

    static {
        zbuf.zbD(ScanPrefsMessage.class, DEFAULT_INSTANCE);
    }
}
