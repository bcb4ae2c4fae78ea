// Stand-in server's one world: STONE below y 64, AIR from there up, until a block is set.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandinWorld implements World {
    private final String name;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();

    StandinWorld(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return () -> blocks.getOrDefault(x + " " + y + " " + z, y < 64 ? Material.STONE : Material.AIR);
    }

    public void setBlock(int x, int y, int z, Material type) { blocks.put(x + " " + y + " " + z, type); }
}
