package app.compat;

import android.graphics.Bitmap;
import android.media.Image;

public final class ImageUtils {
    private ImageUtils() {
    }

    // Copies the RGBA plane (with its row-stride padding) and crops it to width x height.
    public static Bitmap imageToBitmap(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        Bitmap padded = Bitmap.createBitmap(
            (plane.getRowStride() - plane.getPixelStride() * width) / plane.getPixelStride() + width,
            height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(plane.getBuffer());
        Bitmap frame = Bitmap.createBitmap(padded, 0, 0, width, height);
        padded.recycle();
        return frame;
    }

    // Cuts off the top 5 % of the frame (status bar: clock, battery), whose numbers would read as
    // fares or minutes; second is the number of rows cut, to map boxes back to the frame.
    public static EventParam prepareForOcr(Bitmap frame) {
        int offset = frame.getHeight() / 20;
        return new EventParam(Bitmap.createBitmap(frame, 0, offset, frame.getWidth(), frame.getHeight() - offset), offset);
    }
}
