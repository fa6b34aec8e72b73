package app.compat;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final ContentListener listener;

    public ContentCommitConnection(InputConnection inputConnection, ContentListener contentListener) {
        super(inputConnection, false);
        this.listener = contentListener;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        InfoWrapper wrapped;
        if (inputContentInfo == null) {
            wrapped = null;
        } else {
            wrapped = new InfoWrapper(new InfoWrapper(inputContentInfo, 1), 2);
        }
        IContentListener contentListener = (IContentListener) listener.target;
        Bundle extras;
        if ((i & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfo) ((InfoWrapper) wrapped.target).target).requestPermission();
            } catch (Exception e) {
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo granted = (InputContentInfo) ((InfoWrapper) wrapped.target).target;
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", granted);
        } else {
            extras = bundle;
        }
        InputContentInfo info = (InputContentInfo) ((InfoWrapper) wrapped.target).target;
        ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ClipDataBuilder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ClipDataBuilderApi31(clipData, 2);
        } else {
            ClipDataBuilderCompat compatBuilder = new ClipDataBuilderCompat();
            builder = compatBuilder;
            compatBuilder.clip = clipData;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(extras);
        if (ContentDelegate.performCommit(contentListener, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
