package com.obmedor.plus.modelo

// País de trabajo: decide los patrones de OCR y la moneda.
enum class Pais(val codigo: String, val bandera: String, val etiqueta: String) {
    MX("MX", "\uD83C\uDDF2\uD83C\uDDFD", "México"),
    CO("CO", "\uD83C\uDDE8\uD83C\uDDF4", "Colombia");

    companion object {
        // Código desconocido → MX, el país por defecto de las preferencias.
        fun desdeCodigo(codigo: String): Pais = values().firstOrNull { it.codigo == codigo } ?: MX
    }
}
