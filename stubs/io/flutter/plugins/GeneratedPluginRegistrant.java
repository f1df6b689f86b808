// Stand-in for Flutter's generated plugin registry: records each engine it registers plugins with.
package io.flutter.plugins;

import engine.AppEngine;
import java.util.ArrayList;
import java.util.List;

public final class GeneratedPluginRegistrant {
    public static final List<AppEngine> registered = new ArrayList<>();

    /**
     * Registers no plugins; only records.
     */
    public static void registerWith(AppEngine engine) {
        registered.add(engine);
    }
}
