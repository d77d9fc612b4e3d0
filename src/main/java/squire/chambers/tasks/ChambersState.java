/*
 * Tracks the live state of a boss encounter: a head object and a left-hand object are found by
 * object id on spawn or on each tick, and their animations are mapped to ChamberPhase values. From
 * those phases it derives an attack countdown, an attack count, a special-attack index, a crippled
 * timer and an enraged flag. Event-bus handlers feed it chat messages, projectiles, graphics
 * changes, NPC spawns and object spawns, which set the expected prayer, the hazard type, hand
 * health and timed player effects. onGameTick drives the rest: it refreshes portal positions and
 * the tracked objects, then runs tickAll only while the plugin is active. Text and several ids
 * come from static tables built by the static initializer.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * Guice creates one shared instance through the injected constructor, and every handler and tick
 * method mutates the same fields, so any reader sees the values left by the latest event or tick.
 */
@Singleton
public class ChambersState {
    final SquireChambersPlugin plugin;
    final Client client;
    /**
     * World positions of objects with PORTAL_ID. onGameTick rebuilds this list from the scene on
     * every tick, so the adds and removes done by the spawn and despawn handlers last only until
     * the next tick.
     */
    @Getter
    private final List<WorldPoint> tileLocations = new ArrayList<>();
    /**
     * Positions of graphics objects with id 1359, rebuilt by refreshGraphics on every active tick;
     * a matching chat message can also empty it between ticks.
     */
    @Getter
    private final List<WorldPoint> burnTiles = new ArrayList<>();
    /**
     * Positions of graphics objects with id 1363, rebuilt in the same pass as burnTiles.
     */
    @Getter
    private final List<WorldPoint> fireTiles = new ArrayList<>();
    /**
     * Timed effects on players (burn, teleport, acid); expireEffects counts each one down per
     * active tick and drops it once it reaches zero.
     */
    @Getter
    private final Set<PlayerState> activeEffects = new HashSet<>();
    /**
     * Countdown of active ticks with burn tiles present; at zero the hint arrow is cleared and the
     * countdown reloads to 10.
     */
    private int hintTimer = 10;
    @Getter
    @Setter
    private boolean inCombat = false;
    @Getter
    @Setter
    private boolean hardMode = false;
    @Setter
    @Getter
    private boolean enraged = false;
    @Getter
    @Setter
    private HazardType hazardType = HazardType.UNKNOWN;
    /**
     * Object found by LEFT_HAND_INACTIVE_ID or LEFT_HAND_ID; its animation drives leftHandPhase.
     */
    @Getter
    private TileObject leftHandObject = null;

    @Inject
    public ChambersState(SquireChambersPlugin plugin, Client client) {
        this.plugin = plugin;
        this.client = client;
    }

    /**
     * Projectile ids that set the expected prayer in onProjectileSpawned: 1339 selects magic
     * protection and 1340 selects missile protection.
     */
    static final int RANGED_PROJECTILE_ID = 1340;
    static final int MAGIC_PROJECTILE_ID = 1339;
    /**
     * The spawn and despawn handlers switch on these object ids, and the tick scans reach the same
     * values through intConstants entries 5, 6 and 7.
     */
    public static final int HEAD_INACTIVE_ID = 29880;
    public static final int HEAD_ID = 29881;
    public static final int LEFT_HAND_INACTIVE_ID = 29883;
    public static final int LEFT_HAND_ID = 29884;
    public static final int MARKER_ID = 29886;
    public static final int MARKER_ACTIVE_ID = 29887;
    public static final int PORTAL_ID = 30022;
    @Getter
    @Setter
    private boolean leftHandCrippled = false;
    /**
     * Ticks left while the left hand is crippled. tickCripple counts it down from 45 and restores
     * 45 when it expires.
     */
    @Getter
    private int crippledTicks = 45;


    public void setLeftHandPhase(ChamberPhase leftHandPhase) {
        this.leftHandPhase = leftHandPhase;
    }


