// Stand-in server's console sender: an op that prints what it is sent.
package standin;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public class CommandSenderImpl implements CommandSender {
    protected final StandinServer server;

    CommandSenderImpl(StandinServer server) { this.server = server; }

    @Override
    public void sendMessage(String message) { server.print("[to " + getName() + "] " + message); }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public boolean isOp() { return true; }

    /**
     * Grants every node, unlike Bukkit's console, which lacks a node declared with default false.
     */
    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) { server.printComponent(getName(), component); }
        };
    }
}
