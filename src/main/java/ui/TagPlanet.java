/*
 * Places tag items on a sphere of the given radius, turns them by per-axis angles in degrees, and
 * gives each item a projected position, scale and alpha from its depth, then sorts the list by
 * sort value. Colors blend between a highlight and a dim triple by each item's normalized depth.
 * Coordinates are overwritten in place, so each transform turns the items further from where the
 * last one left them, while layout starts again from fresh sphere positions. The list passed in is
 * used directly, and getItems hands back that same list.
 */
package ui;

import com.torbedor.iReader.ui.view.newuserundertake.tagplanet.view.TagItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagPlanet {
    private static final int DEFAULT_RADIUS = 3;
    private int radius;
    private float[] highlightColor;
    private float[] dimColor;
    /**
     * Only the first three entries are read by interpolateColor, and the class never writes into
     * these shared arrays.
     */
    private static final float[] HIGHLIGHT_COLOR = {0.886F, 0.725F, 0.188F, 1.0F};
    private static final float[] DIM_COLOR = {0.3F, 0.3F, 0.3F, 1.0F};
    private List<TagItem> items;
    /**
     * Set only by layout; both stay 0 until the first layout.
     */
    private int maxDepth;
    private int minDepth;
    /**
     * Running extremes of depth (z plus the diameter) over all transform calls; they are never
     * reset, so alpha is relative to the widest range seen so far.
     */
    private float maxZ = Float.MIN_VALUE;
    private float minZ = Float.MAX_VALUE;
    private float sinX;
    private float cosX;
    /**
     * Angles are in degrees; rotationZ has no setter and stays 0.
     */
    private float rotationZ = 0.0F;
    private float sinY;
    private float cosY;
    private float rotationX = 0.0F;
    private float sinZ;
    private float cosZ;
    private float rotationY = 0.0F;
    /**
     * Kept so refresh can repeat the last layout mode.
     */
    private boolean uniformDistribution = true;

    public TagPlanet() {
        this(3);
    }

    /**
     * v = 0 gives the highlight color and v = 1 the dim one. Slot 0 is fixed at 1.0 and slots 1 to
     * 3 take source entries 0 to 2. With the defaults and v = 0.5, slot 1 is 0.3*0.5 + 0.886*0.5 =
     * 0.593.
     */
    private float[] interpolateColor(float v) {
        float[] color = new float[4];
        color[0] = 1.0F;
        color[1] = this.dimColor[0] * v + this.highlightColor[0] * (1.0F - v);
        color[2] = this.dimColor[1] * v + this.highlightColor[1] * (1.0F - v);
        color[3] = this.dimColor[2] * v + this.highlightColor[2] * (1.0F - v);
        return color;
    }

    private float normalizedDepth(TagItem item) {
        int depth = item.getDepth();
        // Example: min 2, max 6 and depth 4 give 0.5. An equal min and max, as before any layout,
        // gives 1.0, which interpolateColor turns into the dim color.
        float normalized = this.minDepth == this.maxDepth ? 1.0F : ((float) depth - (float) this.minDepth) / ((float) this.maxDepth - (float) this.minDepth);
        return normalized;
    }

    private void updateColor(TagItem item) {
        float[] color = this.interpolateColor(this.normalizedDepth(item));
        item.setColor(color);
    }

    /**
     * count and index only pick the hemisphere: the first half of indices gets polar angles below
     * pi/2 and so z >= 0, the rest z <= 0. The int casts truncate, so with radius 3 each
     * coordinate is a whole number from -3 to 3.
     */
    private void randomizePosition(TagItem item, int count, int index) {
        double polar;
        if (index < count / 2) {
            polar = Math.random() * 3.141592653589793D / 2.0D;
        } else {
            polar = 1.5707963267948966D + Math.random() * 3.141592653589793D / 2.0D;
        }

        double azimuth = Math.random() * 6.283185307179586D;
        item.setX((int) ((double) this.radius * Math.cos(azimuth) * Math.sin(polar)));
        item.setY((int) ((double) this.radius * Math.sin(azimuth) * Math.sin(polar)));
        item.setZ((int) ((double) this.radius * Math.cos(polar)));
    }

    private void distributePoints(boolean uniform) {
        int count = this.items.size();
        for (int i = 1; i < count + 1; ++i) {
            double polar;
            double azimuth;
            if (uniform) {
                // Spiral placement: z = r*(-1 + (2i-1)/n) steps evenly along the axis, giving each
                // item an equal-area band. For 2 items, i = 1 gives acos(-0.5) = 2pi/3 and i = 2
                // gives pi/3, so z is -r/2 and r/2.
                polar = Math.acos(-1.0D + (2.0D * (double) i - 1.0D) / (double) count);
                azimuth = Math.sqrt(3.141592653589793D * (double) count) * polar;
            } else {
                // Independent random angles; unlike the spiral, these gather items toward the
                // poles.
                polar = Math.random() * 3.141592653589793D;
                azimuth = Math.random() * 6.283185307179586D;
            }

            this.items.get(i - 1).setX((float) ((double) this.radius * Math.cos(azimuth) * Math.sin(polar)));
            this.items.get(i - 1).setY((float) ((double) this.radius * Math.sin(azimuth) * Math.sin(polar)));
            this.items.get(i - 1).setZ((float) ((double) this.radius * Math.cos(polar)));
        }

    }

    private void updateTrig(float rotationX, float rotationY, float rotationZ) {
        // The factor is pi/180, so the rotation fields are read as degrees.
        double radians = rotationX * 0.017453292519943295;
        this.sinX = (float) Math.sin(radians);
        this.cosX = (float) Math.cos(radians);
        radians = rotationY * 0.017453292519943295;
        this.sinY = (float) Math.sin(radians);
        this.cosY = (float) Math.cos(radians);
        radians = rotationZ * 0.017453292519943295;
        this.sinZ = (float) Math.sin(radians);
        this.cosZ = (float) Math.cos(radians);
    }

    private void transformItems() {
        int count = this.items.size();
        for (int i = 0; i < count; ++i) {
            TagItem item = this.items.get(i);
            float x = item.getX();
            // rotate around the X axis, then Y, then Z
            float rotatedY = item.getY() * this.cosX + item.getZ() * -this.sinX;
            float rotatedZ = item.getY() * this.sinX + item.getZ() * this.cosX;
            float newX = x * this.cosY + rotatedZ * this.sinY;
            float newZ = x * -this.sinY + rotatedZ * this.cosY;
            // The Z step reuses rotatedY because the Y rotation leaves Y as it is; newZ is already
            // final because a Z rotation does not change Z.
            float finalX = newX * this.cosZ + -this.sinZ * rotatedY;
            float finalY = newX * this.sinZ + rotatedY * this.cosZ;
            // Writing back makes each call add one more rotation by the current angles rather than
            // set a fixed pose.
            item.setX(finalX);
            item.setY(finalY);
            item.setZ(newZ);
            float diameter = (float) (2 * this.radius);
            // Adding the diameter maps z in [-r, r] to a depth in [r, 3r], so depth stays positive
            // for points on the sphere.
            float depth = newZ + diameter;
            item.setRotatedX(finalX);
            item.setRotatedY(finalY);
            // Scale is 2r/depth: 2 at z = -r and 2/3 at z = r; with r = 3, z = 0 gives 6/6 = 1.
            item.setScale(diameter / depth);
            this.maxZ = Math.max(this.maxZ, depth);
            this.minZ = Math.min(this.minZ, depth);
            // Alpha drops linearly from 1 at the smallest depth seen to 0 at the largest: with
            // minZ 3 and maxZ 9, depth 6 gives 0.5.
            item.setAlpha(1.0F - (depth - this.minZ) / (this.maxZ - this.minZ));
        }
        // Sorting reorders the list in place, so indices from getItem and indexOf change after
        // every transform.
        this.sortByDepth();
    }

    /**
     * Color uses the depth range from the last layout. Transforming the whole list also turns
     * every earlier item once more.
     */
    public void addItem(TagItem item, int position, int offset) {
        this.updateColor(item);
        this.randomizePosition(item, position, offset);
        this.items.add(item);
        this.transformItems();
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * The depth range is measured after the transform, and colors are applied last because
     * updateColor needs that range.
     */
    public void layout(boolean uniform) {
        this.uniformDistribution = uniform;
        this.distributePoints(uniform);
        this.updateTrig(this.rotationX, this.rotationY, this.rotationZ);
        this.transformItems();
        // The start values expect depths from 0 to 9999; with no items the range stays min 9999,
        // max 0.
        this.minDepth = 9999;
        this.maxDepth = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            int depth = this.items.get(i).getDepth();
            this.maxDepth = Math.max(this.maxDepth, depth);
            this.minDepth = Math.min(this.minDepth, depth);
        }

        for (int i = 0; i < this.items.size(); ++i) {
            this.updateColor(this.items.get(i));
        }

    }

    public TagItem getItem(int i) {
        return this.items.get(i);
    }

    public List<TagItem> getItems() {
        // The live list is returned and is reordered by every transform.
        return this.items;
    }

    /**
     * On an empty list the index is -1, which List.get rejects with IndexOutOfBoundsException.
     */
    public TagItem getLastItem() {
        return this.getItem(this.items.size() - 1);
    }

    public int indexOf(TagItem val) {
        return this.items.indexOf(val);
    }

    public void refresh() {
        // layout redistributes points from scratch, so any rotation built up so far is lost.
        this.layout(this.uniformDistribution);
    }

    /**
     * New angles take effect only the next time updateTrig runs, through rotateIfMoved or layout.
     */
    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void setRadius(int radius) {
        // Existing items keep their positions until layout or addItem places them again, but
        // transformItems uses the new value for depth and scale at once.
        this.radius = radius;
    }

    /**
     * Stored by reference and applied at the next layout or addItem; both color arrays need at
     * least three entries.
     */
    public void setDimColor(float[] dimColor) {
        this.dimColor = dimColor;
    }

    public void setHighlightColor(float[] highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setItems(List<TagItem> items) {
        // Replaces the list with no relayout or recoloring.
        this.items = items;
    }

    public void sortByDepth() {
        Collections.sort(this.items, new DepthComparator());
    }

    /**
     * Does nothing unless the X or Y angle is above 0.1 degrees in size; the Z angle is not
     * checked. Each call that passes turns the items by those angles again.
     */
    public void rotateIfMoved() {
        if (Math.abs(this.rotationX) > 0.1D || Math.abs(this.rotationY) > 0.1D) {
            this.updateTrig(this.rotationX, this.rotationY, this.rotationZ);
            this.transformItems();
        }
    }

    /**
     * Ascending by getSortValue; Collections.sort is stable, so equal values keep their previous
     * order.
     */
    private static class DepthComparator implements Comparator<TagItem> {
        @Override
        public int compare(TagItem first, TagItem second) {
            return first.getSortValue() > second.getSortValue() ? 1 : (first.getSortValue() < second.getSortValue() ? -1 : 0);
        }
    }

    public TagPlanet(int radius) {
        this(new ArrayList(), radius);
    }

    public TagPlanet(List<TagItem> item, int radius) {
        this(item, radius, HIGHLIGHT_COLOR, DIM_COLOR);
    }

    /**
     * Stores each argument by reference; nothing is placed until layout or addItem runs.
     */
    public TagPlanet(List<TagItem> items, int radius, float[] highlightColor, float[] dimColor) {
        this.items = items;
        this.radius = radius;
        this.highlightColor = highlightColor;
        this.dimColor = dimColor;
    }

    public TagPlanet(List<TagItem> items) {
        this(items, 3);
    }
}
