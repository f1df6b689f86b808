// Stand-in for the Flutter engine binding: records the semantics actions it is given.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterJNI {
    /** Each action as [node id, action, arguments]. */
    public final List<List<Object>> semanticsActions = new ArrayList<>();

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    /**
     * Only records; no engine receives the action.
     */
    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Serializable args) {
        semanticsActions.add(Arrays.asList(nodeId, action, args));
    }
}
