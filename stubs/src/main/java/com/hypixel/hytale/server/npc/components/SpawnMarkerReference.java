// Game server stand-in.
package com.hypixel.hytale.server.npc.components;

import com.hypixel.hytale.server.core.entity.reference.InvalidatablePersistentRef;

public record SpawnMarkerReference(InvalidatablePersistentRef reference) {
    public InvalidatablePersistentRef getReference() { return reference; }
}
