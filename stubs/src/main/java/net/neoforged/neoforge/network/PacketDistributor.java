// Stand-in for NeoForge 21.1's PacketDistributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload other : payloads) {
            send(other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(CustomPacketPayload payload) {
        PayloadRegistrar.ServerBound<T> entry = (PayloadRegistrar.ServerBound<T>) PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("Unknown payload " + payload.type().id() + ": no handler is registered for it");
        }
        // Unlike NeoForge, which sends the payload over the network, this encodes and decodes it
        // through its codec and hands it to the handler at once, with the client player as sender.
        Player sender = Minecraft.getInstance().player;
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buffer, (T) payload);
        T received = entry.codec().decode(buffer);
        entry.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, Runnable::run);
            }
        });
    }
}
