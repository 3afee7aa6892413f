package butterknife;

import android.app.Activity;
import android.view.View;

/** Stand-in for ButterKnife's runtime: builds the generated binding of an activity. */
public class ButterKnife {
    /** Builds the <class>_ViewBinding of the activity's class, or of its nearest superclass that has one. */
    public static Unbinder bind(Activity target) {
        View source = target.getWindow().getDecorView();
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return (Unbinder) Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader())
                        .getConstructor(cls, View.class).newInstance(target, source);
            } catch (ClassNotFoundException e) {
                // This class has no binding: look at its superclass.
            } catch (ReflectiveOperationException e) {
                // Wraps every failure in RuntimeException, including an exception thrown inside
                // the binding constructor; ButterKnife rethrows such a runtime cause unwrapped.
                throw new RuntimeException("Unable to bind " + cls.getName(), e);
            }
        }
        return () -> {
        };
    }
}
