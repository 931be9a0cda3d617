/*
 * Carries a client request to flip either the auto-input or the auto-output setting of the machine
 * at a block position, with isInput choosing which. STREAM_CODEC writes the position and then the
 * flag, and handle runs on the receiving side. It defers the work to the game thread and drops the
 * request unless the sender is a server player, the position is loaded and canInteractWithBlock
 * passes with a 4.0 margin. It then calls the matching toggle method on whichever of the two block
 * entity types it finds.
 */
package com.example.actuallyadditionsaddon.network;

import com.example.actuallyadditionsaddon.ActuallyAdditionsAddon;
import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleAutoSettingPayload(BlockPos pos, boolean isInput) implements CustomPacketPayload {
    public static final Type<ToggleAutoSettingPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ActuallyAdditionsAddon.MOD_ID, "toggle_auto_setting")
    );

    /**
     * Fields are written and read in this order, position then boolean, and the constructor
     * receives them in the same order, so reordering either pair breaks decoding.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleAutoSettingPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ToggleAutoSettingPayload::pos,
            ByteBufCodecs.BOOL, ToggleAutoSettingPayload::isInput,
            ToggleAutoSettingPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ToggleAutoSettingPayload payload, final IPayloadContext context) {
        // enqueueWork moves the block lookup and the toggle onto the main game thread, so block
        // entity state is never changed from the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                BlockPos pos = payload.pos();
                // Unloaded positions are rejected before getBlockEntity, so a request never
                // touches chunks that are not already loaded.
                if (!serverPlayer.level().isLoaded(pos) || !serverPlayer.canInteractWithBlock(pos, 4.0D)) {
                    return;
                }
                BlockEntity be = serverPlayer.level().getBlockEntity(pos);
                // Any other block entity, or none at all, falls through both branches and the
                // request is silently ignored.
                if (be instanceof CompactEmpowererBlockEntity empowerer) {
                    if (payload.isInput()) {
                        empowerer.toggleAutoInput();
                    } else {
                        empowerer.toggleAutoOutput();
                    }
                } else if (be instanceof AutomaticAtomicReconstructorBlockEntity reconstructor) {
                    if (payload.isInput()) {
                        reconstructor.toggleAutoInput();
                    } else {
                        reconstructor.toggleAutoOutput();
                    }
                }
            }
        });
    }
}
