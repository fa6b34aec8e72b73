package com.obmedor.plus.modelo;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class DatosViajeTest {
    /**
     * Builds a DiDi trip from fare, pickup and trip distance and time, and a direct price per km,
     * where 0 means none was given.
     */
    private static DatosViaje viaje(double tarifa, double kmCliente, double minCliente, double kmViaje, double minViaje, double directo) {
        return new DatosViaje(tarifa, kmCliente, minCliente, kmViaje, minViaje, Plataforma.DIDI,
                false, null, false, 0, directo, Double.NaN, null);
    }

    @After
    public void restoreMode() {
        // The trip-only mode is static, so it is reset after every test.
        DatosViaje.Companion.setSoloTramoDelViaje(false);
    }

    @Test
    public void pricePerKmFollowsTheTripScopeUnlessADirectValueIsGiven() {
        // 12 over 2 + 4 km gives 2.0 per km; counting only the 4 trip km gives 3.0.
        DatosViaje d = viaje(12.0, 2.0, 0, 4.0, 0, 0.0);
        assertEquals(2.0, d.getPrecioPorKm(), 1e-9);
        DatosViaje.Companion.setSoloTramoDelViaje(true);
        assertEquals(3.0, d.getPrecioPorKm(), 1e-9);
        assertEquals(7.5, viaje(12.0, 2.0, 0, 4.0, 0, 7.5).getPrecioPorKm(), 1e-9);
        assertEquals(0.0, viaje(12.0, 2.0, 0, 0.0, 0, 0.0).getPrecioPorKm(), 1e-9);
    }

    @Test
    public void pricePerHourUsesAllMinutesAndIsZeroWithoutThem() {
        // 30 over 10 + 20 minutes is 60 per hour.
        assertEquals(60.0, viaje(30.0, 0, 10.0, 0, 20.0, 0.0).getPrecioPorHora(), 1e-9);
        assertEquals(0.0, viaje(30.0, 1.0, 0, 2.0, 0, 0.0).getPrecioPorHora(), 1e-9);
    }
}
