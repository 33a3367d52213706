import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void opensOnTheGamesGridAndPaintsIt() throws Exception {
        GameRunner.start();
        assertSame(OverlayState.instance, GameRunner.firstScreen);

        Image image = Image.createImage(DisplayState.screenWidth, DisplayState.screenHeight);
        OverlayState.instance.paint(image.getGraphics());
        int[] row = new int[DisplayState.screenWidth];
        int background = 0;
        int drawn = 0;
        for (int y = 0; y < DisplayState.screenHeight; y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                // The alpha byte is masked off. Every pixel counts as either background or drawn.
                if ((row[x] & 0xFFFFFF) == 0x10284A) {
                    background++;
                } else {
                    drawn++;
                }
            }
        }
        assertTrue("the background is painted", background > 0);
        assertTrue("the grid is drawn over it", drawn > 0);
        // The count comes from the server's answer, so the test waits for it rather than reading
        // it at once.
        GameRunner.until("the online count from the server", () -> Connection.getInstance().onlineCount == 57);
    }
}
