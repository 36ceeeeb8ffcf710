/*
 * Keeps two static values shared across the game: the running game context, and the hero table as
 * one string with a row per hero and a fixed field order in each row.
 */
package game.cards.data;

import var3d.net.center.GameContext;

/**
 * Hero table and the running game instance, which GameApp stores here on create.
 */
public class CardData {

	/**
	 * Null until it is assigned; being static, one value is seen by every reader.
	 */
	public static GameContext game;

	/**
	 * One line per hero id 0 to 19, seven fields split on "/": name, skill name, skill text,
	 * greeting, occupation, specialty and price in diamonds. Heroes 0 to 2 are owned from the
	 * start, so their price is 0. No field may be empty or hold a "/".
	 */
	public static String getSkillText() {
		// A row's place is its hero id. Splitting on "\n" gives 20 rows in id order, so a new hero
		// goes at the end, and a "\n" must be added after the current last row, which has none.
		// Example: row 3 split on "/" gives Echo, Sound Wave, its skill text, "Can you hear
		// that?", Musician, Close defense and 150, so hero 3 costs 150 diamonds. Prices never fall
		// as the id rises, from 150 for hero 3 up to 1500 for hero 19.
		return "Rook/Meteor Rain/Three burning stones fall in front of you. Enemies they hit keep burning for a while./Ready when you are, boss./Miner/Heavy blows/0\n"
				+ "Vega/Sky Drone/A drone circles above you, then dives down and doubles your attack for a few seconds./The sky is watching over us./Pilot/Double damage/0\n"
				+ "Bolt/Mirror Guard/Six copies of you burst outward and hurt every enemy close by./Let us get this round going!/Courier/Area attack/0\n"
				+ "Echo/Sound Wave/A ringing wave surrounds you and keeps hurting enemies who come near./Can you hear that?/Musician/Close defense/150\n"
				+ "Marina/Water Ring/A ring of water spins around you and hurts enemies in a wide circle./Stay cool, stay alive./Sailor/Crowd control/200\n"
				+ "Grim/Flying Coffin/A coffin flies forward and hits every enemy on its way./Nobody escapes the coffin./Undertaker/Long reach/300\n"
				+ "Blast/Rocket Jump/You jump up and land with a blast that hurts everyone around you./Stand back, this gets loud./Demolisher/Big blast/350\n"
				+ "Twig/Flying Sticks/Sticks fly far ahead and hit enemies again and again./A stick is all I need./Woodcutter/Long range/400\n"
				+ "Jinx/Green Hat/Puts a green hat on the three nearest enemies. They cannot attack while they wear it./You look good in green./Prankster/Disarm/450\n"
				+ "Frost/Ice Path/A path of ice runs ahead and freezes every enemy it touches./Chill out./Explorer/Freeze/500\n"
				+ "Corvin/Crow Storm/A flock of crows bursts out from you and strikes enemies close by./The crows know your name./Hunter/Burst damage/550\n"
				+ "Bubbles/Bubble Shield/Heals part of your health and makes you untouchable for a few seconds./Pop! Still here./Medic/Healing/600\n"
				+ "Volt/Chain Lightning/Lightning strikes every enemy near you and slows them down./Feel the spark./Electrician/Slow/650\n"
				+ "Gale/Tornado/A spinning tornado moves forward and throws enemies into the air./The wind is on my side./Farmer/Knock up/700\n"
				+ "Nestor/Egg Bombs/Three giant eggs drop in front of you and burst when they land./Who ordered eggs?/Chef/Heavy damage/800\n"
				+ "Prism/Color Burst/A burst of color hits every enemy in a wide circle./Life needs more color./Painter/Wide area/850\n"
				+ "Quake/Earthquake/The ground shakes and hurts every enemy in a wide circle./Hold on to something./Builder/Shake/900\n"
				+ "Dash/Spinning Blades/Blades spin far ahead and cut enemies again and again./Never miss twice./Ranger/Long range/1000\n"
				+ "Ember/Fire Trail/You leave a trail of fire ahead that sets enemies alight./Things are heating up./Firefighter/Burn/1200\n"
				+ "Barley/Bottle Toss/Throws a bottle far ahead that bursts and hurts enemies where it lands./Cheers, everyone!/Brewer/Lob attack/1500";
	}
}
