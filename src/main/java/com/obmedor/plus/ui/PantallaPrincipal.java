package com.obmedor.plus.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * La actividad principal (launcher); la notificación del servicio de captura la abre.
 */
public final class PantallaPrincipal extends AppCompatActivity {
}
