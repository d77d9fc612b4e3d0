package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerState {
    private int remaining;
    private final Player player;
    private final EffectType effect;

    private static boolean isPositive(int n) {
        return n > 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.player.getName(), this.effect);
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int["  ".length()];
        constants[0] = " ".length();
        constants[1] = 0;
    }

    public Player getPlayer() {
        return this.player;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    static {
        initConstants();
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    @Override
    public boolean equals(Object o) {
        if (isSame(this, o)) {
             return constants[0] != 0;
        } else if (isNotNull(o) && !isNotSame(this.getClass(), o.getClass())) {
            PlayerState other = (PlayerState) o;
            if (isNonZero(Objects.equals(this.player.getName(), other.player.getName()) ? 1 : '\u0000') && isSame(this.effect, other.effect)) {
                 return constants[0] != 0;
            } else {
                 return constants[1] != 0;
            }
        } else {
             return constants[1] != 0;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public int getRemaining() {
        return this.remaining;
    }

    private static boolean isNotSame(Object o1, Object o2) {
        return o1 != o2;
    }

    public EffectType getEffect() {
        return this.effect;
    }

    public void decrementRemaining() {
        if (isPositive(this.remaining)) {
            --this.remaining;
        }

    }

    public PlayerState(Player player, EffectType effect) {
        this.player = player;
        this.effect = effect;
        this.remaining = effect.getDuration();
    }
}
