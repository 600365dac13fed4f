/*
 * An empty settings class for toJson, and default() returns a new instance on each call.
 */
package io.gallero.sdk.common

/**
 * Configuration of the JSON that toJson creates.
 */
class ToJsonConfiguration {
    companion object {
        /**
         * The default configuration.
         */
        fun default(): ToJsonConfiguration = ToJsonConfiguration()
    }
}
