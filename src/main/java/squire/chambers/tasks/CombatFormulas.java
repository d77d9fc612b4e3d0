/*
 * Computes hit chance, maximum hit and damage per second from combat levels, bonuses and
 * multipliers, using only static methods with no shared state. expectedDamage reads the local
 * player's live Attack and Strength levels. It feeds them through successChance, which compares
 * attackRoll against defenceRoll, and through maxHit, then spreads the average hit over the attack
 * interval.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormulas {
	public static double successChance(int skillAcc, int bonusAcc, double prayerAcc, double stanceAcc, int skillDef, int bonusDef) {
		double attackRoll = CombatFormulas.attackRoll(skillAcc, bonusAcc, prayerAcc, stanceAcc);
		double defenceRoll = CombatFormulas.defenceRoll(skillDef, bonusDef);

		if (attackRoll > defenceRoll) {
			// When the attack roll is higher, the chance is near one: attack 20000 against defence
			// 10000 gives 1 - 10002 / 40002, about 0.75.
			return 1.0 - (defenceRoll + 2.0) / (2.0 * (attackRoll + 1.0));
		} else {
			// When the defence roll is equal or higher, the chance is at most one half: attack
			// 10000 against defence 20000 gives 10000 / 40002, about 0.25.
			return (attackRoll) / (2.0 * (defenceRoll + 1.0));
		}
	}
	
	// Maximum hit
	public static int maxHit(int bonusStr, int skillStr, double prayerStr, double stanceStr) {
		// Adding 320 before the integer division by 640 rounds the result to the nearest whole
		// number for non-negative products.
		return (CombatFormulas.effectiveLevel(skillStr, stanceStr * prayerStr) * (bonusStr + 64) + 320) / 640;
	}
	
	public static int effectiveLevel(int skill, double stance) {
		return (int) (skill * stance) + 8 + 1;
	}
	
	public static double expectedDamage(int bonusStr, double prayerStr, int bonusAcc, double stanceAcc, int skillDef, int bonusDef, int maxTicks){
		int skillStr = Skills.getLevel(Skill.STRENGTH);
		// Accuracy prayer is fixed at 1 here, so only stanceAcc scales the attack roll.
		double success = CombatFormulas.successChance(Skills.getLevel(Skill.ATTACK), bonusAcc, 1, stanceAcc, skillDef, bonusDef);
		// The average hit is half the max hit times the hit chance; maxHit multiplies stance by
		// prayer, so passing prayerStr in the stance slot gives the same product.
		double expDmg = success * CombatFormulas.maxHit(bonusStr, skillStr, 1, prayerStr) / 2.0;
		// Divides by the attack interval in seconds at 0.6 s per tick; a maxTicks of 0 makes this
		// a division by 0.0, giving Infinity, or NaN when expDmg is 0.
		return expDmg / (maxTicks * 0.6);
	}
	
	public static int maxHitBase(int skillStr, double stanceStr) {
		return (int) (skillStr * stanceStr) + 8 + 1;
	}

	public static int attackRoll(int skill, int bonus, double prayer, double stance) {
		// The cast truncates only after the prayer multiplier is applied.
		return (int) (CombatFormulas.maxHitBase(skill, stance) * (bonus + 64) * prayer);
	}

	public static int defenceRoll(int skill, int bonusDef) {
		return (skill + 9) * (bonusDef + 64);
	}
}
