// Stand-in for the sign-in service (not rebuilt): the signed-in driver's id and token are read from
// the app's private settings, where a sign-in would store them; both are empty until then.
package com.obmedor.plus.licencia;

import android.content.Context;
import android.content.SharedPreferences;

import app.compat.LicenseKeys;

public final class InicioSesion {
    private InicioSesion() {
    }

    public static LicenseKeys usuarioActual(Context context) {
        SharedPreferences sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        return new LicenseKeys(sesion.getString("uid", ""), sesion.getString("id_token", ""));
    }
}
