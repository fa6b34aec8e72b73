package com.obmedor.plus.ocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.obmedor.plus.modelo.DatosViaje;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.modelo.Plataforma;

import app.compat.RowRange;
import app.compat.UnaryFunction;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lee las ofertas de viaje de un frame con el reconocimiento de texto de ML Kit.
 * Los resultados llegan al callback en el hilo principal.
 */
public final class MotorOCR {

    public static final MotorOCR INSTANCE = new MotorOCR();

    private static final Pattern TARIFA = Pattern.compile("(?:\\$|COP)\\s*([0-9][0-9.,]*)");
    // Minutos opcionales seguidos de una distancia: "5 min (1.2 km)", "3,4 km".
    private static final Pattern TRAMO = Pattern.compile("(?:(\\d+)\\s*min\\S*[^\\d\\n]{0,6})?(\\d+(?:[.,]\\d+)?)\\s*km", Pattern.CASE_INSENSITIVE);
    private static final Pattern PARADAS = Pattern.compile("(\\d+)?\\s*parada", Pattern.CASE_INSENSITIVE);
    private static final Pattern RATING = Pattern.compile("([1-5][.,]\\d{1,2})\\s*\\(\\d+\\)");
    private static final Pattern BOTON_ACEPTAR = Pattern.compile("\\b(aceptar|accept)\\b", Pattern.CASE_INSENSITIVE);

    /** Palabras bloqueadas que se buscan en las ofertas de inDrive (vacía con el filtro apagado). */
    public volatile List<String> palabrasBloqueadas = Collections.emptyList();

    /** Patrones descargados del servidor (nombre → expresión); vacío usa los de serie. */
    private volatile JSONObject patrones = new JSONObject();

    private TextRecognizer recognizer;

