// Stand-in for Flutter's AccessibilityBridge: its accessibility action type.
package io.flutter.view;

public class AccessibilityBridge {
    /**
     * Empty class; Flutter's Action is an enum.
     */
    public static class Action {
    }
}
