/*
 * Runs the single map screen: it builds the soft-key commands, passes update, input and paint to
 * Game.mapView, and turns server callbacks into changes to the avatars, dropped items and overlays
 * held in TileMap. Static fields hold the current selection, the pending exit action and the
 * pending transition, so static callbacks and the instance read the same state. enterCity and
 * restoreState load or rebuild a map, add the received objects, and then report the home city's
 * position through sendMove. Action lines go into a small queue that shows one message at a time
 * at the top of the screen. The class also fills ItemScreen with shop, inventory, status and build
 * lists, and checks the password and name forms.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends BaseScreen implements CommandListener, Action
{

	/**
	 * Created on first use by getInstance; enterCity and the tutorial hook go through it rather
	 * than through a caller's reference.
	 */
	public static MapScreen instance;
	public static byte mapId;
	public static byte cityIndex;
	public static Image mapImage;
	public static SpriteSheet tileMap;
	private MenuItem homeCommand;
	public MenuItem backCommand;
	public MenuItem cityCommand;
	private MenuItem infoCommand;
	/**
	 * -1 means no exit is pending. requestExit ignores new calls until leaveMap or cancelPending
	 * sets it back to -1, and showBuildMenu picks its tabs from this value (1/6, 2/7 or 3).
	 */
	public static byte pendingAction = -1;
	public static Avatar selectedCity;
	/**
	 * Set by startTransition and turned into a screen type by showTransition; leaveMap resets it
	 * to -1.
	 */
	public static byte transitionType = -1;
	public static Image barImage;
	/**
	 * Each entry is updated once per update call and painted once per paintOverlay call. The list
	 * is cleared when enterCity rebuilds the same map, and removeCity takes out the entry owned by
	 * the removed city.
	 */
	public static Vector overlays = new Vector();
	public static int selectedId = -1;
	/**
	 * TextLabel entries that command 1 lists as route items, but only when viewMode is above 0.
	 */
	public static Vector cityRoutes;
	/**
	 * Command 1 reads its size without a null check, so it must be assigned before that menu is
	 * built; only entries whose state is 0 appear in the menu.
	 */
	public static Vector unitRoutes;
	/**
	 * Holds the id given to showCityDialog in mode 1, just before MessageManager moves to state
	 * 11.
	 */
	public static int selectedSlot = -1;
	static byte[] groupOrder =
	{
		10, 4, 3, 5
	};
	/**
	 * Strings shown one at a time; the head is the visible message, and update drops it when
	 * messageTimer runs out.
	 */
	private Vector messageQueue = new Vector();
	/**
	 * Counts update calls down from messageDuration; 0 means no message is running, so addMessage
	 * must start the count again.
	 */
	private int messageTimer;
	private int messageDuration = 60;
	/**
	 * When false, openWorldMap does nothing and showCityMap asks the server for the world map
	 * instead of building the local city grid.
	 */
	public boolean cityMapEnabled = true;
	public static byte cityState;
	public static byte mapState;
	public static short[] miniMapData;
	/**
	 * Scratch avatar rebuilt from the home city's items by showBuildMenu and showPreviewCity, so
	 * previews never change the real avatar.
	 */
	public static Avatar previewCity;
	public static int pendingCityId = -1;
	public static byte selectedGame;

	/**
	 * The commands are rebuilt before the base screen runs, so the soft keys match the current
	 * viewMode and tutorial state.
	 */
	public final void onEnter()
	{
		buildCommands();
		super.onEnter();
	}

	public static MapScreen getInstance()
	{
		if (instance == null)
		{
			instance = new MapScreen();
		}
		return instance;
	}

	/**
	 * Command ids go through handleCommand: 0 opens Settings, 1 builds the main menu, 2 leaves the
	 * map. In viewMode 0, or while a tutorial runs, the left key stays on homeCommand.
	 */
	public final void buildCommands()
	{
		homeCommand = new MenuItem(Text.backText, 0, this);
		super.leftCommand = homeCommand;
		Clock.getInstance();
		cityCommand = Clock.createButtonItem(Text.cityMenuText, new CityMenuAction(), 15);
		// The label is empty when soft keys are hidden. Otherwise it reads select in viewMode 0
		// and back in any other mode.
		backCommand = new MenuItem(Game.showSoftkeys?Game.viewMode == 0?Text.selectText: Text.backText: "", 1, this);
		if (Game.viewMode > 0 && Game.tutorial == null)
		{
			super.leftCommand = backCommand;
		}
		new MenuItem(Text.menuText, 2, this);
		infoCommand = new MenuItem(Text.infoText, 2);
	}

	public final void handleCommand(int command, int param)
	{
		switch (command)
		{
			case 0:
				Settings.show();
				break;


			case 1:
				Clock.getInstance();
				// The menu opens only while the home city is idle (state 0) or in state -5 and no
				// teleport is pending; in every other case the command does nothing.
				if ((NothingGameMidlet.homeCity.state == 0 || NothingGameMidlet.homeCity.state == -5) && !Teleport.pending)
				{
					// A selected dropped item (type 5) is picked up by its id instead of opening
					// the menu.
					if (TileMap.selectedObject != null && TileMap.selectedObject.type == 5)
					{
						ClipboardManager.getInstance().pickUp(((DroppedItem)TileMap.selectedObject).id);
					}
					else
					{
						// Menu order: info (viewMode 0 only), profile, help, city menu (viewMode 0
						// only), settings, password entry, customize, then city routes and idle
						// unit routes. The password item passes this screen as its Action, so
						// choosing it runs execute.
						Vector allCommands = new Vector();
						MenuItem settingsCommand = Clock.createTextItem(Text.settingsText, 1, 1);
						MenuItem helpCommand = Clock.createTextItem(Text.helpText, 2, 0);
						MenuItem infoMenuCommand = Clock.createTextItem(Text.infoText, 3, 20);
						MenuItem profileCommand = Clock.createTextItem(Text.profileText, 20, 17);
						MenuItem customCommand = Clock.createTextItem(Text.customizeText, 5, 18);
						if (Game.viewMode == 0)
						{
							allCommands.addElement(infoMenuCommand);
						}
						allCommands.addElement(profileCommand);
						allCommands.addElement(helpCommand);
						if (Game.viewMode == 0)
						{
							allCommands.addElement(MapScreen.getInstance().cityCommand);
						}
						allCommands.addElement(settingsCommand);
						allCommands.addElement(Clock.createButtonItem(Text.passwordTitle, this, 1));
						allCommands.addElement(customCommand);
						if (Game.viewMode > 0 && cityRoutes != null && cityRoutes.size() > 0)
						{
							for (int i = 0; i < cityRoutes.size(); i++)
							{
								TextLabel route = (TextLabel)cityRoutes.elementAt(i);
								allCommands.addElement(new CityRouteEntry(route.text, i, route));
							}
						}
						if (unitRoutes.size() > 0)
						{
							for (int i = 0; i < unitRoutes.size(); i++)
							{
								TextLabel route = (TextLabel)unitRoutes.elementAt(i);
								if (route.state == 0)
								{
									allCommands.addElement(new UnitRouteEntry(route.text, i, route));
								}
							}
						}
						// The list is not pushed while ItemScreen is the current screen, so an
						// open item list is not covered.
						if (Game.currentScreen != ItemScreen.getInstance())
						{
							Clock.getInstance().setItems(allCommands);
						}
					}
				}
				break;


			case 2:
				leaveMap();
				break;


			case 3:
				resetState();
				break;
		}
	}

	public MapScreen()
	{
		buildCommands();
	}

	/**
	 * The pending exit and the transition are cleared first. In screenState 8 the city map is
	 * built at once; otherwise MessageManager is asked to move to state 8.
	 */
	public final void leaveMap()
	{
		Game.startWaiting();
		pendingAction = -1;
		transitionType = -1;
		if (NothingGameMidlet.screenState == 8)
		{
			showCityMap();
		}
		else
		{
			MessageManager.getInstance().setState(8);
		}
	}

	protected static void resumeScreen()
	{
		ChatScreen.getInstance().open(Game.currentScreen);
	}

	/**
	 * Sends interaction code 100 for the selected city and does nothing when no city is selected.
	 */
	protected static void sendCityAction()
	{
		if (selectedCity == null)
		{
			return;
		}
		sendCityOrder(100);
	}

	protected static void sendCityInfo()
	{
		if (selectedCity != null)
		{
			ClipboardManager.getInstance().requestProfile(0, selectedCity.id);
		}
	}

	public static void showCityDialog(byte mode, int cityId)
	{
		// The wait indicator is cleared before the lookup, so it also clears when the city is not
		// found or the mode is neither 0 nor 1.
		Game.stopWaiting();
		Direction city = TileMap.findAvatar(cityId);
		if (city == null)
		{
			return;
		}
		if (mode == 0)
		{
			Game.showConfirm(Text.confirmPrefixText + city.name + ". " + Text.confirmSuffixText, new ConfirmCityAction(cityId));

		}
		else if (mode == 1)
		{
			// Mode 1 reuses the id as a slot number for MessageManager state 11 and starts waiting
			// for the reply.
			selectedSlot = cityId;
			MessageManager.getInstance().setState(11);
			Game.startWaiting();
		}
	}

	/**
	 * selectedCity must be set: its id and name open the conversation, and the chat screen then
	 * opens with this screen as the one to return to.
	 */
	protected final void refreshCity()
	{
		ChatScreen.getInstance().openConversation(selectedCity.id, selectedCity.name);
		ChatScreen.getInstance().open(this);
	}

	/**
	 * Fills a one-tab shop for the selected city, then adds two fixed price rows. The city's
	 * faction and the item category decide which catalog items appear.
	 */
	protected static void buildCityMenu()
	{
		if (selectedCity == null)
		{
			return;
		}
		Vector items = new Vector();
		int count = 0;
		for (int i = 0; i < GraphicsUtil.items.length; i++)
		{
			if (GraphicsUtil.items[i].parentIndex == -2)
			{
				continue;
			}
			Sprite sprite = GraphicsUtil.items[i];
			// A child item (parentIndex 0 or more) takes its faction from its parent entry, so
			// variants follow the parent's faction; faction 0 is shown to every city.
			byte civilization = ((SpriteLayer)(sprite.parentIndex >= 0?GraphicsUtil.items[sprite.parentIndex]: sprite)).faction;
			// An item needs a price above zero in either currency, a matching or neutral faction
			// and category 8 or 3. count numbers only the entries that pass, so their indices have
			// no gaps.
			if (sprite != null && (sprite.prices[0] > 0 || sprite.prices[1] > 0) && (selectedCity.faction == civilization || civilization == 0) && (8 == sprite.category || sprite.category == 3) && sprite.parentIndex > -2)
			{
				items.addElement(new ShopItemEntry(Text.buyText, new BuyItemAction(sprite), sprite, count));
				count++;
			}
		}
		ItemScreen.getInstance().show();
		ItemScreen.getInstance().setTabs(new String[]
		{
			Text.shopTitleText
		}, new Vector[]
		{
			items
		}, null);
		String[] prices = new String[]
		{
			"10.000", "2.000"
		};
		// Each of the two price rows gets index count, the position right after the last shop
		// item. They are added to whichever tab is selected, and layout runs last so the added
		// rows are measured.
		int index = count;
		for (int i = 0; i < 2; i++)
		{
			PriceEntry entry = new PriceEntry(Text.buyText, i, i, index, prices);
			ItemScreen.getInstance().tabItems[ItemScreen.selectedTab].addElement(entry);
		}
		ItemScreen.getInstance().layout();
	}

	/**
	 * The home city's expression and the effect that is played use the same code.
	 */
	public static void applyState(byte expression)
	{
		NothingGameMidlet.homeCity.setExpression(expression);
		EffectManager.getInstance().play(expression);
	}

	/**
	 * Sets the animation, then restarts it from its base at frame 0. The effect code is the level
	 * plus 100, e.g. level 3 plays effect 103, following the same 100 offset that applyCityLevel
	 * uses.
	 */
	public static void setCityLevel(int level)
	{
		NothingGameMidlet.homeCity.setAnimation(level);
		NothingGameMidlet.homeCity.animation = NothingGameMidlet.homeCity.baseAnimation;
		NothingGameMidlet.homeCity.frame = 0;
		EffectManager.getInstance().play(level + 100);
	}

	/**
	 * Remote counterpart of setCityLevel and applyState: level 103 sets animation 3 and restarts
	 * it, level 5 sets expression 5. Because level is a byte, animations 0 to 27 are the only ones
	 * it can reach. Unknown ids are ignored.
	 */
	public static void applyCityLevel(int cityId, byte level)
	{
		Avatar city = TileMap.findAvatar(cityId);
		if (city != null)
		{
			// values from 100 up select an animation instead of an expression
			if (level >= 100)
			{
				city.setAnimation(level - 100);
				city.animation = city.baseAnimation;
				city.frame = 0;
				return;
			}
			city.setExpression(level);
		}
	}

	/**
	 * Four tab buttons; tab i gets TabAction(i) and icon i + 7, so icons run from 7 to 10.
	 */
	protected final void buildTabs()
	{
		int count = 4;
		Vector items = new Vector();
		for (int i = 0; i < count; i++)
		{
			Clock.getInstance();
			items.addElement(Clock.createButtonItem(Text.tabTitles[i], new TabAction(i), i + 7));
		}
		Clock.getInstance();
		Clock.getInstance().setItems(items);
	}

	/**
	 * Runs once per frame: it advances the map view, sets the soft keys from the current
	 * selection, updates the overlays and advances the message queue.
	 */
	public final void update()
	{
		Game.mapView.update();
		if (Game.viewMode == 0 && TileMap.selectedObject != null)
		{
			// The info key shows only for a selected city whose id is above 2000000000, and never
			// while a dropped item is selected. The same id threshold picks the bubble style in
			// sendMessageTo.
			if (selectedCity != null && TileMap.selectedObject.type != 5 && selectedCity.id > 2000000000)
			{
				super.rightCommand = infoCommand;
			}
			else
			{
				super.rightCommand = null;
			}
			super.centerCommand = TileMap.nameLabel;
			if (TileMap.selectedObject.type == 0)
			{
				super.centerCommand.label = ((Avatar)TileMap.selectedObject).name;
				// Long names are cut to eight characters plus "..", e.g. a nine-letter name keeps
				// its first eight letters followed by "..".
				if (super.centerCommand.label.length() > 8)
				{
					super.centerCommand.label = super.centerCommand.label.substring(0, 8) + "..";
				}

			}

		}
		// Clearing the selection also clears the right key, but only when the center key still
		// shows the name label.
		if (TileMap.selectedObject == null && super.centerCommand == TileMap.nameLabel)
		{
			super.centerCommand = null;
			super.rightCommand = null;
		}
		// In viewMode 0 with no tutorial, an empty right key falls back to backCommand. Any
		// running tutorial removes the right key.
		if (super.rightCommand == null && Game.viewMode == 0 && Game.tutorial == null)
		{
			super.rightCommand = backCommand;
		}
		else if (Game.tutorial != null)
		{
			super.rightCommand = null;
		}
		if (overlays.size() > 0)
		{
			for (int i = 0; i < overlays.size(); i++)
			{
				((Overlay)overlays.elementAt(i)).update();
			}

		}
		// With two queued messages the timer counts 60 frames, the first is dropped and the second
		// gets another 60. After the last one is dropped the timer stays at 0 until addMessage
		// starts it again.
		if (messageTimer > 0)
		{
			messageTimer--;
			if (messageTimer == 0)
			{
				if (messageQueue.size() > 0)
				{
					messageQueue.removeElementAt(0);
				}
				if (messageQueue.size() > 0)
				{

					messageTimer = messageDuration;
				}
			}
		}
	}

	/**
	 * A press inside the given top area is consumed before anything else and asks for the home
	 * city's player info. Base-screen keys are skipped while a blocking tutorial runs, but the map
	 * view input and the home city update run on every call.
	 */
	public final void handleInput()
	{

		if (Game.pointerPressed && Game.isPointerIn(0, 0, Game.screenWidth, 0))
		{
			Game.pointerPressed = false;
			MessageManager.getInstance().requestPlayerInfo(NothingGameMidlet.homeCity.id);
		}
		if (Game.tutorial == null || !Tutorial.blocking)
		{
			super.handleInput();
		}
		Game.mapView.handleInput();
		NothingGameMidlet.homeCity.update();
	}

	/**
	 * The map layer is painted first; the base screen is painted over it unless a blocking
	 * tutorial is running.
	 */
	public final void paint(Graphics g)
	{
		paintOverlay(g);
		if (Game.tutorial == null || !Tutorial.blocking)
		{
			super.paint(g);
		}
	}

	public final void paintOverlay(Graphics g)
	{
		Game.resetClip(g);
		Game.mapView.paint(g);
		if (overlays.size() > 0)
		{
			for (int i = 0; i < overlays.size(); i++)
			{
				((Overlay)overlays.elementAt(i)).paint(g);
			}

		}
		// Because && binds tighter than ||, captions show on maps 10 and 19 in every case, and
		// elsewhere only inside a room with showCaptions set.
		if (TileMap.mapId == 10 || TileMap.mapId == 19 || TileMap.roomId != -1 && TileMap.showCaptions)
		{
			int count = Text.mapCaptions.length;
			// Game variant 2 leaves out the last caption.
			if (Game.gameVariant == 2)
			{
				count--;
			}
			for (int i = 0; i < count; i++)
			{
				// Caption i is centred at (227 + 72 * i) * scale, e.g. i = 1 at scale 2 gives 598,
				// at a fixed height of 60 * scale.
				Game.smallFont.drawString(g, Text.mapCaptions[i], (179 + i * 72 + 48) * GameScreen.scale, 60 * GameScreen.scale, 2);
			}
		}
		Game.mapView.paintOverlay(g);
		Game.resetClip(g);
		if (messageQueue.size() != 0)
		{
			String message = (String)messageQueue.elementAt(0);
			// steps is the number of frames the message has been shown, capped at 10. The timer
			// goes down in update, so steps grows by one per update.
			int steps = messageDuration - messageTimer;
			if (steps > 10)
			{
				steps = 10;
			}
			// the message slides in from the right while it is new
			int x = Game.screenWidth;
			// Each step halves x. On a 240-wide screen x goes 240, 120, 60 and so on, and reaches
			// 0 by step 8, so the text settles 3 pixels from the left edge.
			for (int i = 0; i < steps; i++)
			{
				x >>= 1;
			}
			Game.largeFont.drawString(g, message, x + 3, 2, 0);
		}
		Game.resetClip(g);
	}

	/**
	 * Key 2 needs selectedCity to be set. Key 52 works only on the world map (mapId -1) while
	 * WorldMapScreen is current. Key 0 opens Settings.
	 */
	public final void handleKeyAction(int key, int keyCode)
	{
		switch (key)
		{
			case 2:
				MessageManager.getInstance().showProfile(selectedCity.id);
				break;

			case 52:
				if (Game.currentScreen == WorldMapScreen.instance && TileMap.mapId == -1)
				{
					Game.startWaiting();
					MessageManager.getInstance().setState(8);
				}
				break;

			case 0:
				Settings.show();
				break;


		}
	}

	public final void enterCity(byte id, byte index, short x, short y, Vector objects, Vector links, Vector linkNames)
	{
		// Index -1 means the city cannot be entered: an alert is shown and no state changes.
		if (index == -1)
		{
			Game.showAlert(Text.unavailableText, 52, null);
			return;
		}
		// Link data is stored only outside a room, so a room entry keeps the links of the outer
		// map.
		if (TileMap.roomId == -1)
		{
			TileMap.mapLinks = links;
			TileMap.mapLinkNames = linkNames;
		}
		Background.load(id);

		Game.clearEffects();

		// The selection is cleared and the home city is set idle before the map changes, so no
		// stale target is kept on the new map.
		mapId = id;
		cityIndex = index;
		selectedCity = null;
		TileMap.selectedObject = null;
		NothingGameMidlet.homeCity.state = 0;
		// The same map is rebuilt in place (clearing overlays and objects and re-adding the home
		// city); a different map, a tutorial map, or the outdoor maps 14, 15 and 16 go through a
		// full loadMap instead.
		if (!Game.tutorialMode && id == TileMap.mapId && (TileMap.roomId != -1 || TileMap.mapId != 14 && TileMap.mapId != 15 && TileMap.mapId != 16))
		{
			MapScreen.overlays.removeAllElements();
			TileMap.objects.removeAllElements();
			TileMap.decorations.removeAllElements();
			TileMap.addAvatar(NothingGameMidlet.homeCity);
		}
		else
		{
			// On a full load the home city takes the x and y it was given, but only when the map
			// id changes; loadMap is passed id + 1.
			NothingGameMidlet.homeCity.needsPosition = false;
			if (id != TileMap.mapId)
			{
				NothingGameMidlet.homeCity.x = x;
				NothingGameMidlet.homeCity.y = y;
			}
			Game.mapView.loadMap(id + 1);
		}
		if (links != null)
		{
			TileMap.buildLinks();
		}
		// A spawn point, when one is set, replaces the position, and it is reset to -1 so that
		// only this entry uses it.
		if (TileMap.spawnX != -1)
		{
			NothingGameMidlet.homeCity.setPosition(TileMap.spawnX, TileMap.spawnY);
			TileMap.spawnY = -1;
			TileMap.spawnX = -1;
		}
		Game.clearKeys();
		// If this screen is not current, it is entered directly when OverlayState.mode is 0;
		// otherwise the change goes through TransitionScreen with mode 2.
		if (Game.currentScreen != this)
		{
			if (OverlayState.mode == 0)
			{
				MapScreen.getInstance().onEnter();
			}
			else
			{
				OverlayState.mode = 2;
				TransitionScreen.getInstance().show();
			}
		}
		// Objects are added after the clear or load above, so that step does not wipe them.
		// Avatars get a target equal to their position so they stand still, and the home city is
		// skipped because it is already on the map.
		for (int i = 0; i < objects.size(); i++)
		{
			Entity object = (Entity)objects.elementAt(i);
			if (object.type == 0)
			{
				Avatar city = (Avatar)object;
				city.targetX = city.x;
				city.targetY = city.y;
				city.lastFacing = city.facing;
				city.rebuildSprites();
				if (city.id != NothingGameMidlet.homeCity.id)
				{
					loadFaction(city);
					TileMap.addAvatar(city);
				}
			}
			else if (object.type == 5)
			{
				DroppedItem item = (DroppedItem)object;
				item.targetX = item.x;
				item.targetY = item.y;
				TileMap.objects.addElement(item);
			}
		}
		// A pending teleport reports its target. Otherwise the home city's y goes up by one before
		// its current position is reported.
		if (Teleport.pending)
		{
			sendMove(Teleport.target.x, Teleport.target.y, NothingGameMidlet.homeCity.facing);
		}
		else
		{
			NothingGameMidlet.homeCity.y++;
			refreshCurrentCity();
		}
		// Restarts the home city's base animation and plays its effect.
		setCityLevel(NothingGameMidlet.homeCity.baseAnimation);
		if (Game.viewMode == 0 && Game.tutorial == null)
		{
			super.leftCommand = homeCommand;
		}
		selectedCity = null;
		// Map 25 keeps the wait indicator running after entry.
		if (TileMap.mapId != 25)
		{
			Game.stopWaiting();
		}

		Game.canvas.sizeChanged(0, 0);
		// In tutorial mode, map 9 with a non-zero cityStep starts a new tutorial and map 25 with
		// mapStep above 0 attaches one to this screen; both soft keys are removed in either case.
		if (Game.tutorialMode)
		{
			if (TileMap.mapId == 9 && Tutorial.cityStep != 0)
			{
				Game.tutorial = new Tutorial();
				Game.tutorial.start();
			}
			else if (TileMap.mapId == 25 && Tutorial.mapStep > 0)
			{
				Game.tutorial = new Tutorial();
				Game.tutorial.attach(instance);
			}
			super.leftCommand = null;
			super.rightCommand = null;
		}
		if (TileMap.mapId == 10)
		{
			MapCamera.getInstance().reset();
			MapCamera.getInstance().center();
		}
		// Moves mapLoadState from 0 to 1 and leaves any other value as it is.
		if (Game.mapLoadState == 0)
		{
			Game.mapLoadState = 1;
		}
	}

	/**
	 * Reports the position, moves MessageManager to state 3 and stores the type for showTransition
	 * to read later.
	 */
	public static void startTransition(int type)
	{
		Game.startWaiting();
		refreshCurrentCity();
		MessageManager.getInstance().setState(3);
		transitionType = (byte)type;
	}

	public static void showTransition()
	{
		int type = 0;
		// Types 2 and 4 open screen 21, types 3 and 5 open screen 22. Any other value, including
		// -1, opens screen 0.
		switch (transitionType)
		{
			case 0:
				type = 3;
				break;


			case 1:
				type = 7;
				break;


			case 2:
				type = 21;
				break;


			case 3:
				type = 22;
				break;


			case 4:
				type = 21;
				break;


			case 5:
				type = 22;
				break;
		}
		MessageManager.getInstance().openScreen(type);
	}

	public static void requestExit(byte action)
	{
		// Only one exit can be pending; repeated calls are dropped until leaveMap or cancelPending
		// clears pendingAction.
		if (pendingAction != -1)
		{
			return;
		}
		refreshCurrentCity();
		Game.startWaiting();
		pendingAction = action;
		MessageManager.getInstance().setState(8);
	}

	public static void sendMove(int x, int y, int facing)
	{
		// Outside screenState 9 and 11 nothing happens, not even the local target update.
		if (NothingGameMidlet.screenState != 9 && NothingGameMidlet.screenState != 11)
		{
			return;
		}
		NothingGameMidlet.homeCity.targetX = x;
		NothingGameMidlet.homeCity.targetY = y;
		ClipboardManager.getInstance().sendPosition(x, y, facing);
	}

	public static void refreshCurrentCity()
	{
		sendMove(NothingGameMidlet.homeCity.x, NothingGameMidlet.homeCity.y, NothingGameMidlet.homeCity.facing);
	}

	public static void moveUnit(int unitId, int newX, int newY, int speed)
	{
		Avatar unit = TileMap.findAvatar(unitId);
		// Moves for the home city are ignored.
		if (unitId == NothingGameMidlet.homeCity.id)
		{
			return;
		}
		if (unit != null)
		{
			// A unit added by moveCityTo still has needsPosition set, so its first move places it
			// at the new spot instead of walking there.
			if (unit.needsPosition && unit.state == 0)
			{
				unit.needsPosition = false;
				unit.setPosition(newX, newY);
			}
			if (unit.animState == -3)
			{
				unit.animState = 0;
			}
			unit.actionTarget = -1;
			// Path points are queued only for idle units, so a unit in an interaction does not
			// collect moves.
			if (unit.state == 0)
			{
				unit.path.addElement(new Point(newX, newY, speed));
			}
		}
	}

	/**
	 * Places the avatar at the home city's position and marks it for placement by its first
	 * moveUnit. An avatar already on the map with the same id is replaced.
	 */
	public static void moveCityTo(Avatar city)
	{
		city.x = NothingGameMidlet.homeCity.x;
		city.y = NothingGameMidlet.homeCity.y;
		loadFaction(city);
		city.rebuildSprites();
		city.needsPosition = true;
		Avatar oldCity = TileMap.findAvatar(city.id);
		if (oldCity != null)
		{
			TileMap.objects.removeElement(oldCity);
		}
		TileMap.addAvatar(city);
	}

	/**
	 * Takes the faction from the city's item of type 50; the faction stays unchanged when there is
	 * no such item.
	 */
	private static void loadFaction(Avatar city)
	{
		SpriteLayer spriteLayer = GraphicsUtil.findItemByType(city.items, 50);
		if (spriteLayer != null)
		{
			city.faction = spriteLayer.faction;
		}
	}

	/**
	 * The avatar is despawned and flagged as removed, but it stays in TileMap.objects here; only
	 * its overlay is taken out of the list.
	 */
	public static void removeCity(int cityId)
	{
		Avatar city = TileMap.findAvatar(cityId);
		if (city != null)
		{
			city.despawn();
			city.removed = true;
			Overlay hover;
			if ((hover = OverlayManager.findByOwner(cityId)) != null)
			{
				MapScreen.overlays.removeElement(hover);
			}
		}
	}

	/**
	 * KeyRouter gets the key before the base screen does.
	 */
	public final void onTick(int key)
	{
		KeyRouter.getInstance().dispatch(key, this);
		super.onTick(key);
	}

	public final void handleChat(String text)
	{
		// Blank text is dropped.
		if (text.trim().equals(""))
		{
			return;
		}
		// Text containing "dmw" anywhere goes privately to the selected city, or is dropped when
		// no city is selected.
		if (text.indexOf("dmw") != -1)
		{
			if (selectedCity != null)
			{
				MessageManager.getInstance().sendPrivateMessage(selectedCity.id, text);
			}
			return;
		}
		else if (text.indexOf("ptw") == 0)
		{
			if (selectedCity != null)
			{
				if (selectedCity.bubble == null || selectedCity.bubble.lines == null)
				{
					ClipboardManager.getInstance().sendChat(text);
					return;
				}
				else
				{
					String message = text + " (";

					for (int i = 0; i < selectedCity.bubble.lines.length; i++)
					{
						message = message + " " + selectedCity.bubble.lines[i];
					}



					message = message + ").";
					MessageManager.getInstance().sendPrivateMessage(selectedCity.id, message);
					return;
				}

			}
		}
		ClipboardManager.getInstance().sendChat(text);
	}

	public static void sendMessageTo(int speakerId, String text)
	{
		// Speech is ignored on maps 24 and 53.
		if (TileMap.mapId == 24 || TileMap.mapId == 53)
		{
			return;
		}
		Direction city = TileMap.findAvatar(speakerId);
		if (city == null)
		{
			return;
		}
		if (city.bubble == null)
		{
			// The bubble gets 200 as its first argument and style 1 for speakers above the
			// 2000000000 id threshold, style 0 below it.
			city.bubble = new ChatBubble(200, text, (byte)(speakerId >= 2000000000?1: 0));
		}
		else
		{
			city.bubble.setText(200, text);
		}
		// Below the threshold the text gets the speaker's name and a timestamp and goes into the
		// chat log. Settings then stores this prefixed text, while speakers above the threshold
		// are stored with the raw text.
		if (speakerId < 2000000000)
		{
			text = city.name + ": " + text + Settings.getTimestamp();
			ChatScreen.getInstance().log.append(text);
		}
		Settings.addChatMessage(speakerId, city.name, text);
	}

	protected static void sendJoinRequest()
	{
		// Interaction code 101 is sent only when the selected city is idle.
		if (selectedCity == null || selectedCity.state != 0)
		{
			return;
		}
		ClipboardManager.getInstance().sendInteraction(selectedCity.id, 101);
	}

	public static void openBuilding(int id)
	{
		if (selectedCity == null)
		{
			return;
		}
		// The purchase dialog gets one action for each of the building's two prices.
		SpriteLayer buildingItem = (SpriteLayer)GraphicsUtil.getItem((short)id);
		Game.showPurchase(buildingItem.prices[0], buildingItem.prices[1], new BuildingPrimaryPriceAction(buildingItem), new BuildingSecondaryPriceAction(buildingItem), null);
	}

	/**
	 * selectedCity must be set; every caller in this class checks it first.
	 */
	public static void sendCityOrder(int orderCode)
	{
		ClipboardManager.getInstance().sendInteraction(selectedCity.id, orderCode);
	}

	public final void onCityResult(int sourceId, int cityId, int newState, String message, int duration)
	{
		// newState -1 means failure, and the message is shown instead of an action.
		if (newState == -1)
		{
			Game.showMessage(message);
			return;
		}
		applyCityAction(1, sourceId, cityId, newState, duration);
	}

	/**
	 * itemId -1 means failure. For the home city, currency 1 updates coins through setCoins and
	 * currency 2 writes money[2] directly; the give action then runs as action type 0.
	 */
	public final void onUnitResult(int unitId, int targetId, int itemId, String message, int amount, int currency)
	{
		if (itemId == -1)
		{
			Game.showMessage(message);
			return;
		}
		if (unitId == NothingGameMidlet.homeCity.id)
		{
			if (currency == 1)
			{
				NothingGameMidlet.homeCity.setCoins(amount);
			}
			else if (currency == 2)
			{
				NothingGameMidlet.homeCity.money[2] = amount;
			}
		}
		applyCityAction(0, unitId, targetId, itemId, 0);
	}

	/**
	 * Shows a two-party interaction on the map. Both avatars must exist and be idle, or nothing
	 * changes.
	 */
	private void applyCityAction(int actionType, int sourceId, int targetId, int value, int duration)
	{
		Avatar source = TileMap.findAvatar(sourceId);
		Avatar target = TileMap.findAvatar(targetId);
		if (source == null || target == null || source.state != 0 || target.state != 0)
		{
			return;
		}
		// Each side records both parties, so either avatar can find the other.
		source.interactionTarget = target.id;
		source.interactionSource = source.id;
		target.interactionSource = source.id;
		target.interactionTarget = target.id;
		// The home city walks to a point 15 pixels from the target on its own side: home x 100 and
		// target x 140 give 125, home x 200 gives 155.
		if (sourceId == NothingGameMidlet.homeCity.id)
		{
			NothingGameMidlet.homeCity.targetY = target.y;
			int standX;
			if (NothingGameMidlet.homeCity.x < target.x)
			{
				standX = target.x - 15;
			}
			else
			{
				standX = target.x + 15;
			}
			NothingGameMidlet.homeCity.targetX = standX;
			sendMove(standX, target.y, NothingGameMidlet.homeCity.facing);
		}
		if (targetId == NothingGameMidlet.homeCity.id)
		{
			// When the home city is the target, it reports its own position with a facing taken
			// from the source: defaultFacing if the source faces 0, otherwise 0.
			sendMove(NothingGameMidlet.homeCity.x, NothingGameMidlet.homeCity.y, source.facing == 0?Direction.defaultFacing: 0);
		}
		if (actionType == 1)
		{
			target.actionTarget = -1;
			switch (value)
			{
				// Code 0 is a greeting: both avatars go to state -3 and a line is queued.
				case 0:
					source.state = -3;
					target.state = -3;
					addMessage(source.name + " " + Text.greetsText + target.name);
					break;


				case 100:
					// target.state was just checked as 0 at the top, so this guard always passes
					// here.
					if (target.state == 0)
					{
						// Both paths are cleared so no queued moves pull the pair apart; only the
						// source walks, to 5 pixels below the target.
						source.state = -2;
						target.state = -2;
						source.path.removeAllElements();
						target.path.removeAllElements();
						source.partner = target;
						source.walkTo(target.x, target.y + 5);
					}
					break;


				case 102:
					source.state = 12;
					target.state = 12;
					// duration is the value passed in from onCityResult; unit results
					// pass 0.
					target.actionValue = source.actionValue = (short)duration;
					addMessage(source.name + " " + Text.buyText + " " + target.name);
					break;


				case 101:
					if (target.state == 0)
					{
						// The source stops 20 pixels to the side it is coming from and 2 pixels
						// below the target. Values not listed here only set the links above.
						source.state = 11;
						target.state = 11;
						source.path.removeAllElements();
						target.path.removeAllElements();
						source.partner = target;
						if (source.x < target.x)
						{
							source.walkTo(target.x - 20, target.y + 2);
						}
						else
						{
							source.walkTo(target.x + 20, target.y + 2);
						}
					}
					break;
			}
		}
		else
		{
			// A give puts the source in state 9 and the target in state 8, and stores the item id
			// in pendingItem, which equipPendingItem reads.
			source.state = 9;
			target.state = 8;
			target.actionTarget = -1;
			target.pendingItem = value;
			Sprite newSprite = GraphicsUtil.getItem((short)value);
			addMessage(source.name + " " + Text.givesText + " " + newSprite.name + " " + Text.toText + " " + target.name);
		}
		// Both animations restart from their base frame, so the new state is shown at once.
		target.animation = target.baseAnimation;
		target.frame = 0;
		source.animation = source.baseAnimation;
		source.frame = 0;
	}

	/**
	 * An item already in the same slot type is replaced in place; otherwise a new slot is added
	 * and the sprites are rebuilt.
	 */
	public static void equipPendingItem(Avatar city)
	{
		Sprite newSprite = (SpriteLayer)GraphicsUtil.getItem((short)city.pendingItem);
		ItemSlot old = null;
		if ((old = GraphicsUtil.findSlotByType(newSprite.slotType, city.items)) == null)
		{
			city.addItem(new ItemSlot((short)city.pendingItem));
			city.rebuildSprites();
			return;
		}
		old.itemId = (short)city.pendingItem;
	}

	public static void notifyCity(Avatar city)
	{
		if (city == null)
		{
			return;
		}
		// The request is sent before the confirmation text is shown. A null city does nothing.
		ClipboardManager.getInstance().sendFriendRequest(city.id);
		Game.showMessage(Text.requestText + " " + city.name + "  " + Text.acceptText);
	}

	/**
	 * The accept and decline items both get the inviter. The unread count goes up only when the
	 * chat screen is not the current screen.
	 */
	public static void showChatRequest(Avatar inviter, String text)
	{
		ChatTab newEntry = new ChatTab(Text.chatRequestTitle, -2, new MenuItem(Text.acceptText, new InviteAcceptAction(inviter)), new MenuItem(Text.declineText, new InviteDeclineAction(inviter)), false);
		newEntry.setText(text);
		ChatScreen screen = ChatScreen.getInstance();
		newEntry.unread = true;
		screen.addTab(newEntry);
		if (Game.currentScreen != ChatScreen.getInstance())
		{
			BaseScreen.unreadCount++;
		}
	}

	public static void showResult(boolean save, String message)
	{
		// With save set, everything is stored before the message is shown.
		if (save)
		{
			Storage.getInstance();
			Storage.saveAll();
		}
		Game.showMessage(message);
	}

	protected static void openCityMenu()
	{
		if (selectedCity != null)
		{
			// Shows a progress message, then asks for the selected city's status.
			Game.showProgress(Text.requestText);
			ClipboardManager.getInstance().requestStatus(selectedCity.id);
		}
	}

	public static void removeCityItem(int cityId, int itemId)
	{
		// Changes to the home city's own items are ignored. Only the first matching slot is
		// removed.
		if (cityId == NothingGameMidlet.homeCity.id)
		{
			return;
		}
		Avatar city = TileMap.findAvatar(cityId);
		if (city != null)
		{
			ItemSlot removedItem = GraphicsUtil.findSlotById(city.items, itemId);
			if (removedItem != null)
			{
				city.items.removeElement(removedItem);
				return;
			}
		}
	}

	/**
	 * The frame is 10 pixels wider than the grid and centred, shifted 4 to the right. With
	 * cellSize 4, 20 columns, 15 rows and 300 pixels, the box is 90 by 60 and the snapshot 80 by
	 * 60. In viewMode 0 the visible height is 30 less.
	 */
	public final void drawPreview(int[] rgbData)
	{
		PreviewPanel preview = PreviewPanel.getInstance();
		preview.data = rgbData;
		int width = 3 + preview.cellSize * preview.columns + 7;
		int height = preview.cellSize * preview.rows;
		int dx = Game.centerX - width / 2 + 4;
		int dy = Game.centerY - height / 2;
		int snapshotWidth = preview.cellSize * preview.columns;
		int snapshotHeight = rgbData.length / preview.columns * preview.cellSize;
		int yAdjust = Game.viewMode == 0?30: 0;
		Game.snapshot.setup(dx, dy, preview.cellSize, preview.cellSize, snapshotWidth, snapshotHeight, preview.cellSize * preview.columns, preview.cellSize * preview.rows - yAdjust, rgbData.length);

		PreviewPanel.getInstance().show(this);
	}

	public final void setItemList(Vector items)
	{
		// The list is always stored. If the menu is open it is closed instead of showing the
		// actions.
		NothingGameMidlet.itemList = items;
		if (Clock.getInstance().visible)
		{
			Clock.getInstance();
			Clock.close();
			return;
		}
		showActions();
	}

	/**
	 * Toggles a received item. The same pet again removes it and a different pet replaces it; a
	 * worn item is removed if it is already there and equipped if not.
	 */
	public static void applyItem(int targetId, short spriteId)
	{
		Avatar target = TileMap.findAvatar(targetId);
		if (target == null)
		{
			return;
		}
		Sprite sprite = GraphicsUtil.getItem(spriteId);
		ItemSlot old = null;
		Pet pet = null;
		// slot type -1 marks a pet rather than a worn item
		if (sprite.slotType == -1)
		{
			if (target.petId == spriteId)
			{
				if ((pet = TileMap.findPet(target.id)) != null)
				{
					TileMap.objects.removeElement(pet);
					target.petId = -1;
				}
			}
			else
			{
				target.setPet(spriteId);
				EffectManager.getInstance().refreshAvatar(target.id);
			}
		}
		else if ((old = GraphicsUtil.findSlotById(target.items, spriteId)) != null)
		{
			target.items.removeElement(old);
		}
		else
		{
			target.equipItem(new ItemSlot(spriteId));
			target.rebuildSprites();
		}
		// For the home city the open item screen is refreshed and the cached list is dropped, so
		// the next open reloads it.
		if (targetId == NothingGameMidlet.homeCity.id)
		{
			if (Game.currentScreen == ItemScreen.getInstance())
			{
				ItemScreen.getInstance().refresh();
			}
			NothingGameMidlet.itemList = null;
			Game.stopWaiting();
		}
	}

	/**
	 * With withBack set, the choose item is wrapped inside a back item, and the back item is what
	 * the caller gets.
	 */
	public final MenuItem buildItemMenu(Vector items, int mode, int index, boolean withBack)
	{
		MenuItem list = new MenuItem(Text.chooseText, new ItemListAction(this, items, mode, index));
		if (withBack)
		{
			return new MenuItem(Text.backText, new BackAction(list));
		}
		return list;
	}

	protected final void showActions()
	{
		Avatar home = NothingGameMidlet.homeCity;
		// Nothing is shown while the menu screen is current.
		if (Game.currentScreen == Clock.instance)
		{
			return;
		}
		ItemScreen.getInstance().showDetails = true;
		// Tab 0 lists NothingGameMidlet.itemList in mode 1 and tab 1 lists the home city's own
		// items in mode 0. The command slots are filled to match.
		ItemScreen.getInstance().setTabs(new String[]
		{
			Text.itemsTitle,
			Text.inventoryTitle
		}, new Vector[]
		{
			buildItemList(NothingGameMidlet.itemList, home.id, 1),
			buildCityItems(home, 0)
		}, null);
		ItemScreen.getInstance().setCommand(buildItemMenu(home.items, 0, 0, false), 1);
		ItemScreen.getInstance().setCommand(buildItemMenu(NothingGameMidlet.itemList, 1, 0, true), 0);
		if (Game.currentScreen != ItemScreen.getInstance())
		{
			ItemScreen.getInstance().show();
		}
	}

	/**
	 * Builds a copy of the avatar so the list can leave out slot types 30, 40 and 50 and add the
	 * pet. The ItemSlot objects are shared with the original.
	 */
	public final Vector buildCityItems(Avatar city, int slotId)
	{
		Avatar tmpCity = new Avatar();
		tmpCity.name = city.name;
		tmpCity.setAppearance(city.getAppearance());
		tmpCity.id = city.id;
		tmpCity.petId = city.petId;
		tmpCity.mood = city.mood;

		for (int i = 0; i < city.items.size(); i++)
		{
			ItemSlot el = (ItemSlot)city.items.elementAt(i);
			Sprite sprite = GraphicsUtil.getItem(el.itemId);
			if (sprite != null && sprite.slotType != 30 && sprite.slotType != 40 && sprite.slotType != 50)
			{
				tmpCity.addItem(el);
			}
		}
		// The pet gets its own slot with durability 100 minus mood, e.g. mood 30 gives 70.
		if (tmpCity.petId != -1)
		{
			ItemSlot el = new ItemSlot(tmpCity.petId);
			el.durability = (byte)(100 - tmpCity.mood);
			tmpCity.items.addElement(el);
		}
		return buildItemList(tmpCity.items, tmpCity.id, 0);
	}

	public static Vector buildItemList(Vector items, int cityId, int mode)
	{
		Vector newList = new Vector();
		for (int i = 0; i < items.size(); i++)
		{
			ItemSlot el = (ItemSlot)items.elementAt(i);
			Sprite sprite = GraphicsUtil.getItem(el.itemId);
			String actionLabel = null;
			// Only the home city's entries get an action label. Mode 1 always shows remove; mode 0
			// shows use only for slot types that isRemovableType rejects. Every other entry has a
			// null label.
			if (cityId == NothingGameMidlet.homeCity.id && (!GraphicsUtil.isRemovableType(sprite.slotType) || mode != 0))
			{
				if (mode == 1)
				{
					actionLabel = Text.removeText;
				}
				else
				{
					actionLabel = Text.useText;
				}
			}
			newList.addElement(new InventoryEntry(actionLabel, new InventoryItemAction(el, cityId, mode, i), el, i, mode));
		}
		return newList;
	}

	public final void showCityStatus(Avatar city, Stats stats)
	{
		Vector cityItems = new Vector();
		// The comparison list is built only for another city.
		if (city.id != NothingGameMidlet.homeCity.id)
		{
			cityItems = buildCityItems(city, 0);
		}
		Vector entries = new Vector();
		String text = Text.moneyText + ": " + Game.formatMoney(NothingGameMidlet.homeCity.money[0], NothingGameMidlet.homeCity.money[2], true);
		TextLabel moneyLabel = new TextLabel(text, Game.smallFont.stringWidth(text));
		Pet pet = TileMap.findPet(city.id);
		entries.addElement(new StatusEntry(new StatusEntryRenderer(), city, pet, moneyLabel));
		if (NothingGameMidlet.homeCity.id != city.id)
		{
			entries.addElement(buildStatusItem(stats));
		}
		// The list is built even when the menu screen is current, but it is then never shown.
		if (Game.currentScreen == Clock.instance)
		{
			return;
		}
		ItemScreen.getInstance().showDetails = true;
		// The home city gets a single profile tab. Another city gets three tabs, and only the last
		// one holds its item list.
		if (NothingGameMidlet.homeCity.id == city.id)
		{
			ItemScreen.getInstance().setTabs(new String[]
			{
				Text.profileText
			}, new Vector[1], entries);
		}
		else
		{
			ItemScreen.getInstance().setTabs(new String[]
			{
				Text.profileText,
				Text.compareTitle,
				Text.profileText
			}, new Vector[]
			{
				null,
				null,
				cityItems
			}, entries);
		}
		if (Game.currentScreen != ItemScreen.getInstance())
		{
			ItemScreen.getInstance().show();
		}
	}

	private static MenuItem buildStatusItem(Stats stats)
	{
		return new StatsEntry(new StatsEntryRenderer(), stats);
	}

	public final void showStatusPanel(Stats stats)
	{
		Vector entries = new Vector();
		entries.addElement(buildStatusItem(stats));
		ItemScreen.getInstance().showDetails = true;
		ItemScreen.getInstance().setTabs(new String[]
		{
			Text.profileText
		}, new Vector[1], entries);
		if (Game.currentScreen != ItemScreen.getInstance())
		{
			ItemScreen.getInstance().show();
		}
	}

	public static void drawCityBar(Graphics g, String name, int x, int y, int value)
	{
		g.drawImage(barImage, x, y + 2, Graphics.HCENTER | Graphics.TOP);
		// The fill is value percent of the inner width, clamped. With a 60-pixel bar at scale 2,
		// maxW is 52, value 50 fills 26 and value 150 is capped at 52.
		int maxW = barImage.getWidth() - 4 * GameScreen.scale;
		int nW = value * maxW / 100;
		if (nW > maxW)
		{
			nW = maxW;
		}
		if (nW < 0)
		{
			nW = 0;
		}
		Game.smallFont.drawString(g, name, x - 32 * GameScreen.scale, y + 4 * GameScreen.scale - GameScreen.fontHeight / 2, 1);
		int barX = x - 27 * GameScreen.scale;
		// Drawn in three passes: the bar body, a thin highlight line, and a one-pixel marker at
		// the end of the fill.
		MenuView.drawBar(barX, y + 4 * GameScreen.scale - 1, nW, 4 * GameScreen.scale, 0xB7EC, g);
		MenuView.drawBar(barX, y + 5 * GameScreen.scale - 1, nW, 1 * GameScreen.scale, 0x82DBF6, g);
		MenuView.drawBar(barX + nW, y + 4 * GameScreen.scale - 1, 1, 4 * GameScreen.scale, 0x3443, g);
		// The number is placed past the width of "100", so values up to three digits have room.
		Game.smallFont.drawString(g, String.valueOf(value), x + 29 * GameScreen.scale + Game.smallFont.stringWidth("100"), y + 4 * GameScreen.scale - GameScreen.fontHeight / 2, 1);
	}

	public static String getCityTitle()
	{

		return Text.balancePrefixText + Game.formatNumber(NothingGameMidlet.homeCity.money[1]) + Text.currencyText;
	}

	private static void showDelta(int old, int current)
	{
		// Shows nothing when the value has not changed. 5 to 8 floats "+3" and 8 to 5 floats "-3",
		// 40 pixels above the home city.
		if (old != current)
		{
			Game.addFloatingText((current - old > 0?"+": "") + (current - old), NothingGameMidlet.homeCity.x, NothingGameMidlet.homeCity.y - 40, 0, -1);
		}
	}

	public final void updateStatus(int cityId, Stats stats)
	{
		// For the home city each stat change is shown as a floating delta, then the new stats
		// become the baseline for the next call.
		if (cityId == NothingGameMidlet.homeCity.id)
		{
			showDelta(NothingGameMidlet.lastStats.level, stats.level);
			showDelta(NothingGameMidlet.lastStats.health, stats.health);
			showDelta(NothingGameMidlet.lastStats.energy, stats.energy);
			showDelta(NothingGameMidlet.lastStats.fun, stats.fun);
			showDelta(NothingGameMidlet.lastStats.hunger, stats.hunger);
			showDelta(NothingGameMidlet.lastStats.hygiene, stats.hygiene);
			NothingGameMidlet.lastStats = stats;
		}
		else
		{
			// For another city the wait ends; the status panel opens only if that city is on the
			// map.
			Game.stopWaiting();
			Avatar city = TileMap.findAvatar(cityId);
			if (city != null)
			{
				showCityStatus(city, stats);
			}
		}
	}

	public final void showChoicesList(String title, int type)
	{
		Vector list = new Vector();
		CatalogEntry entry;
		// Entries are filtered by category and numbered by their position in the filtered list,
		// not in the catalog.
		for (int i = 0; i < GraphicsUtil.entries.size(); i++)
		{
			if ((entry = (CatalogEntry)GraphicsUtil.entries.elementAt(i)).category == type)
			{
				list.addElement(entry);
			}
		}
		Vector newList = new Vector();
		for (int i = 0; i < list.size(); i++)
		{
			entry = (CatalogEntry)list.elementAt(i);
			newList.addElement(new ChoiceEntry(Text.viewText, new ChoiceAction(this, entry), entry, i));
		}
		ItemScreen.getInstance().show();
		ItemScreen.getInstance().setTabs(new String[]
		{
			title
		}, new Vector[]
		{
			newList
		}, null);
	}

	protected static void showDetail(CatalogEntry info)
	{
		Game.showConfirm(Text.detailText, new DetailConfirmAction(info));
	}

	/**
	 * Does nothing when the id is unknown. Category 5 also refreshes the home avatar.
	 */
	public static void onCatalogResult(short entryId, int coins)
	{
		Game.stopWaiting();
		CatalogEntry entry;
		if ((entry = CatalogEntry.find(GraphicsUtil.entries, entryId)) != null)
		{
			if (entry.category == 5)
			{
				EffectManager.getInstance().refreshAvatar(NothingGameMidlet.homeCity.id);
			}
			NothingGameMidlet.homeCity.setCoins(coins);
		}
	}

	public static void showOptions(byte type, int listType, String title, short[] items, int cityId, String[] prices, String[] counts)
	{
		// Returns while ItemScreen is current, leaving the wait indicator as it is.
		if (Game.currentScreen == ItemScreen.getInstance())
		{
			return;
		}
		Vector list = new Vector();
		Vector newList = new Vector();
		if (type == 0)
		{
			Sprite item;
			// Without ids, every priced catalog item of listType is offered; with ids, exactly
			// those items are offered. listType 99 uses the gift label.
			if (items == null || items.length == 0)
			{
				for (int i = 0; i < GraphicsUtil.items.length; i++)
				{

					if ((item = GraphicsUtil.items[i]) != null && (item.prices[0] > 0 || item.prices[1] > 0) && listType == item.category)
					{
						list.addElement(item);
					}
				}

			}
			else
			{
				for (int i = 0; i < items.length; i++)
				{
					list.addElement(GraphicsUtil.getItem(items[i]));
				}
			}
			for (int i = 0; i < list.size(); i++)
			{
				item = (Sprite)list.elementAt(i);
				newList.addElement(new OptionItemEntry(listType == 99?Text.giftText: Text.viewText, new OptionItemAction(item, items, i, listType, cityId, prices), item, items, i, cityId));
			}
		}
		else
		{
			// Any other type makes one text row per id, with its price and count taken by index.
			for (int i = 0; i < items.length; i++)
			{
				newList.addElement(new OptionTextEntry("", new OptionTextAction(counts, i, cityId, listType), items, i, prices));
			}

		}
		// An empty list opens no screen, but the wait indicator is cleared either way.
		if (newList.size() > 0)
		{
			ItemScreen.getInstance().show();
			ItemScreen.getInstance().setTabs(new String[]
			{
				title
			}, new Vector[]
			{
				newList
			}, null);
		}
		Game.stopWaiting();
	}

	public static void setMood(int cityId, byte mood)
	{
		if (cityId == NothingGameMidlet.homeCity.id)
		{
			NothingGameMidlet.homeCity.mood = mood;
		}
		else
		{
			Avatar city = TileMap.findAvatar(cityId);
			if (city != null)
			{
				city.mood = mood;
			}
		}
	}

	public static void showChoices(int cityId, int requestLocation, String question, String[] responses)
	{
		Vector choices = new Vector();
		for (int i = 0; i < responses.length; i++)
		{
			choices.addElement(new MenuItem(responses[i], new ChoiceResponseAction(cityId, requestLocation, i)));
		}
		Game.showChoices(question, choices);
	}

	public static void setFlag(int cityId, short flagId)
	{
		Avatar city = TileMap.findAvatar(cityId);
		if (city != null)
		{
			city.flagId = flagId;
		}
	}

	private void addMessage(String message)
	{
		messageQueue.addElement(message);
		// The timer starts only when nothing is showing, so a new message waits its turn.
		if (messageTimer == 0)
		{
			messageTimer = messageDuration;
		}
	}

	public static void showRouteList(Vector routes)
	{
		// An empty route list opens no menu.
		if (routes.size() == 0)
		{
			return;
		}
		Vector entries = new Vector();
		for (int i = 0; i < routes.size(); i++)
		{
			TextLabel route = (TextLabel)routes.elementAt(i);
			entries.addElement(new RouteEntry(route.text, new RouteAction(route), route));
		}
		Clock.getInstance().setItems(entries);
	}

	public static void addDroppedItem(byte kind, int throwerId, short itemId, int dropId, short x, short y)
	{
		DroppedItem item = new DroppedItem(kind, itemId, dropId);
		// -2 means the item appears without a thrower
		if (throwerId == -2)
		{
			item.x = x;
			item.y = y;
			item.state = 2;
		}
		else
		{
			Entity thrower;
			if ((thrower = TileMap.findAvatar(throwerId)) != null)
			{
				item.x = thrower.x;
				item.y = thrower.y;
				item.state = 0;
				item.speed = 6;
				item.progress = 0;
			}
			else
			{
				item.state = 4;
				item.x = x;
				item.y = y;
				item.progress = 100;
				item.speed = 0;
			}
		}
		item.targetX = x;
		item.targetY = y;
		TileMap.objects.addElement(item);
		// The draw order is sorted again so the new item is layered by position.
		TileMap.sortDrawOrder(TileMap.drawOrder);
	}

	public static void pickUpDroppedItem(int dropId, int pickerId)
	{
		DroppedItem found = null;
		// The first dropped item with this id is used. A known picker draws it toward the picker
		// in state 1; otherwise it goes to state 3.
		for (int i = 0; i < TileMap.objects.size(); i++)
		{
			Entity object = (Entity)TileMap.objects.elementAt(i);
			if (object.type == 5 && ((DroppedItem)object).id == dropId)
			{
				found = (DroppedItem)object;
				break;
			}
		}
		if (found != null)
		{
			Entity picker;
			if ((picker = TileMap.findAvatar(pickerId)) != null)
			{
				found.targetX = picker.x;
				found.targetY = picker.y;
				found.state = 1;
				found.progress = 0;
			}
			else
			{
				found.progress = 0;
				found.state = 3;
			}
			found.speed = 6;
		}
	}

	public static void queueEvent(GameEvent event)
	{
		// The event list is created on the first event.
		if (TileMap.events == null)
		{
			TileMap.events = new Vector();
		}
		TileMap.events.addElement(event);
	}

	public static void setRoute(int cityId, Vector route)
	{
		Avatar city = TileMap.findAvatar(cityId);
		if (city != null)
		{
			// Setting a route restarts it from index 0.
			city.route = route;
			city.routeIndex = 0;
		}
	}

	public final void openWorldMap()
	{
		// The flag is only read here; when it is true, assigning true again keeps it unchanged.
		if (!cityMapEnabled)
		{
			return;
		}
		cityMapEnabled = true;
		Game.startWaiting();
		// Mode 2 asks for the world map. Other modes index mapIds, so mode must be 0 to 6; mode 3,
		// for example, requests map 9.
		if (WorldMapScreen.getInstance().mode == 2)
		{
			MessageManager.getInstance().requestWorldMap((byte)-1);
			return;
		}
		byte[] mapIds =
		{
			0, 13, 20, 9, 23, 11, 17
		};
		ClipboardManager.getInstance().requestMap(mapIds[WorldMapScreen.getInstance().mode], -1);
	}

	public final void showCityMap()
	{
		// A home city with faction 0 goes to DeckPickScreen instead, unless creation is busy.
		if (NothingGameMidlet.homeCity.faction == 0)
		{
			if (CreationState.busy)
			{
				return;
			}
			DeckPickScreen.getInstance().onEnter();
			Game.stopWaiting();
			return;
		}
		// mapLoadState is reset unless the chat or dialog screen is current.
		if (Game.currentScreen != ChatScreen.instance && Game.currentScreen != DialogScreen.instance)
		{
			Game.mapLoadState = 0;
		}
		if (!cityMapEnabled)
		{
			MessageManager.getInstance().setState(9);
			MessageManager.getInstance().requestWorldMap((byte)0);
			return;
		}
		int size = 16 * GameScreen.scale;
		TileMap.roomId = -1;
		LoadingIndicator.show(Text.loadingText);
		SpriteSheet tiles = SpriteSheet.load("ct", size, size);
		LoadingIndicator.hide();
		Vector spots = new Vector();
		byte[] cells = new byte[884];
		int spotCount = 0;
		InputStream stream = ResourceLoader.open(Text.dataPath() + "/citiMap");
		try
		{
			// Reads a 26 by 34 grid row by row, one byte per cell, 884 in all. If the read fails,
			// the cells not read stay 0.
			for (int row = 0; row < 26; row++)
			{
				for (int col = 0; col < 34; col++)
				{
					cells[row * 34 + col] = (byte)stream.read();
					// cell value 69 marks a selectable spot on the map
					if (cells[row * 34 + col] == 69)
					{
						MapSpot spot = new MapSpot();
						spot.x = (byte)col;
						spot.y = (byte)row;
						// Spot ids start at 819 in reading order and names come from spotNames by
						// the same count, e.g. the third spot found gets id 821 and spotNames[2].
						spot.id = (short)(spotCount + 819);
						spot.name = Text.spotNames[spotCount];
						spots.addElement(spot);
						spotCount++;
					}
				}
			}
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// mapId -1 marks the world map; handleKeyAction checks for the same value.
		TileMap.mapId = -1;
		WorldMapScreen.reloadPending = true;
		WorldMapScreen.getInstance().setMap(tiles, cells, spots, (byte)34, 16 * GameScreen.scale, new MenuItem(Text.selectText, new MapBackAction()));
		WorldMapScreen.getInstance().selectListener = new MapSelectListener();
		WorldMapScreen.getInstance().mode = 3;
		WorldMapScreen.getInstance().show();
		Game.stopWaiting();
	}

	/** The map menu's password entry. */
	public final void execute()
	{
		showPasswordForm();
	}

	protected final void showPasswordForm()
	{
		// Three password fields with the first one focused; PasswordSubmitAction receives all
		// three.
		InputField[] fields = new InputField[3];
		for (int i = 0; i < 3; i++)
		{
			fields[i] = new InputField();
			fields[i].setMode(InputField.PASSWORD);
		}
		fields[0].setFocused(true);
		MenuItem submit = new MenuItem(Text.submitText, new PasswordSubmitAction(fields));
		RegistrationScreen.getInstance().setup(fields, Text.passwordTitle, Text.passwordHint, submit);
		Game.activeForm = RegistrationScreen.getInstance();
	}

	/**
	 * Later checks overwrite earlier errors. An empty field sets its index, with the last empty
	 * one winning; fields 1 and 2 differing sets 3; field 0 equal to field 1 sets 4. When all
	 * three are empty, error 4 is reported.
	 */
	public static boolean validatePasswordFields(InputField[] fields)
	{
		int error = -1;
		for (int i = 0; i < 3; i++)
		{
			if (fields[i].getText().equals(""))
			{
				error = i;
			}
		}
		if (!fields[1].getText().equals(fields[2].getText()))
		{
			error = 3;
		}
		if (fields[0].getText().equals(fields[1].getText()))
		{
			error = 4;
		}
		if (error != -1)
		{
			Game.showMessage(Text.passwordErrors[error]);
			return false;
		}
		return true;
	}

	/**
	 * Passes two names that are not blank; otherwise the form shows which one is missing.
	 */
	public static boolean validateNames(TextInputField[] names)
	{
		// Fields are checked in order and the first blank one stops the check.
		for (int i = 0; i < 2; i++)
		{
			if (names[i].getText().trim().length() == 0)
			{
				RegistrationScreen.getInstance().error = Text.nameErrors[i];
				return false;
			}
		}
		return true;
	}

	public static void clearError()
	{
		RegistrationScreen.getInstance().error = null;
	}

	/**
	 * Tiles are one byte each and the height is the data length divided by width, e.g. 600 bytes
	 * at width 30 gives 20 rows. width must be above 0.
	 */
	public static void onSelectedMiniMap(byte[] data, byte mapId, byte roomId, byte width, Image image, short[] blockData, Vector links, Vector linkNames)
	{
		miniMapData = blockData;
		Game.mapLoadState = 0;
		MapScreen.mapId = mapId;
		System.out.println("onSelectedMiniMap: " + links);
		TileMap.mapLinks = links;
		TileMap.mapLinkNames = linkNames;
		InputStream stream = new ByteArrayInputStream(data);
		TileMap.tiles = new short[data.length];
		TileMap.mapWidth = width;
		TileMap.mapHeight = (short)(data.length / width);
		TileMap.miniMap = image;
		// The background colour is the minimap's top-left pixel.
		if (image != null)
		{
			int[] rgb = new int[4];
			image.getRGB(rgb, 0, 2, 0, 0, 2, 2);
			TileMap.backgroundColor = rgb[0];
		}
		try
		{
			for (int i = 0; i < TileMap.tiles.length; i++)
			{
				TileMap.tiles[i] = (short)stream.read();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A different room id asks the server for that room and skips the refresh until it
		// arrives.
		if (roomId != TileMap.roomId)
		{
			MessageManager.getInstance().requestRoom(roomId);
			return;
		}
		Game.mapView.refresh();
	}

	public static void showHelp()
	{
		Game.showConfirm(Text.helpDialogText, new HelpAction());
	}

	public static void resetState()
	{
		// The old home city's items are cleared before it is replaced, along with friends,
		// requests, overlay state, the session and map objects.
		if (NothingGameMidlet.homeCity.items != null)
		{
			NothingGameMidlet.homeCity.items.removeAllElements();
		}
		RequestQueue.getInstance().clear();
		FriendList.getInstance().clear();
		FriendList.getInstance().reset();
		OverlayState.active = false;
		OverlayState.mode = 0;
		Storage.session = null;
		TileMap.objects.removeAllElements();
		NothingGameMidlet.homeCity = new Avatar();
		NothingGameMidlet.lastStats = new Stats();
		Game.notifications.removeAllElements();
		SceneCache.getInstance().current = null;
	}

	public final void onMenuKey(int key, int value)
	{
		switch (key)
		{
			// Key 0 shows the home profile and waits. Key 2 shows the profile for value. Keys 3
			// and 4 open build tabs 0 and 1. Key 1 opens SaveManager.
			case 0:
				EffectManager.getInstance().showProfile(NothingGameMidlet.homeCity.id);
				Game.startWaiting();
				break;


			case 2:
				MessageManager.getInstance().showProfile(value);
				break;


			case 3:
				getInstance().showBuildMenu(NothingGameMidlet.homeCity, 0);
				break;


			case 4:
				getInstance().showBuildMenu(NothingGameMidlet.homeCity, 1);
				break;


			case 1:
				SaveManager.getInstance().open();
				break;
		}
	}

	public static void showTabs(int type) {
		SaveManager.getInstance().type = (byte)type;
		// When the home city already has a different shop type (not -1), SaveManager opens
		// directly; otherwise a buy and sell menu is shown.
		if (NothingGameMidlet.homeCity.shopType != type && NothingGameMidlet.homeCity.shopType != -1) {
			SaveManager.getInstance().open();
			return;
		} else {
			Vector items = new Vector();
			items.addElement(new MenuItem(Text.buyTabText, 0));
			items.addElement(new MenuItem(Text.sellTabText, 1));
			Game.softMenu.show(items, 2);
		}
	}

	private void showBuildMenu(Avatar home, int tab)
	{
		byte[] slotTypes;
		Vector[] tabItems;

		byte[] categories;
		byte[] counts;
		String[] headers;
		// The preview copies the home city's faction, skin and item ids into new slots, so trying
		// items never changes the real avatar.
		previewCity = new Avatar();
		previewCity.items = new Vector();
		previewCity.facing = 0;
		previewCity.faction = home.faction;
		previewCity.skin = home.skin;
		for (int i = 0; i < home.items.size(); i++)
		{
			ItemSlot el = new ItemSlot();
			el.itemId = ((ItemSlot)home.items.elementAt(i)).itemId;
			previewCity.addItem(el);
		}

		slotTypes = null;
		categories = new byte[2];


		// pendingAction 3 selects categories 3 and 8. Cases 1 and 6 override them with 1 and 6,
		// cases 2 and 7 with 2 and 7. In the default case the categories stay 3 and 8 when
		// pendingAction is 3, and 0 and 0 otherwise.
		if (pendingAction == 3)
		{
			categories[0] = 3;
			categories[1] = 8;
		}
		switch (pendingAction)
		{
			case 1:
			case 6:
				slotTypes = new byte[]
				{
					10, 20
				};
				tabItems = new Vector[2];

				tabItems[0] = new Vector();
				tabItems[1] = new Vector();


				headers = new String[2];


				headers[0] = Text.decorTitle;
				headers[1] = Text.furnitureTitle;
				categories[0] = 1;
				categories[1] = 6;
				counts = new byte[2];


				break;


			case 2:
			case 7:
				slotTypes = new byte[]
				{
					40, 50
				};
				tabItems = new Vector[2];

				tabItems[0] = new Vector();
				tabItems[1] = new Vector();


				headers = new String[2];


				headers[0] = Text.wallTitle;
				headers[1] = Text.floorTitle;
				counts = new byte[2];


				categories[0] = 2;
				categories[1] = 7;


				break;


			default:
				tabItems = new Vector[1];

				tabItems[0] = new Vector();


				headers = new String[1];


				headers[0] = Text.clothesTitle;
				counts = new byte[1];


				break;
		}
		Sprite sprite;
		for (int i = 0; i < GraphicsUtil.items.length; i++)
		{
			// Entries with parentIndex -2 are skipped. Faction and price rules match
			// buildCityMenu, but the categories come from pendingAction.
			if (GraphicsUtil.items[i].parentIndex == -2)
			{
				continue;
			}
			sprite = GraphicsUtil.items[i];
			byte civilization = ((SpriteLayer)(sprite.parentIndex >= 0?GraphicsUtil.items[sprite.parentIndex]: sprite)).faction;
			if (sprite != null && (sprite.prices[0] > 0 || sprite.prices[1] > 0) && (home.faction == civilization || civilization == 0) && (categories[0] == sprite.category || categories[1] == sprite.category) && sprite.parentIndex > -2)
			{
				if (slotTypes != null)
				{
					for (int j = 0; j < tabItems.length; j++)
					{
						// With slot types, each item goes to the tab whose slot type matches, so 10
						// and 20 split decor from furniture.
						if (slotTypes[j] == sprite.slotType)
						{
							tabItems[j].addElement(new BuildGroupEntry(Text.selectText, new BuildGroupAction(sprite), sprite, counts[j]));
							counts[j]++;
						}
					}

					// An item whose slot type fits neither tab is left out.
					continue;
				}
				tabItems[0].addElement(new BuildEntry(Text.selectText, new BuildAction(sprite), sprite, counts[0]));
				counts[0]++;
			}
		}

		ItemScreen.getInstance().show();
		ItemScreen.buildMode = true;
		ItemScreen.getInstance().setTabs(headers, tabItems, null);
		// The tab is chosen after setTabs and before layout.
		ItemScreen.selectedTab = tab;
		ItemScreen.getInstance().layout();
		Game.stopWaiting();
		// Map 57 in tutorial mode attaches a shop tutorial to the item screen.
		if (TileMap.mapId == 57 && Game.tutorialMode)
		{
			Game.tutorial = new Tutorial();
			Game.tutorial.attachShop(ItemScreen.instance);
		}
	}

	protected static void showPreviewCity(Sprite sprite)
	{
		// Copies the home city's items and replaces the one in the sprite's slot type with the
		// sprite; if no such item exists the sprite is added.
		previewCity = new Avatar();
		previewCity.facing = 0;
		previewCity.items = new Vector();
		boolean found = false;
		for (int i = 0; i < NothingGameMidlet.homeCity.items.size(); i++)
		{
			ItemSlot el = new ItemSlot();
			el.itemId = ((ItemSlot)NothingGameMidlet.homeCity.items.elementAt(i)).itemId;
			if (GraphicsUtil.getItem(el.itemId).slotType == sprite.slotType)
			{
				el.itemId = sprite.id;
				found = true;
			}
			previewCity.addItem(el);
		}
		if (!found)
		{
			ItemSlot newEl = new ItemSlot();
			newEl.itemId = sprite.id;
			previewCity.addItem(newEl);
		}
	}

	public static void openCityById(int buildingId)
	{
		showBuildingInfo(GraphicsUtil.getItem((short)buildingId));
	}

	public static void showBuildingInfo(Sprite sprite)
	{
		Game.showPurchase(sprite.prices[0], sprite.prices[1], new ItemPrimaryPriceAction(sprite), new ItemSecondaryPriceAction(sprite), null);
	}

	/**
	 * The balance is updated first. Items with parentIndex -2 change only the balance and the
	 * cache. Otherwise the item replaces the same slot type, becomes the new pet when one exists,
	 * or is added.
	 */
	public static void applyBuildingResult(short buildingId, int amount, byte currency, String message)
	{
		Game.showMessage(message);

		if (currency == 1)
		{
			NothingGameMidlet.homeCity.setCoins(amount);
		}
		else if (currency == 2)
		{
			NothingGameMidlet.homeCity.setGold(amount);
		}
		Sprite sprite = GraphicsUtil.getItem(buildingId);
		if (sprite.parentIndex != -2)
		{
			ItemSlot old = null;
			if ((old = GraphicsUtil.findSlotByType(sprite.slotType, NothingGameMidlet.homeCity.items)) != null)
			{
				old.itemId = buildingId;
			}
			else if (sprite.slotType == -1 && NothingGameMidlet.homeCity.petId != -1)
			{
				NothingGameMidlet.homeCity.setPet(buildingId);
				EffectManager.getInstance().refreshAvatar(NothingGameMidlet.homeCity.id);
			}
			else
			{
				NothingGameMidlet.homeCity.addItem(new ItemSlot(buildingId));
				NothingGameMidlet.homeCity.rebuildSprites();
			}
			NothingGameMidlet.homeCity.setAnimation(11);
			// Buying a pet when none exists calls refreshPet, after the animation is set to 11.
			if (sprite.slotType == -1 && NothingGameMidlet.homeCity.petId == -1)
			{
				NothingGameMidlet.homeCity.refreshPet();
				EffectManager.getInstance().refreshAvatar(NothingGameMidlet.homeCity.id);
			}
		}
		// The cached item list is cleared so the next open fetches it again.
		NothingGameMidlet.itemList = null;
	}

	public static void cancelPending()
	{
		// Asks for the current map again and drops any pending exit.
		ClipboardManager.getInstance().requestMap(mapId, -1);
		pendingAction = -1;
	}

	public final void redrawAll()
	{
		// Opens the build menu on its first tab through key 3.
		onMenuKey(3, -1);
	}

	public static void restoreState(byte mapIndex, Vector objects, Vector links, Vector linkNames)
	{
		// mapIndex selects one of seven maps, so it must be 0 to 6. The objects are added and the
		// position is reported the same way as in enterCity, but without spawn handling or a
		// screen change.
		byte[] maps =
		{
			59, 60, 58, 104, 105, 101, 102
		};
		TileMap.mapLinks = links;
		TileMap.mapLinkNames = linkNames;
		Game.mapView.loadMap(maps[mapIndex]);
		if (links != null)
		{
			TileMap.buildLinks();
		}
		for (int i = 0; i < objects.size(); i++)
		{
			Entity object = (Entity)objects.elementAt(i);
			if (object.type == 0)
			{
				Avatar city = (Avatar)object;
				city.targetX = city.x;
				city.targetY = city.y;
				city.lastFacing = city.facing;
				city.rebuildSprites();
				if (city.id != NothingGameMidlet.homeCity.id)
				{
					loadFaction(city);
					TileMap.addAvatar(city);
				}
			}
			else if (object.type == 5)
			{
				DroppedItem item = (DroppedItem)object;
				item.targetX = item.x;
				item.targetY = item.y;
				TileMap.objects.addElement(item);
			}
		}
		if (Teleport.pending)
		{
			sendMove(Teleport.target.x, Teleport.target.y, NothingGameMidlet.homeCity.facing);
		}
		else
		{
			NothingGameMidlet.homeCity.y++;

			refreshCurrentCity();
		}
		setCityLevel(NothingGameMidlet.homeCity.baseAnimation);
	}

	public static void openCityView(int unitId)
	{
		// Stores the id, reports the position and asks MessageManager for state 8 while waiting.
		pendingCityId = unitId;
		getInstance();
		refreshCurrentCity();
		MessageManager.getInstance().setState(8);
		Game.startWaiting();
	}
}
