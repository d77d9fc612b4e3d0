package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class EnableRunTask extends Task
{
	private int runEnergyThreshold = 4;

	@Override
	public boolean run()
	{
		return enableRun();
	}

	private boolean enableRun()
	{
		if (Movement.getRunEnergy() < runEnergyThreshold)
		{
			return false;
		}

		if (Movement.isRunEnabled())
		{
			return false;
		}

		runEnergyThreshold = Rand.nextInt(1, 5);
		Movement.toggleRun();
		return true;
	}
}
