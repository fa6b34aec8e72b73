/*
 * Lets a text view take its line height from a text appearance style when a theme flag allows it.
 * setTextAppearance applies the style first, then passes two of its entries to findLineHeight and
 * calls setLineHeight only when the result is not negative.
 */
package app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.diberplus.app.R;

public final class LineHeightTextView extends TextViewBase {
    // Returns the first line height found among the given attributes, resolving theme references.
    public static int findLineHeight(Context context, TypedArray typedArray, int... atributos) {
        int devolver = -1;
        for (int atributo : atributos) {
            // -1 means nothing found yet; the first attribute that gives zero or more wins, and
            // later attributes are skipped.
            if (devolver >= 0) { break; }
            TypedValue valor = new TypedValue();
            // A value that is a theme reference is resolved through the current theme before its
            // pixel size is read, and the temporary array is recycled right away.
            if (typedArray.getValue(atributo, valor) && valor.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray tipado = context.getTheme().obtainStyledAttributes(new int[]{valor.data});
                devolver = tipado.getDimensionPixelSize(0, -1);
                tipado.recycle();
            } else {
                devolver = typedArray.getDimensionPixelSize(atributo, -1);
            }
        }
        return devolver;
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (RangeFactory.getBooleanFlag(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray d = context.getTheme().obtainStyledAttributes(i, StyleableRes.TEXT_APPEARANCE);
            // Theme references are resolved with the view's own context, not with the context
            // argument.
            int tamannoLinea = findLineHeight(getContext(), d, new int[]{1, 2});
            d.recycle();
            if (tamannoLinea >= 0) {
                setLineHeight(tamannoLinea);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
