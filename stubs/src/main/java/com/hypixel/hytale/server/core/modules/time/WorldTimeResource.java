// Game server stand-in.
package com.hypixel.hytale.server.core.modules.time;

import java.time.Instant;

/**
 * Game time never advances in this stub.
 */
public record WorldTimeResource(Instant gameTime) {
    public Instant getGameTime() { return gameTime; }
}
