package a.a;

import a.a.b.b_2;

/** Stand-in for RxJava 2's Observer under its shrunk name. */
public interface g_2<T> {
    /** onSubscribe */
    void a(b_2 d);

    /** onNext */
    void a_(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void f_();
}
