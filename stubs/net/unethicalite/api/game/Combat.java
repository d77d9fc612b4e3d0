/*
 * Stand-in of the scripting API (stubs/): the player's combat state.
 */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Combat
{
	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH
	}

	private Combat()
	{
	}

	public static AttackStyle getAttackStyle()
	{
		return AttackStyle.values()[Static.getClient().getAttackStyle()];
	}

	public static void setAttackStyle(AttackStyle style)
	{
		Static.getClient().setAttackStyle(style.ordinal());
		Static.getClient().log("attack style " + style);
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getHitpoints();
	}

	public static double getHealthPercent()
	{
		Client client = Static.getClient();
		return 100.0 * client.getHitpoints() / client.getMaxHitpoints();
	}

	public static int getSpecEnergy()
	{
		return Static.getClient().getSpecEnergy();
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().isSpecEnabled();
	}

	/**
	 * Flips the flag at once and logs it, where the scripting client's call clicks the special
	 * attack orb.
	 */
	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.setSpecEnabled(!client.isSpecEnabled());
		client.log("special attack " + (client.isSpecEnabled() ? "on" : "off"));
	}
}
