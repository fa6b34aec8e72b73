package app.compat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Actions on a dashcam clip: 0 its resolution, 1 share it (decrypted), 2 delete it after a
 * confirmation dialog.
 */
public final class VideoItemAction implements UnaryFunction {
    public final DashcamFragment fragment;
    public final int kind;

    public VideoItemAction(DashcamFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        File clip = (File) value;
        Context context = fragment.requireContext();
        switch (kind) {
            case 0:
                return resolution(context, clip);
            case 1:
                File shared = new File(new File(context.getCacheDir(), "compartidos"), StringExt.removeSuffix(clip.getName(), ".enc"));
                try {
                    shared.getParentFile().mkdirs();
                    VideoEncryptor.decrypt(context, clip, shared);
                } catch (Exception e) {
                    shared.delete();
                    Toast.makeText(context, "No se pudo descifrar el video", Toast.LENGTH_LONG).show();
                    return NoResult.INSTANCE;
                }
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".archivos", shared);
                Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fragment.startActivity(Intent.createChooser(send, "Compartir video"));
                return NoResult.INSTANCE;
            default:
                new AlertDialog.Builder(context)
                    .setTitle("¿Eliminar video?")
                    .setMessage(clip.getName())
                    .setPositiveButton("Eliminar", new DialogClickListener(1, clip, fragment))
                    .setNegativeButton("Cancelar", null)
                    .show();
                return NoResult.INSTANCE;
        }
    }

    // Width×height read from a decrypted copy, which is deleted afterwards.
    private static String resolution(Context context, File clip) {
        File plain = new File(context.getCacheDir(), "resolucion.mp4");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            VideoEncryptor.decrypt(context, clip, plain);
            retriever.setDataSource(plain.getPath());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return width != null && height != null ? width + "×" + height : "Resolución desconocida";
        } catch (Exception e) {
            return "No se puede leer";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            plain.delete();
        }
    }
}
