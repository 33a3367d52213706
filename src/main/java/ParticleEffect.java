import javax.microedition.lcdui.Graphics;

/**
 * An item placed on the home's map (EffectManager keeps it in TileMap.objects), drawn as the image
 * of its item at its tile (24 map units a side). Phase 1 while it is the placing's preview, which
 * blinks.
 */
final class ParticleEffect extends Entity {
    /** The item placed: its image has its id. */
    final int templateId;
    final int imageId;

    /**
     * x and y are map units; paint multiplies them by unitSize to get pixels.
     */
    ParticleEffect(int type, int x, int y, int phase, int imageId) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.phase = phase;
        this.imageId = imageId;
        // The placed item and its image share one id.
        templateId = imageId;
    }

    public void paint(Graphics g) {
        // A preview blinks: shown on ticks 0 to 3, hidden on 4 to 7, and so on. Other phases are
        // always drawn.
        if (phase != 1 || DisplayState.tick / 4 % 2 == 0) {
            GraphicsUtil.drawImage(g, imageId, x * unitSize, y * unitSize, Graphics.TOP | Graphics.LEFT);
        }
    }
}
