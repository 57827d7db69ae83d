package ul;

/**
 * Base of the bundled loggers: holds the logger's name.
 */
public abstract class j_2 implements java.io.Serializable {
    protected String name;

    public String getName() {
        return this.name;
    }
}
