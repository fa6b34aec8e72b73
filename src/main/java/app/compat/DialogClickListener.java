/*
 * Runs one of two actions when a dialog button is clicked, picked by actionType, with target and
 * payload cast to the types that action needs. Type 0 takes an UpdateManager and a JSON object: it
 * shows a toast, stores the JSON versionCode under versionCodeDescargada and starts a
 * ServiceFetchTask on a new thread. Any other type takes a File and a DashcamFragment, deletes the
 * file and refreshes the video list.
 */
package app.compat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.diberplus.app.R;

import java.io.File;

import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final Object target;
    public final Object payload;

    public DialogClickListener(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateManager um;
        JSONObject json;
        File file;
        DashcamFragment df;

        switch (actionType) {
            case 0:
                um = (UpdateManager) target;
                json = (JSONObject) payload;
                Toast.makeText(um.context, um.context.getString(R.string.actualizacion_descargando), Toast.LENGTH_SHORT).show();
                SharedPreferences prefs = (SharedPreferences) um.prefsProvider.get();
                int versionCode;
                // A missing or non-integer versionCode is rethrown unchecked here, after the toast
                // has shown, so nothing is saved and no thread starts.
                try { versionCode = json.getInt("versionCode"); } catch (org.json.JSONException e) { throw sneakyThrow(e); }
                prefs.edit().putInt("versionCodeDescargada", versionCode).apply();
                new Thread(new ServiceFetchTask(um, json, 1)).start();
                break;
            default:
                file = (File) target;
                df = (DashcamFragment) payload;
                // A failed delete shows nothing and leaves the list as it is.
                if (file.delete()) {
                    Toast.makeText(df.requireContext(), "Video eliminado", Toast.LENGTH_SHORT).show();
                    df.loadVideos();
                }
                break;
        }
    }

    // Propaga una excepción comprobada sin declararla en la firma
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
