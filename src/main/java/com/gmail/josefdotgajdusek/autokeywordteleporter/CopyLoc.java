/*
 * Snapshots another location's world, coordinates, yaw and pitch into a new Location.
 */
package com.gmail.josefdotgajdusek.autokeywordteleporter;

import org.bukkit.Location;

class CopyLoc extends Location
{
    public CopyLoc(Location loc)
    {
        super(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    }
}
