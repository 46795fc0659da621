/*
 * Client entry point whose initializer only logs a startup line; it registers nothing and keeps no
 * state.
 */
package io.github.teldadex.signshopfabric.client;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignshopfabricMainClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("signshop-client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("SignShop client initializing...");
    }
}