    // El patrón descargado con ese nombre, o el de serie.
    private Pattern patron(String nombre, Pattern porDefecto) {
        String descargado = patrones.optString(nombre, "");
        return descargado.isEmpty() ? porDefecto : Pattern.compile(descargado, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Descarga los patrones de lectura del servidor de la app (requiere licencia). Devuelve
     * true si se cargaron; un rechazo del servidor lanza una excepción.
     */
    public final boolean cargarPatronesOcr(String projectId, String key, String secret) throws Exception {
        String respuesta = Licencia.companion.pedir("/patronesOcr?proyecto=" + URLEncoder.encode(projectId, "UTF-8"), null, key, secret);
        patrones = new JSONObject(respuesta);
        return true;
    }

    private synchronized TextRecognizer recognizer() {
        if (recognizer == null) recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        return recognizer;
    }

    /** Lee las ofertas del frame y entrega al callback la lista de DatosViaje (vacía si no hay). */
    public static void analyze(Bitmap bitmap, String country, UnaryFunction callback) {
        INSTANCE.recognizer().process(InputImage.fromBitmap(bitmap, 0))
            .addOnSuccessListener(text -> callback.invoke(INSTANCE.leerOfertas(text, country)))
            .addOnFailureListener(e -> callback.invoke(new ArrayList<DatosViaje>()));
    }

    /**
     * Lee los tramos de una oferta de inDrive en dos franjas de filas del frame: la primera da el
     * tramo hasta el pasajero y la segunda el del viaje. Sin franjas se lee el frame entero.
     * Entrega un DatosViaje sin tarifa (NaN) con esos tramos, o null si el OCR falla.
     */
    public final void analyzeRegions(Bitmap frame, RowRange first, RowRange second, UnaryFunction callback) {
        Bitmap image = frame;
        int firstHeight = first != null ? first.last - first.first : 0;
        if (first != null || second != null) {
            int secondHeight = second != null ? second.last - second.first : 0;
            image = Bitmap.createBitmap(frame.getWidth(), firstHeight + secondHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            if (first != null) {
                canvas.drawBitmap(frame, new Rect(0, first.first, frame.getWidth(), first.last),
                    new Rect(0, 0, frame.getWidth(), firstHeight), null);
            }
            if (second != null) {
                canvas.drawBitmap(frame, new Rect(0, second.first, frame.getWidth(), second.last),
                    new Rect(0, firstHeight, frame.getWidth(), firstHeight + secondHeight), null);
            }
        }
        boolean sinFranjas = first == null && second == null;
        int limite = firstHeight;
        recognizer().process(InputImage.fromBitmap(image, 0))
            .addOnSuccessListener(text -> {
                StringBuilder franja1 = new StringBuilder();
                StringBuilder franja2 = new StringBuilder();
                for (Text.TextBlock block : text.getTextBlocks()) {
                    for (Text.Line line : block.getLines()) {
                        (line.getBoundingBox().centerY() < limite ? franja1 : franja2).append(line.getText()).append('\n');
                    }
                }
                List<double[]> tramos1 = leerTramos(franja1.toString());
                List<double[]> tramos2 = leerTramos(franja2.toString());
                double[] recogida = sinFranjas ? tramo(tramos2, 0) : tramo(tramos1, 0);
                double[] viaje = sinFranjas ? tramo(tramos2, 1) : tramo(tramos2, 0);
                callback.invoke(new DatosViaje(Double.NaN, recogida[1], recogida[0], viaje[1], viaje[0],
                    Plataforma.INDRIVE, false, null, false, 0, 0.0, Double.NaN, null));
            })
            .addOnFailureListener(e -> callback.invoke(null));
    }

    /**
     * Separa el texto en ofertas (cada una empieza en una línea con tarifa) y lee cada una.
     * Una oferta sin tarifa no se cuenta.
     */
    public final List<DatosViaje> leerOfertas(Text text, String country) {
        String todo = text.getText().toLowerCase(Locale.ROOT);
        Plataforma plataforma = todo.contains("indrive") ? Plataforma.INDRIVE
            : todo.contains("didi") ? Plataforma.DIDI
            : todo.contains("uber") ? Plataforma.UBER : Plataforma.AUTO;
        Pattern tarifas = patron("tarifa", TARIFA);
        List<StringBuilder> textos = new ArrayList<>();
        List<Rect> botones = new ArrayList<>();
        StringBuilder actual = new StringBuilder();
        Rect boton = null;
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                String linea = line.getText();
                if (tarifas.matcher(linea).find() && tarifas.matcher(actual).find()) {
                    textos.add(actual);
                    botones.add(boton);
                    actual = new StringBuilder();
                    boton = null;
                }
                actual.append(linea).append('\n');
                if (boton == null && patron("aceptar", BOTON_ACEPTAR).matcher(linea).find()) {
                    boton = new Rect(line.getBoundingBox());
                }
            }
        }
        textos.add(actual);
        botones.add(boton);

        List<DatosViaje> ofertas = new ArrayList<>();
        for (int i = 0; i < textos.size(); i++) {
            String oferta = textos.get(i).toString();
            Matcher tarifa = tarifas.matcher(oferta);
            if (!tarifa.find()) continue;
            List<double[]> tramos = leerTramos(oferta);
            double[] recogida = tramo(tramos, 0);
            double[] viaje = tramo(tramos, 1);
            int paradas = 0;
            Matcher parada = patron("paradas", PARADAS).matcher(oferta);
            if (parada.find()) {
                paradas = parada.group(1) != null ? Integer.parseInt(parada.group(1)) : 1;
            }
            Matcher rating = patron("rating", RATING).matcher(oferta);
            String bloqueada = null;
            if (plataforma == Plataforma.INDRIVE) {
                String minusculas = oferta.toLowerCase(Locale.ROOT);
                for (String palabra : palabrasBloqueadas) {
                    if (minusculas.contains(palabra)) {
                        bloqueada = palabra;
                        break;
                    }
                }
            }
            ofertas.add(new DatosViaje(importe(tarifa.group(1), country),
                recogida[1], recogida[0], viaje[1], viaje[0], plataforma, false, botones.get(i),
                paradas > 0, paradas, 0.0, rating.find() ? decimal(rating.group(1)) : Double.NaN, bloqueada));
        }
        return ofertas;
    }

    /** Pares {minutos, km} en el orden del texto; minutos NaN cuando no se leen. */
    public static List<double[]> leerTramos(String texto) {
        List<double[]> tramos = new ArrayList<>();
        Matcher m = INSTANCE.patron("tramo", TRAMO).matcher(texto);
        while (m.find()) {
            tramos.add(new double[]{m.group(1) != null ? Double.parseDouble(m.group(1)) : Double.NaN, decimal(m.group(2))});
        }
        return tramos;
    }

    // El tramo i-ésimo, o {NaN, NaN} si no se leyó.
    private static double[] tramo(List<double[]> tramos, int i) {
        return tramos.size() > i ? tramos.get(i) : new double[]{Double.NaN, Double.NaN};
    }

    /** Importe según el país: MX usa punto decimal y coma de miles; CO punto de miles y coma decimal. */
    public static double importe(String texto, String country) {
        String limpio = "CO".equals(country)
            ? texto.replace(".", "").replace(',', '.')
            : texto.replace(",", "");
        limpio = limpio.replaceAll("\\.$", "");
        try {
            return Double.parseDouble(limpio);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    // Distancias y calificaciones no llevan miles: punto o coma son decimales.
    private static double decimal(String texto) {
        return Double.parseDouble(texto.replace(',', '.'));
    }
}
