import javax.microedition.lcdui.Graphics;

//Value object for an animated image tile
public final class AnimatedSprite {

    
    
	/**
	 * Each row is an 8-step frame sequence. sequence selects the row, so it must be 0
	 * to 2.
	 */
	private static int[][] frameTable = {
	    {6, 0, 7, 1, 6, 2, 7, 3},
	    {6, 5, 7, 4, 6, 3, 7, 2},
	    {7, 4, 6, 1, 7, 3, 6, 5}
	};		

	private int x;			
	private int y;
	private int sequence;
	private int frameCounter;		
	int fixedFrame; 

	private static byte frameWidth;
	private static byte frameHeight; 		
	boolean paused;

	public AnimatedSprite(int x, int y, int sequence, int fixedFrame) {
		this.x = x;
		this.y = y;
		this.sequence = sequence;
		this.fixedFrame = fixedFrame;
		this.paused = false;
		// The frame size is static, so every new instance resets it for all: 54x50, or 108x108 at
		// scale 2.
		frameHeight = 50;
		frameWidth = 54;
		if (GameScreen.scale == 2) {
		    frameHeight = 108;
		    frameWidth = 108;
		}
	}

	public void paint(Graphics g) {
		// Nothing is drawn until image 874 has a status other than -1.
		if (GraphicsUtil.getImage((short) 874).status != -1) {
		    //We have the picture - Paint the region
			g.drawRegion(GraphicsUtil.getImage((short) 874).image, 0, currentFrame * frameHeight, frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.HCENTER);
		}
	}


	//Frame counter
	public void nextFrame() {
	    if (!paused) {
	        // The frame advances every second tick, so one 8-step cycle takes 16 ticks.
	        if (DisplayState.tick % 2 == 0) {
	            frameCounter = frameCounter + 1;
	            if (frameCounter > frameTable[sequence].length - 1)
	                frameCounter = 0;
	        }
	        currentFrame = frameTable[sequence][frameCounter];
	    } else {
	         currentFrame = fixedFrame;
	    }
   
	}	
    private int currentFrame;

}
