package sl;

/**
 * Logger of the app's bundled logging facade: markerless calls first, then each call with a marker
 * (ul.e_2 forwards those to the markerless ones).
 */
public interface c {
    String getName();

    void Z(String msg);
    void o(String msg, Throwable t);
    void E(String msg, Object arg);
    void n(String msg, Throwable t);
    void debug(String msg);
    void j(String msg, Object arg1, Object arg2);
    void X(String msg);
    void y(String msg, Object arg);
    void p(String msg, Throwable t);
    void M(String msg, Object arg1, Object arg2);
    void P(String msg, Object arg);
    void f(String msg, Object arg1, Object arg2);
    boolean k();
    void c(String msg, Object arg1, Object arg2);
    boolean G();
    void l(String msg, Object... vars);
    void debug(String msg, Throwable t);
    void error(String msg, Throwable t);
    void b0(String msg, Object... vars);
    boolean i();
    void R(String msg, Object arg);
    void info(String msg);
    void r(String msg, Object... vars);
    void h(String msg, Object... vars);
    void error(String msg);
    void z(String msg, Object arg);
    void m(String msg, Object... vars);
    boolean b();
    boolean d();
    void s(String msg, Object arg1, Object arg2);

    void A(f_2 marker, String msg);
    void B(f_2 marker, String msg, Throwable t);
    void C(f_2 marker, String msg, Object arg);
    void D(f_2 marker, String msg, Throwable t);
    void F(f_2 marker, String msg);
    void H(f_2 marker, String msg, Object arg1, Object arg2);
    void I(f_2 marker, String msg);
    void J(f_2 marker, String msg, Object arg);
    void K(f_2 marker, String msg, Throwable t);
    void L(f_2 marker, String msg, Object arg1, Object arg2);
    void O(f_2 marker, String msg, Object arg);
    void Q(f_2 marker, String msg, Object arg1, Object arg2);
    boolean S(f_2 marker);
    void T(f_2 marker, String msg, Object arg1, Object arg2);
    boolean U(f_2 marker);
    void V(f_2 marker, String msg, Object... vars);
    void W(f_2 marker, String msg, Throwable t);
    void Y(f_2 marker, String msg, Throwable t);
    void a(f_2 marker, String msg, Object... vars);
    boolean a0(f_2 marker);
    void c0(f_2 marker, String msg, Object arg);
    void d0(f_2 marker, String msg);
    void e(f_2 marker, String msg, Object... vars);
    void g(f_2 marker, String msg, Object... vars);
    void q(f_2 marker, String msg);
    void t(f_2 marker, String msg, Object arg);
    void u(f_2 marker, String msg, Object... vars);
    boolean v(f_2 marker);
    boolean w(f_2 marker);
    void x(f_2 marker, String msg, Object arg1, Object arg2);
}
