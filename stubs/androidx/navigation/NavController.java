// Stand-in for androidx.navigation (served only for AndroidX fragments): shows the graph's
// fragments in the host and keeps their back stack.
package androidx.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NavController {
    public interface OnNavigatedListener {
        void onNavigated(NavController controller, NavDestination destination);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    /** Destination and action ids, each mapped to its fragment class. */
    private final Map<Integer, String> graph;
    private final Map<Integer, Integer> actions;
    private final List<NavDestination> backStack = new ArrayList<>();
    private final List<OnNavigatedListener> listeners = new ArrayList<>();

    NavController(FragmentManager fragmentManager, int containerId, Map<Integer, String> graph,
                  Map<Integer, Integer> actions) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.graph = graph;
        this.actions = actions;
    }

    public void navigate(int id) {
        navigate(id, null);
    }

    /** Shows the destination, or an action's destination, with the args, and pushes it. */
    public void navigate(int id, Bundle args) {
        Integer target = actions.containsKey(id) ? actions.get(id) : Integer.valueOf(id);
        String fragmentClass = graph.get(target);
        if (fragmentClass == null) {
            throw new IllegalArgumentException("No destination " + id + " in the navigation graph");
        }
        backStack.add(new NavDestination(target, fragmentClass, args));
        show();
    }

    /** Goes back one screen; false at the start destination. */
    public boolean navigateUp() {
        if (backStack.size() < 2) return false;
        backStack.remove(backStack.size() - 1);
        show();
        return true;
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    /** The listener hears of the current destination now, and of every change after. */
    public void addOnNavigatedListener(OnNavigatedListener listener) {
        listeners.add(listener);
        if (!backStack.isEmpty()) listener.onNavigated(this, getCurrentDestination());
    }

    private void show() {
        NavDestination destination = getCurrentDestination();
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.fragmentClass).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + destination.fragmentClass, e);
        }
        fragment.setArguments(destination.args);
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        for (OnNavigatedListener listener : new ArrayList<>(listeners)) {
            listener.onNavigated(this, destination);
        }
    }
}
