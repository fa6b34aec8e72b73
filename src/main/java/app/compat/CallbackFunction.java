package app.compat;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * A function of no arguments chosen by kind; also the type of the capture session's callback.
 */
public class CallbackFunction implements Function0<Object> {
    public final Object owner;
    public final int kind;

    public CallbackFunction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // 3: the AudioManager of the owning context.
        if (kind == 3) {
            return ((Context) owner).getSystemService(Context.AUDIO_SERVICE);
        }
        throw new UnexpectedStateException();
    }
}
