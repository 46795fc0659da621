/*
 * Exercises the shop mod end to end through one host that takes scripted lines and returns what
 * players were told, heard or dropped. The host and the mod's static state last for the whole
 * class, so tests keep apart by player names and x positions. act joins the output of several
 * lines, openShop builds a complete shop and saved reads back what the save manager stored.
 */
package io.github.teldadex.signshopfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The mod's state is static: each test has its own players and places. */
class SignshopTest {
    @TempDir
    static Path runDir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(runDir.toFile());
    }

    /**
     * Outputs are concatenated in order, so a check can span lines, such as a message followed by
     * its sound.
     */
    static List<String> act(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.act(line));
        }
        return out;
    }

    /** The owner links a chest at (x, 64, 0) to a wall sign above it, selling 4 dirt for 1 diamond. */
    static void openShop(String owner, int x) {
        // The chest is used before the sign: linking needs a selected container, and using the
        // sign alone only asks for one.
        act("player " + owner, "/signshop sell 4 dirt", "/signshop price 1 diamond", "chest " + x + " 64 0",
                "wallsign " + x + " 65 0 [Shop]", "give wooden_hoe 1", "use " + x + " 64 0", "use " + x + " 65 0");
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static Map<class_2338, SignshopfabricMain.ShopData> saved() {
        Map<class_2338, SignshopfabricMain.ShopData> shops = new HashMap<>();
        SignshopfabricSaveManager.loadShops(shops);
        return shops;
    }

    @Test
    void commandsRecordRefuseAndClearAConfiguration() {
        // The unknown id passes parsing and is refused by the mod, while 0 fails the argument's
        // minimum of 1 before the mod runs, so its error is not addressed to Ann.
        List<String> out = act("player Ann", "/signshop sell 4 minecraft:nope", "/signshop sell 0 dirt");
        assertEquals(List.of("[Ann] Invalid item: minecraft:nope", "Error: Integer must not be less than 1, found 0"), out);
        out = act("/signshop sell 4 dirt", "/signshop price 1 diamond", "/signshop clear", "chest 0 64 0",
                "wallsign 0 65 0 [Shop]", "give wooden_hoe 1", "use 0 64 0", "use 0 65 0");
        assertTrue(out.contains("[Ann] Please configure your shop first with /signshop commands!"), out.toString());
        // Only the sign is used again: the chest picked before the refusal is still selected.
        out = act("/signshop sell 4 dirt", "/signshop price 1 diamond", "use 0 65 0");
        assertTrue(out.contains("[Ann] Your shop is finished! You are selling 4 Dirt for 1 Diamond"), out.toString());
    }

    @Test
    void itemArgumentsSuggestItemIds() {
        // Each input ends in a space, so the word being completed is empty and every item id is
        // offered.
        List<String> out = act("player Bea", "suggest /signshop sell 1 ", "suggest /signshop price 1 ");
        for (String suggestions : out) {
            assertTrue(suggestions.contains("minecraft:diamond") && suggestions.contains("minecraft:oak_log"), suggestions);
        }
        assertEquals(2, out.size());
    }

    @Test
    void hoeLinksAContainerToAShopSign() {
        List<String> out = act("player Ben", "sign 10 65 0 [Shop]", "give wooden_hoe 1", "use 10 65 0");
        assertEquals(List.of("[Ben] Please select a container first!"), out);
        out = act("/signshop sell 4 oak_log", "/signshop price 2 emerald", "barrel 10 64 0", "use 10 64 0", "use 10 65 0");
        assertTrue(out.contains("[Ben] Your shop is finished! You are selling 4 Oak Log for 2 Emerald"), out.toString());
        assertEquals(List.of("sign: [Shop] | 4 oak log |  | 2 emerald; colour red, glowing false, bold true, waxed true"),
                act("look 10 65 0"));
        // Cy picks his own chest and tries to link it to Ben's sign; the refusal leaves Ben as the
        // stored owner.
        out = act("player Cy", "/signshop sell 1 dirt", "/signshop price 1 dirt", "chest 11 64 0", "give wooden_hoe 1",
                "use 11 64 0", "use 10 65 0");
        assertTrue(out.contains("[Cy] This shop belongs to another player!"), out.toString());
        assertEquals(offlineUuid("Ben"), saved().get(new class_2338(10, 65, 0)).ownerUuid);
    }

    @Test
    void buyingMovesThePriceAndTheGoods() {
        openShop("Cat", 20);
        List<String> out = act("put 20 64 0 dirt 8", "player Dan", "give diamond 2", "use 20 65 0");
        assertEquals(List.of("[Dan] Purchased 4 Dirt for 1 Diamond", "[Dan] hears purchase"), out);
        assertEquals(List.of("1 minecraft:diamond, 4 minecraft:dirt"), act("inv"));
        assertEquals(List.of("4 minecraft:dirt, 1 minecraft:diamond"), act("look 20 64 0"));
        // Dan now has 2 diamonds, 64 dirt and 2176 cobblestone, which is 34 stacks of 64, so all
        // 36 slots are taken and the 4 dirt bought are dropped.
        out = act("give diamond 1", "give dirt 60", "give cobblestone 2176", "use 20 65 0");
        assertTrue(out.contains("[Dan] drops 4 minecraft:dirt"), out.toString());
    }

    @Test
    void ticksColourTheSignByStockAndRoom() {
        openShop("Eve", 30);
        act("put 30 64 0 dirt 4", "tick 20");
        assertTrue(act("look 30 65 0").get(0).endsWith("colour black, glowing true, bold true, waxed true"));
        // 1664 cobblestone is 26 stacks of 64, which with the dirt fills 27 slots, and the sign
        // goes back to red.
        act("put 30 64 0 cobblestone 1664", "tick 20");
        assertTrue(act("look 30 65 0").get(0).endsWith("colour red, glowing false, bold true, waxed true"));
    }

    @Test
    void breakingTheSignOrTheContainerEndsTheShop() {
        openShop("Lou", 50);
        openShop("Lou", 60);
        // Sign 50 is replaced by an unlinked [Shop] sign and shop 60 loses its chest; neither then
        // answers a buyer.
        act("put 50 64 0 dirt 8", "put 60 64 0 dirt 8", "break 50 65 0", "wallsign 50 65 0 [Shop]", "break 60 64 0");
        assertEquals(List.of(), act("player Max", "give diamond 2", "use 50 65 0", "use 60 65 0"));
        assertFalse(saved().containsKey(new class_2338(50, 65, 0)) || saved().containsKey(new class_2338(60, 65, 0)));
    }

    @Test
    void savedShopsLoadWithEveryField() {
        openShop("Kim", 70);
        SignshopfabricMain.ShopData shop = saved().get(new class_2338(70, 65, 0));
        assertEquals(List.of(4, "minecraft:dirt", 1, "minecraft:diamond", new class_2338(70, 64, 0), offlineUuid("Kim")),
                List.of(shop.sellAmount, shop.sellItem, shop.priceAmount, shop.priceItem, shop.containerPos, shop.ownerUuid));
    }

    @Test
    void refusedPurchasesChangeNothingAndAlertTheOwner() {
        openShop("Ned", 80);
        List<String> out = act("put 80 64 0 dirt 4", "player Ola", "give emerald 1", "use 80 65 0");
        assertEquals(List.of("[Ola] hears failure", "[Ola] You can't afford this!"), out);

        // 4 dirt and 1664 cobblestone take 27 stacks in Ned's chest, so Ola's diamond has nowhere
        // to go.
        act("player Ned", "put 80 64 0 cobblestone 1664", "player Ola", "give diamond 1");
        out = act("use 80 65 0");
        assertTrue(out.containsAll(List.of("[Ola] This shop's container is full! The owner needs to empty it before accepting more payments.",
                "[Ned] [Shop Alert] One of your shop containers is full! Empty it to continue accepting payments.",
                "[Ned] hears owner alert")), out.toString());

        // Ned still holds the hoe from openShop. This shop costs 2 diamonds and its chest holds 4
        // dirt, 63 diamonds and 25 stacks of cobblestone, 27 stacks in all, so only 1 of the 2
        // diamonds would fit.
        act("player Ned", "/signshop sell 4 dirt", "/signshop price 2 diamond", "chest 82 64 0", "wallsign 82 65 0 [Shop]",
                "use 82 64 0", "use 82 65 0", "put 82 64 0 dirt 4", "put 82 64 0 diamond 63", "put 82 64 0 cobblestone 1600");
        out = act("player Ola", "give diamond 1", "use 82 65 0");
        assertTrue(out.contains("[Ola] This shop's container is full! The owner needs to empty it before accepting more payments."),
                out.toString());

        openShop("Ned", 81);
        out = act("player Ola", "use 81 65 0");
        assertTrue(out.containsAll(List.of("[Ola] This shop is out of stock!",
                "[Ned] [Shop Alert] One of your shops is out of stock!", "[Ned] hears owner alert")), out.toString());
        // Ola still has the emerald and both diamonds: none of the refused purchases took
        // anything.
        assertEquals(List.of("1 minecraft:emerald, 2 minecraft:diamond"), act("inv"));
    }
}
