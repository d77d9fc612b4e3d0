/*
 * Stand-in of the scripting API (stubs/): interface components by group and child.
 */
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget(group << 16 | child);
	}

	public static Widget get(int group, int child, int grandchild)
	{
		Widget parent = get(group, child);
		return parent == null ? null : parent.getChild(grandchild);
	}

	/** The first component of the group that matches. */
	public static Widget get(int group, Predicate<Widget> filter)
	{
		return Static.getClient().getWidgets().values().stream()
			.filter(w -> w.getId() >> 16 == group && filter.test(w))
			.findFirst().orElse(null);
	}
}
