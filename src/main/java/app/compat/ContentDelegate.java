package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Content committed to a view (clip, where it came from, link and extras), handed to the view's
 * receive-content listener.
 */
public final class ContentDelegate {
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    public ContentDelegate(ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }

    // Lo que el listener no consume vuelve; null si lo consumió todo.
    public static ContentDelegate performCommit(IContentListener listener, ContentDelegate content) {
        return listener.onReceiveContent(content);
    }
}
