import javax.microedition.lcdui.Graphics;

/**
 * A popup over the map showing a snapshot grid: one colour per cell, columns wide. Keys 2/8
 * scroll a snapshot taller than the view; the soft key closes it. It is also Game.snapshot.
 */
final class PreviewPanel extends Popup {
    private static PreviewPanel instance;
    int[] data;
    int cellSize = 20;
    int columns = 4;
    int rows = 4;
    private int x, y, cellWidth, cellHeight, viewWidth, viewHeight, count, maxScroll, scroll;

    /**
     * Made once; making it also sets Game.snapshot to the same panel.
     */
    static PreviewPanel getInstance() {
        if (instance == null) {
            Game.snapshot = instance = new PreviewPanel();
        }
        return instance;
    }

    PreviewPanel() {
        leftCommand = new MenuItem(Text.closeLabel, 0);
    }

    void setup(int x, int y, int cellWidth, int cellHeight, int width, int height, int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        // How far content taller than the view can move. For example, height 120 with viewHeight
        // 80 gives 40; shorter content gives 0.
        maxScroll = Math.max(0, height - viewHeight);
        scroll = 0;
    }

    void show(Screen owner) {
        Game.popup = this;
    }

    /**
     * Any command closes the panel.
     */
    public void handleCommand(int command, int param) {
        Game.closePopup();
    }

    public void handleInput() {
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            // Each press moves by one cell height, with 2 going up, kept within 0 to maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll + (Game.isKeyPressed(2) ? -cellHeight : cellHeight)));
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        // The frame reaches 3 pixels out on the left and top, 7 on the right and 3 below the view.
        Game.panelFrame.draw(g, x - 3, y - 3, viewWidth + 10, viewHeight + 6, 0);
        // Clipped to the view so scrolled cells do not paint over the frame.
        g.setClip(x, y, viewWidth, viewHeight);
        // data must hold at least count colours. Cell i goes to column i % columns and row i /
        // columns; with 4 columns, cell 6 is column 2, row 1.
        for (int i = 0; i < count; i++) {
            g.setColor(data[i]);
            g.fillRect(x + i % columns * cellWidth, y + i / columns * cellHeight - scroll, cellWidth, cellHeight);
        }
        // The clip is reset before super.paint so the soft keys are drawn in full.
        Game.resetClip(g);
        super.paint(g);
    }
}
