// Stand-in for androidx.navigation (served only for AndroidX fragments): the host fragment that a
// layout holds. It reads the graph named by app:navGraph and shows its start destination.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class NavHostFragment extends Fragment {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private int graphId;
    private NavController controller;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        graphId = attrs.getAttributeResourceValue(APP, "navGraph", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<Integer, String> graph = new HashMap<>();
        Map<Integer, Integer> actions = new HashMap<>();
        int start = 0;
        try (XmlResourceParser parser = getResources().getXml(graphId)) {
            int lastDestination = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                int id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                if ("navigation".equals(parser.getName())) {
                    start = parser.getAttributeResourceValue(APP, "startDestination", 0);
                } else if ("action".equals(parser.getName())) {
                    actions.put(id, parser.getAttributeResourceValue(APP, "destination", lastDestination));
                } else {
                    graph.put(id, parser.getAttributeValue(ANDROID, "name"));
                    lastDestination = id;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read navigation graph " + graphId, e);
        }
        controller = new NavController(getChildFragmentManager(), getId(), graph, actions);
        controller.navigate(start);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setTag(controller);
        return view;
    }
}
