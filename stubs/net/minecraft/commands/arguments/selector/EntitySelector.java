// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A parsed target: @s, @p, @r, @a, @e, a player name or an entity UUID. */
public class EntitySelector {
    private final String target;
    private final boolean playersOnly;

    public EntitySelector(String target, boolean playersOnly) { this.target = target; this.playersOnly = playersOnly; }

    /** findEntities */
    public List<? extends Entity> m_121160_(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> out = new ArrayList<>();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        switch (target) {
            case "@s" -> { if (source.m_81373_() != null) out.add(source.m_81373_()); }
            case "@a" -> out.addAll(players);
            // Only the source's level is searched, whereas Minecraft's @e with no position
            // arguments covers every loaded level.
            case "@e" -> { for (Entity e : source.m_81372_().m_8583_()) if (e.m_6084_()) out.add(e); }
            case "@p" -> players.stream().min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).ifPresent(out::add);
            case "@r" -> { if (!players.isEmpty()) out.add(players.get(source.m_81372_().f_46441_.m_188503_(players.size()))); }
            default -> {
                ServerPlayer p = source.m_81377_().m_6846_().m_11255_(target);
                if (p != null) out.add(p);
                else if (!playersOnly) {
                    try {
                        UUID id = UUID.fromString(target);
                        // A UUID is also looked up only in the source's level, not across all
                        // levels as in Minecraft.
                        for (Entity e : source.m_81372_().m_8583_()) if (e.m_20148_().equals(id)) out.add(e);
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        }
        if (playersOnly) out.removeIf(e -> !(e instanceof ServerPlayer));
        return out;
    }

    /** findPlayers */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : m_121160_(source)) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
}
