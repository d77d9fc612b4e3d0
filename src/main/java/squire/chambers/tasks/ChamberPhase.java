package squire.chambers.tasks;

/**
 * The animations of the Olm's head and claw objects, in the order of the attack switch table.
 */
public enum ChamberPhase
{
	CLAW_CRYSTALS(7356),
	CLAW_CRYSTALS_ENRAGED(7357),
	CLAW_LIGHTNING(7358),
	CLAW_LIGHTNING_ENRAGED(7359),
	CLAW_PORTALS(7360),
	CLAW_PORTALS_ENRAGED(7361),
	CLAW_HEAL(7362),
	CLAW_HEAL_ENRAGED(7363),
	HEAD_RISE(7335),
	HEAD_RISE_ENRAGED(7383),
	HEAD_ENRAGED_LEFT(7375),
	HEAD_ENRAGED_MIDDLE(7374),
	HEAD_ENRAGED_RIGHT(7376),
	HEAD_TURN_LEFT(7337),
	HEAD_TURN_RIGHT(7338),
	HEAD_TURN_MIDDLE(7336),
	CLAW_CLENCH(7354),
	CLAW_UNCLENCH(7355),
	CLAW_UNCLENCH_ENRAGED(7365),
	UNKNOWN(-1);

	private final int animationId;

	ChamberPhase(int animationId)
	{
		this.animationId = animationId;
	}

	/** The phase an animation shows; UNKNOWN for any other animation. */
	public static ChamberPhase fromAnimation(int animationId)
	{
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
		switch (this)
		{
			case HEAD_TURN_LEFT:
			case HEAD_TURN_MIDDLE:
			case HEAD_TURN_RIGHT:
			case HEAD_ENRAGED_LEFT:
			case HEAD_ENRAGED_MIDDLE:
			case HEAD_ENRAGED_RIGHT:
				return true;
			default:
				return false;
		}
	}
}
