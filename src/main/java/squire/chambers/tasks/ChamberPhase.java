/*
 * Maps the Olm's animation ids to named phases. fromAnimation scans the values in declaration
 * order and returns the first match, so each id should appear once. An id that matches nothing,
 * and -1 for no animation, both give UNKNOWN.
 */
package squire.chambers.tasks;

/**
 * The animations of the Olm's head and claw objects, in the order of the attack switch table.
 */
public enum ChamberPhase
{
	LEFT_HAND_CRYSTALS1(7356),
	LEFT_HAND_CRYSTALS2(7357),
	LEFT_HAND_LIGHTNING1(7358),
	LEFT_HAND_LIGHTNING2(7359),
	LEFT_HAND_PORTALS1(7360),
	LEFT_HAND_PORTALS2(7361),
	LEFT_HAND_HEAL1(7362),
	LEFT_HAND_HEAL2(7363),
	HEAD_RISING_2(7335),
	HEAD_ENRAGED_RISING_2(7383),
	HEAD_ENRAGED_LEFT(7375),
	HEAD_ENRAGED_MIDDLE(7374),
	HEAD_ENRAGED_RIGHT(7376),
	HEAD_AUTO_LEFT(7337),
	HEAD_AUTO_RIGHT(7338),
	HEAD_AUTO_MIDDLE(7336),
	LEFT_HAND_CRIPPLING(7354),
	LEFT_HAND_UNCRIPPLING1(7355),
	LEFT_HAND_UNCRIPPLING2(7365),
	UNKNOWN(-1);

	private final int animationId;

	ChamberPhase(int animationId)
	{
		this.animationId = animationId;
	}

	/** The phase an animation shows; UNKNOWN for any other animation. */
	public static ChamberPhase fromAnimation(int animationId)
	{
		// values() returns a fresh array on every call, and the search is a linear scan over about
		// twenty entries.
		for (ChamberPhase phase : values())
		{
			if (phase.animationId == animationId)
			{
				return phase;
			}
		}
		return UNKNOWN;
	}

	/** The head turning to attack, enraged or not. */
	public boolean isAttack()
	{
		// Only the six head-turn phases count as attacks; HEAD_RISING_2 and all the claw phases do
		// not.
		switch (this)
		{
			case HEAD_AUTO_LEFT:
			case HEAD_AUTO_MIDDLE:
			case HEAD_AUTO_RIGHT:
			case HEAD_ENRAGED_LEFT:
			case HEAD_ENRAGED_MIDDLE:
			case HEAD_ENRAGED_RIGHT:
				return true;
			default:
				return false;
		}
	}
}
