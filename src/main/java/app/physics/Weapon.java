/*
 * Holds a weapon's name, label, description, path, ranged flag, index, damage and price.
 */
package app.physics;

public class Weapon {
    public String name;
    public String label;
    public String description;
    public String path;
    public boolean ranged;
    public int index;
    public int damage;
    public int price;
}
