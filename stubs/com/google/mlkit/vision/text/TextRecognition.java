// Stand-in for ML Kit's TextRecognition entry point (ML Kit cannot run off-device).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        // The options are ignored in this stub; ML Kit builds its recognizer from them.
        return new TextRecognizer();
    }
}
