package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.StrictMode;

import com.obmedor.plus.camara.ServicioCamara;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.licencia.ServidorStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private ServidorStub server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ServidorStub(0);
        Licencia.companion.servidor = server.address();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void checkLicence() {
        // The callback must not run inside run(). It is delivered on the main looper, and only
        // once that looper idles.
        new TaskDispatcher(13, context, (LicenseCallback) info -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            received.add(info);
        }).run();
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedLicenceLeavesEveryPlatformInactive() {
        checkLicence();
        // The stub refuses the licence, so all three platforms and the overall status are
        // INACTIVA, with no expiry.
        LicenseInfo info = (LicenseInfo) received.get(0);
        assertEquals(LicenseStatus.INACTIVA, info.didi);
        assertEquals(LicenseStatus.INACTIVA, info.uber);
        assertEquals(LicenseStatus.INACTIVA, info.indrive);
        assertEquals(LicenseStatus.INACTIVA, info.status());
        assertNull(info.expiresAt);
    }

    @Test
    public void malformedLicenceAnswerGivesNull() throws Exception {
        // This server answers 200 with HTML instead of a licence. Port 0 picks a free port.
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "<html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            Licencia.companion.servidor = "http://localhost:" + broken.getAddress().getPort();
            checkLicence();
        } finally {
            broken.stop(0);
        }
        // An unreadable answer is still delivered, exactly once, as null.
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void refusedPatternDownloadReportsFalse() {
        ResultCallback callback = new ResultCallback("patrones_ocr");
        new TaskDispatcher(17, context, callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused download reports FALSE, not null.
        assertEquals(Boolean.FALSE, callback.result);
    }

    @Test
    public void finishedClipIsEncryptedIntoTheDashcamFolder() throws Exception {
        ServicioCamara camera = Robolectric.buildService(ServicioCamara.class).create().get();
        byte[] video = "ftypmp42 frames of a dashcam clip".getBytes(StandardCharsets.UTF_8);
        File clip = new File(context.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), video);

        new TaskDispatcher(19, camera, clip).run();

        File encrypted = new File(camera.dashcamDir, "clip.mp4.enc");
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        // The stored file carries a fixed 12 + 16 = 28 bytes of overhead, so the 33-byte clip is
        // stored as 61 bytes.
        assertEquals(video.length + 12 + 16, stored.length);
        // The clip's plain text must not appear anywhere in the stored bytes.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("dashcam"));
    }

    @Test
    public void guardIsReleasedWhenTheTaskThrows() {
        ReentrantGuard guard = new ReentrantGuard();
        // Held beforehand, so the assertion shows the failing task released the guard.
        guard.held = true;
        try {
            new TaskDispatcher(3, guard, (Runnable) () -> {
                throw new IllegalStateException("boom");
            }).run();
            fail();
        } catch (IllegalStateException expected) {
            assertFalse(guard.held);
        }
    }

    @Test
    public void providerIsSetOnlyOnce() {
        ProviderHolder holder = new ProviderHolder();
        ValueProvider first = () -> "a";
        new TaskDispatcher(4, holder, first).run();
        new TaskDispatcher(4, holder, (ValueProvider) () -> "b").run();
        // Once a provider is set, the second one is ignored.
        assertSame(first, holder.value);
    }

    @Test
    public void pendingValuesQueueUntilResolved() {
        PendingValues values = new PendingValues();
        // While resolved is null, the value is queued. Once a list is set, values go straight into
        // it.
        new TaskDispatcher(5, values, (ValueProvider) () -> "queued").run();
        assertEquals(1, values.pending.size());
        values.resolved = new ArrayList<>();
        new TaskDispatcher(5, values, (ValueProvider) () -> "direct").run();
        assertEquals(Arrays.asList("direct"), values.resolved);
    }

    @Test
    public void futureIsCompletedOnce() throws Exception {
        TaskSource source = new TaskSource();
        new TaskDispatcher(12, (java.util.concurrent.Callable<Object>) () -> null, source).run();
        new TaskDispatcher(12, (java.util.concurrent.Callable<Object>) () -> "late", source).run();
        // A null result is stored as the FutureBase.NULL marker, and the later "late" result does
        // not replace it.
        assertSame(FutureBase.NULL, source.future.value);
        TaskSource failing = new TaskSource();
        new TaskDispatcher(12, (java.util.concurrent.Callable<Object>) () -> {
            throw new java.io.IOException("no");
        }, failing).run();
        // A throwing task completes the future with a Failure instead of propagating the
        // exception.
        assertTrue(failing.future.value instanceof FutureBase.Failure);
    }

    @Test
    public void threadPolicyIsAppliedBeforeTheTask() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        StrictMode.ThreadPolicy[] seen = new StrictMode.ThreadPolicy[1];
        new TaskDispatcher(6, new ThreadConfig(android.os.Process.THREAD_PRIORITY_BACKGROUND, policy),
            (Runnable) () -> seen[0] = StrictMode.getThreadPolicy()).run();
        // Compared as text because thread policy objects do not compare by content. The policy is
        // reset afterwards so later tests on this thread do not inherit it.
        assertEquals(policy.toString(), seen[0].toString());
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }
}
