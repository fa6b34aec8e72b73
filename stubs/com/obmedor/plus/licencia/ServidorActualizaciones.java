// Stand-in for the app's update server, which can't be had. GET /version answers the version JSON
// it was given (versionCode, url, notas) and GET /descargas/app.apk serves the given file (404 when
// there is none). Start it on this machine and point UpdateManager.servidor (system property
// obmedor.actualizaciones) at it.
package com.obmedor.plus.licencia;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ServidorActualizaciones {
    public final HttpServer server;

    public ServidorActualizaciones(int port, String versionJson, File apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/version", exchange -> ServidorStub.answer(exchange, 200, versionJson));
        server.createContext("/descargas/app.apk", exchange -> {
            if (apk == null || !apk.isFile()) {
                ServidorStub.answer(exchange, 404, "{}");
                return;
            }
            exchange.sendResponseHeaders(200, apk.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(apk.toPath(), out);
            }
        });
        server.start();
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
