/*
 * Hops the logged-in client to another world when the config enables hopping, and records the
 * current world on each game tick spent inside an instanced region. execute checks the config, the
 * login state and the current world, and stops once the client is on a world other than the
 * recorded one. Otherwise it asks pickWorld for a target, opens the world hopper if needed, and
 * hops on a later call. Log messages and the world-list separator come from a static string table
 * built at class load from the int table, so initConstants2 must run before initStrings.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

/**
 * Task that hops to another world when hopping is enabled. The world seen
 * while inside an instance is recorded, and no hop is made once the client
 * is on a different world than the recorded one.
 */
@TaskDesc(
        name = "Hopping to different world",
        priority = Integer.MAX_VALUE - 99,
        blocking = true,
        register = true
)
public class WorldHopTask extends BaseChambersTask {

    private static String[] stringConstants;
    /**
     * Holds the last world seen inside an instance, or the world left by the latest hop, and is
     * null until either happens.
     */
    private World previousWorld;
    /**
     * Holds eleven small ints used as indices and parameters. For example, entries 0 to 3 evaluate
     * to 0 to 3, entry 8 to 600, entry 9 to 7 (the string table size) and entry 10 to 8 (the DES
     * key length).
     */
    private static int[] hopConstants;

    static {
        // This order is required because initStrings reads the array size and slot indices from
        // hopConstants, which is still null before initConstants2 runs.
        initConstants2();
        initStrings();
    }

