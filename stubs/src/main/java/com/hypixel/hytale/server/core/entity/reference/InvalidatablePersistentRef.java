// Game server stand-in.
package com.hypixel.hytale.server.core.entity.reference;

import com.hypixel.hytale.component.*;

import java.util.UUID;

public record InvalidatablePersistentRef(Ref entity, UUID uuid) {
    public UUID getUuid() { return uuid; }
    public Ref getEntity(Store store) { return entity; }
    @Override public String toString() { return uuid.toString(); }
}
