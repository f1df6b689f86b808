package plugin;

import app.platform.PluginState;

/** Hooks run when a plugin is attached to or detached from its state. */
public interface Callback {
    /**
     * Called with the state being joined; onPluginDetached later gets the state being left.
     */
    void onPluginAttached(PluginState pluginState);

    void onPluginDetached(PluginState pluginState);
}
