package app.compat;

public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    // Una vista obligatoria falta en el diseño: error de programación, como en ViewBinding.
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
