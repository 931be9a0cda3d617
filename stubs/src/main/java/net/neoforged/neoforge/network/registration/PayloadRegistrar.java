// Stand-in for NeoForge 21.1's PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Stand-in: what the server accepts, by payload id. */
    public static final Map<ResourceLocation, ServerBound<?>> TO_SERVER = new LinkedHashMap<>();
    /**
     * Only records the codec and handler in the static map that PacketDistributor reads, whereas
     * NeoForge registers a network channel.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new ServerBound<>(reader, handler));
        return this;
    }

    public record ServerBound<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
