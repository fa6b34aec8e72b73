/*
 * Draws a trip's fare, per-km and per-hour prices, time and distance into a bitmap and shows it in
 * a floating overlay window at the top centre of the screen. showTrip is the entry point: it logs
 * an analytics event, attaches the overlay view if none exists, maps the verdict to an accent
 * colour, a badge fill and a badge label, then calls drawTripBitmap. drawTripBitmap picks one of
 * two layouts, a circle or a rounded card, from a stored boolean preference. It then swaps the new
 * bitmap into the view and recycles the previous one. The fields windowManager, overlayView and
 * overlayBitmap are shared state: they are set by addOverlayWindow and drawTripBitmap, and cleared
 * together by removeOverlay.
 */
package app.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obmedor.plus.accesibilidad.ServicioAccesibilidad;
import com.obmedor.plus.modelo.DatosViaje;
import com.diberplus.app.R;

import java.util.ArrayList;
import java.util.ListIterator;

public final class TripOverlay {
    public final Context context;

    /**
     * The three providers are read through getValue where they are used. The preferences value is
     * cast to PrefsManager in drawTripBitmap, the text scale multiplies every text size in
     * createTextPaint, and the offset is added to the window's y position in addOverlayWindow.
     */
    public final LazyValue preferencesProvider = new LazyValue(new ValueSource(this, 0));
    public final LazyValue textScaleProvider = new LazyValue(new ValueSource(this, 1));
    public final LazyValue offsetProvider = new LazyValue(new ValueSource(this, 2));

    /**
     * windowManager and overlayView are set only after addView succeeds, so a non-null overlayView
     * means the view is attached; removeOverlay clears both together.
     */
    public WindowManager windowManager;
    public ImageView overlayView;
    /**
     * Holds the bitmap currently shown, so that it can be recycled when it is replaced or the
     * overlay is removed.
     */
    public Bitmap overlayBitmap;

    /**
     * ARGB colour ints passed straight to Paint.setColor and LinearGradient; colorPositive,
     * colorAccentAlt and colorTextAccent hold the same value.
     */
    public final int colorPositive = -6035915;
    public final int colorPositiveAlt = -8074218;
    public final int colorWarning = -24804;
    public final int colorWarningAlt = -42406;
    public final int colorAccentAlt = -6035915;
    public final int colorTextDark = -16052715;
    public final int colorTextAccent = -6035915;
    public final int colorGradientEnd = -14494738;
    public final int colorNeutral = -4160260;
    public final int colorPin = -12877066;

    public final int colorBlack = -16777216;
    public final int colorWhite = -1;
    public final int colorMuted = -3683114;

    public final int colorHighlight = -1380878;
    public final int colorSubtitle = -1275068417;

    /**
     * Shadow colour for the text shadow layer in createTextPaint; colorDivider fills the divider
     * and chip separator rectangles.
     */
    public final int shadowColor = -1291845632;
    public final int colorDivider = 872415231;

    public final Typeface boldTypeface;

    public final Typeface regularTypeface;

    public TripOverlay(Context context) {
        this.context = context;
        this.boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        this.regularTypeface = Typeface.DEFAULT;
    }

    /**
     * Centres the text horizontally by shifting the start x left by half the measured width;
     * baselineY is used unchanged.
     */
    public static void drawCenteredText(Canvas canvas, Paint paint, String text, float centerX, float baselineY) {
        canvas.drawText(text, centerX - (paint.measureText(text) / 2.0f), baselineY, paint);
    }

