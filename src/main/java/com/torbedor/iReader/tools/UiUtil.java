package com.torbedor.iReader.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and drawing helpers.
 */
public class UiUtil {

    public static void hideVirtualKeyboard(Context context, View view) {
        Util.hideKeyBoard(view, context);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void requestVirtualKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Draws text on one line inside rect, placed by gravity (Gravity LEFT/RIGHT/CENTER_HORIZONTAL,
     * TOP/BOTTOM/CENTER_VERTICAL); offsetY moves it down (negative: up).
     */
    public static void drawTextLine(Canvas canvas, String text, RectF rect, int gravity, Paint paint, int offsetY) {
        if (canvas == null || text == null || rect == null || paint == null) {
            return;
        }
        float width = paint.measureText(text);
        float x;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            x = rect.left + (rect.width() - width) / 2;
        } else if (horizontal == Gravity.RIGHT) {
            x = rect.right - width;
        } else {
            x = rect.left;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            y = rect.top + (rect.height() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        } else if (vertical == Gravity.BOTTOM) {
            y = rect.bottom - fm.descent;
        } else {
            y = rect.top - fm.ascent;
        }
        canvas.drawText(text, x, y + offsetY, paint);
    }
}
