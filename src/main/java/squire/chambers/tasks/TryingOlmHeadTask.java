package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Trying Olm HEAD",
        priority = 21_000,
        blocking = true
)
public class TryingOlmHeadTask extends OlmTask {
    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return SquireEquipment.getRangeSetup();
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

    @Inject
    protected TryingOlmHeadTask(SquireChambersPlugin chambersPlugin,
                                SquireChambersConfig config,
                                Client client)
    {
        super(chambersPlugin, config, client);
    }

    @Override
    public boolean execute()
    {
        if (isZero(isInOlmRoom()?1:0)) {
            if (isNonZero(Prayers.anyActive()?1:0)) {
                Prayers.disableAll();
                return ("l".length() > 0);
            } else {
                return intConstants[1] != 0;
            }
        } else if (isZero(chambersState().isInCombat()?1:0)) {
            return intConstants[1] != 0;
        } else if (isZero(isHeadAttackBlocked()?1:0) && !isNonZero(isBusy()?1:0)) {
            prepareAttack();
            NPC nearest = NPCs.getNearest((npc) -> {
                boolean matches;

                if (isNonZero(npc.getName().equals(strings[intConstants[3]])?1:0) && isNonZero(npc.hasAction(strings[intConstants[4]])?1:0)) {
                    matches = true;
                } else {
                    matches = false;
                }

                return matches;
            });

            if (isNull(nearest)) {
                return intConstants[1] != 0;
            } else {
                List<WorldPoint> tiles = getAttackTiles();
                System.out.println(""+useKeyedTiles()+""+ chambersState().getPlayerSide()+""+ chambersState().getObjectPhase());
                if (isNonZero(useKeyedTiles()?1:0))
                {
                    String clawPhase = getTargetName(intConstants[1] != 0);
                    if (!isZero(clawPhase.equals(strings[intConstants[1]])?1:0) || isNonZero(clawPhase.equals(strings[intConstants[0]])?1:0)) {
                        tiles = getTilesForKey(clawPhase);
                    }
                }

                List<WorldPoint> hazardTiles = new ArrayList<>();

                for(Iterator iterator = client.getGraphicsObjects().iterator(); isNonZero(iterator.hasNext()?1:0); ) {
                    GraphicsObject go = (GraphicsObject)iterator.next();
                    if (isEqual(go.getId(), intConstants[2]))
                    {
                        hazardTiles.addAll(WorldPoint.fromLocal(client, go.getLocation()).createWorldArea(intConstants[0]).toWorldPointList());
                    }
                }

                if (isZero(tiles.contains(localPlayer.getWorldLocation())?1:0)) {
                    WorldPoint target = tiles.stream().filter((point) -> {
                        boolean usable;
                        if ((isNonZero(Reachable.isWalkable(point) ? intConstants[0] : intConstants[1]) && isZero(chambersState().getBurnTiles().contains(point) ? intConstants[0] : intConstants[1])) && isZero(hazardTiles.contains(point) ? intConstants[0] : intConstants[1])) {
                            usable = true;
                        } else {
                            usable = false;
                        }

                        return usable;
                    }).min(Comparator.comparingDouble((WorldPoint point) -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                            .orElse(null);
                    if (isNull(target)) {
                        return intConstants[1] != 0;
                    }

                    // Already walking to the chosen tile: step to a nearby tile with a different x instead.
                    if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(target)?1:0)) {
                        WorldPoint alternative = localPlayer.getWorldLocation().createWorldArea(intConstants[3]).toWorldPointList().stream().filter((candidate) -> {
                            boolean usable;

                            if ((isNonZero(Reachable.isWalkable(candidate) ? intConstants[0] : intConstants[1]) && isZero(chambersState().getBurnTiles().contains(candidate) ? intConstants[0] : intConstants[1])) && isZero(hazardTiles.contains(candidate) ? intConstants[0] : intConstants[1]))
                            {
                                usable = true;
                            }
                            else
                            {
                                usable = false;
                            }
                            return usable;
                        }).min(Comparator.comparingDouble((WorldPoint candidate) -> candidate.distanceTo2DHypotenuse(target))
                                .thenComparingDouble(candidate -> nearest.getWorldArea().distanceTo(candidate)))
                                .orElse(null);
                        if (isNotNull(alternative) && !isEqual(alternative.getWorldX(), target.getWorldX())) {
                            Movement.setDestination(alternative);
                            return intConstants[0] != 0;
                        }
                        return intConstants[1] != 0;
                    }

                    Movement.setDestination(target);
                    return intConstants[0] != 0;
                }

                attackTarget();
                return intConstants[0] != 0;
            }
        } else {
            return intConstants[1] != 0;
        }
    }

    private static String[] strings;
    // Decodes an encrypted string constant; cipher mode 2 is decryption.
    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec((MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), (StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // Decodes a Base64 string and XORs it with the repeating key.
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), (StandardCharsets.UTF_8));
        StringBuilder decoded = new StringBuilder();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for(int i = intConstants[1]; isLessThan(i, length); ++i) {
            char c = chars[i];
            decoded.append((char)(c ^ key.toCharArray()[keyIndex % key.toCharArray().length]));
            ++keyIndex;
        }

        return String.valueOf(decoded);
    }


    private static void initStrings() {
        strings = new String[intConstants[5]];
        strings[intConstants[1]] = decryptXor("", "");// 0
        strings[intConstants[0]] = decryptXor("", "");// 1
        strings[intConstants[3]] = decryptXor("", "");// 2
        strings[intConstants[4]] = decryptBlowfish("", "");

    }

    private static boolean isNotNull(Object value) { return value != null; }


    static
    {
        initIntConstants();
        initStrings();
    }



    private static boolean isLessThan(int first, int second) { return first < second; }


    private static boolean isEqual(int first, int second) { return first == second; }


    private static boolean isNull(Object value) { return value == null; }


    private static boolean isNonZero(int i) { return i != 0; }


    private static boolean isZero(int i) { return i == 0; }


    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = " ".length(); //1: 'true'
        intConstants[1] = (0xb1 ^ 0xbc) & ~(0xa3 ^ 0xae); //0: 'false'
        intConstants[2] = ~0x7008 & 0x75af; // 2: graphics object id
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x78 ^ 0x7c;
    }
}
