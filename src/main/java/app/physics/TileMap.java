/*
 * Builds the level from text resources. The map file gives one line per row and comma-separated
 * cells, and each cell expands into one or more model tiles that are positioned, added to a single
 * ModelCache and given physics. A second integer grid decides which cells are blocked and feeds a
 * MapPathFinder. Rendering draws only the cache, which is closed before the walkability grid is
 * loaded, and dispose releases the cache and every tile created.
 */
package app.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import game.cards.data.Resources;
import net.lanvivik.jediescape.Stages.StageGame;
import var3d.net.center.GameContext;

  public class TileMap 
{
	public final float tileSize = 200;
	public float unitScale = tileSize / 3f;
	public boolean[] blocked;
	public int columns;
	public int rows;

	public PathFinder pathFinder;

	public Array<Vector2> openCells = new Array<>();

	private ModelCache cache;
	private GameContext context; 
	private StageGame stage;
	public Array<PhysicsModelInstance> groundModels;
	private Array<PhysicsModelInstance> tiles = new Array<>();
	private HashMap<String,String> mapCache;
	private String[] boundingLines;

 
	public TileMap(GameContext context)
	{

		this.context = context;
		stage = (StageGame) context.getData("stageGame"); 
		cache = new ModelCache();
		cache.begin();

    groundModels = new Array<>();
    mapCache = new HashMap<>();
		boundingLines = Gdx.files.internal(Resources.Maps.boundings).readString().split("\n");
		String map = Gdx.files.internal(Resources.Maps.map).readString();
		// y counts map lines and x counts cells, so empty and "NULL" cells still advance the
		// column.
		String[] rows = map.split("\n");
		int y=0;

		for (String row : rows) 
		{
			String[] cols = row.split(",");
			int x = 0;
			for (String col : cols) 
			{
				if (!col.startsWith("NULL") && !col.trim().equals("")) 
					  parseTiles(col, x, y);
      	x++;
			}
			y++;
		}


		cache.end();
		loadWalkability();

	}

	/**
	 * Returns the index of the first character isNumeric rejects, or -1, in which case callers
	 * parse the whole string.
	 */
	private int indexOfNonDigit(String s) 
	{
		int i = 0;
		int l = s.length() -1;
		while (i < l) 
		{
			String ss = s.substring(i, i+1);
			if (!isNumeric(ss)) 
				return i;
			i++;
		}
		return -1;
	}

	public void loadWalkability() 
	{
		String mapString = Gdx.files.internal(Resources.Maps.mapint).readString();
		String[] rows = mapString.split("\n");
		int y = 0;
		for (String row : rows) 
		{
			String[] cols = row.split(",");
			// The last line of the file and the last cell of each line are not read, so the grid
			// is one smaller than the file in both directions.
			if (rows.length-1 == y) 
				break; 
			int x = 0;
			for (String col : cols) 
			{
				if (cols.length -1 == x) 
					break; 

				if (blocked==null) 
				{
					// Grid size comes from the first row read, and every later row is indexed with
					// that same column count.
					columns = cols.length-1;
					this.rows = rows.length-1;
					blocked = new boolean[this.rows * columns];
				}

				// Only the exact text "1" is blocked.
				boolean isBlocked = col.equals("1");
				blocked[(y * columns) + x] = isBlocked;
				if (!isBlocked) 
					openCells.add(new Vector2(x,y));
				x++;
      }
			y++;
    }

		// Created after blocked is filled, since MapPathFinder is given this map.
		pathFinder = new MapPathFinder(this, columns, this.rows);
	}

	public void renderCache(ModelBatch batch)
	{
		batch.render(cache);
	}


