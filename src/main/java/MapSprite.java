/*
 * Draws one map object, with the drawing chosen by its type. Negative types are fixed map features
 * and type 0 is a single image. Other types draw nothing. Positions are held in map units and
 * multiplied by unitSize to get pixels. Types -6 and -5 draw a house sprite, plus an extra frame
 * while that house's recipe is active.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A drawable object on the map, drawn according to its type
public class MapSprite extends Entity {

	public int type;
	public short size;

	public MapSprite() {
		phase = 1;
	}

	public MapSprite(int type, int x, int y, int size) {
		phase = 1;
		this.type = type;
		this.x = x;
		this.y = y;
		this.size = (short) size;
	}

	/**
	 * Both arguments are ignored. The sprite starts far offscreen at 10000,10000 and keeps type 0.
	 */
	public MapSprite(int p_collisionType, int p_state) {
		phase = 1;
		x = 10000; // offscreen
		y = 10000;
	}

	public void paint(Graphics g) {
		// Only negative types are culled, and only horizontally: an object is skipped when its
		// half-size span lies wholly left of viewX, or wholly right of viewX plus the screen
		// width. For example, with unitSize 16, x 10 and size 40, the object spans pixels 140 to
		// 180 and is skipped once viewX passes 180.
		if (type < 0 && (x * unitSize + size / 2 < MapCamera.getInstance().viewX || x * unitSize - size / 2 > MapCamera.getInstance().viewX + DisplayState.screenWidth)) {
			return;// check is out of screen
		}
		int px = x * unitSize;
		int py = y * unitSize;// pixel positions
		switch (type) {
		case -10:
		case -3:
			// The image ends at this tile point.
			g.drawImage(FarmScreen.buyLandImage, px, py, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case -9:
			if (NothingGameMidlet.player != null) {
				g.drawImage(GameAssets.markerImage, px, py, Graphics.HCENTER | Graphics.VCENTER);
				// Image 900 is drawn below the marker, lowered by the player's height in units
				// minus 10 pixels.
				GraphicsUtil.drawImage(g, 900, px, py + NothingGameMidlet.player.height * unitSize - 10, Graphics.BOTTOM | Graphics.HCENTER);
			}
			break;
		case -8:
			drawItemsAt(g, px, py, FarmScreen.animalSlots);
			return;
		case -7:
			drawItemsAt(g, px, py, FarmScreen.animalSlots2);
			return;
		case -6:
			FarmScreen.tcSprite.drawFrame(0, px, py, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			if (CookerHouse.activeRecipe != -1) {
				FarmScreen.tcSprite.drawFrame(1, px, py, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			return;
		case -5:
			FarmScreen.mSprite.drawFrame(0, px, py, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			if (MachineHouse.activeRecipe != -1) {
				FarmScreen.mSprite.drawFrame(2, px, py, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			return;
		case -2:
			if (FarmScreen.actionType != -1) {
				// The cut icon is mirrored when the player faces left.
				FarmScreen.cutIcon.drawFrame(FarmScreen.cutFrame, px, py, (NothingGameMidlet.player.facing == Direction.left) ? Direction.LEFT : 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			return;
		case 0:
			GraphicsUtil.drawImage(g, 243, px, py, Graphics.BOTTOM | Graphics.HCENTER);
			return;
		default:
			break;
		}
	}

	// draws the slot icon at this position, and its active icon if a matching unit is running
	private static void drawItemsAt(Graphics g, int px, int py, Vector slots) {
		// Scans the slots for one whose unit position matches this pixel position and draws its
		// icon. It also draws the active icon if a field item of the same type has a positive
		// frameHeight. The first such item ends the whole scan, so later matching slots are not
		// drawn.
		for (int i = 0; i < slots.size(); i++) {
			Point slot = (Point) slots.elementAt(i);
			if (slot.x * unitSize == px && slot.y * unitSize == py) {
				UnitType t = UnitTypes.get(slot.typeId);
				if (t.iconId != -1) {
					GraphicsUtil.drawImage(g, t.iconId, px, py, Graphics.HCENTER | Graphics.VCENTER);
				}
				for (int j = 0; j < FarmScreen.fieldItems.size(); j++) {
					MovingUnit item = (MovingUnit) FarmScreen.fieldItems.elementAt(j);
					if (item.typeId == slot.typeId && item.frameHeight > 0) {
						GraphicsUtil.drawImage(g, t.activeIconId, px, py, Graphics.HCENTER | Graphics.VCENTER);
						return;
					}
				}
			}
		}
	}
}
