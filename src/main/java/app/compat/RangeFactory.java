package app.compat;

public final class RangeFactory {
    private RangeFactory() {
    }

    // Enteros desde start hasta end, sin incluir end.
    public static IntIndexRange until(int start, int end) {
        return new IntIndexRange(start, end);
    }
}
