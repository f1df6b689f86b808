/*
 * Implements the Callback attach and detach hooks with empty bodies, so neither event triggers any
 * action.
 */
package app.callback;

import app.platform.PluginState;
import plugin.Callback;

public class NoOpCallback implements Callback {
    /**
     * Both hooks are final, so subclasses cannot override them to add behaviour.
     */
    @Override
    public final void onPluginAttached(PluginState pluginState) {

    }

    @Override
    public final void onPluginDetached(PluginState pluginState) {

    }
}
