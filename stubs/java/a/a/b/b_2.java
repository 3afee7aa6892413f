package a.a.b;

/** Stand-in for RxJava 2's Disposable under its shrunk name; the app calls none of its members. */
public interface b_2 {
}
