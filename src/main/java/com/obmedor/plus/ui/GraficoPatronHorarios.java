package com.obmedor.plus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.diberplus.app.R;

import java.util.ArrayList;
import java.util.List;

import app.compat.HourStat;

/**
 * Barras de las 24 horas: la altura es el promedio de servicios de esa hora y la parte en acento,
 * los que cumplen.
 */
public final class GraficoPatronHorarios extends View {
    private List<HourStat> datos = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraficoPatronHorarios(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDatos(List<HourStat> datos) {
        // Copied so that later changes to the caller's list don't alter what is drawn.
        // invalidate() schedules the redraw.
        this.datos = new ArrayList<>(datos);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double maximo = 0;
        for (HourStat s : datos) maximo = Math.max(maximo, s.compliant);
        // The scale is the largest compliant value. With an empty list or all zeros nothing is
        // drawn, which also keeps the divisions below off zero.
        if (maximo <= 0) return;
        // Each hour gets a 24th of the width. At 480 px wide the slots are 20 px, so hour 3 starts
        // at x = 60 and its bar spans 63 to 77. Hours outside 0..23 land outside the view.
        float ancho = getWidth() / 24f;
        float alto = getHeight();
        for (HourStat s : datos) {
            float x = s.hour * ancho;
            float total = (float) (s.compliant / maximo) * alto;
            float cumplen = (float) (s.nonCompliant / maximo) * alto;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.obmedor_texto_terciario));
            canvas.drawRect(x + ancho * 0.15f, alto - total, x + ancho * 0.85f, alto, paint);
            // Drawn after the grey bar so it sits on top where both overlap. It uses nonCompliant
            // on the same scale.
            paint.setColor(ContextCompat.getColor(getContext(), R.color.obmedor_acento_texto));
            canvas.drawRect(x + ancho * 0.15f, alto - cumplen, x + ancho * 0.85f, alto, paint);
        }
    }
}
