// Stand-in for androidx.navigation (served only for AndroidX fragments): one screen of the graph.
package androidx.navigation;

import android.os.Bundle;

public class NavDestination {
    private final int id;
    final String fragmentClass;
    final Bundle args;

    NavDestination(int id, String fragmentClass, Bundle args) {
        this.id = id;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public int getId() {
        return id;
    }
}
