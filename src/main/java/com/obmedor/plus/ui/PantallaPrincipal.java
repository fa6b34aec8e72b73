package com.obmedor.plus.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.diberplus.app.R;

import app.compat.DashcamFragment;
import app.compat.EstadisticasFragment;
import app.compat.ScanControlFragment;
import app.compat.SettingsFragment;
import app.compat.UpdateManager;

/**
 * La actividad principal (launcher): muestra el control de escaneo y navega a las demás
 * pantallas con la barra inferior y busca actualizaciones al arrancar. La notificación del
 * servicio de captura la abre.
 */
public final class PantallaPrincipal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_principal);
        // Each tap builds a new fragment, so a screen's state is not kept when switching between
        // tabs.
        findViewById(R.id.navEscanear).setOnClickListener(v -> mostrar(new ScanControlFragment()));
        findViewById(R.id.navEstadisticas).setOnClickListener(v -> mostrar(new EstadisticasFragment()));
        findViewById(R.id.navDashcam).setOnClickListener(v -> mostrar(new DashcamFragment()));
        findViewById(R.id.navAjustes).setOnClickListener(v -> mostrar(new SettingsFragment()));
        // This runs only on first creation. After recreation the fragment manager restores the
        // visible screen, and the update check is not repeated.
        if (savedInstanceState == null) {
            mostrar(new ScanControlFragment());
            new UpdateManager(this).check();
        }
    }

    /** Reemplaza la pantalla visible. */
    public final void mostrar(Fragment pantalla) {
        // commitNow makes the fragment findable in the container as soon as this returns. With no
        // back stack, Back leaves the activity instead of stepping through screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, pantalla).commitNow();
    }
}