    /**
     * Reads the head's current animation and acts only when the phase changes. Example: entering
     * HEAD_RISING_2 sets a countdown of 8 ticks, or 6 in hard mode, and resets the attack count
     * and special index to 1. Auto-attack phases, and any phase whose isAttack is true, restart
     * the countdown at 4 through logAndResetPhase; when both apply, the second call does nothing
     * because ticksToAttack is already 4.
     */
    private void updateObjectPhase() {
        if (Objects.isNull(this.targetObject))
            return;
        ChamberPhase newPhase = ChamberPhase.fromAnimation(AnimationHelper.getAnimationId(this.targetObject));
        if (newPhase != this.objectPhase) {
            switch (newPhase) {
                case HEAD_RISING_2:
                case HEAD_ENRAGED_RISING_2:
                    this.ticksToAttack = hardMode ? 6 : 8;
                    this.attackCount = 1;
                    this.specialIndex = 1;
                    break;
                case HEAD_ENRAGED_LEFT:
                case HEAD_ENRAGED_MIDDLE:
                case HEAD_ENRAGED_RIGHT:
                    // Enraged stays set until clearAllState runs, because resetHazardState does
                    // not clear it; special cycling uses four steps from then on.
                    this.enraged = true;
                    break;
                case HEAD_AUTO_LEFT:
                case HEAD_AUTO_MIDDLE:
                case HEAD_AUTO_RIGHT:
                    this.logAndResetPhase();
                    break;
                default:
                    break;
            }

            if (newPhase.isAttack())
                this.logAndResetPhase();

            // Stored after the switch so that the same animation on the next tick is ignored
            // rather than resetting the countdown again.
            this.objectPhase = newPhase;
        }
    }

    private static boolean notEqualInt(int first, int second) {
        return first != second;
    }



    /**
     * Called once per active tick. Example: after startCripple, 45 calls bring crippledTicks to 0,
     * which clears the flag and reloads 45 for the next cripple.
     */
    void tickCripple() {
        if(this.leftHandCrippled){
            this.crippledTicks -= 1;
            if (this.crippledTicks <= 0) {
                this.leftHandCrippled = false;
                this.crippledTicks = 45;
            }
        }
    }

    public void setCrippledTicks(int ticks) {
        this.crippledTicks = ticks;
    }

    /**
     * Which special comes next: 1 to 3, or 1 to 4 once enraged. Phases set it directly, and
     * countAttack advances it after every fourth attack.
     */
    @Getter
    private int specialIndex = 1;
    @Getter
    private ChamberPhase objectPhase = ChamberPhase.UNKNOWN;
    /**
     * Ticks until the next attack; -1 means the countdown is idle, and tickAttackTimer leaves it
     * unchanged.
     */
    @Getter
    private int ticksToAttack = -1;
    /**
     * Position of the current attack within a group of four, from 1 to 4.
     */
    @Getter
    private int attackCount = 1;
    @Getter
    private ChamberPhase leftHandPhase = ChamberPhase.UNKNOWN;
    /**
     * Protection prayer implied by the last matching projectile or chat message; null until one
     * arrives.
     */
    @Getter
    private Prayer prayer = null;
    @Getter
    @Setter
    private long timestamp = 0L;

    /**
     * Uses the same change-only pattern as updateObjectPhase, but for the left hand. Claw special
     * animations restart the attack countdown through applyPhase, the crippling animation starts
     * the 45-tick cripple timer, and either uncrippling animation ends it early.
     */
    private void updateLeftHandPhase() {
        if (Objects.isNull(this.leftHandObject))
            return;
        int animationId = AnimationHelper.getAnimationId(this.leftHandObject);
        ChamberPhase newPhase = ChamberPhase.fromAnimation(animationId);
        if (newPhase == this.leftHandPhase)
            return;
        switch (newPhase) {
            case LEFT_HAND_CRYSTALS1:
            case LEFT_HAND_CRYSTALS2:
            case LEFT_HAND_LIGHTNING1:
            case LEFT_HAND_LIGHTNING2:
            case LEFT_HAND_PORTALS1:
            case LEFT_HAND_PORTALS2:
            case LEFT_HAND_HEAL1:
            case LEFT_HAND_HEAL2:
                applyPhase(newPhase);
                break;
            case LEFT_HAND_CRIPPLING:
                startCripple();
                break;
            case LEFT_HAND_UNCRIPPLING1:
            case LEFT_HAND_UNCRIPPLING2:
                endCripple();
                break;
            default:
                break;
        }
        this.leftHandPhase = newPhase;
    }
    /**
     * Marks the hand crippled and reloads the 45-tick timer. endCripple clears the flag and also
     * reloads 45, so the next cripple always starts from a full count.
     */
    void startCripple() {
        this.leftHandCrippled = true;
        this.crippledTicks = 45;
    }
    void endCripple() {
        this.leftHandCrippled = false;
        this.crippledTicks = 45;
    }

