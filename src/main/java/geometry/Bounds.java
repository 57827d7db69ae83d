/*
 * Stores outer and inner rectangle edges as public ints and works out sizes and centers afresh on
 * each call; nothing keeps right at or above left, so a result can be negative.
 */
package geometry;

public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int innerLeft;
    public int innerTop;
    public int innerRight;
    public int innerBottom;

    public int getInnerHeight() {
        return this.innerBottom - this.innerTop;
    }

    public int getInnerWidth() {
        return this.innerRight - this.innerLeft;
    }

    public int getHeight() {
        return this.bottom - this.top;
    }

    public int getCenterX() {
        // Integer division rounds the half width down: left 10 and right 15 give 10 + 5/2 = 12.
        return this.left + this.getWidth() / 2;
    }

    public int getCenterY() {
        return this.top + this.getHeight() / 2;
    }

    public int getWidth() {
        return this.right - this.left;
    }
}
