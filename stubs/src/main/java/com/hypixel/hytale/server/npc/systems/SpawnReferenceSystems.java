// Game server stand-in.
package com.hypixel.hytale.server.npc.systems;

import com.hypixel.hytale.component.*;

public class SpawnReferenceSystems {

    public record MarkerAddRemoveSystem(ComponentType spawnReferenceComponentType, ComponentType spawnMarkerEntityComponentType,
                                        ComponentType uuidComponentComponentType, ResourceType worldTimeResourceResourceType) {

        /**
         * Empty in this stub, so removals change nothing unless code is woven in, whereas the
         * game's system acts on the removed entity's marker reference.
         */
        public void onEntityRemove(Ref ref, RemoveReason reason, Store store, CommandBuffer commandBuffer) {
        }
    }
}
