/*
 * Dispatches incoming farm server packets by their type byte, reading each payload from the
 * packet's data stream and writing the results into static state on FarmScreen, UnitTypes,
 * ResultScreen, the player object and the display layer. Each case must read fields in exactly the
 * order and widths they were written, because nothing else marks where one field ends. Shared
 * helpers decode one plot's state, one unit's state and a whole farm snapshot; the snapshot serves
 * both the player's own farm and a visited one. Some cases are ignored when isBlocked reports that
 * neither farm map is active. A decoding exception is caught and printed, which abandons only the
 * rest of that packet.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class PacketHandler extends BaseHandler implements PacketListener {
	public static PacketHandler instance;

	/**
	 * Switches on in.type and reads the body through in.in. Most cases end by calling into
	 * FarmScreen or DisplayState, so those must already be set up when packets arrive.
	 */
	public final void handlePacket(Packet in) {
		try {
			// amt is reused as a plot index, a unit index and a list count; because it is a byte,
			// a count above 127 comes out negative and the loop over it runs zero times.
			byte amt;
			switch (in.type) {
				case 78:
					// Single-plot updates are dropped while away from the farm maps, and the rest
					// of the payload is left unread.
					if (isBlocked()) {
						break;
					}
					amt = in.in.readByte();
					// The index must lie inside FarmScreen.plots, or elementAt throws and the
					// catch at the end swallows the packet.
					Plot plot = (Plot) FarmScreen.plots.elementAt(amt);
					plot.kind = in.in.readByte();
					readPlotState(plot, in);
					FarmScreen.getInstance().refreshPlot(amt);
					break;
				case 81:
					// Mode 0 carries only a prompt, whose OK and Cancel post commands 5 and 6 to
					// FarmScreen; any other mode carries a charge.
					byte mode = in.in.readByte();
					if (mode == 0) {
						String text = in.in.readUTF();
						Vector items = new Vector();
						items.addElement(new MenuItem(Text.OK, 5, FarmScreen.instance));
						items.addElement(new MenuItem(Text.CANCEL, 6, FarmScreen.instance));
						items.addElement(DisplayState.closeCommand);
						DisplayState.showOptions(text, items);
						break;
					}

					// Slot 0 charges stats[1] and any other slot stats[2]; the float shows the
					// negated count, so a count of 30 floats -30 above the player.
					byte slot = in.in.readByte();
					short count = in.in.readShort();
					DisplayState.spawnFloat(-count, NothingGameMidlet.player.x,
							NothingGameMidlet.player.y, -1);
					if (slot == 0)
						NothingGameMidlet.player.stats[1] = NothingGameMidlet.player.stats[1] - count;
					else
						NothingGameMidlet.player.stats[2] = NothingGameMidlet.player.stats[2] - count;
					DisplayState.needsRedraw = 1;
					// The player's own farm is requested again so the view reflects the charge.
					FarmScreen.getInstance().requestLoad(NothingGameMidlet.player.id, true);
					FarmScreen.needsRefresh = true;
					break;
				case 80:
					// Same layout as the previous case, except that the prompt's OK and Cancel
					// post commands 3 and 4.
					mode = in.in.readByte();
					if (mode == 0) {
						String text = in.in.readUTF();
						Vector items = new Vector();
						items.addElement(new MenuItem(Text.OK, 3, FarmScreen.instance));
						items.addElement(new MenuItem(Text.CANCEL, 4, FarmScreen.instance));
						items.addElement(DisplayState.closeCommand);
						DisplayState.showOptions(text, items);
						break;
					}

					slot = in.in.readByte();
					count = in.in.readShort();
					DisplayState.spawnFloat(-count, NothingGameMidlet.player.x,
							NothingGameMidlet.player.y, -1);
					if (slot == 0)
						NothingGameMidlet.player.stats[1] = NothingGameMidlet.player.stats[1] - count;
					else
						NothingGameMidlet.player.stats[2] = NothingGameMidlet.player.stats[2] - count;
					DisplayState.needsRedraw = 1;
					FarmScreen.getInstance().requestLoad(NothingGameMidlet.player.id, true);
					FarmScreen.needsRefresh = true;
					break;
				case 79:
					if (isBlocked()) {
						break;
					}
					amt = in.in.readByte();
					byte typeId = in.in.readByte();
					// A type of -1 means no unit; its state bytes are not read.
					if (typeId == -1) {
						break;
					}
					// The unit at that field index has its type and state overwritten in place,
					// then the grade state is refreshed.
					MovingUnit unit = FarmScreen.fieldUnit(amt);
					unit.typeId = typeId;
					readUnitState(unit, in);
					FarmScreen.getInstance().refreshGradeState();
					break;
				case 82:
					// Payload is a short id, a short length and that many image bytes; the decoded
					// image is stored under the id as a decimal string, for example id 7 under
					// "7".
					short id = in.in.readShort();
					int len = in.in.readShort();
					byte b[] = new byte[len];
					in.in.read(b);
					UnitTypes.unitImages.put(String.valueOf(id),
							new ImageFrame2(MathUtil.decodeImage(b)));
					break;
				case 55:
					// Every remaining byte of the packet is taken as the map data.
					b = new byte[in.in.available()];
					in.in.read(b);
					UnitTypes.setMapData(b);
					break;
				case 56:
					// Every remaining byte of the packet is taken as the save data.
					b = new byte[in.in.available()];
					in.in.read(b);
					UnitTypes.setSaveData(b);
					break;
				case 54:
					short tileX = in.in.readShort();
					short tileY = in.in.readShort();
					// The length is read unsigned here, so up to 65535 tile bytes can follow; they
					// are read one at a time.
					len = in.in.readUnsignedShort();
					b = new byte[len];
					for (int i = 0; i < len; i++)
						b[i] = in.in.readByte();
					UnitTypes.setTiles(tileX, tileY, b);
					break;
				case 51:
					// pointCount pairs of shorts follow, then two ints that are read as the last
					// two arguments.
					byte pointCount = in.in.readByte();
					short sx[] = new short[pointCount];
					short sy[] = new short[pointCount];
					for (int i = 0; i < pointCount; i++) {
						sx[i] = in.in.readShort();
						sy[i] = in.in.readShort();
					}
					UnitTypes.setPath(pointCount, sy, in.in.readInt(), in.in.readInt());
					break;
				case 60:
					// The inventory packet has four length-prefixed lists and some scalars, all
					// read in this exact order.
					amt = in.in.readByte();
					Vector items = new Vector();
					Vector tools = new Vector();
					for (int i = 0; i < amt; i++) {
						ItemStack stack = new ItemStack();
						stack.itemId = in.in.readByte();
						stack.count = in.in.readShort();
						// Ids above 100 go to tools and the rest to items, so id 101 is a tool and
						// id 100 an item.
						if (stack.itemId > 100) {
							tools.addElement(stack);
						} else {
							items.addElement(stack);
						}
					}

					amt = in.in.readByte();
					Vector holdVector = new Vector();
					for (int i = 0; i < amt; i++) {
						ItemStack stack = new ItemStack();
						stack.itemId = in.in.readByte();
						stack.count = in.in.readShort();
						holdVector.addElement(stack);
					}

					// Between the hold list and the seed list come stats[1] as an int and wave and
					// phase as bytes.
					NothingGameMidlet.player.stats[1] = in.in.readInt();
					NothingGameMidlet.player.wave = in.in.readByte();
					NothingGameMidlet.player.phase = in.in.readByte();

					amt = in.in.readByte();
					Vector seedVector = new Vector();
					for (int i = 0; i < amt; i++) {
						ItemStack stack = new ItemStack();
						// Seed and shop entries carry short ids, unlike the byte ids of the first
						// two lists.
						stack.itemId = in.in.readShort();
						stack.count = in.in.readShort();
						seedVector.addElement(stack);
					}

					amt = in.in.readByte();
					Vector shopVector = new Vector();
					for (int i = 0; i < amt; i++) {
						ItemStack stack = new ItemStack();
						stack.itemId = in.in.readShort();
						stack.count = in.in.readShort();
						shopVector.addElement(stack);
					}

					byte brotherCount = in.in.readByte();
					int landBuyCost = in.in.readInt();
					FarmScreen.getInstance();
					FarmScreen.loadFarm(items, tools, holdVector, seedVector, shopVector, brotherCount, landBuyCost);
					// In state 0, off the farm maps and not already on map 25, the state is reset,
					// the view moves to map 25 and the player's farm is requested with false.
					if (UnitTypes.state == 0 && isBlocked() && TileMap.mapId != 25) {
						UnitTypes.resetState();
						ClipboardManager.getInstance().goTo(25, 0);
						FarmScreen.loadResources();
						FarmScreen.getInstance().requestLoad(NothingGameMidlet.player.id, false);
					}
					break;
				case 61:
					readFarmSnapshot(in);
					break;
				case 74:
					byte fieldIndex = in.in.readByte();
					short growTicks = in.in.readShort();
					FarmScreen.getInstance().updateField(fieldIndex, growTicks);
					break;
				case 76:
					SocialHandler.handleVisitorArrived(in);
					break;
				case 77:
					SocialHandler.handleVisitEnded(in);
					break;
				case 63:
					int x = in.in.readInt();
					int y = in.in.readInt();
					short progress = in.in.readShort();
					FarmScreen.getInstance().setPlotProgress(x, y, progress);
					break;
				case 73:
					// The leading int is read and discarded to keep the following fields aligned.
					in.in.readInt();
					slot = in.in.readByte();
					int value = in.in.readInt();
					FarmScreen.getInstance().updateSlot(slot, value);
					break;
				case 64:
					in.in.readInt();
					byte slotRef = in.in.readByte();
					byte workerState = in.in.readByte();
					FarmScreen.getInstance().setWorkerState(slotRef, workerState);
					break;
				case 92:
					// Reads nothing from the packet. The building for the current FarmScreen.level
					// is counted either by bumping the stack findBuilding returns or by appending
					// a new stack of one to shopItems.
					BuildingInfo info = UnitTypes.getBuilding(FarmScreen.level);
					BuildingSprite buildingSprite = FarmScreen.getBuildingSprite(info.buildingId);
					ItemStack stack = FarmScreen.findBuilding(info.buildingId);
					if (stack != null) {
						stack.count++;
					} else {
						ItemStack shopItem = new ItemStack();
						shopItem.itemId = info.buildingId;
						shopItem.count = 1;
						FarmScreen.shopItems.addElement(shopItem);
					}

					DisplayState.spawnFloat(0, FarmScreen.cursorX, FarmScreen.cursorY, buildingSprite.spriteId, -1);
					// Clearing level also clears the value that case 91 sets.
					FarmScreen.level = 0;
					break;
				case 66:
					byte plotIndex = in.in.readByte();
					id = in.in.readShort();
					FarmScreen.getInstance().applyHarvest(plotIndex, id);
					break;
				case 85:
					id = in.in.readShort();
					short actionValue = in.in.readShort();
					FarmScreen.getInstance().handleAction(id, actionValue);
					break;
				case 65:
					// The leading byte is discarded; storage changes only when a building sprite
					// exists for the id.
					in.in.readByte();
					id = in.in.readShort();
					BuildingSprite sprite = FarmScreen.getBuildingSprite(id);
					if (sprite != null) {
						stack = ItemStack.find(FarmScreen.storage, id);
						if (stack != null) {
							stack.count--;
							// The stack is removed once its count reaches zero or below.
							if (stack.count <= 0)
								FarmScreen.storage.removeElement(stack);
						}
					}
					break;
				case 83:
					// A progress short follows only when success is true, and then level rises by
					// one.
					boolean success = in.in.readBoolean();
					if (success) {
						FarmScreen.farmStatus.progress = in.in.readShort();
						FarmScreen.farmStatus.level++;
					}
					break;
				case 67:
					FarmScreen.getInstance();
					in.in.readInt();
					FarmScreen.confirmExit();
					break;
				case 62:
					ItemStack gain = new ItemStack();
					gain.itemId = in.in.readShort();
					// The count is a byte in this packet, but a short in the list entries.
					gain.count = in.in.readByte();
					int gainTotal = in.in.readInt();
					byte gainSlot = in.in.readByte();
					FarmScreen.getInstance().showItemGain(gain, gainTotal, gainSlot);
					break;
				case 71:
					gain = new ItemStack();
					// This variant carries no count, so only the id and total reach showItemGain.
					gain.itemId = in.in.readByte();
					gainTotal = in.in.readInt();
					gainSlot = in.in.readByte();
					FarmScreen.getInstance().showItemGain(gain, gainTotal, gainSlot);
					break;
				case 69:
					FarmScreen.getInstance().showNotice(in.in.readUTF());
					break;
				case 70:
					int itemId = in.in.readInt();
					y = in.in.readInt();
					slot = in.in.readByte();
					String prompt = in.in.readUTF();
					FarmScreen.getInstance().showItemNotice(itemId, y, slot, prompt);
					break;
				case 72:
					byte optCount = in.in.readByte();
					String msg = in.in.readUTF();
					FarmScreen.getInstance().showConfirm(optCount, msg);
					break;
				case 91:
					short lvl = in.in.readShort();
					// -1 clears level and no timer follows; otherwise the timer short is scaled by
					// 60, so a timer of 5 gives levelTicks 300.
					if (lvl == -1) {
						FarmScreen.level = 0;
					} else {
						short timer = in.in.readShort();
						FarmScreen.level = lvl;
						FarmScreen.levelTicks = timer * 60;
					}

					DisplayState.refreshScreen();
					break;
				case 93:
					// Code 0 shows the server text as dialog 11; otherwise an int cost is taken
					// from stats[2] and levelTicks is cleared.
					byte resultCode = in.in.readByte();
					if (resultCode == 0) {
						DisplayState.showDialog(in.in.readUTF(), 11, FarmScreen.instance);
					} else {
						gainTotal = in.in.readInt();
						NothingGameMidlet.player.stats[2] = NothingGameMidlet.player.stats[2] - gainTotal;
						FarmScreen.levelTicks = 0;
					}
					break;
				case 95:
					// Both timers are scaled by 60, and a zero is stored as -1 so that timedStates
					// never holds 0.
					int protectTicks = in.in.readInt() * 60;
					int stealTicks = in.in.readInt() * 60;
					int stolenScore = in.in.readInt();
					int lostScore = in.in.readInt();
					int achievementRate = in.in.readInt();
					String title = in.in.readUTF();
					// The status text is built from fixed strings plus the three scores and the
					// title; each timer picks one of two lines depending on whether it is
					// positive.
					msg = "Tr\u1ea1ng th\u00e1i n\u00f4ng tr\u1ea1i:\n";
					ResultScreen.timedStates = new int[2];
					protectTicks = protectTicks == 0 ? -1 : protectTicks;
					ResultScreen.timedStates[0] = protectTicks;
					if (protectTicks > 0)
						msg += "\u011920B\u1ea3o v\u1ec7\n";
					else
						msg += "\u011920Kh\u00f4ng \u0111\u01b0\u1ee3c b\u1ea3o v\u1ec7\n";
					stealTicks = stealTicks == 0 ? -1 : stealTicks;
					ResultScreen.timedStates[1] = stealTicks;
					msg += "Tr\u1ea1ng th\u00e1i tr\u1ed9m:\n";
					if (stealTicks > 0)
						msg += "\u011920Ch\u1edd\n";
					else
						msg += "\u011920C\u00f3 th\u1ec3 tr\u1ed9m\n";
					msg += "\u0110i\u1ec3m s\u1ed1 tr\u1ed9m trong ng\u00e0y: " + stolenScore + "\n";
					msg += "\u0110i\u1ec3m s\u1ed1 b\u1ecb tr\u1ed9m trong ng\u00e0y: " + lostScore + "\n";
					msg += "H\u1ec7 s\u1ed1 th\u00e0nh t\u00edch: " + achievementRate + "\n";
					msg += "Danh hi\u1ec7u: " + title;
					// ResultScreen.current is cleared before the screen is opened, and its center
					// command posts 16 to FarmScreen.
					ResultScreen.current = null;
					ResultScreen.getInstance().open(new Hashtable(), Text.DIALOG_BG, msg, (byte) -1);
					ResultScreen.getInstance().centerCommand = new MenuItem("Tr\u1ed9m", 16,
							FarmScreen.getInstance());
					DisplayState.currentScreen = ResultScreen.getInstance();
					break;
				case 84:
					resultCode = in.in.readByte();
					if (resultCode == 0) {
						// Code 0 shows dialog 7; otherwise an int cost and a short wait follow,
						// and the cost comes off stats[1].
						DisplayState.showDialog(in.in.readUTF(), 7, FarmScreen.instance);
					} else {
						gainTotal = in.in.readInt();
						int waitMinutes = in.in.readShort();
						NothingGameMidlet.player.stats[1] = NothingGameMidlet.player.stats[1] - gainTotal;
						FarmScreen.farmStatus.waitSeconds = waitMinutes * 60;
						// The wait is counted from now, in seconds: the minutes sent times
						// 60.
						FarmScreen.farmStatus.waitStart = System.currentTimeMillis();
						DisplayState.spawnFloat(-gainTotal, NothingGameMidlet.player.x,
								NothingGameMidlet.player.y, -1);
					}
					break;
				case 86:
					resultCode = in.in.readByte();
					if (resultCode == 0) {
						// Code 0 shows dialog 8; otherwise the cost is applied through
						// setStatTotal on stats[2], the wait is cleared and the level rises by
						// one.
						DisplayState.showDialog(in.in.readUTF(), 8, FarmScreen.instance);
					} else {
						gainTotal = in.in.readInt();
						FarmScreen.farmStatus.progress = in.in.readShort();
						DisplayState.spawnFloat(-gainTotal, NothingGameMidlet.player.x,
								NothingGameMidlet.player.y, -1);
						NothingGameMidlet.player.setStatTotal(NothingGameMidlet.player.stats[2] - gainTotal);
						FarmScreen.farmStatus.waitSeconds = 0;
						FarmScreen.farmStatus.level++;
					}
					break;
				case 90:
					resultCode = in.in.readByte();
					// Code 0 asks for confirmation with commands 9 and 10. Otherwise res 1 charges
					// stats[1] and any other value charges stats[2]; gainSlot picks the plot whose
					// harvestCount rises, and the panels are redrawn from FarmScreen's current
					// fields.
					if (resultCode == 0) {
						String text = in.in.readUTF();
						Vector options = new Vector();
						options.addElement(new MenuItem(Text.OK, 9, FarmScreen.instance));
						options.addElement(new MenuItem(Text.CANCEL, 10, FarmScreen.instance));
						options.addElement(DisplayState.closeCommand);
						DisplayState.showOptions(text, options);
					} else {
						byte res = in.in.readByte();
						gainTotal = in.in.readInt();
						gainSlot = in.in.readByte();
						if (res == 1)
							NothingGameMidlet.player.stats[1] = NothingGameMidlet.player.stats[1] - gainTotal;
						else
							NothingGameMidlet.player.stats[2] = NothingGameMidlet.player.stats[2] - gainTotal;
						DisplayState.showMessage(in.in.readUTF());
						((Plot) FarmScreen.plots.elementAt(gainSlot)).harvestCount++;
						FarmScreen.getInstance().refreshPanels(FarmScreen.ownerId, FarmScreen.plots, FarmScreen.fieldItems, FarmScreen.landCount, FarmScreen.landMax, FarmScreen.level, FarmScreen.levelTicks);
					}
					break;
				case 94:
					resultCode = in.in.readByte();
					if (resultCode == 0) {
						// Same shape as the previous case with commands 13 and 14, but success
						// stores eventValue and counts one more event instead of touching a plot.
						String text = in.in.readUTF();
						Vector options = new Vector();
						options.addElement(new MenuItem(Text.OK, 13, FarmScreen.instance));
						options.addElement(new MenuItem(Text.CANCEL, 14, FarmScreen.instance));
						options.addElement(DisplayState.closeCommand);
						DisplayState.showOptions(text, options);
					} else {
						byte res = in.in.readByte();
						gainTotal = in.in.readInt();
						if (res == 1)
							NothingGameMidlet.player.stats[1] = NothingGameMidlet.player.stats[1] - gainTotal;
						else
							NothingGameMidlet.player.stats[2] = NothingGameMidlet.player.stats[2] - gainTotal;
						FarmScreen.eventValue = in.in.readInt();
						FarmScreen.eventCount++;
						DisplayState.showMessage(in.in.readUTF());
						FarmScreen.getInstance().refreshPanels(FarmScreen.ownerId, FarmScreen.plots, FarmScreen.fieldItems, FarmScreen.landCount, FarmScreen.landMax, FarmScreen.level, FarmScreen.levelTicks);
					}
					break;
				case 75:
					// total goes through setTotal, while the second int overwrites stats[1]
					// directly instead of being subtracted.
					int total = in.in.readInt();
					gainTotal = in.in.readInt();
					NothingGameMidlet.player.setTotal(total);
					NothingGameMidlet.player.stats[1] = gainTotal;
					DisplayState.showMessage(in.in.readUTF());
					break;
				case 96:
					// A 0 byte means an alert. Otherwise an accepted flag follows; when it is
					// true, the visited id and name precede a full farm snapshot, and visiting is
					// set before that snapshot is read.
					if (in.in.readByte() == 0) {
						DisplayState.showAlert(in.in.readUTF(), new AlertAction());
						break;
					}
					boolean accepted = in.in.readBoolean();
					if (!accepted) {
						DisplayState.showMessage(in.in.readUTF());
						break;
					}
					FarmScreen.visitedId = in.in.readShort();
					FarmScreen.visitedName = in.in.readUTF();
					FarmScreen.visiting = true;
					readFarmSnapshot(in);
					break;
				case 97:
					short stockId = in.in.readShort();
					// -1 means the store is empty, and no count follows it.
					if (stockId == -1) {
						DisplayState.showMessage("Nh\u00e0 kho tr\u1ed1ng");
						break;
					}
					short stockCount = in.in.readShort();
					// ids below 50 are seeds, below 100 animals, the rest buildings
					if (stockId < 50) {
						SeedType seed = UnitTypes.getSeedType(stockId);
						// The seed icon comes from its frame index at position 5, cropped from its
						// sheet with every coordinate multiplied by GameScreen.scale.
						FrameRect frame = UnitTypes.frameRects[seed.frameIndices[5]];
						DisplayState.spawnFloat(stockCount, NothingGameMidlet.player.x,
								NothingGameMidlet.player.y - NothingGameMidlet.player.height,
								MathUtil.cropImage(frame.x * GameScreen.scale, frame.y * GameScreen.scale,
										frame.width * GameScreen.scale, frame.height * GameScreen.scale,
										UnitTypes.sheetImages[frame.imageIndex]),
								-1);
						FarmScreen.storeSeed(seed, stockCount);
					} else if (stockId < 100) {
						UnitType animal = UnitTypes.get(stockId);
						FarmScreen.storeAnimal(animal, stockCount);
						DisplayState.spawnFloat(stockCount, NothingGameMidlet.player.x,
								NothingGameMidlet.player.y - NothingGameMidlet.player.height,
								-1, animal.iconId);
					} else {
						// Ids of 100 and above float the building's sprite id instead of a cropped
						// image.
						BuildingSprite stockSprite = FarmScreen.getBuildingSprite(stockId);
						DisplayState.spawnFloat(stockCount, NothingGameMidlet.player.x,
								NothingGameMidlet.player.y - NothingGameMidlet.player.height,
								stockSprite.spriteId, -1);
					}
					DisplayState.refreshScreen();
					break;
			}

		} catch (Exception e) {
			// A failed read, for example a packet that ends early or a bad index, only prints the
			// trace; fields already applied stay applied.
			e.printStackTrace();
		}
	}

	// true when neither of the farm screens (24, 53) is showing
	private static boolean isBlocked() {
		return TileMap.mapId != 24 && TileMap.mapId != 53;
	}

	/**
	 * Reads a short growth stage, a byte stage, a byte water level and three booleans, in that
	 * order. showPlotChange receives the old and new value before each of the first two is
	 * overwritten.
	 */
	private static void readPlotState(Plot plot, Packet in) throws IOException {
		short newGrowthStage = in.in.readShort();
		FarmScreen.showPlotChange(plot.growthStage, newGrowthStage, plot, null);
		plot.growthStage = newGrowthStage;
		// growthTicks is the stage times 60, so stage 4 gives 240.
		plot.growthTicks = plot.growthStage * 60;
		byte newStage = in.in.readByte();
		FarmScreen.showPlotChange(plot.stage, newStage, plot, null);
		plot.stage = newStage;
		plot.water = in.in.readByte();
		plot.watered = in.in.readBoolean();
		boolean newWeed = in.in.readBoolean();
		// icon row to float up when weeds or pests have just been cleared
		int iconY = -1;
		// A weed that has just cleared selects icon row 0, and a pest that has just cleared
		// selects row 9*scale; the pest check runs second, so it wins when both clear together.
		if (!newWeed && plot.hasWeed)
			iconY = 0;
		plot.hasWeed = newWeed;
		boolean newPest = in.in.readBoolean();
		if (!newPest && plot.hasPest)
			iconY = 9 * GameScreen.scale;
		plot.hasPest = newPest;
		if (iconY >= 0) {
			// The float appears at the plot's tile, shifted 11 pixels to the right.
			DisplayState.spawnFloat(0, plot.col * TileMap.tileSize + 11,
					plot.row * TileMap.tileSize,
					MathUtil.cropImage(0, iconY, 13 * GameScreen.scale, 9 * GameScreen.scale, FarmScreen.wgSprite.image),
					-1);
		}
	}

	/**
	 * Reads an int remaining time, a byte health, a discarded byte, a byte frame height and three
	 * booleans, in that order.
	 */
	private static void readUnitState(MovingUnit unit, Packet in)
			throws IOException {
		int iconY = -1;
		unit.remainingTime = in.in.readInt();
		byte newHealth = in.in.readByte();
		FarmScreen.showPlotChange(unit.healthPercent, newHealth, null, unit);
		unit.healthPercent = newHealth;
		in.in.readByte();
		unit.frameHeight = in.in.readByte();
		unit.canCapture = in.in.readBoolean();
		boolean damaged = in.in.readBoolean();
		boolean raid = in.in.readBoolean();
		// upgrades[0] and upgrades[1] still hold the previous damaged and raid flags here; a flag
		// that turns false selects icon row 0 or 13*scale, and the raid row wins if both turn
		// false.
		if (!damaged && unit.upgrades[0])
			iconY = 0;
		if (!raid && unit.upgrades[1])
			iconY = 13 * GameScreen.scale;
		if (iconY >= 0)
			DisplayState.spawnFloat(0, unit.x, unit.y - unit.height,
					MathUtil.cropImage(0, iconY, 9 * GameScreen.scale, 13 * GameScreen.scale, FarmScreen.ibSprite.image), -1);
		// The flags are stored only after the comparison, so the next packet compares against
		// these values.
		unit.upgrades[0] = damaged;
		unit.upgrades[1] = raid;
	}

	/**
	 * ownerId -1 means the plot and unit lists are absent, so plotCount stays 0 and only the
	 * status block and optional level follow.
	 */
	private static void readFarmSnapshot(Packet in) throws IOException {
		int ownerId = in.in.readInt();
		Vector plots = new Vector();
		Vector units = new Vector();
		byte plotCount = 0;
		if (ownerId != -1) {
			plotCount = in.in.readByte();
			for (int i = 0; i < plotCount; i++) {
				Plot plot = new Plot();
				plot.kind = in.in.readByte();
				// Kind -1 is an empty plot; it is kept as a placeholder with no state bytes so
				// that indexes still line up.
				if (plot.kind == -1) {
					plots.addElement(plot);
					continue;
				}

				readPlotState(plot, in);
				plots.addElement(plot);
			}

			byte unitCount = in.in.readByte();
			// Unless map 24 is showing the player's own farm, the speed fields of three unit
			// classes are zeroed and fieldItems is emptied, which makes oldCount 0 and forces new
			// units below.
			if (TileMap.mapId != 24 || NothingGameMidlet.player.id != ownerId) {
				Hopper.speed = 0;
				Flyer.speed = 0;
				Walker.speed = 0;
				FarmScreen.fieldItems.removeAllElements();
			}

			for (int i = 0; i < unitCount; i++) {
				MovingUnit unit = null;
				byte typeId = in.in.readByte();
				int oldCount = FarmScreen.fieldItems.size();
				// the same farm is still on screen: reuse its units instead of creating new ones
				if (TileMap.mapId == 24 && oldCount != 0 && oldCount == unitCount) {
					FarmScreen.fieldUnit(i);
					unit = (MovingUnit) FarmScreen.fieldItems.elementAt(i);
				} else {
					UnitType unitType = UnitTypes.get(typeId);
					// UnitTypes.get runs before the -1 check, and a kind outside 1 to 4 leaves
					// unit null.
					if (typeId != -1) {
						switch (unitType.kind) {
							case 1:
								unit = new Walker(i, typeId);
								break;
							case 2:
								unit = new Hopper(i, typeId);
								break;
							case 3:
								unit = new Flyer(i, typeId);
								break;
							case 4:
								unit = new Swimmer(i, typeId);
								break;
						}
					}
				}

				// A -1 type or a unit that was not built is left out of units, so units can be
				// shorter than unitCount.
				if (typeId != -1 && unit != null) {
					unit.typeId = typeId;
					readUnitState(unit, in);
					units.addElement(unit);
				}
			}
		}

		byte landCount = in.in.readByte();
		byte landMax = in.in.readByte();
		// farmStatus is replaced by a new object on each snapshot; the two shorts after limit are
		// read and discarded.
		FarmScreen.farmStatus = new FarmStatus();
		FarmScreen.farmStatus.level = in.in.readShort();
		FarmScreen.farmStatus.progress = in.in.readShort();
		FarmScreen.farmStatus.capacity = in.in.readShort();
		FarmScreen.farmStatus.limit = in.in.readShort();
		in.in.readShort();
		in.in.readShort();
		// The wait short is scaled by 60 and timed from now.
		FarmScreen.farmStatus.waitSeconds = in.in.readShort() * 60;
		FarmScreen.farmStatus.waitStart = System.currentTimeMillis();
		// One harvest-count byte per plot follows the status block, including bytes for empty
		// placeholders.
		for (int i = 0; i < plotCount; i++) {
			Plot plot = (Plot) plots.elementAt(i);
			plot.harvestCount = in.in.readByte();
		}

		short level = 0;
		int levelTicks = 0;
		// Level and its timer are optional trailing fields and stay 0 when the packet has already
		// ended.
		if (in.in.available() > 0) {
			level = in.in.readShort();
			levelTicks = in.in.readShort() * 60;
		}

		// units is always a new Vector here, even when the existing unit objects were reused.
		FarmScreen.getInstance().refreshPanels(ownerId, plots, units, landCount,
				landMax, level, levelTicks);
	}
}
