package com.obmedor.plus.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.diberplus.app.R;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.licencia.ServidorStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README): launches PantallaPrincipal under Robolectric against the
 * server stand-in, opens each screen from the bottom bar and writes a screenshot of each to
 * target/capturas/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class ArranqueApp {

    @Test
    public void abrirCadaPantalla() throws Exception {
        // Port 0 lets the system pick a free port.
        ServidorStub server = new ServidorStub(0);
        // Set before the activity is built, so its first licence check goes to the stub.
        Licencia.companion.servidor = server.address();
        File folder = new File("target/capturas");
        folder.mkdirs();
        ActivityController<PantallaPrincipal> controller = Robolectric.buildActivity(PantallaPrincipal.class).setup();
        PantallaPrincipal activity = controller.get();
        // The two arrays run in step: each button's screenshot takes the name at the same index.
        int[] buttons = {R.id.navEscanear, R.id.navEstadisticas, R.id.navDashcam, R.id.navAjustes};
        String[] names = {"escanear", "estadisticas", "dashcam", "ajustes"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // The licence check runs on its own thread; its answer is shown on the main looper.
            for (int wait = 0; wait < 20; wait++) {
                // Twenty rounds give the thread about one real second while the looper clock moves
                // ten seconds.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }
            View root = activity.getWindow().getDecorView();
            // A decor view with zero width or height would make createBitmap throw; the qualifiers
            // give the screen its size.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File(folder, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(file.length() > 0);
        }
        // The activity is torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }
}
