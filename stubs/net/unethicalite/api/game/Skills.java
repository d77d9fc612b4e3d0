/*
 * Stand-in of the scripting API (stubs/): skill levels.
 */
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Skills
{
	private Skills()
	{
	}

	public static int getLevel(Skill skill)
	{
		return Static.getClient().getLevels().getOrDefault(skill, 1);
	}

	public static int getBoostedLevel(Skill skill)
	{
		return Static.getClient().getBoostedLevels().getOrDefault(skill, 1);
	}
}
