// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit.command;

/** A command that plugin.yml declares. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Used by the stand-in server: hands the typed command to the executor. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // An unset executor throws here; Bukkit falls back to the owning plugin.
        return executor.onCommand(sender, this, label, args);
    }
}
