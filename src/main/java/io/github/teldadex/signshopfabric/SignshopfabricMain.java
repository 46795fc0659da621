/*
 * Runs a player shop system on signs. A player stores a pending sell and price pair with the
 * /signshop commands, then holds the item tested by method_31574, clicks a container and then a
 * sign whose first line reads "[Shop]". That pair is stored in SHOP_REGISTRY under the sign's
 * position and saved through SignshopfabricSaveManager. Clicking a registered sign with any other
 * item runs processPurchase, which moves the price from the buyer into the container and the goods
 * from the container to the buyer. Every 20 server ticks each sign's styling is refreshed from its
 * container's stock and free room, and breaking a sign or its container drops the shop.
 */
package io.github.teldadex.signshopfabric;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2508;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3708;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_8242;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point whose state is all static, so the tick, join, use, break and command handlers
 * registered in onInitialize all read and write the same maps.
 */
public class SignshopfabricMain implements ModInitializer {

    public static final String MOD_ID = "signshop";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Maps each shop sign's position to its shop. It is a plain HashMap changed by linking,
     * purchases never, block breaks and loading, and iterated by the tick handler and
     * checkPlayerShops.
     */
    private static final Map<class_2338, ShopData> SHOP_REGISTRY = new HashMap<>();
    /**
     * Holds the container position each player last clicked with the linker item. A later click
     * replaces it, a successful link removes it, and /signshop clear leaves it in place.
     */
    private static final Map<UUID, class_2338> LINKING_MODE = new HashMap<>();
    /**
     * Per-player configuration built up by the sell and price commands. It is consumed by a
     * successful link and dropped by /signshop clear.
     */
    private static final Map<UUID, ShopConfig> PENDING_SHOPS = new HashMap<>();
    /**
     * Ticks since the last sign refresh. It is reset to 0 when it reaches CHECK_INTERVAL, so the
     * refresh runs on every 20th tick.
     */
    private static int tickCounter = 0;
    private static final int CHECK_INTERVAL = 20;

