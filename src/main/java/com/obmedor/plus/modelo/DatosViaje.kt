package com.obmedor.plus.modelo

import android.graphics.Rect

/**
 * Rating defaults to NaN, so comparisons with it are false until a value is set.
 */
data class DatosViaje(
    val tarifa: Double,
    val kmAlCliente: Double,
    val minAlCliente: Double,
    val kmDelViaje: Double,
    val minDelViaje: Double,
    val plataforma: Plataforma,
    val esPonTuPrecio: Boolean = false,
    val rectBotonAceptar: Rect? = null,
    val tieneParada: Boolean = false,
    val numParadas: Int = 0,
    val precioPorKmDirecto: Double = 0.0,
    val rating: Double = Double.NaN,
    val palabraBloqueada: String? = null
) {
    val totalKm: Double get() = kmAlCliente + kmDelViaje
    val totalMin: Double get() = minAlCliente + minDelViaje

    // Precio por hora: tarifa / (totalMin / 60.0), o 0.0 si no hay minutos.
    val precioPorHora: Double get() = if (totalMin > 0) tarifa / (totalMin / 60.0) else 0.0

    // €/km:
    // · Si hay precioPorKmDirecto (> 0) se usa tal cual.
    // · soloTramoDelViaje=true: tarifa/kmDelViaje.
    // · soloTramoDelViaje=false: tarifa/(kmAlCliente+kmDelViaje).
    val precioPorKm: Double get() {
        // Any positive direct value overrides the computed one. With tarifa 12.0, kmAlCliente 2.0
        // and kmDelViaje 4.0, the result is 3.0 in trip-only mode and 2.0 otherwise.
        if (precioPorKmDirecto > 0.0) return precioPorKmDirecto
        // The mode is a process-wide companion flag, so switching it changes precioPorKm on every
        // existing instance at once. @Volatile makes a change from another thread visible to the
        // next read.
        val km = if (DatosViaje.soloTramoDelViaje) kmDelViaje else totalKm
        return if (km > 0) tarifa / km else 0.0
    }

    companion object {
        // true  → el €/km se calcula solo sobre kmDelViaje.
        // false → el €/km se calcula sobre kmAlCliente+kmDelViaje.
        @Volatile
        @JvmStatic
        var soloTramoDelViaje: Boolean = false
    }
}
