// Stand-in for Minecraft's LightTexture: packed light, block light in the low and sky light in the high half.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    private LightTexture() {
    }
}
