package a.a;

import a.a.b.b_2;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

/** Stand-in for RxJava 2's Observable under its shrunk name; each call is handed on to RxJava. */
public class e_2<T> {
    private final Observable<T> observable;

    public e_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** subscribeOn */
    public e_2<T> b(Scheduler scheduler) {
        return new e_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public e_2<T> a(Scheduler scheduler) {
        return new e_2<>(observable.observeOn(scheduler));
    }

    /** onErrorReturn */
    public e_2<T> b(Function<? super Throwable, ? extends T> valueSupplier) {
        return new e_2<>(observable.onErrorReturn(valueSupplier));
    }

    /** subscribe */
    public void b(g_2<? super T> observer) {
        observable.subscribe(observer::a_, observer::a, observer::f_, disposable -> observer.a(new b_2() {
        }));
    }
}