    private static boolean isNotSame(Object o1, Object o2) {
        return o1 != o2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read back as UTF-8 text before the XOR, so each char, not each
        // byte, is paired with a key char.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray;
        final int n = (charArray = key.toCharArray()).length;
        // The key index starts at hopConstants[0], which is 0, and wraps by modulo. With a 3-char
        // key, text chars 0, 1, 2 and 3 use key chars 0, 1, 2 and 0.
        int n2 = WorldHopTask.hopConstants[0];
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ charArray[n2 % n]));
            "".length();
            ++n2;
            "".length();
            if (-" ".length() >= ((77 + 65 - 102 + 96 ^ 116 + 51 - 162 + 165) & (107 + 54 - 47 + 75 ^ 59 + 26 + 19 + 96 ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    @Subscribe
    private void onGameTick(final GameTick event) {
        // Only instanced ticks update previousWorld, so after the instance is left it keeps the
        // last instanced world.
        if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            previousWorld = Worlds.getCurrentWorld();
        }
    }

    @Override
    public boolean execute() {
        // When hopping is disabled, this returns false (hopConstants[0] is 0) without logging.
        if (isZero(config.enableHopping() ? 1 : 0)) {
            return WorldHopTask.hopConstants[0] != 0;
        }
        // A reference comparison is enough here because GameState is an enum; any state other than
        // LOGGED_IN also returns false.
        if (isNotSame(Game.getState(), GameState.LOGGED_IN)) {
            return WorldHopTask.hopConstants[0] != 0;
        }
        Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[0]]);
        final World currentWorld;
        // A null current world is logged and returns true (hopConstants[1] is 1).
        if (isNull(currentWorld = Worlds.getCurrentWorld())) {
            Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[1]]);
            return WorldHopTask.hopConstants[1] != 0;
        }
        // A differing id means the hop has already taken effect. For example, a recorded 330 and a
        // current 302 returns false, while a recorded 330 and a current 330 carries on.
        if (isNotNull(previousWorld) && isNotEqual(currentWorld.getId(), previousWorld.getId())) {
            Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[2]]);
            return WorldHopTask.hopConstants[0] != 0;
        }
        final World targetWorld;
        // When pickWorld finds no candidate, this logs and returns true without opening the
        // hopper.
        if (isNull(targetWorld = this.pickWorld(currentWorld))) {
            Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[3]]);
            return WorldHopTask.hopConstants[1] != 0;
        }
        // A closed hopper is opened and the call returns true; the hop itself happens on a later
        // execute once the hopper reports open.
        if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
            Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[4]]);
            Worlds.openHopper();
            return WorldHopTask.hopConstants[1] != 0;
        }
        // Recording the world before hopping makes the next call see a different id and return
        // false at the check above.
        previousWorld = currentWorld;
        // This waits hopConstants[5], which evaluates to 40, before hopping; the unit is whatever
        // the base class sleep uses.
        sleep(WorldHopTask.hopConstants[5]);
        Worlds.hopTo(targetWorld);
        Log.info(WorldHopTask.stringConstants[WorldHopTask.hopConstants[6]]);
        return WorldHopTask.hopConstants[1] != 0;
    }

    // Uses the configured world list if set; otherwise falls back through ever looser filters
    private World pickWorld(final World currentWorld) {
        // A non-empty config string is treated as an explicit world list, and an empty one falls
        // through to the filters below.
        final String worldsHopping = config.worldsHopping();
        if (isZero(worldsHopping.isEmpty() ? 1 : 0)) {
            // The string is split on the separator in string slot 6 (hopConstants[7] is 6).
            // Entries are compared as exact strings, so a space around an id stops it from
            // matching.
            final String[] array = worldsHopping.split(WorldHopTask.stringConstants[WorldHopTask.hopConstants[7]]);
            return Worlds.getRandom(world -> {
                int n;
                // A world qualifies only if it is not the current world and its decimal id text
                // equals some list entry. For example, entries 302 and 330 on world 302 leave only
                // 330. If nothing qualifies, getRandom's result is returned as is, with no
                // fallback to the filters below.
                if (isNotEqual(world.getId(), currentWorld.getId())) {
                    n = (isNonZero(Stream.of(array).anyMatch(s -> String.valueOf(world.getId()).equals(s)) ? 1 : 0) ? WorldHopTask.hopConstants[1] : WorldHopTask.hopConstants[0]);
                    "".length();
                    if ("   ".length() > (0x6F ^ 0x6B)) {
                        return ((0x9C ^ 0x9E) & ~(0x12 ^ 0x11) & 1) != 0x0;
                    }
                } else {
                    n = WorldHopTask.hopConstants[0];
                }
                return (n & 1) != 0x0;
            });
        }
        // The first pass accepts another normal members world in the same location as the current
        // one, with fewer than hopConstants[8] (600) players.
        World chosenWorld = Worlds.getRandom(world -> {
            int n;
            if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0) && isNonZero(world.isMembers() ? 1 : 0) && isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? 1 : 0) && isLess(world.getPlayerCount(), WorldHopTask.hopConstants[8])) {
                n = WorldHopTask.hopConstants[1];
                "".length();
                if ("   ".length() < -" ".length()) {
                    return ((0x5 ^ 0x39) & ~(0x4 ^ 0x38) & 1) != 0x0;
                }
            } else {
                n = WorldHopTask.hopConstants[0];
            }
            return (n & 1) != 0x0;
        });
        if (isNull(chosenWorld)) {
            // The second pass keeps the same filters but drops the player-count cap.
            chosenWorld = Worlds.getRandom(world -> {
                int n;
                if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0) && isNonZero(world.isMembers() ? 1 : 0) && isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? 1 : 0)) {
                    n = WorldHopTask.hopConstants[1];
                    "".length();
                    if ("  ".length() < 0) {
                        return ((0x57 ^ 0x10) & ~(0x60 ^ 0x37) & 1) != 0x0;
                    }
                } else {
                    n = WorldHopTask.hopConstants[0];
                }
                return (n & 1) != 0x0;
            });
            if (isNull(chosenWorld)) {
                // The last pass only requires another normal world, so membership and location
                // stop counting; chosenWorld can still end up null.
                chosenWorld = Worlds.getRandom(world -> {
                    int n;
                    if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0)) {
                        n = (WorldHopTask.hopConstants[1]);
                        "".length();
                        if (((0xE8 ^ 0x85) & ~(0x5B ^ 0x30) & 1) != 0x0) {
                            return ((188 + 10 - 64 + 23 ^ 78 + 56 - 50 + 84) & (101 + 128 - 207 + 161 ^ 34 + 125 - 72 + 107)) != 0x0;
                        }
                    } else {
                        n = WorldHopTask.hopConstants[0];
                    }
                    return (n & 1) != 0x0;
                });
            }
        }
        return chosenWorld;
    }

    /**
     * Each value comes from fixed XOR arithmetic. For example, 0xb2^0x8f and 0xac^0x91 are both
     * 0x3d, so entry 0 is 0x3d & ~0x3d, which is 0.
     */
    private static void initConstants2() {
        (WorldHopTask.hopConstants = new int[11])[0] = (0xb2 ^ 0x8f) & ~(0xac ^ 0x91);
        WorldHopTask.hopConstants[1] = " ".length();
        WorldHopTask.hopConstants[2] = "  ".length();
        WorldHopTask.hopConstants[3] = "   ".length();
        WorldHopTask.hopConstants[4] = 0xaa ^ 0xb7 ^ (0xab ^ 0xb2);
        WorldHopTask.hopConstants[5] = 6 ^ 0x75 ^ (0x66 ^ 0x3d);
        WorldHopTask.hopConstants[6] = 0xad ^ 0x91 ^ (0x7f ^ 0x46);
        WorldHopTask.hopConstants[7] = 0x92 ^ 0x94;
        WorldHopTask.hopConstants[8] = -(~0xaf0 & 0x6af5) & (~0x1523 & 0x777f);
        WorldHopTask.hopConstants[9] = 0xa8 ^ 0xaf;
        WorldHopTask.hopConstants[10] = 0xb0 ^ 0x87 ^ (0x29 ^ 0x16);
    }

    /**
     * Slots 0 to 6 are filled through hopConstants entries 0 to 4, 6 and 7, which evaluate to 0,
     * 1, 2, 3, 4, 5 and 6. A decoder that returns null leaves its slot null, and Log.info later
     * receives that null.
     */
    private static void initStrings() {
        (WorldHopTask.stringConstants = new String[WorldHopTask.hopConstants[9]])[WorldHopTask.hopConstants[0]] = decryptLabel("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[1]] = xorDecode("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[2]] = decryptDes("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[3]] = decryptDes("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[4]] = decryptLabel("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[6]] = decryptLabel("", "");
        WorldHopTask.stringConstants[WorldHopTask.hopConstants[7]] = decryptLabel("", "");
    }

    private static String decryptLabel(String encBase64, String key) {
        try {
            // The key bytes are a digest of the UTF-8 key text; init mode hopConstants[2], which
            // is 2, equals Cipher.DECRYPT_MODE.
            final SecretKeySpec key2 = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance;
            (instance = Cipher.getInstance("")).init(WorldHopTask.hopConstants[2], key2);
            return new String(instance.doFinal(Base64.getDecoder().decode(encBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure, from the algorithm lookup, the key, the padding or the Base64, prints
            // the trace and returns null instead of throwing.
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static String decryptDes(String encBase64, String key) {
        try {
            // The digest is truncated or zero-padded to hopConstants[10], which is 8 bytes, the
            // key length DES uses.
            final SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), WorldHopTask.hopConstants[10]), "DES");
            final Cipher instance;
            (instance = Cipher.getInstance("DES")).init(WorldHopTask.hopConstants[2], key2);
            return new String(instance.doFinal(Base64.getDecoder().decode(encBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Guice supplies both values. config must be non-null because execute and pickWorld read it on
     * every call.
     */
    @Inject
    public WorldHopTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
