/*
 * Lets players register chat keywords that teleport whoever types them, either to the registering
 * player's current position (setD) or to the spot where they stood when registering (setS). Every
 * chat message is checked against the active teleports in list order, and a match teleports the
 * sender and cancels the message. The list and the amountOfTPs counter change together on each
 * add, removal and kill. Message texts come from a properties file read on enable, with built-in
 * defaults behind it. When a player quits, all of their teleports are removed.
 */
package com.gmail.josefdotgajdusek.autokeywordteleporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

// Static = stojí na místě. Dynamic = půjde s chlapem.

public class AutoKeywordTeleporter extends JavaPlugin implements Listener
{
    Logger log = Logger.getLogger("Minecraft");
    private ArrayList<TPObject> listOfActiveTPs = new ArrayList<TPObject>();
    /**
     * Kept equal to the list size: incremented per add, decremented per removal, zeroed by kill;
     * listeners use it to skip work when nothing is registered.
     */
    private int amountOfTPs = 0;
    private Properties prop;
    private Properties defProp;
    private final static String PROP_NAME = "plugins/AutoKeywordTeleporter.prop";
    private final static String PERM = "AutoKeywordTeleporter";
    private final static String PERM_INFO = "AutoKeywordTeleporter.info";
    private final static String PERM_SET = "AutoKeywordTeleporter.set";
    private final static String PERM_KILL = "AutoKeywordTeleporter.kill";

    @EventHandler
    public void chatListener(PlayerChatEvent pec)
    {
        if(amountOfTPs > 0)
        {
            // The first match in registration order wins: if two players both registered "home",
            // the earlier entry is used.
            for(int i = 0; i < listOfActiveTPs.size(); i++)
            {
                if(listOfActiveTPs.get(i).tryPort(pec.getMessage(), pec.getPlayer()))
                {
                    // For static teleports sourcePlayer is still set by the parent constructor, so
                    // %p names the creator here too.
                    pec.getPlayer().sendMessage(prop.getProperty("strTeleportedTo").replace("%p", listOfActiveTPs.get(i).sourcePlayer.getPlayerListName()));
                    // Cancelling keeps the keyword from being broadcast to chat.
                    pec.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void logoutListener(PlayerQuitEvent pqe)
    {
        if(amountOfTPs > 0)
            removeFromArray(pqe.getPlayer());
    }

    @Override
    public void onEnable()
    {        
        log.info("Enabled AutoKeywordTeleporter");
        // Without registering, the two @EventHandler methods would never receive events.
        getServer().getPluginManager().registerEvents(this, this);
        setProperties();
    }

    private void setDefaultProperties()
    {
        try
        {
            // Writes the defaults out so the file exists to be edited; if this fails, prop still
            // falls back to defProp in memory.
            defProp.store(new FileOutputStream(new File(PROP_NAME)), "Property files for AutoKeywordTeleporter plugin for Bukkit.");
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Not succesfull when setting default properties. Trying to continue with hard-coded ones.");
        }
    }

    private void setProperties()
    {
            defProp = new Properties();
            defProp.setProperty("strNotIngame", "You must be ingame!");
            defProp.setProperty("strCreatedTP", "Created teleport! Keyword: %s");
            defProp.setProperty("strRemovedTP", "Removed teleport! Keyword: %s");
            defProp.setProperty("strTeleportedTo", "Teleported to teleport set by %p");
            defProp.setProperty("strInfo", "Amount of active teleports is: %n");
            // prop is backed by defProp, so getProperty returns the default for any key the file
            // lacks.
            prop = new Properties(defProp);
        try
        {
            prop.load(new FileInputStream(new File(PROP_NAME)));
        }
        catch (Exception e)
        {
            // Any load failure, such as a missing file, leads to writing the defaults.
            setDefaultProperties();
            log.info("Default properties set!");
        }
    }

    @Override
    public void onDisable()
    {
        log.info("Disabled AutoKeywordTeleporter");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Returning false makes Bukkit show the command's usage text.
        if(args.length < 1)
            return false;
        // info and kill are checked before the player check, so the console can use them.
        if(args[0].equalsIgnoreCase("info"))
        {
            if(sender.hasPermission(PERM_INFO))
            {
                sendInfo(sender);
                return true;
            }
        }
        else if(args[0].equalsIgnoreCase("kill"))
        {
            if (sender.hasPermission(PERM_KILL))
            {
                // Drops every teleport of every player without sending any removal messages.
                amountOfTPs = 0;
                listOfActiveTPs = new ArrayList<TPObject>();
                return true;
            }
        }

        // The remaining subcommands need a position or an owner, so only players may use them.
        if(!(sender instanceof Player))
        {
            sender.sendMessage(prop.getProperty("strNotIngame"));
            return true;
        }

        if(args[0].equalsIgnoreCase("setD"))
        {
            if(sender.hasPermission(PERM_SET))
            {
                // The keyword is the second argument; without it the usage is shown.
                if(args.length < 2)
                    return false;
                addDynamicToArray(((Player) sender), args[1]);
                return true;
            }
        }
        else if(args[0].equalsIgnoreCase("setS"))
        {
            if(sender.hasPermission(PERM_SET))
            {
                if(args.length < 2)
                    return false;
                addStaticToArray(((Player) sender), args[1]);
                return true;
            }
        }
        else if(args[0].equalsIgnoreCase("off"))
        {
            if(sender.hasPermission(PERM_SET))
            {
                removeFromArray((Player) sender);
                return true;
            }
        }
        // Reached for unknown subcommands and for missing permissions.
        return false;
    }

    private void sendInfo(CommandSender sc)
    {
        sc.sendMessage(prop.getProperty("strInfo").replace("%n", amountOfTPs+""));
    }

    private void addStaticToArray(Player pl, String s)
    {
        listOfActiveTPs.add(new TPStatic(pl, s));
        amountOfTPs++;
        pl.sendMessage(prop.getProperty("strCreatedTP").replace("%s", s));
    }

    private void addDynamicToArray(Player pl, String s)
    {
        listOfActiveTPs.add(new TPObject(pl, s));
        amountOfTPs++;
        pl.sendMessage(prop.getProperty("strCreatedTP").replace("%s", s));
    }

    /**
     * Removes each entry owned by pl and messages pl once per removal; after each removal it calls
     * itself to rescan from the start. Example: with [A:x, B:y, A:z] and pl = A, x is removed,
     * then the recursive call removes z.
     */
    private void removeFromArray(Player pl)
    {
        for(int i = 0; i < listOfActiveTPs.size(); i++)
        {
            if(listOfActiveTPs.get(i).sourcePlayer.equals(pl))
            {
                amountOfTPs--;
                pl.sendMessage(prop.getProperty("strRemovedTP").replace("%s", listOfActiveTPs.get(i).keyword));
                listOfActiveTPs.remove(i);
                removeFromArray(pl);
            }
        }
    }

}
