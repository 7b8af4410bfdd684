// Stand-in for Minecraft's LevelRenderer: every block entity of the level it draws is visible.
package net.minecraft.client.renderer;

import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelRenderer {
    private ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
    }

    public void iterateVisibleBlockEntities(Consumer<BlockEntity> action) {
        if (level != null) {
            level.getBlockEntities().forEach(action);
        }
    }
}
