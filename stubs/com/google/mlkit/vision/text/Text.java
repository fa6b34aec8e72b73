// Stand-in for ML Kit's recognised Text (ML Kit cannot run off-device): blocks of lines, each line
// with its text and its box in the image.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class Text {
    private final List<TextBlock> blocks = new ArrayList<>();

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public String getText() {
        StringBuilder all = new StringBuilder();
        for (TextBlock block : blocks) {
            if (all.length() > 0) all.append('\n');
            all.append(block.getText());
        }
        return all.toString();
    }

    public static final class TextBlock {
        final List<Line> lines = new ArrayList<>();

        public List<Line> getLines() {
            return lines;
        }

        public String getText() {
            StringBuilder all = new StringBuilder();
            for (Line line : lines) {
                if (all.length() > 0) all.append('\n');
                all.append(line.getText());
            }
            return all.toString();
        }
    }

    public static final class Line {
        final StringBuilder text = new StringBuilder();
        final Rect box = new Rect();

        public String getText() {
            return text.toString();
        }

        public Rect getBoundingBox() {
            return box;
        }
    }
}
