/*
 * Dynamic teleport: a chat message that exactly matches the keyword (case-sensitive) teleports the
 * chatting player to the owner's current position.
 */
package com.gmail.josefdotgajdusek.autokeywordteleporter;

import org.bukkit.entity.Player;

class TPObject
{
    Player sourcePlayer;
    String keyword;
    
    public TPObject(Player player, String s)
    {
        sourcePlayer = player;
        keyword = s;
    }

    private void port(Player pl)
    {
        pl.teleport(sourcePlayer);
    }

    public boolean tryPort(String message, Player pl)
    {
        if(message.equals(keyword))
        {
            port(pl);
            return true;
        }
        return false;
    }
}
