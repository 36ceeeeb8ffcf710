package app.physics;

/**
 * Pathfinder subclass that will constrain movement with tile-based collision
 * information.
 *
 */
class MapPathFinder extends PathFinder {
	final TileMap grid;
	MapPathFinder (TileMap grid, int width, int height) {
		super(width, height);
		this.grid = grid;
	}

	@Override
	protected boolean isWalkable (int x, int y) {
		// Row-major index. An x past the last column wraps into the next row.
		int i = x + y * grid.columns;
		// Cells outside the grid array count as walkable
		if (i >= grid.blocked.length || i < 0) return true;
		// A true entry marks a blocked cell, hence the negation.
		return !grid.blocked[x + y * grid.columns];
	}

}
