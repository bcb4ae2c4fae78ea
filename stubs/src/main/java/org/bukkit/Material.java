// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit;

public enum Material {
    AIR(false), CAVE_AIR(false), VOID_AIR(false), WATER(false), LAVA(false),
    STONE(true), DIRT(true), GRASS_BLOCK(true), OAK_PLANKS(true), GLASS(true),
    TORCH(false), DIAMOND_SWORD(false),
    WHITE_BANNER(false), RED_BANNER(false), BLUE_BANNER(false), GREEN_BANNER(false), BLACK_BANNER(false);

    private final boolean solid;

    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }
}
