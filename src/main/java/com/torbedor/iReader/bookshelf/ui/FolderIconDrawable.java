/*
 * Draws a shelf folder cover. A rectangle in the theme's folder color fills the whole bounds, and
 * the title is drawn centered on it in 12sp text, cut to fit the width.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * 书架文件夹封面
 */


public class FolderIconDrawable extends BitmapDrawable {

    public static final int PADDING = Util.dipToPixel2(APP.getAppContext(), 20);
    public static final int TEXT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 6);

    private Paint bgPaint;
    private TextPaint textPaint;
    private String title;
    private int textX;
    private int textY;

    public FolderIconDrawable() {
        super();
        initPaints();
    }

    /**
     * Colors are read from the theme and resources when this runs, so a later theme change shows
     * only after it is called again.
     */
    public void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_bookshelf_floder_color));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);// 指定是否使用抗锯齿功能
        textPaint.setColor(APP.getAppContext().getResources().getColor(R.color.color_fffcfcfc));
        textPaint.setTextSize(Util.sp2px(APP.getAppContext(), 12));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), bgPaint);
        if (!TextUtils.isEmpty(title)) {
            int length = title.length();
            float[] floats = new float[length];
            textPaint.getTextWidths(title, floats); // 逐个获取每个字体所占的宽度
            float sum = 0;
            // Characters are kept while their summed widths stay within the bounds width minus
            // TEXT_MARGIN. Example: widths of 10 each, a 56 px wide bound and a 6 px margin give a
            // limit of 50. The sum first exceeds it at index 5, so five characters are drawn.
            float maxTextWidth = getBounds().width() - TEXT_MARGIN;
            int textLength = length;
            for (int index = 0; index < floats.length; index++) {
                sum += floats[index];
                if (sum > maxTextWidth) {
                    textLength = index;
                    break;
                }
            }
            String title_sub = title.substring(0, textLength);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(title_sub, 0, title_sub.length(), textBounds); // 文字所占的宽高
            // Centered using the visible width of the cut text. textY is the top of the font's
            // ascent-to-descent box, and subtracting the negative ascent turns it into the
            // baseline.
            textX = (getBounds().width() - (textBounds.right - textBounds.left)) / 2;
            textY = (getBounds().height() - (int) (textPaint.descent() - textPaint.ascent())) / 2;
            canvas.drawText(title_sub, textX, textY - textPaint.ascent(), textPaint);
        }
    }
}
