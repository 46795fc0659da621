// Stand-in for the game: loads the mod, runs a server and lets typed players act.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2508;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3708;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

public class Host {
    private final List<String> out = new ArrayList<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new HashMap<>();
    private final MinecraftServer server;
    private final class_1937 world;
    private class_3222 player;

    public Host(File runDirectory) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Both main and client entry points run here in one process, while Fabric runs client ones
        // only on a physical client.
        for (String kind : List.of("main", "client")) {
            for (JsonElement className : entrypoints.getAsJsonArray(kind)) {
                Object entrypoint = Class.forName(className.getAsString()).getConstructor().newInstance();
                if (kind.equals("main")) {
                    ((ModInitializer) entrypoint).onInitialize();
                } else {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
        // Commands register here with null registry access and null environment, which the game
        // supplies.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        server = new MinecraftServer(runDirectory);
        world = server.method_30002();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new File(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                host.act(line.stripLeading()).forEach(System.out::println);
            }
        }
    }

    /** Does one action line and returns what it printed. */
    public List<String> act(String line) {
        out.clear();
        String[] w = line.split(" +");
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), new class_2168(player));
            } else if (line.startsWith("suggest /")) {
                out.add(String.join(" ", dispatcher.getCompletionSuggestions(line.substring(9), new class_2168(player)).join().getList()));
            } else {
                switch (w[0]) {
                    case "player" -> {
                        player = players.get(w[1]);
                        if (player == null) {
                            player = new class_3222(w[1], out);
                            players.put(w[1], player);
                            world.players.add(player);
                            // JOIN gets a null packet sender here, where the game passes a real
                            // one.
                            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
                        }
                    }
                    case "chest" -> place(w, new class_2621(new class_2680(new class_2281())));
                    case "barrel" -> place(w, new class_2621(new class_2680(new class_3708())));
                    case "sign", "wallsign" -> {
                        class_2625 sign = new class_2625(new class_2680(w[0].equals("sign") ? new class_2508() : new class_2551()));
                        String text = String.join(" ", Arrays.copyOfRange(w, 4, w.length));
                        sign.method_49840(sign.method_49853().method_49857(0, class_2561.method_43470(text)), true);
                        place(w, sign);
                    }
                    case "give" -> player.method_31548().method_7394(stack(w[1], w[2]));
                    case "put" -> ((class_2621) world.method_8321(pos(w))).inventory.method_5491(stack(w[4], w[5]));
                    // The callback's result is ignored here; in the game a result other than PASS
                    // stops the block's own use.
                    case "use" -> UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos(w)));
                    case "break" -> {
                        class_2338 pos = pos(w);
                        // Only AFTER fires, once the block is already gone; Fabric first fires
                        // BEFORE, which can cancel the break.
                        class_2680 state = world.blocks.remove(pos);
                        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, world.blockEntities.remove(pos));
                    }
                    case "tick" -> {
                        for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                        }
                    }
                    case "look" -> out.add(look(world.method_8321(pos(w))));
                    case "inv" -> out.add(stacks(player.method_31548()));
                    default -> out.add("Unknown action: " + line);
                }
            }
        } catch (CommandSyntaxException e) {
            out.add("Error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.add("Cannot do '" + line + "': " + e);
        }
        return new ArrayList<>(out);
    }

    private void place(String[] w, class_2586 blockEntity) {
        world.blocks.put(pos(w), blockEntity.method_11010());
        world.blockEntities.put(pos(w), blockEntity);
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static class_1799 stack(String item, String count) {
        class_1792 found = class_7923.field_41178.method_10223(class_2960.method_12829(item));
        return new class_1799(Objects.requireNonNull(found, "unknown item"), Integer.parseInt(count));
    }

    private static String look(class_2586 blockEntity) {
        if (blockEntity instanceof class_2625 sign) {
            class_8242 text = sign.method_49853();
            StringJoiner lines = new StringJoiner(" | ", "sign: ", "");
            boolean bold = true;
            for (class_2561 line : text.messages()) {
                lines.add(line.getString());
                bold &= Boolean.TRUE.equals(line.method_10866().bold());
            }
            return lines + "; colour " + (text.color() == class_1767.field_7964 ? "red" : "black") + ", glowing "
                    + text.glowing() + ", bold " + bold + ", waxed " + sign.isWaxed();
        }
        return stacks((class_1263) blockEntity);
    }

    private static String stacks(class_1263 inventory) {
        StringJoiner stacks = new StringJoiner(", ").setEmptyValue("empty");
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                stacks.add(inventory.method_5438(i).toString());
            }
        }
        return stacks.toString();
    }
}
