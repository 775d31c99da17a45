// Game server stand-in.
package com.hypixel.hytale.server.spawning.assets.spawnmarker.config;

public record SpawnMarker(double deactivationDistance, boolean realtimeRespawn) {
    public double getDeactivationDistance() { return deactivationDistance; }
    public boolean isRealtimeRespawn() { return realtimeRespawn; }
}
