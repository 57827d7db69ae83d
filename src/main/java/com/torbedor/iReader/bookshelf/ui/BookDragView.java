package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The floating copy of a book that follows the finger while it is dragged, shown over the whole
 * activity. It is released with drop, which tells the drop listener where it was let go.
 */
public class BookDragView extends View {

    /**
     * Told where, in screen coordinates, the dragged book was let go.
     */
    public interface OnDropListener {
        void onDrop(BookDragView view, float rawX, float rawY);
    }

    /**
     * True once the shelf grid has taken the drag over.
     */
    public boolean dragging;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap snapshot;
    private OnDropListener dropListener;
    private float grabX;
    private float grabY;

    public BookDragView(Context context) {
        super(context);
    }

    public BookDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    /**
     * Shows a copy of source, held at the point the finger touched it (screen coordinates).
     */
    public boolean startDrag(View source, float rawX, float rawY) {
        Context context = getContext();
        if (!(context instanceof Activity) || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        snapshot = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(snapshot));
        int[] location = new int[2];
        source.getLocationOnScreen(location);
        grabX = rawX - location[0];
        grabY = rawY - location[1];
        content.addView(this, new FrameLayout.LayoutParams(source.getWidth(), source.getHeight()));
        setAlpha(0.85f);
        moveTo(rawX, rawY);
        return true;
    }

    public void moveTo(float rawX, float rawY) {
        if (!(getParent() instanceof View)) {
            return;
        }
        int[] origin = new int[2];
        ((View) getParent()).getLocationOnScreen(origin);
        setTranslationX(rawX - grabX - origin[0]);
        setTranslationY(rawY - grabY - origin[1]);
    }

    /**
     * Removes the copy and tells the drop listener.
     */
    public void drop(float rawX, float rawY) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dragging = false;
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
        if (dropListener != null) {
            dropListener.onDrop(this, rawX, rawY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot != null) {
            canvas.drawBitmap(snapshot, 0, 0, paint);
        }
    }
}
