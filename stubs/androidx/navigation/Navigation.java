// Stand-in for androidx.navigation (served only for AndroidX fragments): finds a host's controller.
package androidx.navigation;

import android.app.Activity;
import android.view.View;

public final class Navigation {
    private Navigation() {
    }

    /** The controller of the host that holds the view with this id, or that is that view. */
    public static NavController findNavController(Activity activity, int viewId) {
        // An id that names no view gives IllegalStateException in this stub, unlike AndroidX,
        // which throws IllegalArgumentException.
        for (View view = activity.findViewById(viewId); view != null;
             view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getTag() instanceof NavController) return (NavController) view.getTag();
        }
        throw new IllegalStateException("View " + viewId + " has no NavController");
    }
}
