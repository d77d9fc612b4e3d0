package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Dodging Fallig Crystals",
        priority = 21_000
)
public class DodgeFallingCrystalsTask extends OlmTask {

    private static boolean isEqual(int i, int i2) {
        return i == i2;
    }

    private static boolean isNull(Object obj) { return obj == null; }


    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0x42 ^ 0x6f) & ~(0x2e ^ 0x3);
        // graphics object id of the hazard
        intConstants[1] = -(~0x508 & 0x3d3f) & (~0x4080 & 0x7dff);
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length() ^ (0x5 ^ 0x3);
    }

    static
    {
        initIntConstants();
    }

    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin chambersPlugin,
                                       SquireChambersConfig config,
                                       Client client)
    {
        super(chambersPlugin, config, client);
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
            return intConstants[0] != 0;
        } else {
            List<WorldPoint> points = new ArrayList<>();

            for(Iterator iterator = client.getGraphicsObjects().iterator(); isNonZero(iterator.hasNext()?1:0); ) {
                GraphicsObject go = (GraphicsObject)iterator.next();
                if (isEqual(go.getId(), intConstants[1]))
                {
                    points.addAll(WorldPoint.fromLocal(client, go.getLocation()).createWorldArea(intConstants[2]).toWorldPointList());
                }
            }

            if (isZero(points.isEmpty()?1:0) && !isZero(points.contains(localPlayer.getWorldLocation())?1:0))
            {
                List<WorldPoint> nearbyTiles = localPlayer.getWorldLocation().createWorldArea(intConstants[3]).toWorldPointList();
                 WorldPoint safePoint = nearbyTiles.stream().filter((worldPoint) -> {
                    boolean usable;
                    if (isNonZero(Reachable.isWalkable(worldPoint) ? intConstants[2] : intConstants[0]) && isZero(points.contains(worldPoint) ? intConstants[2] : intConstants[0])) {
                        usable = true;
                    } else {
                        usable = false;
                    }

                    return usable;
                }).min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(localPlayer))).orElse(null);
                Movement.setDestination(safePoint);

                return intConstants[2] != 0;
            } else {
                return intConstants[0] != 0;
            }
        }
    }
}
