// Stand-in for ML Kit's TextRecognizer (ML Kit cannot run off-device): process() hands the image's
// pixels to Debian's tesseract (packages tesseract-ocr, tesseract-ocr-spa) and returns what it reads,
// grouped into ML Kit's blocks and lines with their boxes.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TextRecognizer {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return Tasks.call(WORKER, () -> read(pixels, width, height));
    }

    private static Text read(int[] pixels, int width, int height) throws IOException, InterruptedException {
        File image = File.createTempFile("ocr", ".ppm");
        try {
            // Binary PPM: tesseract reads it directly.
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P6\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                byte[] rgb = new byte[pixels.length * 3];
                for (int i = 0; i < pixels.length; i++) {
                    rgb[3 * i] = (byte) (pixels[i] >> 16);
                    rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
                    rgb[3 * i + 2] = (byte) pixels[i];
                }
                out.write(rgb);
            }
            // This stub reads Spanish only and fails when the tesseract program is missing; ML
            // Kit's Latin recognizer needs no outside program.
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "spa", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Text text = new Text();
            Map<String, Text.TextBlock> blocks = new LinkedHashMap<>();
            Map<String, Text.Line> lines = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    // level page block paragraph line word left top width height confidence text
                    String[] cols = row.split("\t", -1);
                    if (cols.length < 12 || !cols[0].equals("5") || cols[11].trim().isEmpty()) continue;
                    Text.TextBlock block = blocks.computeIfAbsent(cols[2], key -> new Text.TextBlock());
                    Text.Line line = lines.computeIfAbsent(cols[2] + "/" + cols[3] + "/" + cols[4], key -> {
                        Text.Line created = new Text.Line();
                        block.lines.add(created);
                        return created;
                    });
                    int left = Integer.parseInt(cols[6]);
                    int top = Integer.parseInt(cols[7]);
                    Rect word = new Rect(left, top, left + Integer.parseInt(cols[8]), top + Integer.parseInt(cols[9]));
                    if (line.text.length() > 0) line.text.append(' ');
                    line.text.append(cols[11].trim());
                    line.box.union(word);
                }
            }
            if (process.waitFor() != 0) throw new IOException("tesseract failed");
            text.getTextBlocks().addAll(blocks.values());
            return text;
        } finally {
            image.delete();
        }
    }
}
