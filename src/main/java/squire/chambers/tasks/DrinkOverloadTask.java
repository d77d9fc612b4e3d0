package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Drink Overload", priority = 30000)
public class DrinkOverloadTask extends Task {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isZero(isNearTarget() ? 1 : 0) && isZero(shouldTakeTask() ? 1 : 0)) {
            return toBool(0);
        }

        Item overload = Inventory.getFirst(i -> i.getName().startsWith(stringTable[intConstants[6]]));
        if (isNull(overload)) {
            return toBool(0);
        }

        if (isPositive(Static.getClient().getVarbitValue(5418))) {
            return toBool(0);
        }

        if (isAtMost(Combat.getCurrentHealth(), 50)) {
            return toBool(0);
        }

        overload.interact(stringTable[intConstants[0]]);
        return toBool(1);
    }

    private boolean isNearTarget() {
        if (isZero(LevelStateHelper.isFirstRoomOpen() ? 1 : 0)) {
            return toBool(0);
        }

        var local = Players.getLocal();
        if (isAtLeast(LevelStateHelper.getLevelIndex(), 4) && !toBool(local.getPlane())) {
            var target = TileObjects.getNearest(object -> object.getName().contains(stringTable[intConstants[3]]) && object.hasAction(stringTable[intConstants[5]]));
            if (isNull(target)) {
                return toBool(0);
            }
            // true only once the player stands north of the object
            return !isAtMost(local.getWorldY(), target.getWorldY());
        }

        return toBool(0);
    }

    private boolean shouldTakeTask() {
        if (isZero(Players.getLocal().getPlane())) {
            return toBool(0);
        }

        var currentRoom = plugin.getCurrentRoom();
        if (isNull(currentRoom)) {
            return toBool(0);
        }

        boolean foundBoss = toBool(0);
        List<BossType> rooms = plugin.getRaidLayout().getRoomList();
        for (int i = 0; i < rooms.size(); i++) {
            BossType room = rooms.get(i);
            if (isNotNull(room) && isNotSame(room, BossType.SCAVENGERS) && isNotSame(room, BossType.CRABS) && isNotSame(room, BossType.END)
                    && isNotSame(room, BossType.START) && isNotSame(room, BossType.FARMING)) {
                if (isSame(room, BossType.THIEVING)) {
                    continue;
                }

                // an enabled room after the current one
                if (foundBoss && plugin.getRaidLayout().isTrackedRoom(room))
                    return toBool(1);
                if (isSame(room, currentRoom.getRoom()))
                    foundBoss = toBool(1);
            }
        }

        return toBool(0);
    }

    // string and constant tables

    private static String[] stringTable;
    private static int[] intConstants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        stringTable = new String[intConstants[4]];

        stringTable[intConstants[0]] = decodeString("", "");
        stringTable[intConstants[3]] = decodeString("", "");
        stringTable[intConstants[5]] = decodeString("", "");
        stringTable[intConstants[6]] = decodeString("", "");
    }

    private static void initConstants() {
        intConstants = new int[7];
        intConstants[0] = 0;
        intConstants[1] = 5418;
        intConstants[2] = 50;
        intConstants[3] = 1;
        intConstants[4] = 4;
        intConstants[5] = 2;
        intConstants[6] = 3;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean toBool(int v) {
        return 0 != v;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeString(String varString, String key) {
        varString = new String(Base64.getDecoder().decode(varString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var builder = new StringBuilder();
        var doNotDeleteIt = key.toCharArray();
        var j = intConstants[0];
        for (var ch : varString.toCharArray()) {
            builder.append((char) (ch ^ doNotDeleteIt[(j++) % doNotDeleteIt.length]));
        }
        return String.valueOf(builder);
    }

}
