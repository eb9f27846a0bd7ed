// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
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
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source; this.position = position; this.rotation = rotation; this.level = level; this.permission = permission;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }
    /** getEntity */
    @Nullable public Entity m_81373_() { return entity; }
    /** getPlayer */
    @Nullable public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity != null) return entity;
        throw new CommandSyntaxException("An entity is required to run this command here");
    }
    /** getPosition */
    public Vec3 m_81371_() { return position; }
    /** getRotation */
    public Vec2 m_81376_() { return rotation; }
    /** getLevel */
    public ServerLevel m_81372_() { return level; }
    /** getServer */
    public MinecraftServer m_81377_() { return server; }
    /** getTextName */
    public String m_81368_() { return textName; }
    /** getDisplayName */
    public Component m_81357_() { return displayName; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean informAdmins) {
        if (source.m_6999_()) source.m_213846_(message.get());
    }

    /** sendFailure: the message in red */
    public void m_81352_(Component message) {
        if (source.m_7028_()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
