// Stand-in for the loader and a dedicated server with one player; runs console commands.
package example;

import com.example.createtickcontroller.*;
import com.example.createtickcontroller.config.*;
import com.mojang.brigadier.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.commands.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.server.permission.events.*;

public class ExampleServer {
    public record Started(MinecraftServer server, ServerLevel overworld, CommandDispatcher<CommandSourceStack> dispatcher) {
    }

    /** Loads the mod, starts the server and logs a player in. */
    public static Started start() {
        IEventBus modBus = BusBuilder.builder().build();
        modBus.register(TickControllerConfig.class);
        new CreateTickController(modBus, new ModContainer(CreateTickController.MOD_ID, modBus));
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        server.getPlayerList().placeNewPlayer(new ServerPlayer(overworld, "Dev", 4, new ChunkPos(0, 0)));
        return new Started(server, overworld, dispatcher);
    }

    public static void main(String[] args) throws Exception {
        Started started = start();
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        serverThread.scheduleAtFixedRate(started.server()::tickServer, 0, 50, TimeUnit.MILLISECONDS);
        CommandSourceStack console = new CommandSourceStack(started.server(), null, 4);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String command = in.nextLine().trim();
            // In Minecraft, stop is a registered command; here it only ends the loop, and
            // ServerStoppingEvent is then posted.
            if (command.equals("stop")) break;
            serverThread.execute(() -> {
                try {
                    started.dispatcher().execute(command, console);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            });
        }
        serverThread.submit(() -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent(started.server()))).get();
        serverThread.shutdown();
    }
}