	// A cell holds '#'-separated entries: "@name" includes maps/name.txt, otherwise a model id
	// followed by optional R (rotation), S (extra scale) and X/Y/Z (offset) parameters.
	private void parseTiles(String col, float x, float y) 
	{
		String[] seg = col.split("#");
		for(int i=0;i<seg.length;i++)
		{
			String f = seg[i];
			boolean mapsub = f.startsWith("@");
			if (mapsub) 
			{
				f = f.substring(1);
				String v = mapCache.get(f);
				if (v==null) 
				{
					v = Gdx.files.internal("maps/"+f+".txt").readString();
					mapCache.put(f,v);
        }
				// Included text is parsed as if it were this cell, at the same x and y, so its
				// entries stack on the same tile position. Each file is read once and then reused
				// from mapCache.
				parseTiles(v, x,y);
			}
			else
			{
				int idx = indexOfNonDigit(f);
				String model;
				int mapId;
				if (idx==-1) 
				{
					mapId = Integer.parseInt(f.trim());
					model = "map" + mapId;
				}
				else 
				{
					mapId = Integer.parseInt(f.substring(0,idx));
					model = "map" + mapId;
				}

				// Example: "12R90S0.5Y10" gives model map12, rotation 90, scale 1.5, Y offset 10,
				// and zero X and Z offsets.
				float r = parseParam(f,"R");
				float s = parseParam(f,"S");
				// S is stored as extra scale, so an absent S gives a scale of 1.
				s += 1;
				float offsetX = parseParam(f,"X");
				float offsetY = parseParam(f,"Y");
				float offsetZ = parseParam(f,"Z");

				PhysicsModelInstance tile = new PhysicsModelInstance(stage.model, model);
				tiles.add(tile);

				boolean isFloor = model.equals("map0") || model.equals("map1") || model.equals("map2") || model.equals("map3") || model.equals("map4") || model.equals("map14") || model.equals("map15");

				float height = tile.bounds.getHeight() * s;

				tile.scale.set(s,s,s);
				tile.rotationY = r;

				float hg = height / 2f;
				// The scaled model height is halved and then raised by the Y offset. A flat model
				// with no Y offset gets hg 0 and counts as ground.
				hg += offsetY;

				if (hg < 0.1f) 
				{
					groundModels.add(tile);
					// Map rows run along world X and columns along world Z. Column 2, row 3 with
					// no offsets lands at X 600, Z 400.
					tile.transform.setToTranslationAndScaling(y*tileSize + offsetX, hg, x*tileSize + offsetZ, s,s,s).rotate(Vector3.Y, r);
					cache.add(tile);
				}
				else
				{
					tile.transform.setToTranslationAndScaling(y*tileSize + offsetX, hg, x*tileSize + offsetZ, s,s,s).rotate(Vector3.Y, r);
					cache.add(tile);
        }


				// The bounds line is chosen by model id, so the line at index 12 of the boundings
				// file serves every map12 tile.
				String[] mapBounds = boundingLines[mapId].split(",");
				tile.attachPhysics(isFloor, stage.dynamicsWorld, mapBounds);
				tile.syncBodyTransforms();

			}
    }


	}

	/**
	 * Takes the text after the first occurrence of key and reads it up to the next non-numeric
	 * character. Returns 0 when key is absent.
	 */
	private float parseParam(String map, String key) 
	{
		if (map.indexOf(key) != -1) 
		{
			map = map.split(key)[1];
			int idx = indexOfNonDigit(map);
			if (idx==-1) 
				return Float.parseFloat(map);
			else
				return Float.parseFloat(map.substring(0,idx));
		}
		return 0f;
	}

	public static boolean isNumeric(String string) 
	{
		// Scans from the end and accepts '-' and '.', so signed and decimal values pass, and an
		// empty string counts as numeric.
		int i = string.length();
		while(--i>=0)
		{
			char c = string.charAt(i);
			if (c!='-' && c!='.' && (c < '0' || c > '9')) 
				return false;
    }
		return true;
	}

	public void renderWithEnvironment(ModelBatch batch, Environment environment) 
	{
		batch.render(cache,environment);
	}

	public void render(ModelBatch batch) 
	{
		batch.render(cache);
	}

	public void dispose() 
	{
		cache.dispose();
		for (PhysicsModelInstance tile : tiles) 
			tile.dispose();
	}

}
