// Bukkit server stand-in, played from standard input.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, PluginManager, CommandSender
{
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager getPluginManager()
    {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin)
    {
        listeners.add(listener);
    }

    public void sendMessage(String message)
    {
        System.out.println("[to console] " + message);
    }

    public boolean hasPermission(String permission)
    {
        return true;
    }

    private void callEvent(Object event) throws Exception
    {
        for (Listener listener : listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                // Unlike Bukkit, handlers run in registration order with no priority, and
                // ignoreCancelled is not checked.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
                {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private static Location at(String[] words)
    {
        return new Location(null, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0);
    }

    public static void main(String[] args) throws Exception
    {
        new File("plugins").mkdirs();
        Properties yml = new Properties();
        // Reads plugin.yml as a properties file, so only flat key: value lines such as main and
        // usage are understood, not nested YAML.
        yml.load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        ConsoleServer server = new ConsoleServer();
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(server);
        plugin.onEnable();
        Map<String, CommandSender> senders = new HashMap<>();
        senders.put("console", server);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
        {
            String line = in.nextLine();
            String[] words = line.split(" ");
            if (words[0].equals("join"))
            {
                senders.put(words[1], new User(words));
            }
            else if (words[0].equals("move"))
            {
                ((User) senders.get(words[1])).location = at(words);
            }
            else if (words[0].equals("quit"))
            {
                server.callEvent(new PlayerQuitEvent((User) senders.remove(words[1])));
            }
            else if (words[1].equals("/akt"))
            {
                CommandSender sender = senders.get(words[0]);
                if (!plugin.onCommand(sender, new Command(), "akt", Arrays.copyOfRange(words, 2, words.length)))
                {
                    // The usage text is sent unchanged; Bukkit would replace <command> with the
                    // label.
                    sender.sendMessage(yml.getProperty("usage"));
                }
            }
            else
            {
                PlayerChatEvent event = new PlayerChatEvent((User) senders.get(words[0]), line.substring(words[0].length() + 1));
                server.callEvent(event);
                if (!event.isCancelled())
                {
                    System.out.println("<" + words[0] + "> " + event.getMessage());
                }
            }
        }
        plugin.onDisable();
    }

    private static class User implements Player
    {
        final String name;
        final List<String> permissions;
        Location location;

        User(String[] words)
        {
            name = words[1];
            permissions = Arrays.asList(words).subList(5, words.length);
            location = at(words);
        }

        public void sendMessage(String message)
        {
            System.out.println("[to " + name + "] " + message);
        }

        public boolean hasPermission(String permission)
        {
            // Only permissions named on the join line count; unlike Bukkit, plugin.yml permission
            // defaults and operator status are ignored.
            return permissions.contains(permission);
        }

        public Location getLocation()
        {
            return location;
        }

        public boolean teleport(Location to)
        {
            location = to;
            System.out.println(name + " is now at " + to.getX() + " " + to.getY() + " " + to.getZ());
            return true;
        }

        public boolean teleport(Entity to)
        {
            return teleport(to.getLocation());
        }

        public String getPlayerListName()
        {
            return name;
        }
    }
}
