// Game server stand-in.
package com.hypixel.hytale.server.flock;

public class StoredFlock {
    private boolean empty;

    public void clear() { empty = true; }
    public boolean isEmpty() { return empty; }
}
