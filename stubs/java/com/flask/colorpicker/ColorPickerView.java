// Stand-in for the QuadFlask colour picker (not served by any registry): only the members the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of hues from left to right, light at the top and dark at the bottom; touching it picks
 * the colour under the finger and tells the listeners.
 */
public class ColorPickerView extends View {
    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private int selectedColor = Color.RED;

    /**
     * Attributes reach only View here; the QuadFlask picker also reads its own, such as density
     * and wheel type.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public void setColor(int color, boolean updateListeners) {
        selectedColor = color;
        invalidate();
        if (updateListeners) {
            for (OnColorChangedListener listener : listeners) {
                listener.onColorChanged(color);
            }
        }
    }

    /** The colour shown at (x, y): hue by x, value by y. */
    private int colorAt(float x, float y) {
        float hue = 360f * Math.max(0f, Math.min(1f, x / Math.max(1, getWidth())));
        float value = 1f - 0.8f * Math.max(0f, Math.min(1f, y / Math.max(1, getHeight())));
        return Color.HSVToColor(new float[]{hue, 1f, value});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setColor(colorAt(event.getX(), event.getY()), true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted here as 8-pixel squares of a flat strip, whereas the QuadFlask picker draws its
        // colours as a wheel.
        int step = 8;
        for (int x = 0; x < getWidth(); x += step) {
            for (int y = 0; y < getHeight(); y += step) {
                paint.setColor(colorAt(x, y));
                canvas.drawRect(x, y, x + step, y + step, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() - 24f, 24f, 16f, paint);
    }
}
