import javax.microedition.lcdui.Graphics;

public class MovingUnit extends Direction
{
	/**
	 * Draws the unit, then a status overlay when it is the focused unit.
	 */
	public void paint(Graphics g)
	{
		// Skip units more than 30 pixels outside the visible strip.
		if (x * Entity.unitSize + 30 < MapCamera.getInstance().viewX
			|| x * Entity.unitSize - 30 > MapCamera.getInstance().viewX + DisplayState.screenWidth)
			return;

		// Skip drawing again within the same clock frame.
		if (DisplayState.lastFrame == DisplayState.tick) { return; }

		UnitType unitType = UnitTypes.get(typeId);
		ImageFrame2 image = GraphicsUtil.getImage(unitType.levelSprites[level]);

		if (image.status == -1) { return; }

		// Frame height is computed once from the sheet height and the frame count, then cached.
		if (frameHeight == 0) { frameHeight = (short) (image.height / unitType.frameCount); }

		// In phase 7 the current frameIndex is kept instead of following the animation table.
		if (phase != 7) { frameIndex = unitType.frameTable[state][animFrame]; }
		// Render style 4 anchors at the top instead of the bottom and lifts the unit by two
		// thirds of a frame.
		g.drawRegion(image.image, 0, frameIndex * frameHeight, image.width, frameHeight, transform,
			x * Entity.unitSize, y * Entity.unitSize + barOffsetY - (unitType.renderStyle == 4 ? (frameHeight / 3 << 1) : 0),
			unitType.renderStyle != 4 ? Graphics.HCENTER | Graphics.BOTTOM : Graphics.HCENTER | Graphics.TOP);

		super.paint(g);

		int jumpHeight = (frameHeight + 2);

		int tx = x * Entity.unitSize;
		int ty = y * Entity.unitSize;

		// Status overlay (bars, timer, upgrade icons) only for the focused unit
		if (TileMap.focusUnit == this)
		{
			UnitType unitType2 = UnitTypes.get(typeId);
			// Time left in seconds. For example, 2 minutes with remainingTime 55 gives 65, shown
			// as "1:5" because seconds are not zero-padded.
			int leftTime = unitType2.lifetimeMinutes * 60 - remainingTime;
			int length = level * 5;
			int barW1 = (length + 22) * Entity.unitSize;
			int barW2 = (length + 20) * Entity.unitSize;
			// Health bar width in units. At level 0 with 50% health this is 50 * 20 / 100 = 10.
			int hpBar = healthPercent * (length + 20) / 100 * Entity.unitSize;
			
			// Once remainingTime passes the lifetime, only the bars are drawn, with no timer.
			if (remainingTime > unitType2.lifetimeMinutes * 60)
			{
				MenuView.drawBar(tx - barW1 / 2, ty - (18 + barOffsetY) * Entity.unitSize - jumpHeight, barW1, 4 * Entity.unitSize, 0x000001, g);
				MenuView.drawBar(tx - barW2 / 2, ty - (17 + barOffsetY) * Entity.unitSize - jumpHeight, hpBar, 2 * Entity.unitSize, 0x00FF00, g);
			}
			else
			{
				MenuView.drawBar(tx - barW1 / 2, ty - (18 + barOffsetY) * Entity.unitSize - jumpHeight, barW1, 4 * Entity.unitSize, 0x000001, g);
				MenuView.drawBar(tx - barW2 / 2, ty - (17 + barOffsetY) * Entity.unitSize - jumpHeight, hpBar, 2 * Entity.unitSize, 0x00FF00, g);
				DisplayState.textRenderer.drawString(g, leftTime / 60 + ":" + (leftTime - leftTime / 60 * 60), tx, ty
					- (13 + barOffsetY) * Entity.unitSize - jumpHeight, 2);
			}
			
			if (phase == 7)
			{
				jumpHeight = 10;
			}
			
			if (upgrades[0])
			{
				FarmScreen.ibSprite.drawFrame(0, tx - 10 * Entity.unitSize, ty - (22 + barOffsetY) * Entity.unitSize - jumpHeight, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			if (upgrades[1])
			{
				FarmScreen.ibSprite.drawFrame(1, tx + 10 * Entity.unitSize, ty - (22 + barOffsetY) * Entity.unitSize - jumpHeight, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
		}
	}

	public void update()
	{
		// A pause ends after more than 10 ticks; the tick that clears it still does nothing.
		if (paused && DisplayState.tick - pausedAt > 10)
		{
			paused = false;
			return;
		}
		if (paused) { return; }

		++animFrame;
		// animFrame cycles through 0 to 11.
		if (animFrame >= 12) { animFrame = 0; }

		checkQueue();

		if (state == 1)
		{
			moveAlongPath();
		}
		else
		{
			// A new idle state is only rolled at the start of each animation cycle. Only state 2
			// survives; every other result falls back to 0.
			if (animFrame == 0)
			{
				state = (byte) MathUtil.random(5 + 5 * (typeId - 50));
				if (state == 2)
				{
					transform = (byte) MathUtil.randomRange(0, Direction.LEFT);
				}
				else
				{
					state = 0;
				}
			}

			// The unit waits out its delay before choosing a new target and starting to move.
			if (delay > 0)
			{
				delay--;
				return;
			}
			else
			{
				chooseTarget();
				if (target.x > x) { transform = 0; }
				else { transform = Direction.LEFT; }
				computeRoute();
				state = 1;
			}
		}

		super.update();
	}

	public void chooseTarget()
	{
	}

	public void checkQueue()
	{
	}

	public void moveAlongPath()
	{
		// Fixed-point step along the current heading (trig values scaled by 1024)
		int dx = speedScale * (speed * MathUtil.cos(MathUtil.angleIndex(angle)) >> 10);
		// y is negated because screen y grows downward.
		int dy = -speedScale * (speed * MathUtil.sin(MathUtil.angleIndex(angle))) >> 10;

		if (isBlocked(dx, dy))
		{
			if (tryMove(dx, dy))
			{
				x += this.dx;
				y += this.dy;
			}

			arrive();
		}
		else
		{
			// Position is recomputed from the origin each tick while speed keeps growing, so the
			// step lengthens until the planned distance is passed.
			x = originX + dx;
			y = originY + dy;
			int dist = MathUtil.distance(originX, originY, x, y);
			++speed;
			if (dist > distance) { arrive(); }
		}
	}

	public void computeRoute()
	{
		distance = MathUtil.distance(x, y, target.x, target.y);
		// y is negated to match the sign used in moveAlongPath.
		angle = MathUtil.atan2(target.x - x, -(target.y - y));
	}

	public void createTarget()
	{
		// Coordinates are multiples of 4, from 0 up to (size * 6 - 1) * 4.
		target = new Point(MathUtil.random(TileMap.mapWidth * 6) << 2, MathUtil.random(TileMap.mapHeight * 6) << 2);
	}

	/**
	 * Resets to idle at the current spot, so the next move starts from here.
	 */
	public void arrive()
	{
		state = 0;
		originX = x;
		originY = y;
		dx = 0;
		dy = 0;
		speed = 0;
	}

	public MovingUnit()
	{
		level = 0;
		hasTarget = false;
		auxValue = 0;
		paused = false;
		this.pausedAt = 0;
		upgrades = new boolean[2];
		phase = 2;
	}

	public void init()
	{
	}
	
	public MovingUnit(int entityKind, int entityOwner, byte typeIndex)
	{
		level = 0;
		hasTarget = false;
		auxValue = 0;
		paused = false;
		this.pausedAt = 0;
		upgrades = new boolean[2];

		spriteIndex = UnitTypes.get(typeIndex).spriteIndex;
		phase = 2;
		setPosition(0, 0);
		transform = 0;
		state = 0;
		owner = entityOwner;
		level = 0;
		baseStep = 4;
		dy = baseStep;
		speedScale = 1;
		typeId = typeIndex;

		// A random start phase keeps units from animating in lockstep.
		animFrame = MathUtil.random(12);
	}
	
	public boolean[] upgrades;
	public int level;
	public byte typeId;
	public byte barOffsetY;
	public boolean hasTarget;
	public Point target;
	public int angle;
	public int distance;
	public int speed;
	public byte frameIndex;
	public int auxValue;
	public boolean paused;
	public int pausedAt;
	public int delay;

	public int healthPercent;
	public int remainingTime;
	public boolean canCapture;
}
