package com.obmedor.plus.modelo

// Plataformas de viaje; la clave sufija las preferencias y el nombre se muestra al conductor.
enum class Plataforma(val clave: String, val nombre: String) {
    DIDI("didi", "DiDi"),
    UBER("uber", "Uber"),
    INDRIVE("indrive", "inDrive"),
    AUTO("auto", "Auto")
}