    @Override
    public void onInitialize() {
        LOGGER.info("SignShop initializing...");

        UseBlockCallback.EVENT.register(this::onUseBlock);
        PlayerBlockBreakEvents.AFTER.register(this::onBlockBreak);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // On the first tick the server is handed to the save manager and shops are loaded
            // again. This branch is guarded by SignshopfabricSaveManager.server, so whether it
            // runs only once depends on setServer storing that server.
            if (SignshopfabricSaveManager.server == null) {
                SignshopfabricSaveManager.setServer(server);
                SignshopfabricSaveManager.loadShops(SHOP_REGISTRY);
            }

            tickCounter++;
            if (tickCounter >= CHECK_INTERVAL) {
                tickCounter = 0;

                for (Map.Entry<class_2338, ShopData> entry : SHOP_REGISTRY.entrySet()) {
                    // Every shop is looked up in the world returned by method_30002. A position
                    // whose block entity there is not a class_2625 is skipped, not removed from
                    // the registry.
                    class_1937 world = server.method_30002();
                    class_2586 be = world.method_8321(entry.getKey());
                    if (be instanceof class_2625 sign) {
                        updateSignEffects(sign, entry.getValue(), world, entry.getKey());
                    }
                }
            }
        });

        // Each time a player joins, they are told about any of their shops whose container has no
        // room for another payment.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            class_1937 world = server.method_30002();
            checkPlayerShops(player, world);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Builds /signshop sell <amount> <item>, /signshop price <amount> <item> and /signshop
            // clear. IntegerArgumentType.integer(1) rejects amounts below 1 before the handlers
            // run.
            dispatcher.register(class_2170.method_9247("signshop")
                    .then(class_2170.method_9247("sell")
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                    .then(class_2170.method_9244("item", class_2232.method_9441())
                                            .suggests((context, builder) -> {
                                                // Offers every id in the field_41178 registry as a
                                                // completion.
                                                class_7923.field_41178.method_10235().forEach(id -> builder.suggest(id.toString()));
                                                return builder.buildFuture();
                                            })
                                            .executes(context -> {
                                                class_3222 player = context.getSource().method_9207();
                                                int amount = IntegerArgumentType.getInteger(context, "amount");
                                                class_2960 itemId = class_2232.method_9443(context, "item");

                                                // An id that parses but is not in the registry is
                                                // refused with result 0, and the pending
                                                // configuration is left unchanged.
                                                if (!class_7923.field_41178.method_10250(itemId)) {
                                                    player.method_7353(class_2561.method_43470("§cInvalid item: " + itemId), false);
                                                    return 0;
                                                }

                                                // The configuration is created on first use, so sell
                                                // and price can be given in either order, and
                                                // repeating a command overwrites the earlier values.
                                                ShopConfig config = PENDING_SHOPS.computeIfAbsent(player.method_5667(), k -> new ShopConfig());
                                                config.sellAmount = amount;
                                                config.sellItem = itemId.toString();

                                                player.method_7353(class_2561.method_43470("§aSet shop to sell: §f" + amount + "x " + itemId), false);

                                                // The follow-up hint depends on whether the other
                                                // half has already been set, as checked by
                                                // ShopConfig.isComplete.
                                                if (config.isComplete()) {
                                                    player.method_7353(class_2561.method_43470("§eShop configured! Now link a chest and sign with the Shop Linker (Wooden Hoe)."), false);
                                                } else {
                                                    player.method_7353(class_2561.method_43470("§eNow set the price with: §f/signshop price <amount> <item>"), false);
                                                }
                                                return 1;
                                            }))))
                    .then(class_2170.method_9247("price")
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                    .then(class_2170.method_9244("item", class_2232.method_9441())
                                            .suggests((context, builder) -> {
                                                class_7923.field_41178.method_10235().forEach(id -> builder.suggest(id.toString()));
                                                return builder.buildFuture();
                                            })
                                            .executes(context -> {
                                                class_3222 player = context.getSource().method_9207();
                                                int amount = IntegerArgumentType.getInteger(context, "amount");
                                                class_2960 itemId = class_2232.method_9443(context, "item");

                                                if (!class_7923.field_41178.method_10250(itemId)) {
                                                    player.method_7353(class_2561.method_43470("§cInvalid item: " + itemId), false);
                                                    return 0;
                                                }

                                                // Mirrors the sell handler but fills the price
                                                // fields, so a price alone leaves the configuration
                                                // incomplete until sell is also given.
                                                ShopConfig config = PENDING_SHOPS.computeIfAbsent(player.method_5667(), k -> new ShopConfig());
                                                config.priceAmount = amount;
                                                config.priceItem = itemId.toString();

                                                player.method_7353(class_2561.method_43470("§aSet shop price: §f" + amount + "x " + itemId), false);

                                                if (config.isComplete()) {
                                                    player.method_7353(class_2561.method_43470("§eShop configured! Now link a chest and sign with the Shop Linker (Wooden Hoe)."), false);
                                                } else {
                                                    player.method_7353(class_2561.method_43470("§eNow set what to sell with: §f/signshop sell <amount> <item>"), false);
                                                }
                                                return 1;
                                            }))))
                    .then(class_2170.method_9247("clear")
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                // Only the pending configuration is removed. A container already
                                // chosen with the linker stays selected.
                                PENDING_SHOPS.remove(player.method_5667());
                                player.method_7353(class_2561.method_43470("§aCleared your shop configuration."), false);
                                return 1;
                            }))
            );
        });

        // Loads saved shops into the registry during initialization, before the tick handler has
        // given the save manager a server.
        SignshopfabricSaveManager.loadShops(SHOP_REGISTRY);
    }

    /**
     * Collects the positions of this player's shops whose container, looked up in the given world,
     * fails isContainerFull's room test. It sends one alert with the count and a sound. Shops
     * whose container position holds no class_1263 are not counted.
     */
    private void checkPlayerShops(class_3222 player, class_1937 world) {
        List<class_2338> fullShops = new ArrayList<>();

        for (Map.Entry<class_2338, ShopData> entry : SHOP_REGISTRY.entrySet()) {
            ShopData shop = entry.getValue();
            if (shop.ownerUuid.equals(player.method_5667())) {
                class_2586 containerBE = world.method_8321(shop.containerPos);
                if (containerBE instanceof class_1263 container) {
                    if (isContainerFull(container, shop)) {
                        fullShops.add(entry.getKey());
                    }
                }
            }
        }

        if (!fullShops.isEmpty()) {
            player.method_7353(class_2561.method_43470("§c§l[Shop Alert] You have " + fullShops.size() + " shop(s) with full containers! Please empty them to continue accepting payments."), false);
            player.method_5783(class_3417.field_14793.comp_349(), 0.7f, 1.0f);
        }
    }

    private class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        // Client-side calls return field_5811 at once, so all shop logic runs on the server copy
        // of the world.
        if (world.method_8608()) return class_1269.field_5811;

        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_1799 heldItem = player.method_5998(hand);

        // While the linker item is held, clicking a class_2281 or class_3708 block selects a
        // container and clicking a "[Shop]" sign links it. Any other target still returns
        // field_5812, so holding the linker never triggers a purchase.
        if (heldItem.method_31574(class_1802.field_8167)) {
            if (state.method_26204() instanceof class_2281 || state.method_26204() instanceof class_3708) {
                LINKING_MODE.put(player.method_5667(), pos);
                player.method_7353(class_2561.method_43470("§aContainer selected! Now right-click the shop sign to link."), false);
                return class_1269.field_5812;
            }

            if (state.method_26204() instanceof class_2508 || state.method_26204() instanceof class_2551) {
                class_2586 be = world.method_8321(pos);
                if (be instanceof class_2625 sign) {
                    String firstLine = getSignLine(sign);
                    // The match is exact and case-sensitive on the front first line read by
                    // getSignLine, so "[shop]" or extra spaces do not count.
                    if (firstLine.equals("[Shop]")) {
                        ShopData existing = SHOP_REGISTRY.get(pos);
                        // A shop owned by someone else blocks relinking. The owner clicking their
                        // own shop passes this check and replaces it below.
                        if (existing != null && !existing.ownerUuid.equals(player.method_5667())) {
                            player.method_7353(class_2561.method_43470("§cThis shop belongs to another player!"), false);
                            return class_1269.field_5814;
                        }

                        class_2338 containerPos = LINKING_MODE.get(player.method_5667());
                        ShopConfig config = PENDING_SHOPS.get(player.method_5667());

                        // The container selection is checked before the configuration, so a player
                        // lacking both sees only the container message.
                        if (containerPos == null) {
                            player.method_7353(class_2561.method_43470("§cPlease select a container first!"), false);
                            return class_1269.field_5814;
                        }

                        if (config == null || !config.isComplete()) {
                            player.method_7353(class_2561.method_43470("§cPlease configure your shop first with /signshop commands!"), false);
                            return class_1269.field_5814;
                        }

                        // Copies the finished configuration into a new ShopData owned by the
                        // clicking player. The item ids stay as strings and are parsed again on
                        // every later use.
                        ShopData shopData = new ShopData(
                                config.sellAmount, config.sellItem,
                                config.priceAmount, config.priceItem,
                                containerPos, player.method_5667()
                        );

                        // put replaces any existing shop at this sign. The selection and pending
                        // configuration are cleared after it, so each link needs a fresh container
                        // click and fresh commands.
                        SHOP_REGISTRY.put(pos, shopData);
                        LINKING_MODE.remove(player.method_5667());
                        PENDING_SHOPS.remove(player.method_5667());

                        updateSignDisplay(sign, shopData, world, pos);
                        waxSign(sign, world, pos);

                        // The whole registry is saved after each new link.
                        SignshopfabricSaveManager.saveShops(SHOP_REGISTRY);

                        player.method_7353(class_2561.method_43470(String.format(
                                "§aYour shop is finished! You are selling %d %s for %d %s",
                                shopData.sellAmount, getItemName(shopData.sellItem),
                                shopData.priceAmount, getItemName(shopData.priceItem)
                        )), false);
                        return class_1269.field_5812;
                    }
                }
            }
            return class_1269.field_5812;
        }

        // Without the linker item, a sign opens the shop only if it reads "[Shop]" and is
        // registered. An unregistered "[Shop]" sign falls through to field_5811 like any other
        // block.
        if (state.method_26204() instanceof class_2508 || state.method_26204() instanceof class_2551) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof class_2625 sign) {
                String firstLine = getSignLine(sign);
                if (firstLine.equals("[Shop]") && SHOP_REGISTRY.containsKey(pos)) {
                    ShopData shop = SHOP_REGISTRY.get(pos);
                    return processPurchase(player, world, shop, pos, sign);
                }
            }
        }

        return class_1269.field_5811;
    }

    /**
     * Calls method_49849(true) on the sign, marks it changed and pushes a block update. Any
     * exception is logged and swallowed, so the link and save in onUseBlock still complete.
     */
    private void waxSign(class_2625 sign, class_1937 world, class_2338 pos) {
        try {
            sign.method_49849(true);
            sign.method_5431();
            world.method_8413(pos, sign.method_11010(), sign.method_11010(), 3);
        } catch (Exception e) {
            LOGGER.error("Failed to wax sign", e);
        }
    }

    private String getSignLine(class_2625 sign) {
        return sign.method_49853().method_49859(0, false).getString();
    }

    /**
     * Returns the registry item's display name from method_7848. If the id does not parse or is
     * not registered, it falls back to the raw id string, so messages always have something to
     * show.
     */
    private String getItemName(String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id != null && class_7923.field_41178.method_10250(id)) {
            return class_7923.field_41178.method_10223(id).method_7848().getString();
        }
        return itemId;
    }

    private void updateSignDisplay(class_2625 sign, ShopData shop, class_1937 world, class_2338 pos) {
        try {
            String sellName = getShortItemName(shop.sellItem);
            String priceName = getShortItemName(shop.priceItem);

            var frontText = sign.method_49853()
                    .method_49857(1, class_2561.method_43470(shop.sellAmount + " " + sellName))
                    .method_49857(3, class_2561.method_43470(shop.priceAmount + " " + priceName));

            // The updated text must be stored on the sign before updateSignEffects reads
            // method_49853, or the effects pass would style and write back the old lines.
            sign.method_49840(frontText, true);

            updateSignEffects(sign, shop, world, pos);

            // Marks the sign changed and sends a block update once more in case updateSignEffects
            // returned early without writing.
            sign.method_5431();
            world.method_8413(pos, sign.method_11010(), sign.method_11010(), 3);

        } catch (Exception e) {
            LOGGER.error("Failed to update sign display", e);
        }
    }

    /**
     * Styles the sign from the container's state. Every line is made bold either way; the two
     * branches differ only in the method_49867 flag and the dye (field_7963 when stocked with
     * room, field_7964 otherwise). It returns without touching the sign if the container is gone
     * or the sell id no longer resolves.
     */
    private void updateSignEffects(class_2625 sign, ShopData shop, class_1937 world, class_2338 pos) {
        class_2586 containerBE = world.method_8321(shop.containerPos);
        if (!(containerBE instanceof class_1263 container)) return;

        class_2960 sellItemId = class_2960.method_12829(shop.sellItem);
        if (sellItemId == null || !class_7923.field_41178.method_10250(sellItemId)) return;

        class_1792 sellItem = class_7923.field_41178.method_10223(sellItemId);
        class_1799 required = new class_1799(sellItem, shop.sellAmount);

        boolean hasStock = containerHasItems(container, required);
        // isContainerFull returns false when the price id does not resolve, so such a shop shows
        // as available whenever it has stock.
        boolean isFull = isContainerFull(container, shop);

        var frontText = sign.method_49853();

        if (hasStock && !isFull) {
            frontText = applyBoldToAllLines(frontText);
            frontText = frontText.method_49867(true);
            frontText = frontText.method_49862(class_1767.field_7963);
        } else {
            frontText = applyBoldToAllLines(frontText);
            frontText = frontText.method_49867(false);
            frontText = frontText.method_49862(class_1767.field_7964);
        }

        sign.method_49840(frontText, true);
        sign.method_5431();
        world.method_8413(pos, sign.method_11010(), sign.method_11010(), 3);
    }

    /**
     * Rebuilds all four front lines as copies made with method_27661 and styled by
     * class_2583.field_24360.method_10982(true). Each method_49857 call returns a new text object,
     * which is why signText is reassigned in the loop and returned.
     */
    private class_8242 applyBoldToAllLines(class_8242 signText) {
        for (int i = 0; i < 4; i++) {
            class_2561 originalText = signText.method_49859(i, false);
            class_2561 boldText = originalText.method_27661().method_10862(class_2583.field_24360.method_10982(true));
            signText = signText.method_49857(i, boldText);
        }
        return signText;
    }

    /**
     * Counts the room left for one payment. Room is empty slots times the price item's maximum
     * stack size, plus the spare space on matching stacks that are not yet at their maximum. For
     * example, with priceAmount 5, a maximum of 64, no empty slots and one matching stack of 62,
     * room is 2, so the container counts as full; one empty slot would give 64 and it would not be
     * full.
     */
    private boolean isContainerFull(class_1263 container, ShopData shop) {
        class_2960 priceItemId = class_2960.method_12829(shop.priceItem);
        if (priceItemId == null || !class_7923.field_41178.method_10250(priceItemId)) return false;

        class_1792 priceItem = class_7923.field_41178.method_10223(priceItemId);
        class_1799 priceStack = new class_1799(priceItem, shop.priceAmount);

        int emptySlots = 0;
        int partialRoom = 0;

        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_7960()) {
                emptySlots++;
            } else if (class_1799.method_7984(stack, priceStack) && stack.method_7947() < stack.method_7914()) {
                partialRoom += stack.method_7914() - stack.method_7947();
            }
        }

        // This room count follows the order addItemsToInventory fills slots in, so when this
        // returns false a payment of priceAmount fits completely.
        return emptySlots * priceStack.method_7914() + partialRoom < shop.priceAmount;
    }

    private String getShortItemName(String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id != null) {
            return id.method_12832().replace("_", " ");
        }
        return itemId;
    }

    /**
     * Runs the checks in a fixed order: container present, both ids valid, buyer can pay,
     * container stocked, container has room. Only then are items moved. Every failure returns
     * field_5814, and the stock and room failures also alert the owner and refresh the sign.
     */
    private class_1269 processPurchase(class_1657 player, class_1937 world, ShopData shop, class_2338 signPos, class_2625 sign) {
        class_2586 containerBE = world.method_8321(shop.containerPos);
        if (!(containerBE instanceof class_1263 container)) {
            player.method_7353(class_2561.method_43470("§c§lShop container not found!"), false);
            return class_1269.field_5814;
        }

        class_2960 sellItemId = class_2960.method_12829(shop.sellItem);
        class_2960 priceItemId = class_2960.method_12829(shop.priceItem);

        if (sellItemId == null || priceItemId == null ||
                !class_7923.field_41178.method_10250(sellItemId) || !class_7923.field_41178.method_10250(priceItemId)) {
            player.method_5783(class_3417.field_15008, 0.7f, 1.0f);
            player.method_7353(class_2561.method_43470("§c§lInvalid item in shop!"), false);
            return class_1269.field_5814;
        }

        class_1792 sellItem = class_7923.field_41178.method_10223(sellItemId);
        class_1792 priceItem = class_7923.field_41178.method_10223(priceItemId);

        class_1799 sellItemStack = new class_1799(sellItem, shop.sellAmount);
        class_1799 priceItemStack = new class_1799(priceItem, shop.priceAmount);

        // Affordability is checked before stock, so a buyer who cannot pay is never told the shop
        // is empty and the owner is not alerted.
        if (!hasEnoughItems(player, priceItemStack)) {
            player.method_5783(class_3417.field_15008, 0.7f, 1.0f);
            player.method_7353(class_2561.method_43470("§c§lYou can't afford this!"), false);
            return class_1269.field_5814;
        }

        if (!containerHasItems(container, sellItemStack)) {
            player.method_7353(class_2561.method_43470("§c§lThis shop is out of stock!"), false);
            notifyShopOwner(world, shop, "out of stock");
            player.method_5783(class_3417.field_15008, 0.7f, 1.0f);

            updateSignEffects(sign, shop, world, signPos);
            return class_1269.field_5814;
        }

        // Without this room check, addItemsToInventory could silently keep only part of the
        // payment after the buyer had already lost all of it.
        if (isContainerFull(container, shop)) {
            player.method_7353(class_2561.method_43470("§c§lThis shop's container is full! The owner needs to empty it before accepting more payments."), false);
            notifyShopOwner(world, shop, "container full");
            player.method_5783(class_3417.field_15008, 0.7f, 1.0f);

            updateSignEffects(sign, shop, world, signPos);
            return class_1269.field_5814;
        }

        // The payment is taken from the player and placed in the container before the goods leave
        // it. The earlier checks guarantee the buyer holds priceAmount, the container holds
        // sellAmount and has room for the payment.
        removeItemsFromPlayer(player, priceItemStack);
        addItemsToInventory(container, priceItemStack);
        removeItemsFromInventory(container, sellItemStack);
        giveItemsToPlayer(player, sellItemStack);

        player.method_7353(class_2561.method_43470(String.format(
                "§aPurchased %d %s for %d %s",
                shop.sellAmount, getItemName(shop.sellItem),
                shop.priceAmount, getItemName(shop.priceItem)
        )), false);
        player.method_5783(class_3417.field_14709, 0.7f, 1.0f);

        // Restyles the sign right away so a purchase that emptied the stock or filled the
        // container shows without waiting for the next 20-tick refresh.
        updateSignEffects(sign, shop, world, signPos);

        return class_1269.field_5812;
    }

    /**
     * Sums the counts of every player inventory slot that method_7984 matches against required,
     * then compares the total with required's count. Matches spread over several slots add up; for
     * example, 3 plus 4 satisfies a price of 5.
     */
    private boolean hasEnoughItems(class_1657 player, class_1799 required) {
        int count = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (class_1799.method_7984(stack, required)) {
                count += stack.method_7947();
            }
        }
        return count >= required.method_7947();
    }

    /**
     * Same sum-and-compare as hasEnoughItems, applied to the container's slots.
     */
    private boolean containerHasItems(class_1263 container, class_1799 required) {
        int count = 0;
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (class_1799.method_7984(stack, required)) {
                count += stack.method_7947();
            }
        }
        return count >= required.method_7947();
    }

    /**
     * Walks the inventory slots in order and shrinks matching stacks with method_7934 until
     * remaining reaches 0. For example, taking 10 from matching stacks of 4 and 64 takes 4 and
     * then 6. It assumes hasEnoughItems was checked first; otherwise it takes what it finds and
     * stops.
     */
    private void removeItemsFromPlayer(class_1657 player, class_1799 toRemove) {
        int remaining = toRemove.method_7947();
        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (class_1799.method_7984(stack, toRemove)) {
                int toTake = Math.min(remaining, stack.method_7947());
                stack.method_7934(toTake);
                remaining -= toTake;
            }
        }
    }

    /**
     * Same ordered removal as removeItemsFromPlayer, then method_5431 marks the container changed
     * so the edits are kept.
     */
    private void removeItemsFromInventory(class_1263 inv, class_1799 toRemove) {
        int remaining = toRemove.method_7947();
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (class_1799.method_7984(stack, toRemove)) {
                int toTake = Math.min(remaining, stack.method_7947());
                stack.method_7934(toTake);
                remaining -= toTake;
            }
        }
        inv.method_5431();
    }

    /**
     * Fills in two passes: first it tops up matching stacks below their maximum, then it places
     * new stacks in empty slots. For example, adding 70 with a maximum of 64 and one matching
     * stack of 60 adds 4 in the first pass, then puts 64 and 2 into two empty slots. Any amount
     * still left after both passes is dropped, which is why callers check isContainerFull first.
     */
    private void addItemsToInventory(class_1263 inv, class_1799 toAdd) {
        int remaining = toAdd.method_7947();

        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (class_1799.method_7984(stack, toAdd) && stack.method_7947() < stack.method_7914()) {
                int canAdd = Math.min(remaining, stack.method_7914() - stack.method_7947());
                stack.method_7933(canAdd);
                remaining -= canAdd;
            }
        }

        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) {
                // Each new stack is a copy of toAdd with its count reset, so toAdd itself is never
                // placed in the container and its count is not changed.
                class_1799 newStack = toAdd.method_7972();
                newStack.method_7939(Math.min(remaining, toAdd.method_7914()));
                inv.method_5447(i, newStack);
                remaining -= newStack.method_7947();
            }
        }

        inv.method_5431();
    }

    /**
     * Hands the player a copy, so the sellItemStack built in processPurchase is not itself stored
     * in the inventory.
     */
    private void giveItemsToPlayer(class_1657 player, class_1799 toGive) {
        player.method_31548().method_7398(toGive.method_7972());
    }

    /**
     * Finds the owner through world.method_18470 by UUID, so an owner not present in this world
     * gets nothing. Only the exact reasons "out of stock" and "container full" produce a message;
     * any other string plays the sound alone.
     */
    private void notifyShopOwner(class_1937 world, ShopData shop, String reason) {
        class_1657 owner = world.method_18470(shop.ownerUuid);
        if (owner != null) {
            if (reason.equals("out of stock")) {
                owner.method_7353(class_2561.method_43470("§e§l[Shop Alert] One of your shops is out of stock!"), false);
            } else if (reason.equals("container full")) {
                owner.method_7353(class_2561.method_43470("§c§l[Shop Alert] One of your shop containers is full! Empty it to continue accepting payments."), false);
            }
            owner.method_5783(class_3417.field_17711, 0.7f, 1.0f);
        }
    }

    /**
     * Runs for every block broken on the server. It removes the shop keyed at that position and
     * every shop whose container was there, then saves the registry even when nothing was removed.
     */
    private void onBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (world.method_8608()) return;
        SHOP_REGISTRY.remove(pos);
        SHOP_REGISTRY.entrySet().removeIf(entry -> entry.getValue().containerPos.equals(pos));
        SignshopfabricSaveManager.saveShops(SHOP_REGISTRY);
    }

    /**
     * A player's unfinished shop setup. A zero amount or a null item means that half has not been
     * set yet.
     */
    private static class ShopConfig {
        int sellAmount = 0;
        String sellItem = null;
        int priceAmount = 0;
        String priceItem = null;

        boolean isComplete() {
            // Both items must be set and both amounts must be positive. The commands' minimum of 1
            // keeps the amounts positive once they are set.
            return sellItem != null && priceItem != null && sellAmount > 0 && priceAmount > 0;
        }
    }

    /**
     * One linked shop: how much of which item it sells, its price, the container it draws goods
     * from and pays into, and the owner's UUID. Item ids are strings parsed on each use, so one
     * that stops resolving makes purchases fail with the invalid-item message.
     */
    public static class ShopData {
        public int sellAmount;
        public String sellItem;
        public int priceAmount;
        public String priceItem;
        public class_2338 containerPos;
        public UUID ownerUuid;

        public ShopData(int sellAmount, String sellItem, int priceAmount, String priceItem, class_2338 containerPos, UUID ownerUuid) {
            this.sellAmount = sellAmount;
            this.sellItem = sellItem;
            this.priceAmount = priceAmount;
            this.priceItem = priceItem;
            this.containerPos = containerPos;
            this.ownerUuid = ownerUuid;
        }
    }
}
