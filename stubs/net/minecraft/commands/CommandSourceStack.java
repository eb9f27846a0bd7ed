// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with what permission; feedback goes to its CommandSource. */
public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final MinecraftServer server;
    @Nullable private final Entity entity;

    /**
     * Rotation, text name and display name are taken but not kept, unlike Minecraft, which stores
     * them for its getters.
     */
    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source; this.position = position; this.level = level; this.permission = permission;
        this.server = server; this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }
    /** getEntity */
    @Nullable public Entity m_81373_() { return entity; }
    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    /** getPosition */
    public Vec3 m_81371_() { return position; }
    /** getLevel */
    public ServerLevel m_81372_() { return level; }
    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean informAdmins) {
        // The message always reaches the source and informAdmins is ignored, whereas Minecraft
        // sends it only when the source accepts success output and the stack is not silent, and
        // with informAdmins also tells operators.
        source.m_213846_(message.get());
    }
}