    /**
     * Centres text vertically between top and bottom: the baseline is the midpoint minus the
     * average of ascent and descent. For example, with top 0, bottom 40, ascent -30 and descent 8,
     * the baseline is 20 - (-22/2) = 31.
     */
    public static void drawCenteredTextVertically(Canvas canvas, Paint paint, String text, float x, float top, float bottom) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, x, ((top + bottom) / 2.0f) - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), paint);
    }

    /**
     * Adds the view as a wrap-content window anchored top-centre, using the window manager of the
     * given context and the given window type. It returns false instead of propagating any
     * exception, so the caller can try another context or type.
     */
    public final boolean addOverlayWindow(Context context, ImageView imageView, int windowType) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int flags = 16777528;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, flags, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.x = 0;
            // The window sits 40 px below the top plus the offset from offsetProvider.
            layoutParams.y = 40 + ((Number) this.offsetProvider.getValue()).intValue();
            layoutParams.alpha = 1.0f;
            // WindowParamsHelper.applyFlags is called only on API level 28 (P) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowParamsHelper.applyFlags(layoutParams);
            }
            // The fields are assigned only after addView returns, so a failed attempt leaves the
            // previous state untouched.
            windowManager.addView(imageView, layoutParams);
            this.overlayView = imageView;
            this.windowManager = windowManager;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * First tries an accessibility overlay through the service instance when one exists, and falls
     * back to an application overlay on this.context. The empty branch means the first attempt
     * succeeded.
     */
    public final void attachOverlayView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageAlpha(255);
        imageView.setAlpha(1.0f);
        ServicioAccesibilidad accessibilityService = ServicioAccesibilidad.instance;
        if (accessibilityService != null && addOverlayWindow(accessibilityService, imageView, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY)) {
        } else if (!addOverlayWindow(this.context, imageView, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)) {
            // Reached only when both attempts failed, leaving the overlay without a view, so
            // drawTripBitmap renders the bitmap but has nowhere to show it.
            this.overlayView = null;
        }
    }

    /**
     * Converts dp to px with the display density; for example, 8 dp at density 2.0 gives 16 px.
     */
    public final float dpToPx(float dp) {
        return this.context.getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Precondition: verdict.ordinal() is 0 to 3; any other ordinal throws UnexpectedStateException
     * in each of the three mappings below.
     */
    public final void showTrip(DatosViaje trip, Verdict verdict) {
        EventParam[] eventParams = new EventParam[3];
        eventParams[0] = new EventParam("plataforma", trip.getPlataforma().name());
        eventParams[1] = new EventParam("estado", verdict.name());
        // Captured before attachOverlayView runs, so the event records whether a view already
        // existed when the call began.
        boolean viewExisted = this.overlayView != null;
        eventParams[2] = new EventParam("vistaYaExistia", viewExisted);
        Analytics.logEvent(eventParams);
        if (this.overlayView == null) {
            attachOverlayView();
        }
        // Ordinal 0 gets the positive colour, 1 gets the warning colour, 2 gets the alternate
        // warning colour and 3 gets the neutral colour.
        boolean rejectStyle = true;
        int positive = this.colorPositive;
        int warning = this.colorWarning;
        int warningAlt = this.colorWarningAlt;
        int neutral = this.colorNeutral;
        int textColor;
        int ordinal = verdict.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    textColor = warningAlt;
                } else {
                    if (ordinal != 3) {
                        throw new UnexpectedStateException();
                    }
                    textColor = neutral;
                }
            } else {
                textColor = warning;
            }
        } else {
            textColor = positive;
        }

        // Only ordinal 0 gets a two-colour gradient badge; the others get a SolidFill whose second
        // argument repeats the fill colour.
        BadgeFill fill;
        int fillOrdinal = verdict.ordinal();
        if (fillOrdinal != 0) {
            if (fillOrdinal != 1) {
                if (fillOrdinal == 2) {
                    fill = new SolidFill(warningAlt, warningAlt);
                } else {
                    if (fillOrdinal != 3) {
                        throw new UnexpectedStateException();
                    }
                    fill = new SolidFill(neutral, neutral);
                }
            } else {
                fill = new SolidFill(warning, warning);
            }
        } else {
            fill = new GradientFill(positive, this.colorPositiveAlt);
        }

        // Ordinals 2 and 3 keep the default label; 0 and 1 replace it.
        String label = "RECHAZAR";
        int labelOrdinal = verdict.ordinal();
        if (labelOrdinal != 0) {
            if (labelOrdinal == 1) {
                label = "TÚ DECIDES";
            } else if (labelOrdinal != 2 && labelOrdinal != 3) {
                throw new UnexpectedStateException();
            }
        } else {
            label = "ACEPTAR";
        }

        // rejectStyle ends true only for RECHAZAR, HUECO and BLOQUEADO. In that case the badge
        // text is painted with the accent colour and a gradient shader instead of the dark text
        // colour.
        if (verdict != Verdict.RECHAZAR && verdict != Verdict.HUECO && verdict != Verdict.BLOQUEADO) {
            rejectStyle = false;
        }
        drawTripBitmap(trip, textColor, label, fill, rejectStyle);
    }

    /**
     * Does nothing when no view is attached. Otherwise it tries to detach the view and, whether or
     * not removeView throws, clears the view and window manager and recycles the bitmap.
     */
    public final void removeOverlay() {
        if (this.overlayView != null) {
            try {
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    windowManager.removeView(this.overlayView);
                }
            } catch (Exception e) {
            } finally {
                this.overlayView = null;
                this.windowManager = null;
                Bitmap bitmap = this.overlayBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            // Set after the try/finally, so a later draw never recycles a bitmap that has already
            // been recycled.
            this.overlayBitmap = null;
        }
    }

    /**
     * The pixel size is sp × scaledDensity × text scale; for example, 16 sp at scaledDensity 2.0
     * and scale 1.25 gives 40 px. Every paint gets a 4 dp blurred shadow shifted 3 dp down.
     */
    public final Paint createTextPaint(int color, float textSizeSp, boolean bold, float letterSpacing) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float textSize = textSizeSp * this.context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(((Number) this.textScaleProvider.getValue()).floatValue() * textSize);
        paint.setTypeface(bold ? this.boldTypeface : this.regularTypeface);
        paint.setLetterSpacing(letterSpacing);
        paint.setShadowLayer(dpToPx(4.0f), 0.0f, dpToPx(3.0f), this.shadowColor);
        return paint;
    }

    /**
     * Builds a new bitmap for the trip and then installs it. The text strings are derived first;
     * the round layout uses the fare, prices, minutes and distance, while the card layout also
     * uses summaryText.
     */
    public final void drawTripBitmap(DatosViaje trip, int accentColor, String badgeText, BadgeFill badgeFill, boolean rejectStyle) {
        String summaryText;
        String minutesText;
        // A price per km of zero or less shows a dash. String.format follows the default locale,
        // so the decimal separator can differ between devices.
        String pricePerKmText = trip.getPrecioPorKm() > 0.0d ? String.format("$%.2f", trip.getPrecioPorKm()) + "/km" : "—/km";
        boolean hasHourlyPrice = trip.getPrecioPorHora() > 0.0d;
        // summaryText falls back from minutes and total km, to total km alone, to km to the
        // passenger, to an empty string. For example, 12.9 min and 4.25 km give "12 min · 4.3 km"
        // in a locale that uses a dot (the minutes are truncated by the int cast).
        if (!Double.isNaN(trip.getTotalKm()) && trip.getTotalMin() > 0.0d) {
            summaryText = ((int) trip.getTotalMin()) + " min · " + String.format("%.1f", trip.getTotalKm()) + " km";
        } else if (!Double.isNaN(trip.getTotalKm())) {
            summaryText = String.format("%.1f", trip.getTotalKm()) + " km";
        } else if (!Double.isNaN(trip.getKmAlCliente())) {
            summaryText = String.format("%.1f", trip.getKmAlCliente()) + " km al pasajero";
        } else {
            summaryText = "";
        }
        if (trip.getTotalMin() > 0.0d) {
            minutesText = ((int) trip.getTotalMin()) + " min";
        } else {
            minutesText = "";
        }
        // Uses total km when it is a number, otherwise km to the passenger, otherwise an empty
        // string, which leaves out the distance chip.
        String distanceText = !Double.isNaN(trip.getTotalKm()) ? String.format("%.1f", trip.getTotalKm()) + " km" : !Double.isNaN(trip.getKmAlCliente()) ? String.format("%.1f", trip.getKmAlCliente()) + " km" : "";
        String fareText = String.format("$%.2f", trip.getTarifa());
        String hourlyText = String.format("$%.0f", trip.getPrecioPorHora()) + "/h";

        // The round layout is used only when the preference is true; a missing preference or any
        // exception while reading it keeps the card layout.
        boolean roundStyle = false;
        try {
            roundStyle = ((PrefsManager) this.preferencesProvider.getValue()).preferences.getBoolean("overlay_redondo_activo", false);
        } catch (Exception unused) {
        }
        Bitmap bitmap;
        int highlightColor = this.colorHighlight;
        int whiteColor = this.colorWhite;
        int blackColor = this.colorBlack;
        int darkTextColor = this.colorTextDark;
        int accentTextColor = this.colorTextAccent;
        int dividerColor = this.colorDivider;
        // Round layout: badge, fare, per-km price, an optional per-hour price and an optional chip
        // row are stacked and centred inside a black circle with a coloured ring and a blurred
        // glow.
        if (roundStyle) {
            float ringStroke = dpToPx(2.2f);
            float glowRadius = dpToPx(8.0f);
            float rowGap = dpToPx(7.0f);
            float dividerGap = dpToPx(9.0f);
            float dividerHeight = dpToPx(1.0f);
            float badgePaddingX = dpToPx(12.0f);
            float badgePaddingY = dpToPx(4.5f);
            float iconSize = dpToPx(17.0f);
            float iconTextGap = dpToPx(2.5f);
            float chipPadding = dpToPx(8.0f);
            float chipGap = dpToPx(6.0f);
            float chipSeparatorWidth = dpToPx(1.0f);
            Paint badgePaint = createTextPaint(rejectStyle ? accentTextColor : darkTextColor, 12.5f, true, 0.06f);
            Paint farePaint = createTextPaint(whiteColor, 16.0f, true, 0.0f);
            Paint pricePaint = createTextPaint(accentColor, 29.0f, true, 0.0f);
            Paint hourlyPaint = createTextPaint(highlightColor, 20.0f, true, 0.0f);
            Paint chipPaint = createTextPaint(whiteColor, 11.0f, true, 0.0f);
            // Each row's size is measured first, so that the circle radius can be derived from the
            // widest and tallest parts before the bitmap is created.
            float badgeWidth = badgePaint.measureText(badgeText) + (badgePaddingX * 2.0f);
            Paint.FontMetrics badgeMetrics = badgePaint.getFontMetrics();
            float badgeHeight = (badgeMetrics.descent - badgeMetrics.ascent) + 2.0f * badgePaddingY;
            float fareWidth = farePaint.measureText(fareText);
            Paint.FontMetrics fareMetrics = farePaint.getFontMetrics();
            float fareHeight = fareMetrics.descent - fareMetrics.ascent;
            float priceWidth = pricePaint.measureText(pricePerKmText);
            Paint.FontMetrics priceMetrics = pricePaint.getFontMetrics();
            float priceHeight = priceMetrics.descent - priceMetrics.ascent;
            float hourlyWidth = hasHourlyPrice ? hourlyPaint.measureText(hourlyText) : 0.0f;
            float hourlyHeight;
            if (hasHourlyPrice) {
                Paint.FontMetrics hourlyMetrics = hourlyPaint.getFontMetrics();
                hourlyHeight = hourlyMetrics.descent - hourlyMetrics.ascent;
            } else {
                hourlyHeight = 0.0f;
            }
            // Chips are added only for non-empty texts, so the row can end up with no chips and
            // then both its width and height are zero.
            ItemList chipBuilder = new ItemList(10);
            if (!StringExt.isEmptyText(minutesText)) {
                chipBuilder.add(new IconLabel(R.drawable.ic_reloj, minutesText, accentColor));
            }
            if (!StringExt.isEmptyText(distanceText)) {
                chipBuilder.add(new IconLabel(R.drawable.ic_pin, distanceText, this.colorPin));
            }
            if (!StringExt.isEmptyText("")) {
                chipBuilder.add(new IconLabel(R.drawable.ic_maleta, "", accentTextColor));
            }
            ItemList chips = AppUtils.copyList(chipBuilder);
            ArrayList<Float> chipWidths = new ArrayList<>(CollectionUtils.sizeOf(chips));
            ListIterator chipIterator = chips.listIterator(0);
            while (chipIterator.hasNext()) {
                // A chip's width is twice the padding plus the larger of the icon size and the
                // label width, so short labels never make a chip narrower than its icon.
                chipWidths.add(Float.valueOf((2.0f * chipPadding) + Math.max(iconSize, chipPaint.measureText(((IconLabel) chipIterator.next()).label))));
            }
            float chipsWidth;
            if (chips.isEmpty()) {
                chipsWidth = 0.0f;
            } else {
                int widthCount = chipWidths.size();
                int index = 0;
                float widthSum = 0.0f;
                while (index < widthCount) {
                    Float width = chipWidths.get(index);
                    index++;
                    widthSum = width.floatValue() + widthSum;
                }
                // The total is the sum of chip widths plus one gap, separator and gap between
                // neighbours. For example, two chips of 60 and 70 px with a 12 px gap and a 2 px
                // separator give 130 + 26 = 156 px.
                chipsWidth = ((2.0f * chipGap) + chipSeparatorWidth) * (chips.count - 1) + widthSum;
            }
            float chipsHeight;
            if (chips.isEmpty()) {
                chipsHeight = 0.0f;
            } else {
                Paint.FontMetrics chipMetrics = chipPaint.getFontMetrics();
                // The chip row is the icon height plus a gap above the label's text height.
                chipsHeight = chipMetrics.descent - chipMetrics.ascent + (iconSize + iconTextGap);
            }
            // contentWidth is used only to size the divider line under the price rows.
            float contentWidth = Math.max(badgeWidth, Math.max(fareWidth, Math.max(priceWidth, Math.max(hourlyWidth, chipsWidth))));
            float fareTop = badgeHeight + rowGap;
            float priceTop = fareTop + fareHeight + rowGap;
            float priceBottom = priceTop + priceHeight;
            float hourlyBottom;
            if (hasHourlyPrice) {
                hourlyBottom = rowGap + hourlyHeight + priceBottom;
            } else {
                hourlyBottom = priceBottom;
            }
            // The divider block (gap, line, gap) and the chip row add height only when there are
            // chips.
            float contentHeight = !chips.isEmpty() ? dividerGap + dividerHeight + dividerGap + chipsHeight + hourlyBottom : hourlyBottom;
            float hourlyTop = priceBottom + rowGap;
            float chipsTop = (hasHourlyPrice ? hourlyTop + hourlyHeight : priceBottom) + dividerGap + dividerHeight + dividerGap;
            // The content's vertical midpoint is placed on the circle centre, so each row's
            // distance from it is measured against halfHeight.
            float halfHeight = contentHeight / 2.0f;
            // Each row as (top, height, width); the circle must enclose every row's corners
            ItemList rows = new ItemList(10);
            rows.add(new Metric(0.0f, badgeHeight, badgeWidth));
            rows.add(new Metric(fareTop, fareHeight, fareWidth));
            rows.add(new Metric(priceTop, priceHeight, priceWidth));
            if (hasHourlyPrice) {
                rows.add(new Metric(hourlyTop, hourlyHeight, hourlyWidth));
            }
            if (!chips.isEmpty()) {
                rows.add(new Metric(chipsTop, chipsHeight, chipsWidth));
            }
            ListIterator rowIterator = AppUtils.copyList(rows).listIterator(0);
            float radius = 0.0f;
            while (rowIterator.hasNext()) {
                Metric row = (Metric) rowIterator.next();
                float top = ((Number) row.top).floatValue();
                float height = ((Number) row.height).floatValue();
                float width = ((Number) row.width).floatValue();
                // For each row, the farther of its top and bottom edges from the midpoint and its
                // half width form a right triangle. The hypotenuse is the distance to that row's
                // corner, and the largest one becomes the radius.
                radius = Math.max(radius, (float) Math.hypot(Math.max(Math.abs(top - halfHeight), Math.abs((top + height) - halfHeight)), width / 2.0f));
            }
            // An 11 dp margin is added around the enclosing radius, and the blur glow gets room on
            // both sides. For example, at density 2.0 and a radius of 100 px, the diameter is (22
            // + 100) × 2 = 244 px and the square bitmap is 244 + 32 = 276 px.
            float circleDiameter = (dpToPx(11.0f) + radius) * 2.0f;
            float glowMargin = 2.0f * glowRadius;
            int bitmapSize = (int) (circleDiameter + glowMargin);
            // Bitmap.createBitmap rejects sizes below 1, so the size is floored at 1 px.
            if (bitmapSize < 1) {
                bitmapSize = 1;
            }
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float sizeF = bitmapSize;
            float center = sizeF / 2.0f;
            // The circle fills the bitmap minus the glow margin, so the blurred glow has space on
            // every side.
            float circleRadius = (sizeF - glowMargin) / 2.0f;
            Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint.Style style = Paint.Style.STROKE;
            glowPaint.setStyle(style);
            glowPaint.setStrokeWidth(dpToPx(4.5f));
            // Keeps the accent's RGB and replaces its alpha with 0xB0, giving a partly transparent
            // glow.
            glowPaint.setColor((accentColor & 0xffffff) | 0xb0000000);
            glowPaint.setMaskFilter(new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL));
            // The ring is inset by half its stroke width so that the whole stroke lies inside the
            // filled circle's edge.
            float ringRadius = circleRadius - (ringStroke / 2.0f);
            canvas.drawCircle(center, center, ringRadius, glowPaint);
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(blackColor);
            // The drawing order matters: the black fill covers the inner half of the glow stroke,
            // and the ring drawn last stays visible on top of the fill.
            canvas.drawCircle(center, center, circleRadius, fillPaint);
            Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setStyle(style);
            ringPaint.setStrokeWidth(ringStroke);
            ringPaint.setColor(accentColor);
            canvas.drawCircle(center, center, ringRadius, ringPaint);
            // Shifts the content so its midpoint lands on the circle centre; every row below is
            // positioned from contentTop.
            float contentTop = center - halfHeight;
            float halfBadgeWidth = badgeWidth / 2.0f;
            RectF badgeRect = new RectF(center - halfBadgeWidth, contentTop, halfBadgeWidth + center, contentTop + badgeHeight);
            Paint badgeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Only GradientFill and SolidFill are handled; any other BadgeFill throws. The
            // gradient runs horizontally across the badge's own bounds.
            if (badgeFill instanceof GradientFill) {
                float left = badgeRect.left;
                float right = badgeRect.right;
                GradientFill gradientFill = (GradientFill) badgeFill;
                int startColor = gradientFill.startColor;
                int endColor = gradientFill.endColor;
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                badgeBgPaint.setShader(new LinearGradient(left, 0.0f, right, 0.0f, startColor, endColor, tileMode));
            } else {
                if (!(badgeFill instanceof SolidFill)) {
                    throw new UnexpectedStateException();
                }
                badgeBgPaint.setColor(((SolidFill) badgeFill).color);
            }
            float badgeCorner = badgeHeight / 2.0f;
            canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, badgeBgPaint);
            SolidFill solidFill;
            if (badgeFill instanceof SolidFill) {
                solidFill = (SolidFill) badgeFill;
            } else {
                solidFill = null;
            }
            // An outline is drawn only for a SolidFill whose borderColor is non-null.
            if (solidFill != null) {
                Number borderColor = solidFill.borderColor;
                if (borderColor != null) {
                    int borderColorValue = borderColor.intValue();
                    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    borderPaint.setStyle(style);
                    borderPaint.setStrokeWidth(dpToPx(1.3f));
                    borderPaint.setColor(borderColorValue);
                    canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, borderPaint);
                }
            }
            // For rejectStyle, the text colour is replaced by a horizontal gradient spanning the
            // badge's text area, between the paddings.
            if (rejectStyle) {
                float left = badgeRect.left + badgePaddingX;
                float right = badgeRect.right - badgePaddingX;
                int gradientEnd = this.colorGradientEnd;
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                int gradientStart = this.colorTextAccent;
                badgePaint.setShader(new LinearGradient(left, 0.0f, right, 0.0f, gradientStart, gradientEnd, tileMode));
            }
            Paint.FontMetrics badgeTextMetrics = badgePaint.getFontMetrics();
            // The baseline centres the badge text vertically in the badge rectangle, using the
            // same ascent and descent average as drawCenteredTextVertically.
            drawCenteredText(canvas, badgePaint, badgeText, center, badgeRect.centerY() - ((badgeTextMetrics.ascent + badgeTextMetrics.descent) / 2.0f));
            // Removes the shader after the badge text, so the badge paint carries no gradient
            // afterwards.
            badgePaint.setShader(null);
            float fareY = contentTop + fareTop;
            // Each row's baseline is its top minus the font ascent, which places the top of the
            // glyphs at the row's top.
            drawCenteredText(canvas, farePaint, fareText, center, fareY - farePaint.getFontMetrics().ascent);
            // Repeats the offsets used for priceTop, so the drawn rows line up with the measured
            // rows used for the radius.
            float priceY = fareHeight + rowGap + fareY;
            drawCenteredText(canvas, pricePaint, pricePerKmText, center, priceY - pricePaint.getFontMetrics().ascent);
            float rowBottom = priceY + priceHeight;
            if (hasHourlyPrice) {
                float hourlyY = rowBottom + rowGap;
                drawCenteredText(canvas, hourlyPaint, hourlyText, center, hourlyY - hourlyPaint.getFontMetrics().ascent);
                rowBottom = hourlyY + hourlyHeight;
            }
            if (!chips.isEmpty()) {
                float dividerY = rowBottom + dividerGap;
                // The divider spans 60% of the widest row, centred on the circle.
                float halfDividerWidth = contentWidth * 0.6f / 2.0f;
                Paint dividerPaint = new Paint();
                dividerPaint.setColor(dividerColor);
                canvas.drawRect(center - halfDividerWidth, dividerY, center + halfDividerWidth, dividerY + dividerHeight, dividerPaint);
                float chipsY = dividerHeight + dividerGap + dividerY;
                float chipX = center - (chipsWidth / 2.0f);
                // Each label's baseline sits below its icon and the icon-to-text gap.
                float chipTextY = chipsY + iconSize + iconTextGap - chipPaint.getFontMetrics().ascent;
                ListIterator chipDrawIterator = chips.listIterator(0);
                int index = 0;
                while (chipDrawIterator.hasNext()) {
                    Object next = chipDrawIterator.next();
                    int nextIndex = index + 1;
                    // Index overflow guard: the int index turns negative only after more than
                    // Integer.MAX_VALUE chips.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    IconLabel chip = (IconLabel) next;
                    float chipWidth = chipWidths.get(index).floatValue();
                    float chipCenterX = chipWidth / 2.0f + chipX;
                    int iconRes = chip.iconRes;
                    float halfIcon = iconSize / 2.0f;
                    float iconCenterY = chipsY + halfIcon;
                    int tint = chip.color;
                    // A missing drawable skips the icon but still draws the label.
                    Drawable icon = ContextHelper.getDrawable(this.context, iconRes);
                    if (icon != null) {
                        // mutate() gives this drawable its own state, so setTint does not change
                        // other drawables loaded from the same resource.
                        icon.mutate();
                        icon.setTint(tint);
                        // The half size is truncated to whole pixels, so the icon bounds form a
                        // square of equal width and height around the chip centre.
                        float halfIconPx = (int) halfIcon;
                        icon.setBounds((int) (chipCenterX - halfIconPx), (int) (iconCenterY - halfIconPx), (int) (chipCenterX + halfIconPx), (int) (iconCenterY + halfIconPx));
                        icon.draw(canvas);
                    }
                    drawCenteredText(canvas, chipPaint, chip.label, chipCenterX, chipTextY);
                    // Advancing by the chip width and then by gap, separator and gap matches the
                    // chipsWidth formula, which keeps the row centred.
                    chipX += chipWidth;
                    // Separators go only between chips, never after the last one, and they are
                    // inset 2 dp at the top and bottom.
                    if (index < chips.count - 1) {
                        float separatorX = chipX + chipGap;
                        float separatorTop = dpToPx(2.0f) + chipsY;
                        float separatorBottom = chipsY + chipsHeight - dpToPx(2.0f);
                        Paint separatorPaint = new Paint();
                        separatorPaint.setColor(dividerColor);
                        canvas.drawRect(separatorX, separatorTop, separatorX + chipSeparatorWidth, separatorBottom, separatorPaint);
                        chipX = 2.0f * chipGap + chipSeparatorWidth + chipX;
                    }
                    index = nextIndex;
                }
            }
        } else {
            // Card layout: a header with the badge and fare side by side, a divider, a price row
            // with the per-km price plus an optional dot and per-hour price, and an optional
            // summary line, all inside a rounded black card with a glow and a border.
            float paddingX = dpToPx(18.0f);
            float paddingY = dpToPx(14.0f);
            float borderWidth = dpToPx(2.5f);
            float badgePaddingX = dpToPx(12.0f);
            float badgePaddingY = dpToPx(5.0f);
            float badgeFareGap = dpToPx(12.0f);
            float dividerGap = dpToPx(11.0f);
            float dividerHeight = dpToPx(1.0f);
            float summaryGap = dpToPx(4.0f);
            float dotGap = dpToPx(10.0f);
            Paint farePaint = createTextPaint(whiteColor, 24.0f, true, 0.0f);
            Paint pricePaint = createTextPaint(accentColor, 30.0f, true, 0.0f);
            Paint dotPaint = createTextPaint(this.colorSubtitle, 22.0f, false, 0.0f);
            Paint hourlyPaint = createTextPaint(highlightColor, 20.0f, true, 0.0f);
            Paint summaryPaint = createTextPaint(this.colorMuted, 14.0f, false, 0.02f);
            Paint badgePaint = createTextPaint(rejectStyle ? accentTextColor : darkTextColor, 14.0f, true, 0.06f);
            float badgeTextWidth = badgePaint.measureText(badgeText);
            Paint.FontMetrics badgeMetrics = badgePaint.getFontMetrics();
            // The badge height is its text height plus vertical padding; the header is as tall as
            // the taller of the badge and the fare text.
            float badgeHeight = 2.0f * badgePaddingY + (badgeMetrics.descent - badgeMetrics.ascent);
            float fareWidth = farePaint.measureText(fareText);
            Paint.FontMetrics fareMetrics = farePaint.getFontMetrics();
            float badgeWidth = 2.0f * badgePaddingX + badgeTextWidth;
            float headerHeight = Math.max(badgeHeight, fareMetrics.descent - fareMetrics.ascent);
            // The header width is the badge, a gap and the fare text laid out in one line.
            float headerWidth = badgeWidth + badgeFareGap + fareWidth;
            float priceWidth = pricePaint.measureText(pricePerKmText);
            float dotWidth;
            if (hasHourlyPrice) {
                dotWidth = dotPaint.measureText("·");
            } else {
                dotWidth = 0.0f;
            }
            float hourlyWidth = hasHourlyPrice ? hourlyPaint.measureText(hourlyText) : 0.0f;
            // When there is a per-hour price, the price row also holds a gap, the dot, a gap and
            // the hourly text after the per-km price.
            float priceRowWidth = priceWidth + (hasHourlyPrice ? hourlyWidth + (dotGap + dotWidth + dotGap) : 0.0f);
            Paint.FontMetrics priceMetrics = pricePaint.getFontMetrics();
            float priceHeight = priceMetrics.descent - priceMetrics.ascent;
            float summaryWidth;
            if (StringExt.isEmptyText(summaryText)) {
                summaryWidth = 0.0f;
            } else {
                summaryWidth = summaryPaint.measureText(summaryText);
            }
            float summaryHeight;
            if (StringExt.isEmptyText(summaryText)) {
                summaryHeight = 0.0f;
            } else {
                Paint.FontMetrics summaryMetrics = summaryPaint.getFontMetrics();
                // The summary height includes its top gap, so an empty summary adds neither text
                // nor gap.
                summaryHeight = summaryMetrics.descent - summaryMetrics.ascent + summaryGap;
            }
            float dividerToPrice = dividerGap + dividerHeight;
            float dividerSpace = dividerToPrice + dividerGap;
            float contentWidth = Math.max(headerWidth, Math.max(priceRowWidth, summaryWidth));
            // Height is the header, the divider block (gap, line, gap), the price row and the
            // optional summary.
            float contentHeight = headerHeight + dividerSpace + priceHeight + summaryHeight;
            float glowMargin = dpToPx(9.0f);
            float glowMargins = 2.0f * glowMargin;
            // Each dimension adds padding on both sides and a glow margin on both sides. For
            // example, at density 2.0 a 200 px content width gives 2 × 36 + 200 + 2 × 18 = 308 px,
            // and the result is floored at 1 px for createBitmap.
            int width = (int) (2.0f * paddingX + contentWidth + glowMargins);
            if (width < 1) {
                width = 1;
            }
            int height = (int) (2.0f * paddingY + contentHeight + glowMargins);
            if (height < 1) {
                height = 1;
            }
            // contentLeft and contentTop are the content's top-left corner inside the glow margin
            // and padding.
            float contentLeft = glowMargin + paddingX;
            float contentTop = glowMargin + paddingY;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(blackColor);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint.Style style = Paint.Style.STROKE;
            borderPaint.setStyle(style);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(accentColor);
            Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            glowPaint.setStyle(style);
            glowPaint.setStrokeWidth(dpToPx(5.0f));
            // Same glow colour rule as the round layout: the accent's RGB with alpha 0xB0, blurred
            // by the glow margin.
            glowPaint.setColor((accentColor & 0xffffff) | 0xb0000000);
            glowPaint.setMaskFilter(new BlurMaskFilter(glowMargin, BlurMaskFilter.Blur.NORMAL));
            float cornerRadius = dpToPx(26.0f);
            float cardRight = width - glowMargin;
            float cardBottom = height - glowMargin;
            RectF cardRect = new RectF(glowMargin, glowMargin, cardRight, cardBottom);
            // The glow stroke is drawn first on the card's outline and the fill then covers its
            // inner half, so only the outer blur shows.
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, glowPaint);
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, fillPaint);
            // The border rectangle is inset by half the stroke width so the stroke lies inside the
            // card edge.
            float halfBorder = borderWidth / 2.0f;
            float borderInset = glowMargin + halfBorder;
            canvas.drawRoundRect(new RectF(borderInset, borderInset, cardRight - halfBorder, cardBottom - halfBorder), cornerRadius, cornerRadius, borderPaint);
            // Centres the whole header (badge plus fare) horizontally within the content width.
            float badgeLeft = (contentWidth - headerWidth) / 2.0f + contentLeft;
            float badgeCorner = badgeHeight / 2.0f;
            // Centres the badge vertically within the header, whose height may come from the
            // taller fare text.
            float badgeTop = headerHeight / 2.0f + contentTop - badgeCorner;
            float badgeRight = badgeLeft + badgeWidth;
            RectF badgeRect = new RectF(badgeLeft, badgeTop, badgeRight, badgeTop + badgeHeight);
            Paint badgeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (badgeFill instanceof GradientFill) {
                float left = badgeRect.left;
                float right = badgeRect.right;
                GradientFill gradientFill = (GradientFill) badgeFill;
                int startColor = gradientFill.startColor;
                int endColor = gradientFill.endColor;
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                badgeBgPaint.setShader(new LinearGradient(left, 0.0f, right, 0.0f, startColor, endColor, tileMode));
            } else {
                if (!(badgeFill instanceof SolidFill)) {
                    throw new UnexpectedStateException();
                }
                badgeBgPaint.setColor(((SolidFill) badgeFill).color);
            }
            canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, badgeBgPaint);
            SolidFill solidFill;
            if (badgeFill instanceof SolidFill) {
                solidFill = (SolidFill) badgeFill;
            } else {
                solidFill = null;
            }
            if (solidFill != null) {
                Number borderColor = solidFill.borderColor;
                if (borderColor != null) {
                    int borderColorValue = borderColor.intValue();
                    Paint badgeBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    badgeBorderPaint.setStyle(style);
                    badgeBorderPaint.setStrokeWidth(dpToPx(1.5f));
                    badgeBorderPaint.setColor(borderColorValue);
                    canvas.drawRoundRect(badgeRect, badgeCorner, badgeCorner, badgeBorderPaint);
                }
            }
            if (rejectStyle) {
                float left = badgeRect.left + badgePaddingX;
                float right = badgeRect.right - badgePaddingX;
                int gradientEnd = this.colorGradientEnd;
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                int gradientStart = this.colorTextAccent;
                badgePaint.setShader(new LinearGradient(left, 0.0f, right, 0.0f, gradientStart, gradientEnd, tileMode));
            }
            float badgeTextX = badgeLeft + badgePaddingX;
            // The badge text starts at the left padding, so the text is centred only because the
            // badge width was measured as text width plus both paddings.
            drawCenteredTextVertically(canvas, badgePaint, badgeText, badgeTextX, badgeRect.top, badgeRect.bottom);
            badgePaint.setShader(null);
            // The fare starts after the badge and the gap and is vertically centred on the full
            // header height.
            drawCenteredTextVertically(canvas, farePaint, fareText, badgeRight + badgeFareGap, contentTop, contentTop + headerHeight);
            float dividerTop = headerHeight + dividerGap + contentTop;
            float dividerWidth = 0.92f * contentWidth;
            // The divider spans 92% of the content width, centred.
            float dividerLeft = (contentWidth - dividerWidth) / 2.0f + contentLeft;
            Paint dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
            canvas.drawRect(dividerLeft, dividerTop, dividerLeft + dividerWidth, dividerTop + dividerHeight, dividerPaint);
            float priceTop = dividerTop + dividerToPrice;
            // The price row is centred as one unit; the per-km price starts at its left edge with
            // its glyph tops at the row's top.
            float priceX = (contentWidth - priceRowWidth) / 2.0f + contentLeft;
            canvas.drawText(pricePerKmText, priceX, priceTop - pricePaint.getFontMetrics().ascent, pricePaint);
            float priceEnd = priceX + priceWidth;
            if (hasHourlyPrice) {
                float dotX = priceEnd + dotGap;
                float priceRowBottom = priceTop + priceHeight;
                // The dot and the hourly text are vertically centred on the per-km price's line
                // height, since their fonts are smaller.
                drawCenteredTextVertically(canvas, dotPaint, "·", dotX, priceTop, priceRowBottom);
                drawCenteredTextVertically(canvas, hourlyPaint, hourlyText, dotWidth + dotGap + dotX, priceTop, priceRowBottom);
            }
            float priceBottom = priceTop + priceHeight;
            if (!StringExt.isEmptyText(summaryText)) {
                // The summary is centred horizontally, with its glyph tops one summaryGap below
                // the price row.
                canvas.drawText(summaryText, (contentWidth - summaryWidth) / 2.0f + contentLeft, priceBottom + summaryGap - summaryPaint.getFontMetrics().ascent, summaryPaint);
            }
        }

        // The new bitmap is shown only when a view exists; it is still kept in overlayBitmap
        // either way.
        ImageView imageView = this.overlayView;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The old bitmap is recycled only after the view has been switched to the new one, so the
        // view never displays a recycled bitmap.
        Bitmap previousBitmap = this.overlayBitmap;
        if (previousBitmap != null) {
            previousBitmap.recycle();
        }
        this.overlayBitmap = bitmap;
    }
}
