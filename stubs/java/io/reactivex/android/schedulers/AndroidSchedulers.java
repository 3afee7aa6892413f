package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxAndroid's AndroidSchedulers, served only as an AAR. */
public class AndroidSchedulers {
    /** Runs the work on the main looper. */
    public static Scheduler mainThread() {
        // Builds a new scheduler on every call, whereas RxAndroid returns one shared instance.
        return Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }
}
