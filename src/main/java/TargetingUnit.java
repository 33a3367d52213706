public class TargetingUnit extends MovingUnit
{
	public TargetingUnit(int entityOwner, byte typeIndex)
	{
		super(0, entityOwner, typeIndex);
		team = 0;
	}

	public void update()
	{
		super.update();
	}

	public final void computeRoute()
	{
		super.computeRoute();
		// Units of their own team with no target wander at most 150 units.
		if (!hasTarget && owner == team && distance > 150) { distance = 150; }
	}

	/**
	 * Throws if the pathGroup's worker list is empty; callers check the size first.
	 */
	public Item pickTarget()
	{
		return (Item) FarmScreen.workers[pathGroup].elementAt(MathUtil.random(FarmScreen.workers[pathGroup].size()));
	}

	public final void chooseTarget()
	{
		if (hasTarget || team != owner)
		{
			Point targetPoint = new Point();

			if (hasTarget && FarmScreen.workers[pathGroup].size() > 0)
			{
				Item wanderingUnit;
				if ((wanderingUnit = pickTarget()) != null)
				{
					targetPoint.x = wanderingUnit.x;
					targetPoint.y = wanderingUnit.y;
					speedScale = 2;

					target = targetPoint;
				}
				else
				{
					createTarget();
				}
			}
			else
			{
				// Head towards the first unit of the same team
				for (int i = 0, count = TileMap.units.size(); i < count; i++)
				{
					Direction unit = (Direction) TileMap.units.elementAt(i);
					if (unit instanceof TargetingUnit && unit.owner == team)
					{
						targetPoint = new Point(unit.x, unit.y);
						break;
					}
				}

				if (pathGroup == 1 || TileMap.isClear(x, y))
				{
					assignTarget(targetPoint);
				}
				else
				{
					createTarget();
				}
			}
		}
		else
		{
			createTarget();
		}
	}

	public void assignTarget(Point point)
	{
	}

	public final void arrive()
	{
		int workerCount = FarmScreen.workers[pathGroup].size();

		if (canCapture && hasTarget && workerCount > 0)
		{
			for (int i = 0; i < workerCount; i++)
			{
				Item worker;
				// A worker within 2 units on both axes is captured. Capture happens at most once,
				// because canCapture is cleared.
				if (MathUtil.abs((worker = (Item) FarmScreen.workers[pathGroup].elementAt(i)).x - x) <= 2
					&& MathUtil.abs(worker.y - y) <= 2)
				{
					FarmScreen.workers[pathGroup].removeElement(worker);
					TileMap.allEntities.removeElement(worker);

					canCapture = false;
					hasTarget = false;
					speedScale = 1;

					FarmScreen.getInstance().addWorker(worker.kind, owner);
					break;
				}
			}
		}

		super.arrive();
		// Other teams' units wait 100 minus up to 69 per pathGroup ticks; units of their own team
		// always wait 100.
		delay = 100 - ((team != owner ? pathGroup * MathUtil.random(70) : 0));
	}

	public final void checkQueue()
	{
		// An empty worker list always clears hasTarget; canCapture alone sets it again.
		if (FarmScreen.workers[pathGroup].size() == 0)
		{
			hasTarget = false;
		}
		else if (canCapture && !hasTarget)
		{
			hasTarget = true;
		}
	}
	
	public int team;
	public byte pathGroup;
}
