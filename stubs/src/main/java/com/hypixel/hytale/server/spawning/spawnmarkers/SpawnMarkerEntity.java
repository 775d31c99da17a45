// Game server stand-in.
package com.hypixel.hytale.server.spawning.spawnmarkers;

import com.hypixel.hytale.server.core.entity.reference.InvalidatablePersistentRef;
import com.hypixel.hytale.server.flock.StoredFlock;
import com.hypixel.hytale.server.spawning.assets.spawnmarker.config.SpawnMarker;

import java.time.*;

public class SpawnMarkerEntity {
    private final SpawnMarker cachedMarker;
    private final StoredFlock storedFlock = new StoredFlock();
    private InvalidatablePersistentRef[] npcReferences;
    private int spawnCount;
    private Duration gameTimeRespawn;
    private Instant spawnAfter;

    public SpawnMarkerEntity(SpawnMarker cachedMarker, InvalidatablePersistentRef[] npcReferences, Duration gameTimeRespawn) {
        this.cachedMarker = cachedMarker;
        this.npcReferences = npcReferences;
        this.spawnCount = npcReferences.length;
        this.gameTimeRespawn = gameTimeRespawn;
    }

    public int getSpawnCount() { return spawnCount; }
    public int decrementAndGetSpawnCount() { return --spawnCount; }
    public SpawnMarker getCachedMarker() { return cachedMarker; }
    public InvalidatablePersistentRef[] getNpcReferences() { return npcReferences; }
    public void setNpcReferences(InvalidatablePersistentRef[] npcReferences) { this.npcReferences = npcReferences; }
    public Instant getSpawnAfter() { return spawnAfter; }
    public void setSpawnAfter(Instant spawnAfter) { this.spawnAfter = spawnAfter; }
    public StoredFlock getStoredFlock() { return storedFlock; }

    public Duration pollGameTimeRespawn() {
        Duration delay = gameTimeRespawn;
        gameTimeRespawn = null;
        return delay;
    }
}
