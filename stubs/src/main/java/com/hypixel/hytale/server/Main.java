// Game server stand-in: its start removes a spawn marker's three NPCs one by one.
package com.hypixel.hytale.server;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.reference.InvalidatablePersistentRef;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.npc.components.SpawnMarkerReference;
import com.hypixel.hytale.server.npc.systems.SpawnReferenceSystems.MarkerAddRemoveSystem;
import com.hypixel.hytale.server.spawning.assets.spawnmarker.config.SpawnMarker;
import com.hypixel.hytale.server.spawning.spawnmarkers.SpawnMarkerEntity;

import java.time.*;
import java.util.*;

public class Main {
    public final Store store = new Store();
    public final Ref[] npcs = {new Ref(), new Ref(), new Ref()};
    public final ComponentType uuidType = new ComponentType();
    public final SpawnMarkerEntity marker;
    private final MarkerAddRemoveSystem system = new MarkerAddRemoveSystem(new ComponentType(), new ComponentType(), uuidType, new ResourceType());

    public Main() {
        Ref markerRef = new Ref();
        InvalidatablePersistentRef[] references = new InvalidatablePersistentRef[3];
        for (int i = 0; i < 3; i++) {
            references[i] = new InvalidatablePersistentRef(npcs[i], new UUID(0, i + 1));
            store.putComponent(npcs[i], uuidType, new UUIDComponent(references[i].uuid()));
            store.putComponent(npcs[i], system.spawnReferenceComponentType(),
                    new SpawnMarkerReference(new InvalidatablePersistentRef(markerRef, null)));
        }
        marker = new SpawnMarkerEntity(new SpawnMarker(32, false), references, Duration.ofMinutes(10));
        store.putComponent(markerRef, system.spawnMarkerEntityComponentType(), marker);
        store.putResource(system.worldTimeResourceResourceType(), new WorldTimeResource(Instant.parse("2026-01-01T12:00:00Z")));
    }

    /**
     * The system's removal hook is called directly, with a new empty CommandBuffer each time,
     * rather than being triggered by a running server.
     */
    public void remove(int npc, RemoveReason reason) {
        system.onEntityRemove(npcs[npc], reason, store, new CommandBuffer());
    }

    public static void main(String[] args) {
        Main server = new Main();
        for (int npc = 0; npc < 3; npc++) {
            server.remove(npc, RemoveReason.REMOVE);
            System.out.println("Spawn count " + server.marker.getSpawnCount() + ", NPC references "
                    + Arrays.toString(server.marker.getNpcReferences()) + ", spawns again after " + server.marker.getSpawnAfter());
        }
    }
}
