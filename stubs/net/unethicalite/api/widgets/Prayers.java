/*
 * Stand-in of the scripting API (stubs/): prayers, switched on and off.
 */
package net.unethicalite.api.widgets;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.client.Static;

public final class Prayers
{
	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getPrayerPoints();
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	/**
	 * Empties the set at once here; the library clicks each active prayer off in game.
	 */
	public static void disableAll()
	{
		Static.getClient().getActivePrayers().clear();
		Static.getClient().log("prayers off");
	}

	/** The offensive prayer for the style of the weapon worn; none without a weapon of known style. */
	public static List<Prayer> getOffensive()
	{
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		WeaponStyle style = weapon == null ? null : WeaponMap.StyleMap.get(weapon.getId());
		if (style == null)
		{
			return List.of();
		}
		switch (style)
		{
			case RANGE:
				return List.of(Prayer.RIGOUR);
			case MAGIC:
				return List.of(Prayer.AUGURY);
			default:
				return List.of(Prayer.PIETY);
		}
	}

	/** Exactly the given prayers are on afterwards. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		client.getActivePrayers().clear();
		client.getActivePrayers().addAll(prayers);
		client.log("prayers " + prayers);
	}

	/** As flick, and written down with the flag it was given. */
	public static void flick(List<Prayer> prayers, boolean flag)
	{
		flick(prayers);
		Static.getClient().log("prayer flick flag " + flag);
	}
}
