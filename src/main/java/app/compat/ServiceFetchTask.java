package app.compat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the update server in the background: 0 asks for the latest version (the answer is
 * offered on the main thread; a failed check is only logged); 1 downloads the offered file and
 * hands it to TaskDispatcher 1 (install) or the error to TaskDispatcher 2 (toast).
 */
public final class ServiceFetchTask implements Runnable {
    public final UpdateManager manager;
    public final JSONObject answer;
    public final int kind;

    public ServiceFetchTask(UpdateManager manager, JSONObject answer, int kind) {
        this.manager = manager;
        this.answer = answer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Offering, installing and toasting all run on the main looper, never on this worker
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        if (kind == 0) {
            try {
                // The answer goes to a cache file, is read back and then deleted. A failure before
                // the delete leaves the file in place.
                File version = new File(manager.context.getCacheDir(), "version.json");
                fetch(UpdateManager.servidor + "/version", version);
                // Parse errors fall into the same catch, so a bad answer is only logged.
                JSONObject offered = new JSONObject(new String(java.nio.file.Files.readAllBytes(version.toPath()), "UTF-8"));
                version.delete();
                main.post(() -> manager.offer(offered));
            } catch (Exception e) {
                Log.w("ObmeDor", "update check failed", e);
            }
            return;
        }
        try {
            File apk = new File(manager.context.getCacheDir(), "actualizacion.apk");
            String url = answer.getString("url");
            // A url starting with http, which includes https, is used as is. Any other url is
            // joined to the server base.
            fetch(url.startsWith("http") ? url : UpdateManager.servidor + url, apk);
            main.post(new TaskDispatcher(1, manager, apk));
        } catch (Exception e) {
            // Any failure, a missing "url" key in answer included, takes the toast path.
            main.post(new TaskDispatcher(2, manager, e));
        }
    }

    private static void fetch(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 30 s between reads, so a stalled server fails instead of hanging
            // the worker.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            int code = connection.getResponseCode();
            // Any status other than 200 fails before the target file is opened, so an earlier file
            // stays unchanged.
            if (code != 200) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
        } finally {
            // Disconnect runs even when the status check or the copy throws.
            connection.disconnect();
        }
    }
}
