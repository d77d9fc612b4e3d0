package squire.chambers.tasks;

/**
 * Vasa's phase (3 while a crystal is active), read from the raid's varbit.
 */
public class VasaPhaseTracker
{
	public static int getPhase()
	{
		return VarReader.getRaidBits();
	}
}
