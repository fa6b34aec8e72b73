// Stand-in for the app's server (licence and OCR patterns), which can't be had. It always refuses:
// every licence check answers that no platform has an active plan, and the licence-gated OCR
// pattern download answers 403. Start it on this machine and point Licencia.companion.servidor
// (system property obmedor.servidor) at it.
package com.obmedor.plus.licencia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ServidorStub {
    public final HttpServer server;

    public ServidorStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/verificarLicencia", exchange -> answer(exchange, 200,
            "{\"nombre\":\"\",\"didi\":{\"estado\":\"inactiva\"},\"uber\":{\"estado\":\"inactiva\"},"
                + "\"indrive\":{\"estado\":\"inactiva\"}}"));
        server.createContext("/patronesOcr", exchange -> answer(exchange, 403, "{\"error\":\"sin licencia\"}"));
        server.start();
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
