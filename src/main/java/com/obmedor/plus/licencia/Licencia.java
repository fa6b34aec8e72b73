package com.obmedor.plus.licencia;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Cliente del servidor de la app: verificación de licencia y descargas que dependen de ella.
 */
public final class Licencia {

    public static final Companion companion = new Companion();

    private Licencia() {
    }

    public static final class Companion {
        /** Dirección del servidor de la app (ajuste: propiedad del sistema obmedor.servidor). */
        public volatile String servidor = System.getProperty("obmedor.servidor", "http://localhost:8080");

        private Companion() {
        }

        /** Pide la licencia del conductor; devuelve el JSON de la respuesta. */
        public final String verificarLicencia(String projectId, String licenseId, String key, String secret) throws Exception {
            JSONObject cuerpo = new JSONObject().put("proyecto", projectId).put("licencia", licenseId);
            return pedir("/verificarLicencia", cuerpo.toString(), key, secret);
        }

        /** GET (cuerpo null) o POST de JSON; una respuesta que no es 200 es un error. */
        public final String pedir(String ruta, String cuerpo, String key, String secret) throws IOException {
            HttpURLConnection conexion = (HttpURLConnection) new URL(servidor + ruta).openConnection();
            try {
                conexion.setConnectTimeout(10_000);
                conexion.setReadTimeout(15_000);
                conexion.setRequestProperty("Authorization", "Bearer " + key);
                conexion.setRequestProperty("X-App-Secret", secret);
                if (cuerpo != null) {
                    conexion.setDoOutput(true);
                    conexion.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream salida = conexion.getOutputStream()) {
                        salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int codigo = conexion.getResponseCode();
                if (codigo != 200) throw new IOException("HTTP " + codigo);
                try (InputStream entrada = conexion.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    entrada.transferTo(bytes);
                    return bytes.toString("UTF-8");
                }
            } finally {
                conexion.disconnect();
            }
        }
    }
}
