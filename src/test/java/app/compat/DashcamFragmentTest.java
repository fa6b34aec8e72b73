package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.diberplus.app.R;
import com.obmedor.plus.camara.ServicioCamara;
import com.obmedor.plus.ui.PantallaPrincipal;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashcamFragmentTest {
    private ActivityController<PantallaPrincipal> controller;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(PantallaPrincipal.class).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Polls for about 4 s (200 × 20 ms), idling the main looper each round so posted work runs. On
     * timeout it returns quietly and the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DashcamFragment openDashcam() {
        controller.get().findViewById(R.id.navDashcam).performClick();
        // Runs whatever the click posted before the fragment is looked up in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return (DashcamFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    // One clip recorded by the dashcam service: the recorder's output is finished and encrypted.
    private static File record(ServicioCamara camera, String content, long modified) throws Exception {
        camera.onStartCommand(null, 0, 1);
        File clip = camera.currentClip;
        Files.write(clip.toPath(), content.getBytes("UTF-8"));
        camera.finishClip();
        File encrypted = new File(camera.dashcamDir, clip.getName().replace(".mp4", ".mp4.enc"));
        // Encryption finishes off the calling thread, so this waits until the .enc file exists and
        // the plain .mp4 is gone.
        waitFor(() -> encrypted.exists() && !clip.exists());
        // Modification times decide the list order, not the order of recording.
        encrypted.setLastModified(modified);
        return encrypted;
    }

    @Test
    public void recordedClipsAreListedNewestFirstAndDeletedAfterConfirming() throws Exception {
        ServiceController<ServicioCamara> service = Robolectric.buildService(ServicioCamara.class).create();
        File older = record(service.get(), "first clip frames", 1_000_000L);
        Thread.sleep(5);
        File newer = record(service.get(), "second clip frames", 2_000_000L);
        service.destroy();
        // ISO-8859-1 maps every byte to one char, so any ciphertext decodes. The plaintext word
        // must not appear in it.
        assertFalse(new String(Files.readAllBytes(newer.toPath()), "ISO-8859-1").contains("clip"));

        DashcamFragment dashcam = openDashcam();
        RecyclerView list = dashcam.binding.rvVideos;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(newer, dashcam.adapter.differ.readOnlyList.get(0));
        assertEquals(older, dashcam.adapter.differ.readOnlyList.get(1));

        // Until it is measured and laid out the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBorrarVideo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals("Video eliminado", ShadowToast.getTextOfLatestToast());
        // The list update arrives asynchronously through the differ, hence the wait.
        waitFor(() -> dashcam.adapter.getItemCount() == 1);
        assertEquals(older, dashcam.adapter.differ.readOnlyList.get(0));
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        DashcamFragment dashcam = openDashcam();
        assertEquals(View.VISIBLE, dashcam.binding.tvSinVideos.getVisibility());
        assertEquals(View.GONE, dashcam.binding.rvVideos.getVisibility());
    }

    @Test
    public void clipThatFailsToDecryptIsNotShared() throws Exception {
        File folder = new File(controller.get().getFilesDir(), "dashcam");
        folder.mkdirs();
        File broken = new File(folder, "clip_1.mp4.enc");
        Files.write(broken.toPath(), "not an encrypted clip at all".getBytes("UTF-8"));
        DashcamFragment dashcam = openDashcam();
        // The garbage content can't be decrypted, so the action shows the error toast and starts
        // no activity.
        new VideoItemAction(dashcam, 1).invoke(broken);
        assertEquals("No se pudo descifrar el video", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity() == null);
    }
}
