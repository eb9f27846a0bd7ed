/*
 * Turns a right-click into a chance to summon a falling Saiyan pod near the player, server side
 * only. The use handler gates the attempt in order: an unsalvaged pod within 256 blocks blocks it,
 * then a one-in-four roll, then findCrashSite, which samples random ring positions and vets each
 * with isSuitableCrashSite. On success the pod spawns high above and behind the chosen site and
 * starts its descent toward it. The player is then told the compass direction from cardinal and
 * the distance. Every path on the server that ends the attempt sets a cooldown whose length
 * depends on the outcome.
 */
package org.galnetor.anime.items;

import com.tihyo.legends.sounds.LegendsSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.SaiyanPodEntity;

public class CapsuleCorpSignalScannerItem extends Item {
    public CapsuleCorpSignalScannerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // Any pod that is not yet salvaged within a 256-block box around the player blocks a new
        // signal, so only a short 100-tick cooldown is applied before the player may check again.
        if (!server.m_6443_(SaiyanPodEntity.class, player.m_20191_().m_82400_(256.0), pod -> !pod.isSalvaged()).isEmpty()) {
            player.m_5661_(Component.m_237115_("message.anime.signal_scanner.existing"), true);
            player.m_36335_().m_41524_(this, 100);
            return InteractionResultHolder.m_19090_(stack);
        }
        player.m_5496_(SoundEvents.f_12216_.get(), 0.8f, 1.7f);
        // nextInt(4) is 0 one time in four, so three uses out of four find nothing and cost a
        // 1200-tick cooldown.
        if (player.m_217043_().m_188503_(4) != 0) {
            player.m_5661_(Component.m_237115_("message.anime.signal_scanner.none"), true);
            player.m_36335_().m_41524_(this, 1200);
            return InteractionResultHolder.m_19090_(stack);
        }
        BlockPos pos = findCrashSite(server, player);
        if (pos == null) {
            player.m_5661_(Component.m_237115_("message.anime.signal_scanner.no_site"), true);
            player.m_36335_().m_41524_(this, 200);
            return InteractionResultHolder.m_19090_(stack);
        }
        // Horizontal and vertical offsets both count, because the squared distance to the block
        // centre is rooted and then floored; e.g. a site 60 blocks east and 3 below reads as 60.
        int distance = MthFloor(Math.sqrt(player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5)));
        SaiyanPodEntity pod = AnimeEntities.SAIYAN_POD.get().m_20615_(server);
        if (pod == null) {
            return InteractionResultHolder.m_19100_(stack);
        }
        double awayX = pos.m_123341_() + 0.5 - player.m_20185_();
        double awayZ = pos.m_123343_() + 0.5 - player.m_20189_();
        // The 0.001 floor keeps the division below finite even if the site lay directly under the
        // player.
        double awayLength = Math.max(0.001, Math.sqrt(awayX * awayX + awayZ * awayZ));
        // The start point is 28 blocks past the site along the player-to-site line, so the pod
        // flies in from the far side toward the player; e.g. a site 60 east of the player gives a
        // start 88 east.
        double startX = pos.m_123341_() + 0.5 + awayX / awayLength * 28.0;
        double startZ = pos.m_123343_() + 0.5 + awayZ / awayLength * 28.0;
        // Height is 92 above the site but capped 8 below m_151558_(), so a high site in a
        // low-ceiling level still spawns inside the level.
        double startY = Math.min(server.m_151558_() - 8, pos.m_123342_() + 92.0);
        pod.m_7678_(startX, startY, startZ, player.m_217043_().m_188501_() * 360.0F, 35.0F);
        // beginDescent is given the target before the pod is added to the level, so it already
        // knows where to fall on its first tick.
        pod.beginDescent(pos);
        if (!server.m_7967_(pod)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        server.m_5594_(null, player.m_20183_(), LegendsSounds.METEOR, SoundSource.PLAYERS, 1.25f, 0.8f);
        String direction = cardinal(pos.m_123341_() - player.m_20185_(), pos.m_123343_() - player.m_20189_());
        serverPlayer.m_213846_(Component.m_237110_("message.anime.signal_scanner.found", direction, distance).m_130940_(ChatFormatting.GREEN));
        // A found signal gives the longest cooldown, 6000 ticks.
        player.m_36335_().m_41524_(this, 6000);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Nullable
    private static BlockPos findCrashSite(ServerLevel level, Player player) {
        // Up to 48 random tries; null is returned only when every one fails the site test.
        for (int attempt = 0 ; attempt < 48 ; attempt++) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
            // nextInt(49) yields 0 to 48, so candidates lie 56 to 104 blocks from the player.
            int distance = 56 + player.m_217043_().m_188503_(49);
            int x = MthFloor(player.m_20185_() + Math.cos(angle) * distance);
            int z = MthFloor(player.m_20189_() + Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos candidate = new BlockPos(x, y, z);
            if (isSuitableCrashSite(level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isSuitableCrashSite(ServerLevel level, BlockPos center) {
        // Rejects spots outside the world border and spots within 6 blocks of the level's minimum
        // height.
        if (!level.m_6857_().m_61937_(center) || center.m_123342_() <= level.m_141937_() + 6) {
            return false;
        }
        // The centre plus four points 4 blocks out on each axis must all pass, so the pod lands on
        // a roughly flat, solid patch.
        int[][] samples = {{0, 0}, {4, 0}, {-4, 0}, {0, 4}, {0, -4}};
        for (int[] sample : samples) {
            int x = center.m_123341_() + sample[0];
            int z = center.m_123343_() + sample[1];
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // A neighbour whose surface is more than 5 blocks above or below the centre's makes
            // the site too uneven.
            if (Math.abs(y - center.m_123342_()) > 5) {
                return false;
            }
            BlockPos groundPos = new BlockPos(x, y - 1, z);
            BlockState ground = level.m_8055_(groundPos);
            // For this one block type the check looks one block lower and tests what lies beneath
            // it instead.
            if (ground.m_60713_(Blocks.f_50125_)) {
                groundPos = groundPos.m_7495_();
                ground = level.m_8055_(groundPos);
            }
            // Fails on a block holding any fluid, on the four listed block types, or when the
            // block's top face is not sturdy enough to stand on.
            if (!ground.m_60819_().m_76178_()
                    || ground.m_60713_(Blocks.f_50126_)
                    || ground.m_60713_(Blocks.f_50354_)
                    || ground.m_60713_(Blocks.f_50568_)
                    || ground.m_60713_(Blocks.f_50449_)
                    || !ground.m_60783_(level, groundPos, Direction.UP)) {
                return false;
            }
        }
        return true;
    }

    private static int MthFloor(double value) {
        return Mth.m_14107_(value);
    }

    private static String cardinal(double dx, double dz) {
        // atan2(-dx, dz) gives 0 for due south (+Z) and grows toward west; e.g. dx = -10, dz = 0
        // gives 90, so "west".
        double degrees = (Math.toDegrees(Math.atan2(-dx, dz)) + 360.0) % 360.0;
        String[] names = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        // Rounding to the nearest 45 degrees picks the sector; & 7 wraps 360 back to 0, so 350
        // degrees gives index 8 and still reads "south".
        return names[(int)Math.round(degrees / 45.0) & 7];
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.anime.signal_scanner").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.anime.signal_scanner.chance").m_130940_(ChatFormatting.GREEN));
    }
}
