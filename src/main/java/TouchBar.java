/** On touch screens, a tap on the bottom bar's left, middle or right third fires that soft key. */
public final class TouchBar {

    public void handleInput(MenuItem left, MenuItem center, MenuItem right) {
        if (!DisplayState.pointerPressed || DisplayState.pointerY < DisplayState.screenHeight - DisplayState.bottomBarHeight) {
            return;
        }
        int third = DisplayState.pointerX * 3 / DisplayState.screenWidth;
        MenuItem item = third == 0 ? left : third == 2 ? right : center;
        if (item != null) {
            DisplayState.pointerPressed = false;
            item.perform();
        }
    }
}
