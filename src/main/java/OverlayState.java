/*
 * Shows the game list as a grid of icons with labels, laid out in onEnter, and lets the user pick
 * a game with keys or touch. handleInput updates the selection and drag state. update runs the
 * scroll easing, the fling decay and a bounce value each frame. paint draws the grid shifted by
 * scrollPos, followed by the bottom bar and softkeys. The select command (0) closes the dialog and
 * requests list 3 for the chosen game, or requests more for index 4.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Menu screen that shows the games as a grid of icons
public final class OverlayState extends BaseScreen {

	public static OverlayState instance;
	/** 0 enters the map at once; otherwise through the transition screen. */
	public static int mode;
	public static boolean active;
	private static SpriteSheet iconSprite;
	/**
	 * Horizontal scroll state in pixels: scrollPos is the drawn offset and scrollTarget is what it
	 * eases toward. scrollVel carries the easing remainder in its low 4 bits, and maxScroll is the
	 * furthest scroll allowed.
	 */
	private static int scrollTarget, scrollPos, scrollVel, scrollDelta, maxScroll;
	public static boolean dirty = true;
	private MenuItem menu;
	private static Image selectImage;
	public static int lastAction = 0;
	private int selectedIndex = 0;
	private static boolean hideSelection;

	/**
	 * Clears the cached images, including LogoScreen's logo, so that onEnter loads them again on
	 * the next entry.
	 */
	public static void releaseImages() {
		iconSprite = null;
		selectImage = LogoScreen.logoImage = null;
	}

	public static OverlayState getInstance() {
		if (instance == null) {
			instance = new OverlayState();
		}
		return instance;
	}

	public void onEnter() {
		screenState = 2;
		LoadingIndicator.active = false;
		DisplayState.clearKeys();
		// Images load only while iconSprite is null. An IOException stops the remaining loads, and
		// if the icon sheet failed, the next entry tries again.
		if (iconSprite == null) {
			Resources.open(Texts.menuPack);
			SpriteSheet.load("up", 13 * GameScreen.scale, 11 * GameScreen.scale);
			Resources.close();
			try {
				// Icon cells are 70 pixels times scale, or 40 when viewMode is 0.
				int tileSize = 70 * GameScreen.scale;
				if (DisplayState.viewMode == 0) {
					tileSize = 40;
				}
				iconSprite = new SpriteSheet(Image.createImage(Texts.resourcePath() + "/on/iconGame0.on"), tileSize, tileSize);
				selectImage = Image.createImage(Texts.resourcePath() + "/on/select.on");
				if (LogoScreen.logoImage == null) {
					LogoScreen.logoImage = Image.createImage(Texts.resourcePath() + "/on/logo.on");
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.onEnter();
		// startY uses bottomBarHeight as it stood before layoutGrid below resets it. For example,
		// height 320, bar 30 and font 12 give (320 - 20) / 3 * 2 - 17 = 183.
		startY = ((DisplayState.screenHeight - ((DisplayState.bottomBarHeight / 3) * 2)) / 3) * 2 - (GameScreen.fontHeight + 5);
		if (DisplayState.layoutMode == 2) {
			startY = (DisplayState.screenHeight - DisplayState.bottomBarHeight - GameScreen.fontHeight / 2) / 2;
		}
		columns = 4;
		iconSize = 70 * GameScreen.scale;
		if (DisplayState.viewMode == 0) {
			iconSize = 40;
		}
		// Cells split the screen width into columns, capped at 100 pixels times scale. For
		// example, width 480 at scale 1 gives cellWidth 100 and startX (480 - 400) / 2 + 50 = 90.
		cellWidth = DisplayState.screenWidth / columns;
		if (cellWidth > 100 * GameScreen.scale) {
			cellWidth = 100 * GameScreen.scale;
		}
		startX = (DisplayState.screenWidth - columns * cellWidth) / 2 + cellWidth / 2;
		// Negative values are clamped to 0, which means the grid fits and cannot scroll.
		maxScroll = columns * cellWidth - DisplayState.screenWidth;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		layoutGrid();
		if (DisplayState.activePage == 0) {
			DisplayState.activePage = 1;
		}
		// The selection frame starts hidden for touch use, and the screen is marked for redraw.
		hideSelection = true;
		dirty = true;
	}

	/**
	 * Sets the bottom bar height (the row height, or the softkey height plus 5 on viewMode 0) and
	 * the content height above it, then moves all three softkeys to the top of the bar.
	 */
	private static void layoutGrid() {
		DisplayState.bottomBarHeight = BaseScreen.rowHeight;
		if (DisplayState.viewMode == 0) {
			DisplayState.bottomBarHeight = GameScreen.softkeyHeight + 5;
		}
		DisplayState.contentHeight = DisplayState.canvas.getHeight() - DisplayState.bottomBarHeight;
		for (int i = 0; i < 3; i++) {
			DisplayState.softkeys[i].y = DisplayState.screenHeight - DisplayState.bottomBarHeight;
		}
	}

	@Override
	public void handleCommand(int command, int arg) {
		switch (command) {
		case 0:
			// menu Chon
			switch (selectedIndex) {
			// Indices 0 to 3 request list 3 and record the game in MapScreen.selectedGame. Index 4
			// requests more instead. Any other index does nothing.
			case 0:
				DisplayState.closeDialog();
				MessageManager.getService().requestList(3);
				MapScreen.selectedGame = 0;
				break;
			case 1:
				DisplayState.closeDialog();
				MessageManager.getService().requestList(3);
				MapScreen.selectedGame = 1;
				break;
			case 2:
				DisplayState.closeDialog();
				MessageManager.getService().requestList(3);
				MapScreen.selectedGame = 2;
				break;
			case 3:
				DisplayState.closeDialog();
				MessageManager.getService().requestList(3);
				MapScreen.selectedGame = 3;
				break;
			case 4:
				DisplayState.closeDialog();
				MessageManager.getService().requestMore();
				break;
			}
			break;
		case 1:
			// lastAction 1 records an exit. The session is marked inactive before the exit message
			// is sent and the service is closed.
			lastAction = 1;
			DisplayState.session.active = false;
			GameService service = MessageManager.getService();
			service.sendCommand(MessageTypes.EXIT);
			service.close();
			DisplayState.closeDialog();
			break;
		case 2:
			MessageManager.getService().requestRanking(1);
			DisplayState.closeDialog();
			break;
		case 3:
			activateSelection();
			break;
		}
	}

	/**
	 * The left softkey sends ranking command 2 and the right sends exit command 1. menu holds
	 * select command 0, which activateSelection performs.
	 */
	public OverlayState() {
		menu = new MenuItem(Texts.selectLabel, 0);
		super.rightCommand = new MenuItem(Texts.exitLabel, 1);
		super.leftCommand = new MenuItem("Xếp hạng", 2);
		// The centre command exists only on viewMode 0. Other screens route input through
		// touchBar.
		if (DisplayState.viewMode == 0) {
			super.centerCommand = new MenuItem(Texts.selectLabel, 3);
		}
	}

	/**
	 * Hides the selection frame before performing the select command.
	 */
	private void activateSelection() {
		hideSelection = true;
		menu.perform();
	}

	/**
	 * Caps fling speed, but only while the grid is scrolled past either end.
	 */
	private static final int STOP_SPEED = 500;
	private float flingVelocity;
	private boolean dragging = false;
	/**
	 * Scroll easing keeps 4 fractional bits in scrollVel.
	 */
	final static int SCROLL_SMOOTH_SHIFT = 4;
	/**
	 * Counts the frames left before a short tap activates the selection; release sets it to 5.
	 */
	private float activateTimer;

	public void update() {
		// A pending tap fires when the timer reaches 0, unless the home screen is current.
		if (activateTimer > 0) {
			if (--activateTimer == 0) {
				if (DisplayState.currentScreen != Screens.home) {
					activateSelection();
				}
			}
		}
		// While the grid is overscrolled, speed is capped at 500 and damped by a fifth per frame,
		// stopping once it falls below about 110. Each frame the position moves by velocity / 15
		// and then loses a twentieth, so 300 moves 20 pixels and drops to 285.
		if (flingVelocity != 0) {
			if (scrollPos < 0 || scrollPos > maxScroll) {
				if (flingVelocity > STOP_SPEED) {
					flingVelocity = STOP_SPEED;
				} else if (flingVelocity < -STOP_SPEED) {
					flingVelocity = -STOP_SPEED;
				}
				flingVelocity -= flingVelocity / 5;
				if (MathUtil.abs((int) (flingVelocity / 10)) <= 10) {
					flingVelocity = 0;
				}
			}
			scrollTarget = scrollPos += (int) (flingVelocity / 15);
			flingVelocity -= flingVelocity / 20;
		} else if (scrollPos < 0) {
			scrollTarget = 0;
		} else if (scrollPos > maxScroll) {
			scrollTarget = maxScroll;
		}

		// ease the scroll position towards the target
		if (!(scrollPos == scrollTarget)) {
			scrollDelta = (scrollTarget - (scrollPos)) << 2;
			scrollVel += scrollDelta;
			scrollPos = scrollPos + (scrollVel >> SCROLL_SMOOTH_SHIFT);
			scrollVel &= ((1 << SCROLL_SMOOTH_SHIFT) - 1);
		}

		// bounceOffset moves by bounceVel in bounceDir while bounceVel grows by accel. Once the
		// offset passes 0, the direction reverses and the speed drops by 2 * accel. Starting from
		// -40, the offset reaches 2 on the seventh frame and then turns back.
		if (bounceVel >= 0) {
			bounceOffset += bounceDir * bounceVel;
			bounceVel += bounceDir * accel;
			if (bounceVel <= 0) {
				bounceDir = -bounceDir;
			}
			if (bounceOffset > 0) {
				bounceDir = -bounceDir;
				bounceVel -= 2 * accel;
			}
		}
	}

	private int cellWidth;// width of a cell
	private int columns;// number of columns
	private int startX;// x-coord of the first cell
	private int startY;// y-coord of the first cell
	private int iconSize;
	/**
	 * Drag bookkeeping is measured in frameTime frames. dragLastX and lastTapTime sample the
	 * pointer on every other dragged frame to measure fling speed.
	 */
	private float dragStartPos = 0, dragLastX, lastTapTime;
	private int lastPointerX;
	private float frameTime;
	private float dragStartTime;
	
	private int accel = 2;
	private int bounceVel = 0;
	private int bounceOffset = -40;
	private int bounceDir = 1;

	/**
	 * Runs once per frame; frameTime counts the calls and serves as the clock for tap and fling
	 * timing.
	 */
	public void handleInput() {
		frameTime++;
		// Keys 4 and 6 step the selection left and right, clamped to the game list.
		if (DisplayState.isKeyPressed(4)) {
			if ((selectedIndex -= 1) < 0) {
				selectedIndex = 0;
			}
		} else if (DisplayState.isKeyPressed(6)) {
			if ((selectedIndex += 1) >= Texts.gameNames.length) {
				selectedIndex = Texts.gameNames.length - 1;
			}
		}
		// Touch press
		if (DisplayState.pointerPressed) {
			// A press starts a drag only when it lands in a game's box, the icon plus the label
			// height, and the press is consumed.
			for (int i = 0; i < Texts.gameNames.length; i++) {
				if (DisplayState.isPointerIn(startX + (i % columns) * cellWidth - iconSize / 2, startY + (i / columns) * (cellWidth + cellWidth / 5) - iconSize / 2, iconSize, iconSize + GameScreen.fontHeight + 10)) {
					dragging = true;
					DisplayState.pointerPressed = false;
					dragStartPos = scrollPos;
					// lastPointerX holds the previous pointer x, which gives deltaX on each frame.
					lastPointerX = DisplayState.pressX;
					dragStartTime = frameTime;
					flingVelocity = 0;
					break;
				}
			}
		}
		// Touch drag
		if (dragging) {// behavior when dragging
			// tapTime is the number of frames since the press.
			float tapTime = (frameTime - dragStartTime);
			int deltaX = lastPointerX - DisplayState.pointerX;
			lastPointerX = DisplayState.pointerX;
			if (DisplayState.pointerDragged) {
				if (frameTime % 2 == 0) {
					dragLastX = DisplayState.pointerX;
					lastTapTime = (frameTime);
				}
				flingVelocity = 0;
				// Inside the scroll range the grid follows the pointer one to one via deltaX. At
				// or beyond an end, it moves by half the total drag distance.
				if (scrollTarget > 0 && scrollTarget < maxScroll) {
					scrollPos = scrollTarget = (int) (dragStartPos + deltaX);
					dragStartPos = scrollTarget;
				} else {
					scrollPos = scrollTarget = (int) (dragStartPos + DisplayState.dragDeltaX() / 2);// drag controlled
				}
				// For the first 20 frames the selection follows the finger. For example, with
				// cellWidth 60, startX 30, startY 100 and iconSize 40, a pointer at (130, 85) with
				// scroll 0 gives column 130 / 60 = 2 and row (85 - 80) / 72 = 0, so index 2.
				if (tapTime < 20) {
					// working out which cell to highlight
					selectedIndex = (scrollTarget + DisplayState.pointerX - (startX - cellWidth / 2)) / cellWidth + (DisplayState.pointerY - (startY - iconSize / 2)) / (cellWidth + cellWidth / 5) * columns;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					if (selectedIndex >= Texts.gameNames.length) {
						selectedIndex = Texts.gameNames.length - 1;
					}
				}
				// A press held 4 to 7 frames, moving less than 10 pixels times scale, shows the
				// selection; a larger move hides it.
				if (MathUtil.abs(DisplayState.dragDeltaY()) < 10 * GameScreen.scale && MathUtil.abs(DisplayState.dragDeltaX()) < 10 * GameScreen.scale) {
					// finger moved only a short distance
					if (tapTime > 3 && tapTime < 8) {
						hideSelection = false;
					}
				} else {
					hideSelection = true;
				}
			}
			// Touch lift
			if (DisplayState.pointerReleased) {
				// A release flings only if the pointer moved more than 40 pixels within 20 frames
				// of the last sample and the grid is inside the scroll range. The speed is pixels
				// per frame times 10, so 60 pixels over 3 frames gives 200.
				float tapDeltaX = dragLastX - DisplayState.pointerX;
				int tapDuration = ((int) (frameTime - lastTapTime));
				if (MathUtil.abs((int) tapDeltaX) > 40 && (tapDuration) < 20) {
					if (scrollTarget > 0 && scrollTarget < maxScroll) {
						flingVelocity = (tapDeltaX / (tapDuration)) * 10;
					}
				}
				lastTapTime = -1;
				// A release that barely moved counts as a tap. Within 4 frames it arms
				// activateTimer for 5 frames so the highlight shows first; a later release
				// activates at once if the selection is visible.
				if (MathUtil.abs(DisplayState.dragDeltaY()) < 10 * GameScreen.scale && MathUtil.abs(DisplayState.dragDeltaX()) < 10 * GameScreen.scale) {
					// finger moved only a short distance
					if (tapTime <= 4) {
						activateTimer = 5;
						hideSelection = false;
					} else if (!hideSelection) {
						activateSelection();
					}
				}
				dragging = false;
				DisplayState.pointerReleased = false;
			}
		}
		// Softkeys are handled through touchBar, except on viewMode 0, which uses the base key
		// handling.
		if (DisplayState.viewMode != 0) {
			DisplayState.touchBar.handleInput(super.leftCommand, super.centerCommand, super.rightCommand);
		} else {
			super.handleInput();
		}
	}

	/**
	 * Draws the logo unless layoutMode is 2, then translates to the first cell minus scrollPos so
	 * each cell draws at column times cellWidth and row times 1.2 * cellWidth. The translation is
	 * left on g afterwards.
	 */
	public void paintOverlay(Graphics g) {
		DisplayState.paintBackground(g);
		if (!(DisplayState.layoutMode == 2)) {
			// The logo is centred in the space above the top edge of the first icon row.
			DrawUtil.drawTitle(g, LogoScreen.logoImage, (startY - iconSprite.frameHeight / 2) / 2);
		}
		g.translate(startX, startY);
		g.translate(-scrollPos, 0);
		for (int i = 0; i < Texts.gameNames.length; i++) {
			iconSprite.drawFrame(i, (i % columns) * cellWidth, (i / columns) * (cellWidth + cellWidth / 5), 0, Graphics.HCENTER | Graphics.VCENTER, g);
			// Each label is drawn 5 pixels below its icon.
			DisplayState.labelFont.drawString(g, Texts.gameNames[i], (i % columns) * cellWidth, (i / columns) * (cellWidth + cellWidth / 5) + iconSprite.frameHeight / 2 + 5, 2);
			if (selectedIndex == i) {
				// Without a pointer the selection frame always shows. With a pointer it shows only
				// while hideSelection is false.
				if (!DisplayState.hasPointer || !hideSelection)
					g.drawImage(selectImage, (i % columns) * cellWidth, (i / columns) * (cellWidth + cellWidth / 5), Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	public void paint(Graphics g) {
		DisplayState.resetClip(g);
		paintOverlay(g);
		drawFrame(g, super.leftCommand, super.centerCommand, super.rightCommand);
	}

	/**
	 * Softkey labels are drawn only while no dialog is open.
	 */
	public static void drawFrame(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
		DisplayState.resetClip(g);
		DrawUtil.drawBottomBar(g);
		if (DisplayState.dialog == null) {
			DrawUtil.drawCommands(g, left, center, right);
		}
	}

	/**
	 * When dirty and the layout has changed, clears the layout flag and flags[4], refreshes the
	 * canvas and recomputes the bottom bar; dirty itself stays set.
	 */
	public static void refreshIfNeeded() {
		if (dirty) {
			if (GameData.layoutChanged) {
				GameData.layoutChanged = false;
				GameData.getInstance().flags[4] = 0;
				DisplayState.canvas.refresh();
				OverlayState.layoutGrid();
			}
		}
	}
}
