/*
 * Stand-in of the framework's combat options (stubs/).
 */
package gg.squire.api.combat;

import net.unethicalite.api.game.Combat;

public final class CombatOptions
{
	private CombatOptions()
	{
	}

	public static boolean isSpecialAttackActivated()
	{
		return Combat.isSpecEnabled();
	}
}
