package a.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers under its shrunk name. */
public class a_2 {
    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
