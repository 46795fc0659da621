/*
 * Checks that a shop stored before the host starts is loaded and reported on joining: the save
 * manager writes one shop owned by Pam through a server over the temporary directory and is then
 * unset, and a new host over that directory builds the shop's chest, fills it and lets Pam join.
 */
package io.github.teldadex.signshopfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** An owner whose shop was saved before the server started is alerted on joining; runs in a JVM of its own. */
class JoinAlertTest {
    @TempDir
    Path runDir;

    @Test
    void joiningWithAFullShopContainerAlertsTheOwner() throws Exception {
        SignshopfabricSaveManager.setServer(new MinecraftServer(runDir.toFile()));
        SignshopfabricSaveManager.saveShops(Map.of(new class_2338(0, 65, 0), new SignshopfabricMain.ShopData(
                4, "minecraft:dirt", 1, "minecraft:diamond", new class_2338(0, 64, 0), SignshopTest.offlineUuid("Pam"))));
        SignshopfabricSaveManager.setServer(null);

        Host host = new Host(runDir.toFile());
        host.act("chest 0 64 0");
        // 1728 cobblestone is 27 stacks of 64, which the test relies on to fill the chest.
        host.act("put 0 64 0 cobblestone 1728");
        assertEquals(List.of("[Pam] [Shop Alert] You have 1 shop(s) with full containers! Please empty them to continue accepting payments.",
                "[Pam] hears full shop alert"), host.act("player Pam"));
    }
}
