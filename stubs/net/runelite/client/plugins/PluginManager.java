/*
 * Stand-in of the client's plug-in manager (stubs/): creates a plug-in in a child injector of the client's,
 * with the plug-in itself as a module, and starts and stops it.
 */
package net.runelite.client.plugins;

import com.google.inject.Injector;
import javax.inject.Inject;

public class PluginManager
{
	@Inject
	private Injector injector;

	public <T extends Plugin> T loadPlugin(Class<T> type) throws ReflectiveOperationException
	{
		T plugin = type.getDeclaredConstructor().newInstance();
		Injector pluginInjector = injector.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		pluginInjector.injectMembers(plugin);
		return plugin;
	}

	public void startPlugin(Plugin plugin) throws Exception
	{
		// Only calls startUp; the client's manager also registers the plug-in on the event bus.
		plugin.startUp();
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		plugin.shutDown();
	}
}
