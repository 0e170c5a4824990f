/*
 * Static teleport: it uses the same exact keyword match, but the target is a location taken from
 * the owner at creation, so it does not follow the owner.
 */
package com.gmail.josefdotgajdusek.autokeywordteleporter;

import org.bukkit.entity.Player;

class TPStatic extends TPObject
{
    private CopyLoc loc;
    
    public TPStatic(Player player, String s)
    {
        super(player, s);
        // Captured once here; later moves by the owner do not change the target.
        loc = new CopyLoc(player.getLocation());
        player = null;
    }

    private void port(Player pl)
    {
        pl.teleport(loc);
    }

    @Override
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
