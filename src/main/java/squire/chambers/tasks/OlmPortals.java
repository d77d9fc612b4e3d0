package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Portals",
        priority = 25000,
        blocking = true
)
public class OlmPortals extends OlmTask
{

    private static int[] ints;

    static
    {
        initInts();
    }

    @Override
    public boolean execute()
    {
        if (!isActive())
            return ints[0] != 0;

        List<WorldPoint> portals = chambersState().getTileLocations();

        if (chambersState().getTileLocations().isEmpty())
            return ints[0] != 0;

        if (localPlayer.getWorldLocation().equals(portals.get(ints[0])))
            return ints[1] != 0;

        Movement.setDestination(portals.get(ints[0]));

        return ints[1] != 0;
    }

    // Constant table used throughout this class
    private static void initInts()
    {
        ints = new int[2];
        ints[0] = 0;
        ints[1] = 1;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer protectionPrayer = chambersState().getPrayer();

		if (protectionPrayer == null)
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;

		List<Prayer> otherPrayers = Prayers.getOffensive();

		prayers.add(protectionPrayer);
		prayers.addAll(otherPrayers);

		return prayers;
	}

    @Inject
	protected OlmPortals(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}
}
