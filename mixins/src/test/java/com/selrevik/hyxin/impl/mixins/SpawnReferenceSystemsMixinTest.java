/*
 * Drives the stub server's spawn marker through NPC removals and checks the resulting marker
 * state. The stub system's removal method is empty, so these checks see only behaviour added to it
 * at load time.
 */
package com.selrevik.hyxin.impl.mixins;

import static org.junit.Assert.*;

import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.server.Main;

import java.time.Instant;

import org.junit.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

public class SpawnReferenceSystemsMixinTest {

    private final Main server = new Main();
    /**
     * Captured before any removal so later assertions can compare against the original three
     * references.
     */
    private final Object[] references = server.marker.getNpcReferences();

    @Test
    public void mixinRunsOnAnUnknownSide() {
        assertEquals(MixinEnvironment.Side.UNKNOWN, MixinEnvironment.getCurrentEnvironment().getSide());
    }

    @Test
    public void removingNpcsUpdatesTheMarkerAndTheLastOneReschedulesIt() {
        server.remove(1, RemoveReason.REMOVE);
        assertEquals(2, server.marker.getSpawnCount());
        // Removing NPC 1 takes the count from 3 to 2 and leaves references 0 and 2 in their order.
        assertArrayEquals(new Object[] {references[0], references[2]}, server.marker.getNpcReferences());

        server.remove(0, RemoveReason.REMOVE);
        server.remove(2, RemoveReason.REMOVE);
        // World time is 12:00 and the respawn delay 10 minutes, so the last removal sets
        // spawnAfter to 12:10, drops the references and clears the flock.
        assertEquals(Instant.parse("2026-01-01T12:10:00Z"), server.marker.getSpawnAfter());
        assertNull(server.marker.getNpcReferences());
        assertTrue(server.marker.getStoredFlock().isEmpty());
    }

    @Test
    public void unloadAndAMissingUuidLeaveTheMarkerAsItWas() {
        server.remove(0, RemoveReason.UNLOAD);
        // With NPC 1's UUID component set to null and NPC 0 only unloaded, neither removal is
        // expected to touch the marker, so the count stays 3.
        server.store.putComponent(server.npcs[1], server.uuidType, null);
        server.remove(1, RemoveReason.REMOVE);

        assertEquals(3, server.marker.getSpawnCount());
    }
}
