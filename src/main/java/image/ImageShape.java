package image;

/**
 * The shape an image task cuts the loaded picture to.
 */
public enum ImageShape {
    Circle,
    Round
}
