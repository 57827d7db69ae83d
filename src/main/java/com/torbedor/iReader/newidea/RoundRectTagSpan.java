/*
 * Draws the spanned text as a tag: a rounded outline in backgroundColor with the text inside it in
 * textColor at 10sp. getSize reserves the text width plus two radii plus 5px. draw strokes a 1dp
 * rounded rectangle between the font's ascent and descent, then draws the text shifted right by
 * the radius. The span changes the shared Paint's style, stroke width, anti-alias and text size,
 * and restores only its color.
 */
package com.torbedor.iReader.newidea;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

public class RoundRectTagSpan extends ReplacementSpan {
    private int measuredWidth; //自身宽度
    private int radius;
    private int backgroundColor;
    private int textColor;

    public RoundRectTagSpan(int backgroundColor, int textColor, int radius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //暂存下paint颜色
        int tempColor = paint.getColor();
        //设置边线颜色
        paint.setColor(backgroundColor);
        // 设置描边样式
        paint.setStyle(Paint.Style.STROKE);
        //设置边线宽度
        paint.setStrokeWidth(Util.dipToPixel2(1));
        paint.setAntiAlias(true);

        //矩形左上、右下
        float left = 2.5f + x, right = x + paint.measureText(text, start, end);
        // bottom1 is the top edge and top1 the bottom edge. With y=40, ascent -30 and descent 8,
        // the rectangle spans 12.5 to 48.
        float bottom1 = 2.5f + y + paint.ascent(), top1 = y + paint.descent();
        RectF rectF = new RectF(left, bottom1, right, top1);
        //绘制圆角边框
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setTextSize(Util.sp2px(PluginRely.getAppContext(), 10.0F));
        //设置边线宽度
        float strokeWidth = paint.getStrokeWidth();
        paint.setColor(textColor);
        // 设置填充样式
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        //绘制Text
        canvas.drawText(text, start, end, x + radius + 2.5f, y - 2.5f, paint);
        paint.setColor(tempColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // With text 40px wide and radius 6, measuredWidth is 52 and the span reserves 57px.
        measuredWidth = (int) (paint.measureText(text, start, end) + radius * 2);
        return measuredWidth + 5; // 返回其宽度
    }
}
