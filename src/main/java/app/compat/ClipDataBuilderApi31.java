package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * On Android 12 and later the platform's ContentInfo builder checks and builds the content.
 */
public final class ClipDataBuilderApi31 implements ClipDataBuilder {
    public final ContentInfo.Builder builder;

    public ClipDataBuilderApi31(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public ContentDelegate build() {
        ContentInfo info = builder.build();
        return new ContentDelegate(info.getClip(), info.getSource(), info.getLinkUri(), info.getExtras());
    }
}
