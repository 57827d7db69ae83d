package shelfevent;

/**
 * Same callback as tf.ShelfCallback.
 */
public interface ShelfCallback extends tf.ShelfCallback {
}
