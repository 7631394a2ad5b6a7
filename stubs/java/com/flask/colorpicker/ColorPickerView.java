// Stand-in for the colour picker library com.flask.colorpicker, which no registry here serves: a
// small working picker with only what the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grid of colours: one column a hue (density of them) and rows from light to dark, with grey
 * in the last column. A touch picks the colour under the finger.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    static final int ROWS = 5;

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight(400);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    int colorAt(int column, int row) {
        float value = 1f - row / (float) ROWS;
        if (column == density) {
            return Color.HSVToColor(new float[]{0f, 0f, value});
        }
        float saturation = row == 0 ? 0.5f : 1f;
        return Color.HSVToColor(new float[]{360f * column / density, saturation, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) (density + 1);
        float cellHeight = getHeight() / (float) ROWS;
        for (int column = 0; column <= density; column++) {
            for (int row = 0; row < ROWS; row++) {
                int color = colorAt(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(4);
                    paint.setColor(row < 2 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(column * cellWidth + 2, row * cellHeight + 2, (column + 1) * cellWidth - 2, (row + 1) * cellHeight - 2, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int column = (int) Math.min(density, Math.max(0, event.getX() * (density + 1) / getWidth()));
        int row = (int) Math.min(ROWS - 1, Math.max(0, event.getY() * ROWS / getHeight()));
        setSelectedColor(colorAt(column, row));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
