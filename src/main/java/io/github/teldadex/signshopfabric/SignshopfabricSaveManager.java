/*
 * Saves a map of shops keyed by sign position to one file and reads it back. saveShops turns each
 * entry into a tag holding the sign coordinates, the sell and price amounts and items, the
 * container coordinates and the owner, gathers these under "shops" and overwrites the file.
 * loadShops reads the same keys back into the caller's map. Both get their path from getSaveFile,
 * which depends on the shared static server, so setServer must run first or the relative fallback
 * file is used.
 */
package io.github.teldadex.signshopfabric;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignshopfabricSaveManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("signshop-save");
    private static final String SAVE_FILE = "signshops.dat";
    
    /**
     * Shared mutable state: stays null until setServer is called, and every later path lookup
     * reads it.
     */
    public static MinecraftServer server = null;

    public static void setServer(MinecraftServer serverInstance) {
        server = serverInstance;
    }

    /**
     * Resolves to a "data" folder under the directory the server returns and creates that folder
     * as a side effect; with no server it returns a path relative to the working directory.
     */
    private static File getSaveFile() {
        if (server == null) {
            LOGGER.warn("Server instance is null, using fallback save location");
            return new File(SAVE_FILE);
        }
        File worldDir = server.method_3831();
        File dataDir = new File(worldDir, "data");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return new File(dataDir, SAVE_FILE);
    }

    /**
     * Each call rewrites the whole file from the given map. Only IOException is caught and logged,
     * so the caller is not told that a save failed.
     */
    public static void saveShops(Map<class_2338, SignshopfabricMain.ShopData> shops) {
        LOGGER.info("saveShops called with {} shops", shops.size());
        try {
            File saveFile = getSaveFile();
            LOGGER.info("Save file path: {}", saveFile.getAbsolutePath());
            
            class_2487 root = new class_2487();
            class_2499 shopsList = new class_2499();
            
            for (Map.Entry<class_2338, SignshopfabricMain.ShopData> entry : shops.entrySet()) {
                class_2487 shopNbt = new class_2487();
                class_2338 signPos = entry.getKey();
                SignshopfabricMain.ShopData shop = entry.getValue();
                
                // These key names must match those read in loadShops exactly, or the loaded values
                // will not be the saved ones.
                shopNbt.method_10569("signX", signPos.method_10263());
                shopNbt.method_10569("signY", signPos.method_10264());
                shopNbt.method_10569("signZ", signPos.method_10260());
                
                shopNbt.method_10569("sellAmount", shop.sellAmount);
                shopNbt.method_10582("sellItem", shop.sellItem);
                shopNbt.method_10569("priceAmount", shop.priceAmount);
                shopNbt.method_10582("priceItem", shop.priceItem);
                
                shopNbt.method_10569("containerX", shop.containerPos.method_10263());
                shopNbt.method_10569("containerY", shop.containerPos.method_10264());
                shopNbt.method_10569("containerZ", shop.containerPos.method_10260());
                
                // The owner is written with method_25927 and read back with method_25926, so both
                // must change together.
                shopNbt.method_25927("owner", shop.ownerUuid);
                
                shopsList.add(shopNbt);
            }
            
            root.method_10566("shops", shopsList);
            
            // For the fallback path "signshops.dat" there is no parent directory, so getParentFile
            // returns null, hence the null check.
            File parentDir = saveFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            
            class_2507.method_30614(root, saveFile);
            LOGGER.info("Saved {} shops to {}", shops.size(), saveFile.getAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Failed to save shops", e);
        }
    }

    /**
     * If the file is missing, the map is left as it is. Errors are logged rather than thrown.
     */
    public static void loadShops(Map<class_2338, SignshopfabricMain.ShopData> shops) {
        try {
            File saveFile = getSaveFile();
            
            if (!saveFile.exists()) {
                LOGGER.info("No existing shop data found at {}", saveFile.getAbsolutePath());
                return;
            }
            
            class_2487 root = class_2507.method_30613(saveFile);
            // 10 is the compound tag type
            class_2499 shopsList = root.method_10554("shops", 10);
            
            // The map is cleared only after the file has been read, so a failed read keeps the
            // current entries. An exception inside the loop leaves the map partly refilled.
            shops.clear();
            int loadedCount = 0;
            for (int i = 0; i < shopsList.size(); i++) {
                class_2487 shopNbt = shopsList.method_10602(i);
                
                class_2338 signPos = new class_2338(
                    shopNbt.method_10550("signX"),
                    shopNbt.method_10550("signY"),
                    shopNbt.method_10550("signZ")
                );
                
                class_2338 containerPos = new class_2338(
                    shopNbt.method_10550("containerX"),
                    shopNbt.method_10550("containerY"),
                    shopNbt.method_10550("containerZ")
                );
                
                // The argument order must match the ShopData constructor: sell amount, sell item,
                // price amount, price item, container, owner.
                SignshopfabricMain.ShopData shop = new SignshopfabricMain.ShopData(
                    shopNbt.method_10550("sellAmount"),
                    shopNbt.method_10558("sellItem"),
                    shopNbt.method_10550("priceAmount"),
                    shopNbt.method_10558("priceItem"),
                    containerPos,
                    shopNbt.method_25926("owner")
                );
                
                // A repeated sign position replaces the earlier entry but is still counted: two
                // entries at one position give loadedCount 2 and a map size of 1.
                shops.put(signPos, shop);
                loadedCount++;
            }
            LOGGER.info("Loaded {} shops from {}", loadedCount, saveFile.getAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Failed to load shops", e);
        } catch (Exception e) {
            // Catches other failures, such as runtime errors while building entries.
            LOGGER.error("Error reading shop data", e);
        }
    }
}
