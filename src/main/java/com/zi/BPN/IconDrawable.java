/*
 * Draws a filled circle in the paint's colour, centred in the bounds, with a radius of half the
 * shorter side. The size is kept in pixels converted from a unit; it both sets the bounds and is
 * reported as the intrinsic width and height, so layouts measure the icon as a square. The
 * constructor starts it at 24 dp. Colour, alpha and colour filter all live on the one Paint, and
 * each setter invalidates so the next draw picks them up.
 */
package com.ZI.BPN;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * An icon of the app (SessionPrefs.getIconId/createIcon): a solid round shape in the icon's
 * colour and size, which stands for the glyph of every icon id.
 */
public class IconDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public IconDrawable(Context context, int iconId) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
        setIconSize(24.0F);
    }

    /** Size in dp. */
    public void setIconSize(float size) {
        setIconSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** Size in the given TypedValue unit. */
    public void setIconSizeInUnit(int unit, float size) {
        // applyDimension scales by the display metrics, e.g. 24 dp at density 2.0 gives 48 px;
        // rounding keeps the bounds whole pixels.
        this.size = Math.round(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        setBounds(0, 0, this.size, this.size);
        invalidateSelf();
    }

    public void setIconColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getIconColor() {
        return paint.getColor();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Using half the shorter side keeps the circle inside non-square bounds, e.g. 48 by 30
        // gives radius 15.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle are left transparent, so the drawable is never fully
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
