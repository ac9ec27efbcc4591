// Stand-in for Minecraft: the online players; a login posts PlayerLoggedInEvent.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /**
     * Unlike Minecraft, this only records the player and posts the login event.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
