/**
 * The soft-key bar: the left and right soft keys and fire run the left, right and centre commands,
 * and on touch screens so does a tap on the bar's left, middle or right third.
 */
public final class TouchBar {

    public void handleInput(MenuItem left, MenuItem center, MenuItem right) {
        MenuItem item = null;
        // Keys come before taps; among keys, left comes first, then right, then fire.
        if (DisplayState.isKeyPressed(DisplayState.KEY_SOFT_LEFT)) {
            item = left;
        } else if (DisplayState.isKeyPressed(DisplayState.KEY_SOFT_RIGHT)) {
            item = right;
        } else if (DisplayState.isKeyPressed(5)) {
            item = center;
        } else if (DisplayState.pointerPressed && DisplayState.pointerY >= DisplayState.screenHeight - DisplayState.bottomBarHeight) {
            // On a 240-wide screen a tap at x 160 gives third 2, the right command.
            int third = DisplayState.pointerX * 3 / DisplayState.screenWidth;
            item = third == 0 ? left : third == 2 ? right : center;
            if (item != null) {
                // The tap is consumed only when it hit a command; otherwise it stays for the
                // screen.
                DisplayState.pointerPressed = false;
            }
        }
        if (item != null) {
            // Keys are cleared before perform, so the same press does not act twice.
            DisplayState.clearKeys();
            item.perform();
        }
    }
}
