package com.obmedor.plus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.diberplus.app.R;

/**
 * Anillo con la parte de servicios que cumplen (acento) y la que no cumple (gris).
 */
public final class GraficoDonut extends View {
    public int cumplen;
    public int noCumplen;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GraficoDonut(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    // Fracción del anillo que ocupan los que cumplen; 0 sin servicios.
    private float fraccionCumplen() {
        int total = cumplen + noCumplen;
        return total > 0 ? (float) cumplen / total : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float grosor = Math.min(getWidth(), getHeight()) * 0.14f;
        float radio = Math.min(getWidth(), getHeight()) / 2f - grosor / 2f;
        if (radio <= 0) return;
        oval.set(getWidth() / 2f - radio, getHeight() / 2f - radio, getWidth() / 2f + radio, getHeight() / 2f + radio);
        paint.setStrokeWidth(grosor);
        float barrido = 360f * fraccionCumplen();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.obmedor_texto_terciario));
        canvas.drawArc(oval, -90f + barrido, 360f - barrido, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.obmedor_acento_texto));
        canvas.drawArc(oval, -90f, barrido, false, paint);
    }
}
