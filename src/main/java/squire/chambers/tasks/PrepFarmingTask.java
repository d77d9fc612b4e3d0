package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Farming", priority = 21002, blocking = true)
public class PrepFarmingTask extends SquireFarmingTask {
    private static int[] intConstants11;
    private final int limit2;
    private final int startCount = PrepFarmingTask.intConstants11[0];

    static {
        PrepFarmingTask.initIntConstants11();
    }

    private static void initIntConstants11() {
        (PrepFarmingTask.intConstants11 = new int[7])[0] = 29742;
        PrepFarmingTask.intConstants11[1] = 7603;
        PrepFarmingTask.intConstants11[2] = " ".length();
        PrepFarmingTask.intConstants11[3] = (((0x60 ^ 0x7C) & ~(0x57 ^ 0x4B)) & (-(-(0x4E ^ 0x7E) | (0xB7 ^ 0x9C)) | (-(0x30 ^ 0x23) | (-(0x4C ^ 0x35) | ((0xAD ^ 0xC4) & (0x52 ^ 0x5A))))));
        PrepFarmingTask.intConstants11[4] = 5343;
        PrepFarmingTask.intConstants11[5] = 20909;
        PrepFarmingTask.intConstants11[6] = 29765;
    }

    @Inject
    protected PrepFarmingTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
        this.limit2 = PrepFarmingTask.intConstants11[1];
    }

    @Override
    public boolean isDone() {
        final int[] array = new int[PrepFarmingTask.intConstants11[2]];
        array[PrepFarmingTask.intConstants11[3]] = PrepFarmingTask.intConstants11[4];
        if (isZero20(Inventory.contains(array) ? 1 : 0)) {
            return PrepFarmingTask.intConstants11[3] != 0;
        }
        final int[] array2 = new int[PrepFarmingTask.intConstants11[2]];
        array2[PrepFarmingTask.intConstants11[3]] = PrepFarmingTask.intConstants11[5];
        final Item seed = Inventory.getFirst(array2);
        if (isNull22(seed)) {
            return PrepFarmingTask.intConstants11[3] != 0;
        }
        final int[] array3 = new int[PrepFarmingTask.intConstants11[2]];
        array3[PrepFarmingTask.intConstants11[3]] = PrepFarmingTask.intConstants11[6];
        final TileObject patch = TileObjects.getNearest(array3);
        if (isNull22(patch)) {
            return PrepFarmingTask.intConstants11[3] != 0;
        }
        seed.useOn(patch);
        return PrepFarmingTask.intConstants11[2] != 0;
    }

    private static boolean isNull22(final Object o) {
        return o == null;
    }

    private static boolean isZero20(final int n) {
        return n == 0;
    }
}
