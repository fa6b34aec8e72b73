package app.compat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content an input method commits.
 */
public interface ClipDataBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentDelegate build();
}
