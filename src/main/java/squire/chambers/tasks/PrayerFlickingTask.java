package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Prayer Flicking",
        priority = 30_000
)
public class PrayerFlickingTask extends OlmTask {
    @Inject protected PrayerFlickingTask(SquireChambersPlugin chambersPlugin,
                                         SquireChambersConfig config,
                                         Client client)
    {
        super(chambersPlugin, config, client);
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }


    private static boolean isNull(Object obj) { return obj == null; }

    private static int[] intConstants;


    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = " ".length();// 0 true
        intConstants[1] = (0x11 ^ 0xb) & ~(0x70 ^ 0x6a);// 1 false
    }

    static
    {
        initIntConstants();
    }
    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> list = new ArrayList<>();
        Prayer protectionPrayer = chambersState().getPrayer();
        if (isNull(protectionPrayer)) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        list.add(protectionPrayer);
        list.addAll(offensive);
        return list;
    }

    @Override
    public boolean execute()
    {
        if (isZero(isInOlmRoom()?1:0)) {
            if (isNonZero(Prayers.anyActive()?1:0)) {
                Prayers.disableAll();
                return intConstants[0] != 0;
            } else {
                return intConstants[1] != 0;
            }
        } else {
            Prayers.flick(getPrayers());;
            return intConstants[0] != 0;
        }
    }
}