    /**
     * Restarts the countdown at 4 and the attack count at 1, then picks the special index from the
     * claw phase. Example: LEFT_HAND_PORTALS1 gives 4 when enraged and 1 otherwise; any phase
     * outside the listed ones keeps the current index.
     */
    public void applyPhase(ChamberPhase phase) {
        this.ticksToAttack = 4;
        this.attackCount = 1;

        // the claw's animation tells which special comes next
        switch (phase) {
            case LEFT_HAND_CRYSTALS1:
            case LEFT_HAND_CRYSTALS2:
                this.specialIndex = 2;
                break;
            case LEFT_HAND_LIGHTNING1:
            case LEFT_HAND_LIGHTNING2:
                this.specialIndex = 3;
                break;
            case LEFT_HAND_PORTALS1:
            case LEFT_HAND_PORTALS2:
                this.specialIndex = this.enraged ? 4 : 1;
                break;
            case LEFT_HAND_HEAL1:
            case LEFT_HAND_HEAL2:
                this.specialIndex = 1;
                break;
            default:
                break;
        }
    }


    public void resetState() {
        this.clearAllState();
    }


    /**
     * Runs in a fixed order: effects and the cripple timer first, then graphics, then the attack
     * countdown, and the animation checks last. As a result, a countdown set by a new phase on
     * this tick is not decremented until the next tick.
     */
    public void tickAll() {
        this.expireEffects();
        this.tickCripple();
        this.refreshGraphics();
        this.tickAttackTimer();
        this.updateObjectPhase();
        this.updateLeftHandPhase();
    }
    /**
     * When a spawned NPC's name contains the slot 2 text, meleeHandHealth is set to 600
     * (intConstants[11]); the slot 3 text does the same for mageHandHealth. NPCs without a name
     * are skipped.
     */
    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (Objects.isNull(npc) || Objects.isNull(npc.getName()))
            return;
        if (npc.getName().contains(stringConstants[intConstants[10]]))
            this.meleeHandHealth = intConstants[11];
        if (npc.getName().contains(stringConstants[intConstants[12]]))
            this.mageHandHealth = intConstants[11];
    }

    /**
     * Hand health values, where -1 means not yet known. They are set to 600 on spawn, then
     * overwritten from a varbit while the health widget is visible.
     */
    @Getter
    private int meleeHandHealth = -1;
    @Getter
    private int mageHandHealth = -1;
    /**
     * Which side of the head the local player stands on: 0 when the head's world X is larger than
     * the player's, 1 otherwise, and -1 before the head has been seen on a tick.
     */
    @Getter
    private int playerSide = -1;

    /**
     * Head object found by HEAD_INACTIVE_ID or HEAD_ID; only a HEAD_ID despawn clears it.
     */
    @Getter
    private TileObject targetObject = null;

    /**
     * Starts a fresh attack cycle for a newly found head while keeping enraged, hazardType, the
     * tracked objects and the tile lists. hardMode becomes the inverse of the previous inCombat
     * before inCombat is forced true. Example: from a cleared state the first call sets hardMode
     * true, and a second call right after sets it false.
     */
    public void resetHazardState() {
        this.hardMode = !this.inCombat;
        this.inCombat = true;
        this.ticksToAttack = -1;
        this.attackCount = 1;
        this.specialIndex = 1;
        this.leftHandCrippled = false;
        this.crippledTicks = 45;
        this.prayer = null;
        this.timestamp = 0L;
        this.objectPhase = ChamberPhase.UNKNOWN;
        this.leftHandPhase = ChamberPhase.UNKNOWN;
        this.meleeHandHealth = -1;
        this.mageHandHealth = -1;
    }

    public void setMeleeHandHealth(int health) {
        this.meleeHandHealth = health;
    }

    /**
     * Adds a burn effect for a player whose graphic changes to 1351; the event is ignored while
     * the plugin is inactive or when the actor is not a player.
     */
    @Subscribe(priority = 2.1474836E9F)
    private void onGraphicChanged(GraphicChanged event) {
        if (!this.plugin.isActive()) {
            return;
        }
        if (!(event.getActor() instanceof Player))
            return;
        Player player = (Player) event.getActor();
        if (player.getGraphic() == 1351) {
            this.activeEffects.add(new PlayerState(player, EffectType.BURN));
        }
    }

    /**
     * A head spawn while no head is tracked resets the hazard state before storing the object,
     * while a later head spawn only replaces it. Left-hand spawns only replace the tracked object,
     * and portal spawns print the slot 14 text and append their position.
     */
    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onObjectSpawned(GameObjectSpawned event) {
        if (Objects.isNull(event.getGameObject()))
            return;
        switch (event.getGameObject().getId()) {
            case HEAD_INACTIVE_ID:
            case HEAD_ID:
                if (Objects.isNull(this.getTargetObject()))
                    this.resetHazardState();
                this.setTargetObject(event.getGameObject());
                break;
            case LEFT_HAND_INACTIVE_ID:
            case LEFT_HAND_ID:
                this.setLeftHandObject(event.getGameObject());
                break;
            case PORTAL_ID:
                System.out.println(stringConstants[intConstants[23]]);
                this.tileLocations.add(event.getGameObject().getWorldLocation());
                break;
            default:
                break;
        }
    }

    /**
     * Only game and spam messages are read. A message starting with the slot 4 text empties
     * burnTiles and stops there; every other check runs for game messages only.
     */
    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onChatMessage(ChatMessage event) {
        String message = event.getMessage();
        if ((event.getType() != ChatMessageType.GAMEMESSAGE) && (event.getType() != ChatMessageType.SPAM))
            return;
        if (message.startsWith(stringConstants[intConstants[13]])) {
            this.burnTiles.clear();
            return;
        }
        if (event.getType() == ChatMessageType.GAMEMESSAGE) {
            // On a full match of the teleport pattern, group 1 is compared with the sanitized name
            // of each player in client.getPlayers(), and every match gets a teleport effect.
            Matcher m = TELEPORT_PATTERN.matcher(event.getMessage());
            if (m.matches()) {
                for (Player player : this.client.getPlayers()) {
                    final String name = player.getName();
                    if ((name != null) && Text.sanitize(name).equals(Text.sanitize(m.group(intConstants[3])))) {
                        this.activeEffects.add(new PlayerState(player, EffectType.TELEPORT));
                    }
                }
            }
            // The whole standardized message must equal one slot exactly. The first match wins and
            // sets either the hazard type or the expected protection prayer; unmatched text
            // changes nothing.
            String text = Text.standardize(event.getMessageNode().getValue());
            if (text.equals(stringConstants[intConstants[14]])) {
                this.setHazardType(HazardType.ACID);
            } else if (text.equals(stringConstants[intConstants[15]])) {
                this.setHazardType(HazardType.CRYSTAL);
            } else if (text.equals(stringConstants[intConstants[16]])) {
                this.setHazardType(HazardType.FLAME);
            } else if (text.equals(stringConstants[intConstants[17]])
                    || text.equals(stringConstants[intConstants[18]])) {
                this.setPrayer(Prayer.PROTECT_FROM_MELEE);
            } else if (text.equals(stringConstants[intConstants[0]])
                    || text.equals(stringConstants[intConstants[19]])) {
                this.setPrayer(Prayer.PROTECT_FROM_MAGIC);
            } else if (text.equals(stringConstants[intConstants[20]])
                    || text.equals(stringConstants[intConstants[21]])) {
                this.setPrayer(Prayer.PROTECT_FROM_MISSILES);
            }
        }
    }

    /**
     * Known projectile ids set the prayer directly; id 1354 instead adds an acid effect to the
     * player it targets, if there is one.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        switch (projectile.getId()) {
            case MAGIC_PROJECTILE_ID:
                setPrayer(Prayer.PROTECT_FROM_MAGIC);
                break;
            case RANGED_PROJECTILE_ID:
                setPrayer(Prayer.PROTECT_FROM_MISSILES);
                break;
            case 1354:
                Actor interacting = projectile.getInteracting();
                if (interacting instanceof Player) {
                    this.getActiveEffects().add(new PlayerState((Player) interacting, EffectType.ACID));
                }
                break;
            default:
                break;
        }


    }

    /**
     * Each tick rebuilds portal positions from all scene objects with PORTAL_ID. It then fills in
     * the left hand and the head from the nearest match when they are not tracked.
     */
    @Subscribe(priority = 2.1464836E9F)
    public void onGameTick(GameTick event) {
        // Builds a one-element id array from table entries: intConstants[3] is 1, and index 0
        // receives 30022, the PORTAL_ID value.
        int[] ids = new int[intConstants[3]];
        ids[intConstants[1]] = intConstants[5];
        List<TileObject> objects = TileObjects.getAll(ids);
        this.tileLocations.clear();
        for (TileObject obj : objects) {
            this.tileLocations.add(obj.getWorldLocation());
        }
        if (Objects.isNull(this.leftHandObject)) {
            int[] ids2 = new int[intConstants[3]];
            ids2[intConstants[1]] = intConstants[6];
            this.setLeftHandObject(TileObjects.getNearest(ids2));
        }

        // While no head is tracked, this branch calls resetHazardState on every tick, including
        // ticks where getNearest finds nothing. playerSide is updated only on ticks where the head
        // was already known.
        if (Objects.isNull(this.targetObject)) {
            int[] ids3 = new int[intConstants[3]];
            ids3[intConstants[1]] = intConstants[7];
            this.setTargetObject(TileObjects.getNearest(ids3));
            this.resetHazardState();
        } else if (this.targetObject.getWorldX() > Players.getLocal().getWorldX()) {
            playerSide = intConstants[1];
        } else {
            playerSide = intConstants[3];
        }


        // The phase, timer and graphics logic advances only while the plugin reports active,
        // whereas object discovery and hand-health reads run on every tick.
        if (this.plugin.isActive()) {
            this.tickAll();
        }
        // Reads the widget with id 19857417. While it is visible, its text decides which hand's
        // health is refreshed from varbit 6099; text containing both slot 0 and slot 1 updates
        // both hands.
        Widget widget = this.client.getWidget(intConstants[8]);
        if ((widget != null) && widget.isVisible()) {
            String text = widget.getText();
            if (text.contains(stringConstants[intConstants[1]])) {
                this.meleeHandHealth = Vars.getBit(intConstants[9]);
            }
            if (text.contains(stringConstants[intConstants[3]])) {
                this.mageHandHealth = Vars.getBit(intConstants[9]);
            }
        }
    }


    /**
     * Returns the same varbit that onGameTick reads for hand health.
     */
    public int getBitVarValue() {
        return Vars.getBit(intConstants[9]);
    }


    /**
     * Forces the countdown to 4, printing the old value first when it differed. From an idle -1,
     * this starts the countdown.
     */
    public void logAndResetPhase() {
        if (notEqualInt(this.ticksToAttack, 4)) {
            System.out.println("" + this.getTicksToAttack());
            this.ticksToAttack = 4;
        }
    }

    public void setObjectPhase(ChamberPhase phase) {
        this.objectPhase = phase;
    }
    /**
     * Only HEAD_ID clears the head, so a despawn of HEAD_INACTIVE_ID leaves it tracked. Portal
     * positions are removed by value.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onObjectDespawned(GameObjectDespawned event) {
        if (Objects.isNull(event.getGameObject()))
            return;
        int id = event.getGameObject().getId();
        if (intEquals(id, HEAD_ID))
            setTargetObject(null);
        if (intEquals(id, PORTAL_ID))
            this.tileLocations.remove(event.getGameObject().getWorldLocation());
    }

    private static boolean intEquals(int n, int other) {
        return n == other;
    }


    /**
     * Rebuilds both tile lists from the client's current graphics objects and clears any hint
     * arrow on each call. While burn tiles exist, hintTimer counts down; at zero it clears the
     * arrow again and reloads 10.
     */
    void refreshGraphics() {
        this.fireTiles.clear();
        this.burnTiles.clear();
        client.clearHintArrow();
        for (GraphicsObject g : this.client.getGraphicsObjects()) {
            if (intEquals(g.getId(), 1359))
                this.burnTiles.add(WorldPoint.fromLocal(this.client, g.getLocation()));

            if (intEquals(g.getId(), 1363))
                this.fireTiles.add(WorldPoint.fromLocal(this.client, g.getLocation()));
        }

        if (!this.burnTiles.isEmpty()) {
            this.hintTimer -= 1;
            if (this.hintTimer <= 0) {
                this.client.clearHintArrow();
                this.hintTimer = 10;
            }
        }
    }



    /**
     * Full reset to the constructor defaults, including the tracked objects, the enraged flag, the
     * hazard type, the effects and playerSide; resetState delegates here.
     */
    public void clearAllState() {
        this.inCombat = false;
        this.hardMode = false;
        this.enraged = false;
        this.hazardType = HazardType.UNKNOWN;
        this.leftHandObject = null;
        this.targetObject = null;
        this.objectPhase = ChamberPhase.UNKNOWN;
        this.leftHandPhase = ChamberPhase.UNKNOWN;
        this.ticksToAttack = -1;
        this.attackCount = 1;
        this.specialIndex = 1;
        this.fireTiles.clear();
        this.burnTiles.clear();
        this.hintTimer = 10;
        this.activeEffects.clear();
        this.leftHandCrippled = false;
        this.crippledTicks = 45;
        this.prayer = null;
        this.timestamp = 0L;
        this.meleeHandHealth = -1;
        this.mageHandHealth = -1;
        this.playerSide = -1;
    }

    /**
     * Decrypts a Base64 text. The key's UTF-8 bytes are hashed, and the digest is cut or
     * zero-padded to 8 bytes (intConstants[17]) to form a DES key. The cipher is started in mode
     * 2, Cipher.DECRYPT_MODE. Any exception is printed and null is returned, so a table slot
     * filled here may hold null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[17]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[10], keySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    // cycles 1..3, or 1..4 once the head is enraged
    public void advanceSpecialIndex() {
        // Because && binds tighter than ||, the index wraps to 1 from 3 when not enraged, or from
        // 4 in any case. Example when enraged: 3 becomes 4, then 1.
        if ((intEquals(this.specialIndex, 3)) && (!this.enraged) || intEquals(this.specialIndex, 4)) {
            this.specialIndex = 1;
        } else {
            this.specialIndex += 1;
        }
    }

    /**
     * Advances the attack count from 1 to 4; after the fourth attack it wraps to 1 and advances
     * the special index, so the special changes once per four attacks.
     */
    public void countAttack() {
        if (intEquals(this.attackCount, 4)) {
            this.attackCount = 1;

            advanceSpecialIndex();
        } else {
            this.attackCount += 1;
        }
    }

    // counts down from 4; on the last tick the attack is counted
    public void tickAttackTimer() {
        // Example: the countdown reads 4, 3, 2, 1 on successive ticks; at 1 it reloads 4 and
        // counts an attack, so counted attacks are four ticks apart.
        if (intEquals(this.ticksToAttack, 1)) {
            this.ticksToAttack = 4;

            countAttack();
        } else if (notEqualInt(this.ticksToAttack, -1)) {
            this.ticksToAttack -= 1;
        }
    }

    public void setMageHandHealth(int health) {
        this.mageHandHealth = health;
    }

    public void setPlayerSide(int side) {
        this.playerSide = side;
    }

    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
    }

    public void setAttackCount(int count) {
        this.attackCount = count;
    }

    public void setTicksToAttack(int ticks) {
        this.ticksToAttack = ticks;
    }

    public void setTargetObject(TileObject object) {
        this.targetObject = object;
    }

    public void setLeftHandObject(TileObject object) {
        this.leftHandObject = object;
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    /**
     * Maps the head's current animation to a phase and returns the last piece of its enum name
     * after splitting on the slot 16 text, which split treats as a regular expression. With no
     * head tracked, it returns the slot 15 text.
     */
    public String getTargetName() {
        if (Objects.isNull(this.targetObject))
            return stringConstants[intConstants[26]];
        String[] parts = ChamberPhase.fromAnimation(
                AnimationHelper.getAnimationId(this.targetObject)
        ).name().split(stringConstants[intConstants[27]]);
        return parts[parts.length - 1];
    }

    /**
     * Decrements every effect once, then removes those at zero or below; an empty set is skipped.
     */
    void expireEffects() {
        if (isPositive(this.activeEffects.size())) {
            this.activeEffects.forEach(PlayerState::decrementRemaining);
            this.activeEffects.removeIf(effect -> isNonPositive(effect.getRemaining()));
        }
    }

    /**
     * Compiled once in the static initializer from the slot 17 text. onChatMessage calls matches,
     * so the whole message must fit the pattern.
     */
    private static final Pattern TELEPORT_PATTERN;
    /**
     * Lookup tables read by index throughout the class. intConstants must be filled before
     * stringConstants, because the string decoders index into it.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    /**
     * Builds the 36-entry int table. Several entries repeat the named id constants; for example,
     * entry 5 is 30022 and entry 7 is 29881.
     */
    private static void initIntConstants() {
        intConstants = new int[36];
        intConstants[0] = 10;
        intConstants[1] = 0;
        intConstants[2] = -1;
        intConstants[3] = 1;
        intConstants[4] = 45;
        intConstants[5] = 30022;
        intConstants[6] = 29884;
        intConstants[7] = 29881;
        intConstants[8] = 19857417;
        intConstants[9] = 6099;
        intConstants[10] = 2;
        intConstants[11] = 600;
        intConstants[12] = 3;
        intConstants[13] = 4;
        intConstants[14] = 5;
        intConstants[15] = 6;
        intConstants[16] = 7;
        intConstants[17] = 8;
        intConstants[18] = 9;
        intConstants[19] = 11;
        intConstants[20] = 12;
        intConstants[21] = 13;
        intConstants[22] = 1351;
        intConstants[23] = 14;
        intConstants[24] = 1359;
        intConstants[25] = 1363;
        intConstants[26] = 15;
        intConstants[27] = 16;
        intConstants[28] = 1340;
        intConstants[29] = 29887;
        intConstants[30] = 1339;
        intConstants[31] = 29886;
        intConstants[32] = 29883;
        intConstants[33] = 29880;
        intConstants[34] = 17;
        intConstants[35] = 18;
    }

    static {
        // The order matters: string decoding reads intConstants[10] and intConstants[17], and the
        // pattern needs slot 17 of stringConstants, so each step depends on the one before it.
        initIntConstants();
        initStringConstants();
        TELEPORT_PATTERN = Pattern.compile(stringConstants[intConstants[34]]);
    }

    /**
     * Follows the same Base64 decrypt flow as decryptDes, but uses the full digest as the key
     * bytes without truncation; failures are also printed and return null.
     */
    private static String decryptWithHashKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[10], keySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each char with the key repeated
     * cyclically. With a 3-char key, for example, the fourth char uses key char 0 again.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] array;
        int length = (array = encoded.toCharArray()).length;
        int i = 0;
        while (isLessThan(i, length)) {
            char c = array[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }

    /**
     * Fills all 18 slots, each through one of the three decoders. The index expressions resolve to
     * 0 through 17 via intConstants; for example, intConstants[0] is 10, so that line fills slot
     * 10.
     */
    private static void initStringConstants() {
        stringConstants = new String[intConstants[35]];
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[10]] = decryptDes("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[13]] = decryptWithHashKey("", "");
        stringConstants[intConstants[14]] = decodeXor("", "");
        stringConstants[intConstants[15]] = decodeXor("", "");
        stringConstants[intConstants[16]] = decryptWithHashKey("", "");
        stringConstants[intConstants[17]] = decryptWithHashKey("", "");
        stringConstants[intConstants[18]] = decryptWithHashKey("", "");
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[19]] = decryptDes("", "");
        stringConstants[intConstants[20]] = decryptWithHashKey("", "");
        stringConstants[intConstants[21]] = decryptDes("", "");
        stringConstants[intConstants[23]] = decodeXor("", "");
        stringConstants[intConstants[26]] = decodeXor("", "");
        stringConstants[intConstants[27]] = decryptDes("", "");
        stringConstants[intConstants[34]] = decryptDes("", "");
    }

    private static boolean isLessThan(int n, int limit) {
        return n < limit;
    }
}
