/*
 * Defines a one-method callback that reduces a RectF to a single float.
 */
package app.compat;

import android.graphics.RectF;

public interface RectMetric {
   float computeValue(RectF rect);
}
