package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obmedor.plus.licencia.ServidorActualizaciones;
import com.obmedor.plus.ui.PantallaPrincipal;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private ServidorActualizaciones server;
    private ActivityController<PantallaPrincipal> controller;

    @After
    public void close() {
        // controller stays null if start failed before the activity was built.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 200 × 20 ms = 4 s, idling the main looper so results posted from
        // background threads are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Starts the app against an update server that answers the given version.
    private AlertDialog start(String versionJson, File apk) throws Exception {
        server = new ServidorActualizaciones(0, versionJson, apk);
        UpdateManager.servidor = server.address();
        controller = Robolectric.buildActivity(PantallaPrincipal.class).setup();
        // When no offer comes, this waits the full 4 s and then returns null.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        AlertDialog offer = start("{\"versionCode\":2,\"url\":\"/descargas/app.apk\"}", apk);
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Descargando actualización…", ShadowToast.getTextOfLatestToast());
        // The offered version is recorded as soon as the download is accepted.
        assertEquals(2, new PrefsManager(controller.get()).preferences.getInt("versionCodeDescargada", 0));

        Intent[] install = new Intent[1];
        // The install screen may be started from the application or from the activity, so both are
        // polled.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
            || (install[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.diberplus.app.archivos/cache/actualizacion.apk", install[0].getData().toString());
    }

    @Test
    public void noOfferWhenNotNewerOrAlreadyDownloaded() throws Exception {
        // Version 1 is not offered. Version 3 is not offered once 3 is recorded as downloaded.
        assertNull(start("{\"versionCode\":1,\"url\":\"/descargas/app.apk\"}", null));
        new PrefsManager(controller.get()).preferences.edit().putInt("versionCodeDescargada", 3).commit();
        UpdateManager manager = new UpdateManager(controller.get());
        manager.offer(new org.json.JSONObject("{\"versionCode\":3}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offerWithoutVersionCodeFailsAfterTheToast() throws Exception {
        AlertDialog offer = start("{\"url\":\"/descargas/app.apk\"}", null);
        // The toast is shown before the missing versionCode makes the read throw.
        assertThrows(org.json.JSONException.class, () -> {
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals("Descargando actualización…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadShowsTheErrorToast() throws Exception {
        // No file is given, so the server answers the download with 404.
        AlertDialog offer = start("{\"versionCode\":5,\"url\":\"/descargas/app.apk\"}", null);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("No se pudo"));
        assertEquals("No se pudo actualizar: HTTP 404", ShadowToast.getTextOfLatestToast());
    }
}
