// Game server stand-in.
package com.hypixel.hytale.logger;

import java.util.logging.*;

public class HytaleLogger {
    private final Logger logger;

    private HytaleLogger(String name) { logger = Logger.getLogger(name); }
    public static HytaleLogger get(String name) { return new HytaleLogger(name); }
    public Api at(Level level) { return message -> logger.log(level, message); }

    public interface Api { void log(String message); }
}
