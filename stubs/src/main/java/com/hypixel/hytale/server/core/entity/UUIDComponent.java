// Game server stand-in.
package com.hypixel.hytale.server.core.entity;

import java.util.UUID;

public record UUIDComponent(UUID uuid) {
    public UUID getUuid() { return uuid; }
}
