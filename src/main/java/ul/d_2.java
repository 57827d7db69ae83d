/*
 * Holds a message, an optional argument array and an optional throwable for reading back; the
 * shared static instance has all three null.
 */
package ul;

public class d_2 {
    public static d_2 d = new d_2(null);
    private String a;
    private Throwable b;
    private Object[] c;

    public d_2(String msg) {
        this(msg, null, null);
    }

    public Object[] a() {
        return c;
    }

    public String b() {
        return a;
    }

    public Throwable c() {
        return b;
    }

    public d_2(String message, Object[] arguments, Throwable throwable) {
        this.a = message;
        this.b = throwable;
        this.c = arguments;
    }
}
