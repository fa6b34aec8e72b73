package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content before Android 12: the caller sets clip and source directly.
 */
public final class ClipDataBuilderCompat implements ClipDataBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentDelegate build() {
        return new ContentDelegate(clip, source, linkUri, extras);
    }
}
