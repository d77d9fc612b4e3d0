/*
 * Stand-in of the game client's API (stubs/): an interface component, by its packed id (group << 16 | child).
 */
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;

@Getter
@Setter
public class Widget
{
	private Client client;
	private final int id;
	private String text = "";
	private boolean visible = true;
	private String[] actions;
	private final List<Widget> children = new ArrayList<>();

	public Widget(int group, int child, String... actions)
	{
		this.id = group << 16 | child;
		this.actions = actions;
	}

	public Widget getChild(int index)
	{
		return index < children.size() ? children.get(index) : null;
	}

	public Widget addChild(Widget child)
	{
		child.setClient(client);
		children.add(child);
		return child;
	}

	public boolean hasAction(String... wanted)
	{
		return Client.offers(actions, wanted);
	}

	public void interact(String action)
	{
		client.interact(this, action);
	}

	/**
	 * Only logs the four menu arguments, where the scripting client's widget sends them to the
	 * game as a menu action.
	 */
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		client.log(this + ": menu " + identifier + "/" + opcode + "/" + param0 + "/" + param1);
	}

	@Override
	public String toString()
	{
		return "widget " + (id >> 16) + "." + (id & 0xFFFF);
	}
}
