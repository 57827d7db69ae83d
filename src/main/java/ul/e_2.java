/*
 * Implements each sl.c method that takes an sl.f_2 first argument by dropping that argument and
 * passing the rest unchanged to a method of this same object that has no such parameter. The
 * boolean checks also ignore it, so their result never depends on the argument given. Each method
 * has its own fixed target, for example H goes to j and L goes to M, so that pairing must stay as
 * it is when editing. toString combines the runtime class name with getName.
 */
package ul;

public abstract class e_2 extends j_2 implements sl.c {
    /**
     * A fixed id lets Java deserialize stored instances as long as the class stays compatible.
     */
    private static final long serialVersionUID = 9044267456635152283L;

    /**
     * The marker is never read, so null is accepted like any other value.
     */
    @Override
    public void A(sl.f_2 marker, String msg) {
        Z(msg);
    }

    @Override
    public void B(sl.f_2 marker, String msg, Throwable t) {
        o(msg, t);
    }

    @Override
    public void C(sl.f_2 marker, String msg, Object arg) {
        E(msg, arg);
    }

    @Override
    public void D(sl.f_2 marker, String msg, Throwable t) {
        n(msg, t);
    }

    @Override
    public void F(sl.f_2 marker, String msg) {
        debug(msg);
    }

    @Override
    public void H(sl.f_2 marker, String msg, Object arg1, Object arg2) {
        j(msg, arg1, arg2);
    }

    @Override
    public void I(sl.f_2 marker, String msg) {
        X(msg);
    }

    @Override
    public void J(sl.f_2 marker, String msg, Object arg) {
        y(msg, arg);
    }

    @Override
    public void K(sl.f_2 marker, String msg, Throwable t) {
        p(msg, t);
    }

    @Override
    public void L(sl.f_2 marker, String msg, Object arg1, Object arg2) {
        M(msg, arg1, arg2);
    }

    @Override
    public void O(sl.f_2 marker, String msg, Object arg) {
        P(msg, arg);
    }

    @Override
    public void Q(sl.f_2 marker, String msg, Object arg1, Object arg2) {
        f(msg, arg1, arg2);
    }

    /**
     * Returns the same value as k() for any argument, null included.
     */
    @Override
    public boolean S(sl.f_2 marker) {
        return k();
    }

    @Override
    public void T(sl.f_2 marker, String msg, Object arg1, Object arg2) {
        c(msg, arg1, arg2);
    }

    @Override
    public boolean U(sl.f_2 marker) {
        return G();
    }

    @Override
    public void V(sl.f_2 marker, String msg, Object... vars) {
        l(msg, vars);
    }

    @Override
    public void W(sl.f_2 marker, String msg, Throwable t) {
        debug(msg, t);
    }

    @Override
    public void Y(sl.f_2 marker, String msg, Throwable t) {
        error(msg, t);
    }

    @Override
    public void a(sl.f_2 marker, String msg, Object... vars) {
        b0(msg, vars);
    }

    @Override
    public boolean a0(sl.f_2 marker) {
        return i();
    }

    @Override
    public void c0(sl.f_2 marker, String msg, Object arg) {
        R(msg, arg);
    }

    @Override
    public void d0(sl.f_2 marker, String msg) {
        info(msg);
    }

    @Override
    public void e(sl.f_2 marker, String msg, Object... vars) {
        r(msg, vars);
    }

    @Override
    public void g(sl.f_2 marker, String msg, Object... vars) {
        h(msg, vars);
    }

    @Override
    public void q(sl.f_2 marker, String msg) {
        error(msg);
    }

    @Override
    public void t(sl.f_2 marker, String msg, Object arg) {
        z(msg, arg);
    }

    @Override
    public String toString() {
        // Example: a subclass p.Q whose getName returns app prints p.Q(app), because getClass
        // gives the runtime subclass, not e_2.
        return this.getClass().getName() + "(" + this.getName() + ")";
    }

    @Override
    public void u(sl.f_2 marker, String msg, Object... vars) {
        m(msg, vars);
    }

    @Override
    public boolean v(sl.f_2 marker) {
        return b();
    }

    @Override
    public boolean w(sl.f_2 marker) {
        return d();
    }

    @Override
    public void x(sl.f_2 marker, String msg, Object arg1, Object arg2) {
        s(msg, arg1, arg2);
    }
}
