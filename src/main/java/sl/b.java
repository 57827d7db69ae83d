package sl;

/**
 * Marker factory: a keeps one marker per name, b forgets it, c makes a detached one, d tells whether one is kept.
 */
public interface b {
    f_2 a(String name);

    boolean b(String name);

    f_2 c(String name);

    boolean d(String name);
}
