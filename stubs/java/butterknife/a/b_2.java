package butterknife.a;

import android.view.View;

/** Stand-in for ButterKnife's internal Utils under its shrunk name. */
public class b_2 {
    /** findRequiredViewAsType */
    public static <T> T b(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null)
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        return cls.cast(view);
    }
}
