/*
 * Declares the settings that the raid tasks read through the injected config. Each default method
 * supplies the value used until the user saves another, and position sets the order in the
 * settings panel. The room switches fall into two groups: the puzzle-room switches pick which
 * raids are done, and the combat-room switches mark a boss as wanted. The remaining items tune
 * single fights, looting, world hopping and the overlay.
 */
package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.BankLoadouts;

/**
 * The group name is the prefix ConfigManager stores these keys under, so changing it or any
 * keyName loses the values users have saved.
 */
@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config
{
	/**
	 * OlmTask.run reads this before anything else on every run and returns false while it is set,
	 * so no Olm task's execute runs while paused.
	 */
	@ConfigItem(keyName = "pause", name = "Pause", description = "Stops every task until unticked", position = 0)
	default boolean pause()
	{
		return false;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The supplies withdrawn before a raid", position = 1)
	default BankLoadouts bankLoadout()
	{
		// A default method builds a new object on every call, so each caller that finds no saved
		// value gets its own BankLoadouts instance.
		return new BankLoadouts(null);
	}

	@ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Raids with the crabs room are done", position = 2)
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(keyName = "enableIceDemon", name = "Ice Demon", description = "Raids with the Ice Demon are done", position = 3)
	default boolean enableIceDemon()
	{
		return false;
	}

	@ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Raids with the thieving room are done", position = 4)
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Raids with the tightrope are done", position = 5)
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Vespula counts as a wanted combat room", position = 6)
	default boolean enableVespula()
	{
		return false;
	}

	@ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Vasa counts as a wanted combat room", position = 7)
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Tekton counts as a wanted combat room", position = 8)
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Muttadiles count as a wanted combat room", position = 9)
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Guardians count as a wanted combat room", position = 10)
	default boolean enableGuardians()
	{
		return true;
	}

	@ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Tekton is flinched from his melee tiles", position = 11)
	default boolean flinchTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "vasaToggle", name = "Vasa distance", description = "Keeps five tiles from Vasa instead of four", position = 12)
	default boolean vasaToggle()
	{
		return false;
	}

	@ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Wears the melee body while only the ranger lives", position = 13)
	default boolean tightropeBody()
	{
		return false;
	}

	@ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Picks up brews dropped in the room", position = 14)
	default boolean pickupBrews()
	{
		return true;
	}

	@ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hops to another world after a raid", position = 15)
	default boolean enableHopping()
	{
		return false;
	}

	/**
	 * Returned as raw text and not parsed here; how the entries are split and checked is left to
	 * whoever reads this value.
	 */
	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "Worlds to hop to; empty for any world like this one", position = 16)
	default String worldsHopping()
	{
		return "";
	}

	@ConfigItem(keyName = "extraInfo", name = "Extra info", description = "The overlay also shows counts and rates", position = 17)
	default boolean extraInfo()
	{
		return false;
	}
}
