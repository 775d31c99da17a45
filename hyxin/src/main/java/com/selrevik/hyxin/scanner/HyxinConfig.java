/*
 * Holds mixin config names that Gson reads from the "Configs" JSON key.
 */
package com.selrevik.hyxin.scanner;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public record HyxinConfig(
        @SerializedName("Configs") Set<String> configs
) {
}
