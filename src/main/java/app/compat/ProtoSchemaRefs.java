package app.compat;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbww;

/**
 * Objects the message schemas refer to: ENTRY is the default entry of a string-to-string map.
 */
public final class ProtoSchemaRefs {
    /**
     * Built once at class load and shared by every schema that refers to it.
     */
    public static final zbvf ENTRY = zbvf.zbd(zbww.zbi, "", zbww.zbi, "");

    private ProtoSchemaRefs() {
    }
}
