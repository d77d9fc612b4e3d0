/*
 * Stand-in of the game client's API (stubs/): an item in the inventory, the equipment or the bank.
 */
package net.runelite.api;

import java.util.Arrays;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Item
{
	Client client;
	private final int id;
	private final String name;
	private int quantity;
	private int slot;
	private int widgetId;
	private String[] actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Client.offers(actions, wanted);
	}

	/** The first of the given actions that the item offers is used; none offered, it is only written down. */
	public void interact(String... choices)
	{
		String action = Arrays.stream(choices).filter(this::hasAction).findFirst().orElse(choices.length > 0 ? choices[0] : null);
		client.interact(this, action);
	}

	public void useOn(TileObject target)
	{
		client.log("use " + this + " on " + target);
	}

	public void useOn(Item target)
	{
		client.log("use " + this + " on " + target);
	}

	public void drop()
	{
		client.drop(this);
	}

	@Override
	public String toString()
	{
		return "item " + id + " '" + name + "' x" + quantity;
	}
}
