/*
 * Nodes are created lazily per cell and kept across searches, and a search stamp marks which nodes
 * are open or closed in the current run, so nothing has to be cleared. findPath pops the lowest
 * f-cost node from a min-heap, passes up to eight in-bounds neighbours to relaxNeighbor and stops
 * on reaching the target. isWalkable is the only hook for blocking cells. The returned IntArray
 * belongs to the finder and is overwritten by the next call.
 */
package app.physics;

import com.badlogic.gdx.utils.BinaryHeap;
import com.badlogic.gdx.utils.IntArray;

/**
 * A* search on a grid with straight steps costing 10 and diagonal steps costing 14.
 */
public class PathFinder
{

	private final int width;
	private final int height;
	private final BinaryHeap<PathNode> openSet;
	private final PathNode[] nodes;
	// Incremented per search so node state from earlier searches is ignored without clearing.
	int stamp;
	private int targetX;
	private int targetY;

	private final IntArray path = new IntArray();

	public PathFinder(int w, int h)
	{
		width = w;
		height = h;
		// false makes this a min-heap, so pop yields the smallest f-cost.
		openSet = new BinaryHeap<>(w * 4, false);
		nodes = new PathNode[w * h];
	}

	public IntArray findPath(int startX, int startY, int endX, int endY)
	{

		targetX = endX;
		targetY = endY;
		path.clear();
		openSet.clear();

		stamp++;
		// Keeps the stamp positive after integer overflow so it still differs from the zero stamps
		// of newly created nodes.
		if (stamp < 0)
			stamp = 1;
		int startIdx = startY * width + startX;
		if (startIdx < 0 || startIdx >= nodes.length)
			return path;

		PathNode startNode = nodes[startIdx];

		if (startNode == null)
		{
			startNode = new PathNode(0);
			startNode.x = startX;
			startNode.y = startY;
			nodes[startIdx] = startNode;
		}

		startNode.cost = 0;
		startNode.parent = null;

		openSet.add(startNode, 0);

		int maxXBound = width - 1;
		int maxYBound = height - 1;

		while (openSet.size > 0)
		{
			PathNode current = openSet.pop();

			// When start equals end this matches on the first pop and the path stays empty. An
			// unreachable target drains the heap and also returns an empty path.
			if (current.x == endX && current.y == endY)
			{
				// Path is returned as x,y pairs from the target back to (excluding) the start.
				while (current != startNode)
				{
					path.add(current.x);
					path.add(current.y);
					current = current.parent;
				}
				break;
			}

			current.closedStamp = stamp;

			int cx = current.x;
			int cy = current.y;

			if (cx < maxXBound)
			{
				int nx = cx + 1;
				relaxNeighbor(current, nx, cy, 10);
				if (cy < maxYBound)
					relaxNeighbor(current, nx, cy + 1, 14);
				if (cy > 0)
					relaxNeighbor(current, nx, cy - 1, 14);
			}
			if (cx > 0)
			{
				int nx = cx - 1;
				relaxNeighbor(current, nx, cy, 10);
				if (cy < maxYBound)
					relaxNeighbor(current, nx, cy + 1, 14);
				if (cy > 0)
					relaxNeighbor(current, nx, cy - 1, 14);
			}

			if (cy < maxYBound)
				relaxNeighbor(current, cx, cy + 1, 10);
			if (cy > 0)
				relaxNeighbor(current, cx, cy - 1, 10);
		}

		return path;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	private void relaxNeighbor(PathNode parent, int nx, int ny, int stepCost)
	{
		if (!isWalkable(nx, ny))
			return;

		int gCost = parent.cost + stepCost;
		// The heuristic is the plain Manhattan cell distance and is not scaled to the 10/14 step
		// costs. Example: a parent cost of 20 plus a diagonal 14 gives g 34, and with the target 3
		// columns and 2 rows away f is 39.
		float fCost = gCost + Math.abs(nx - targetX) + Math.abs(ny - targetY);

		int idx = ny * width + nx;
		if (idx > nodes.length || idx < 0)
			return;

		PathNode node = nodes[idx];

		// A node not opened in this search counts as fresh, whatever cost or parent it kept from
		// earlier runs.
		if (node == null || node.openStamp != stamp)
		{
			if (node == null)
			{
				node = new PathNode(0);
				node.x = nx;
				node.y = ny;
				nodes[idx] = node;
			}
			openSet.add(node, fCost);
			node.openStamp = stamp;
			node.parent = parent;
			node.cost = gCost;
		}
		else if (node.closedStamp != stamp)
		{

			// Closed nodes are never reopened. An open node is re-prioritised only when this route
			// is strictly cheaper.
			if (gCost < node.cost)
			{
				openSet.setValue(node, fCost);
				node.parent = parent;
				node.cost = gCost;
			}
		}
	}

	// Subclasses restrict which cells may be entered.
	protected boolean isWalkable(int x, int y)
	{
		return true;
	}

	private static class PathNode extends BinaryHeap.Node
	{
		int cost;
		int x;
		int y;

		int openStamp;
		int closedStamp;
		PathNode parent;

		public PathNode(float value)
		{
			super(value);
		}
	}

}
