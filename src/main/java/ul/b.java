package ul;

/**
 * Plain named marker made by the marker factory c.
 */
public class b implements sl.f_2 {
    private final String a;

    public b(String name) {
        this.a = name;
    }

    @Override
    public String getName() {
        return this.a;
    }

    @Override
    public String toString() {
        return this.a;
    }
}
