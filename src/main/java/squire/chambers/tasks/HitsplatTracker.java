/*
 * Credits the local player's non-zero hitsplats on its current interaction target to the weapon
 * worn at the last tick, counting hits and summing damage while the spec flag was on. onGameTick
 * refreshes the target, the weapon id and a two-tick history of the spec flag, which
 * onHitsplatApplied then reads. Both maps are cleared when an object with a ChambersState head id
 * spawns, when the HEAD_ID object despawns, and on connection loss or the login screen.
 * isHitsplatClear lets callers ask whether any of three weapon ids has landed a hit since the last
 * reset.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker {
	/**
	 * Decrypted once at class load; if decryption throws this is null, and resetTracking then
	 * prints "null".
	 */
	private static final String LOG_MESSAGE = decrypt("dkgmbDRLOLmBtv7u3/6SfA==", "YcnRz");
	
	@Inject
	SquireChambersConfig config;
	
	/**
	 * Both maps are keyed by weapon item id, with -1 standing for an empty weapon slot.
	 */
	private final Map<Integer, Integer> hitsplatCounts = new HashMap<>();
	private final Map<Integer, Integer> hitsplatDamage = new HashMap<>();
	private Actor target;
	private int equippedWeaponId;
	/**
	 * prevSpecEnabled lags specEnabled by one tick, holding the flag from the tick before the
	 * latest one.
	 */
	private boolean prevSpecEnabled;
	private boolean specEnabled;
	
	// DES-decrypts a Base64 string with a key derived from the MD5 of the given key
	private static String decrypt(String data, String key) {
		try {
			// Only the first 8 bytes of the 16-byte MD5 digest are kept, matching the DES key
			// length.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			// With only the algorithm name given, the provider's default mode and padding apply.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// Any failure, such as bad Base64, bad padding or a missing algorithm, is printed and
			// turned into a null result.
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The high priority makes this run ahead of default-priority subscribers to the same event.
	 */
	@Subscribe(priority = 2.1474836E9F)
	public void onGameObjectDespawned(GameObjectDespawned e) {
		if(e.getGameObject() == null) { return; }
		
		final int id = e.getGameObject().getId();
		if(id == ChambersState.HEAD_ID) {
			resetTracking();
		}
	}
	
	@Subscribe
	public void onHitsplatApplied(HitsplatApplied h) {
		// Compares references; when the player is not interacting, target is null, so hits on any
		// non-null actor are ignored.
		if(h.getActor() != target) { return; }
		if(h.getHitsplat().getAmount() == 0) { return; }
		if(!h.getHitsplat().isMine()) { return; }
		// Reads the flag from the previous tick, so a hit landing one tick after spec was switched
		// off still counts.
		if(!prevSpecEnabled) { return; }
		
		// compute starts a weapon at 1 hit, or at the first amount, and adds to the total after
		// that.
		hitsplatCounts.compute(equippedWeaponId, (k, v) -> v == null ? 1 : v + 1);
		hitsplatDamage.compute(equippedWeaponId, (k, v) -> v == null ? h.getHitsplat().getAmount() : v + h.getHitsplat().getAmount());
	}
	
	@Subscribe(priority = 2.1474836E9F)
	public void onGameObjectSpawned(GameObjectSpawned e) {
		if(e.getGameObject() == null) { return; }
		
		int id = e.getGameObject().getId();
		switch (id) {
			case ChambersState.HEAD_INACTIVE_ID:
			case ChambersState.HEAD_ID:
				resetTracking();
				break;
		}
	}
	
	@Subscribe
	public void onGameStateChanged(GameStateChanged gameStateChanged) {
		// Only these two states clear the counts; other transitions keep them.
		if (gameStateChanged.getGameState() != GameState.CONNECTION_LOST &&
			gameStateChanged.getGameState() != GameState.LOGIN_SCREEN) {
			return;
		}
		
		resetTracking();
	}
	
	public void resetTracking() {
		System.out.println(LOG_MESSAGE);
		hitsplatCounts.clear();
		hitsplatDamage.clear();
	}
	
	// true when none of the tracked weapons (item ids 13576, 21003, 11804) has landed a spec hit
	public boolean isHitsplatClear() {
		// getOrDefault treats weapons never seen as zero hits.
		int warhammerHits = hitsplatCounts.getOrDefault(13576, 0);
		int elderMaulHits = hitsplatCounts.getOrDefault(21003, 0);
		int godswordHits = hitsplatCounts.getOrDefault(11804, 0);
		return warhammerHits < 1 && elderMaulHits < 1 && godswordHits < 1;
	}
	
	@Subscribe
	public void onGameTick(GameTick t) {
		// Null when the player is not interacting with anything.
		target = Players.getLocal().getInteracting();
		
		prevSpecEnabled = specEnabled;
		specEnabled = Combat.isSpecEnabled();
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		// With an empty weapon slot, later hits are keyed under -1.
		equippedWeaponId = weapon == null ? -1 : weapon.getId();
	}
}
