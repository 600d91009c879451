// Stand-in for the server API's Material: a few items
package org.bukkit;

public enum Material {
    AIR, BREAD, DIAMOND, IRON_SWORD, STONE
}
