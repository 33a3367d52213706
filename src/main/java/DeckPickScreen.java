/*
 * Character-creation screen. On entry it builds the avatar from a random uncommon, rare and common
 * part, plus fixed sprite 4 and a default part. Keys 2/8 switch between two rows and 4/6 cycle the
 * row's choice. Row 0 toggles variant between 1 and 2, writes it to the avatar's gender and
 * rebuilds the candidate lists. Row 1 steps pickIndex and swaps the avatar's category 50, 20 and
 * 10 parts to the entry at that index. The done command asks for confirmation and submits, while
 * update counts down the two timers passed to the avatar drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DeckPickScreen extends BaseScreen {
    private static DeckPickScreen instance;
    /**
     * Only changeSelection toggles this between 1 and 2; rebuildItemLists keeps sprites whose
     * drawPriority equals it or 0.
     */
    private byte variant = 1;
    public int selectedIndex = 0;
    /**
     * Wraps within 0..1, so changeSelection only ever reaches the first two entries of each list.
     */
    private int pickIndex;
    public int shakeTimer;
    public int flashTimer;
    private Vector commonItems;
    private Vector rareItems;
    private Vector uncommonItems;
    /**
     * Counts update calls; the mood may change once it passes 50, which is every 51st call.
     */
    private int idleTicks = 0;

    public static DeckPickScreen getInstance() {
        if (instance == null) {
            instance = new DeckPickScreen();
        }

        return instance;
    }

    public final void handleCommand(int command, int param) {
        switch (command) {
            case 0:
                // Yes carries id 0 and No carries id 1, the ids handleDialogResult switches on.
                Vector options = new Vector();
                options.addElement(new MenuItem(Text.yes, 0, this));
                options.addElement(new MenuItem(Text.no, 1, this));
                Game.showChoice(Text.confirmQuestion, options);
                return;
        }
    }

    public final void handleDialogResult(int id) {
        switch (id) {
            // There is no break, so Yes sets Game.confirmed and falls into case 1; both answers
            // show progress and submit, and only Yes sets the flag.
            case 0:
                Game.confirmed = true;
            case 1:
                Game.showProgress(Text.createCharacter + "...");
                MessageManager.getInstance().submit();
        }
    }

    public final void onEnter() {
        // The lists must be filled first because the random picks below index into them.
        NothingGameMidlet.avatar.frame = 0;
        rebuildItemLists();
        super.leftCommand = new MenuItem(Text.doneLabel, 0);
        AvatarPart slot;
        slot = new AvatarPart();
        // Parts are added as uncommon, rare, sprite 4, common, then default; refreshPicks later
        // finds parts by their sprite's category, not by this order.
        slot.spriteId = ((SpriteLayer) uncommonItems.elementAt(MathUtil.rng.nextInt(uncommonItems.size()))).id;
        NothingGameMidlet.avatar.addPart(slot);
        slot = new AvatarPart();
        slot.spriteId = ((SpriteLayer) rareItems.elementAt(MathUtil.rng.nextInt(rareItems.size()))).id;
        NothingGameMidlet.avatar.addPart(slot);
        slot = new AvatarPart();
        slot.spriteId = 4;
        NothingGameMidlet.avatar.addPart(slot);
        slot = new AvatarPart();
        slot.spriteId = ((SpriteLayer) commonItems.elementAt(MathUtil.rng.nextInt(commonItems.size()))).id;
        NothingGameMidlet.avatar.addPart(slot);
        NothingGameMidlet.avatar.addPart(new AvatarPart((short) 0));
        NothingGameMidlet.avatar.rebuildSprites();
        // Menu height is 170, plus 120 when scale is 2, giving 290.
        MenuView.getInstance().layout(Text.createCharacter, 150 * scale, 170 + (scale == 2 ? 120 : 0), 1);
        super.onEnter();
    }

    private void rebuildItemLists() {
        NothingGameMidlet.avatar.gender = variant;
        if (commonItems != null) {
            commonItems.removeAllElements();
            rareItems.removeAllElements();
            uncommonItems.removeAllElements();
        }

        commonItems = new Vector();
        rareItems = new Vector();
        uncommonItems = new Vector();
        SpriteLayer layer;
        for (int index = 0; index < GraphicsUtil.sprites.length; index++) {
            // A sprite qualifies if it is a SpriteLayer whose drawPriority matches variant or is 0
            // and whose mirrorMode is 0. Category 50 goes to common, 20 to rare and 10 to
            // uncommon, and other categories are ignored.
            if ((GraphicsUtil.sprites[index] instanceof SpriteLayer)
                    && ((layer = (SpriteLayer) GraphicsUtil.sprites[index]) != null)
                    && ((layer.drawPriority == variant)
                    || (layer.drawPriority == 0))
                    && (layer.mirrorMode == 0)) {
                if (layer.category == 50) {
                    commonItems.addElement(layer);
                } else if (layer.category == 20) {
                    rareItems.addElement(layer);
                } else if (layer.category == 10) {
                    uncommonItems.addElement(layer);
                }
            }
        }

        // With pickIndex reset, refreshPicks swaps each matching part to the first entry of its
        // new list.
        pickIndex = 0;
        refreshPicks();

        // State 10 leaves the mood untouched, here and in update.
        if (NothingGameMidlet.avatar.state != 10) {
            NothingGameMidlet.avatar.setMood((byte) 1);
        }

        NothingGameMidlet.avatar.rebuildSprites();
    }

    public final void update() {
        if (shakeTimer > 0) {
            shakeTimer--;
        }

        if (flashTimer > 0) {
            flashTimer--;
        }

        idleTicks++;
        // Two times in three (nextInt(3) not 0) the mood becomes 0, otherwise 1; neither happens
        // in state 10.
        if (idleTicks > 50) {
            idleTicks = 0;
            if ((MathUtil.rng.nextInt(3) != 0) &&
                    (NothingGameMidlet.avatar.state != 10)) {
                NothingGameMidlet.avatar.setMood((byte) 0);
            } else if (NothingGameMidlet.avatar.state != 10) {
                NothingGameMidlet.avatar.setMood((byte) 1);
            }
        }

        NothingGameMidlet.avatar.update();
    }

    /**
     * Wraps within 0..1: -1 becomes 1 and 2 becomes 0, so the +1 from handleInput just toggles the
     * row.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        if (selectedIndex < 0) {
            selectedIndex = 1;
        }

        if (selectedIndex > 1) {
            selectedIndex = 0;
        }
    }

    /**
     * pickIndex moves even on row 0, but rebuildItemLists then resets it to 0. For example, on row
     * 1 with pickIndex 0 and delta -1, it goes to -1 and wraps to 1.
     */
    public final void changeSelection(int delta) {

        pickIndex += delta;
        if (pickIndex < 0) {
            pickIndex = 1;
        }

        if (pickIndex > 1) {
            pickIndex = 0;
        }

        if (selectedIndex == 0) {
            if (variant == 1) {
                variant = 2;
            } else {
                variant = 1;
            }

            rebuildItemLists();
            return;
        }

        refreshPicks();
    }

    public final void handleInput() {
        Background.tick();
        // 2/8 move between the two rows, 4/6 change the row's choice.
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            setSelectedIndex(selectedIndex + 1);
        } else if (Game.isKeyPressed(4) || Game.isKeyPressed(6)) {
            // Key 4 gives -1 and key 6 gives +1.
            changeSelection(Game.isKeyPressed(4) ? -1 : 1);
        }
        super.handleInput();
    }

    private void refreshPicks() {
        for (int index = 0; index < NothingGameMidlet.avatar.parts.size(); index++) {
            AvatarPart part;
            Sprite sprite;
            // Each part's sprite is cast to SpriteLayer, so every part id must name one. A part
            // changes only when its category's list is non-empty and holds an entry at pickIndex.
            if ((sprite = (SpriteLayer) GraphicsUtil.getSprite((part = (AvatarPart) NothingGameMidlet.avatar.parts.elementAt(index)).spriteId)).category ==
                    50 && commonItems.size() != 0 && pickIndex < commonItems.size()) {
                part.spriteId =
                        ((SpriteLayer) commonItems.elementAt(pickIndex)).id;
            }

            if (sprite.category == 20 && rareItems.size() != 0 && pickIndex < rareItems.size()) {
                part.spriteId =
                        ((SpriteLayer) rareItems.elementAt(pickIndex)).id;
            }

            if (sprite.category == 10 && uncommonItems.size() != 0 && pickIndex < uncommonItems.size()) {
                part.spriteId =
                        ((SpriteLayer) uncommonItems.elementAt(pickIndex)).id;
            }
        }
        NothingGameMidlet.avatar.rebuildSprites();
    }

    public final void paint(Graphics graphics) {
        Game.scenery.paint(graphics);
        Game.scenery.paintOverlay(graphics);
        Game.paintBackground(graphics);
        MenuView.getInstance().paint(graphics);
        // Translating to the menu's origin lets drawAvatar work in menu-relative coordinates.
        graphics.translate(MenuView.getInstance().x, MenuView.getInstance().y);
        Background.drawAvatar(graphics, selectedIndex, variant,
                shakeTimer, flashTimer);
        super.paint(graphics);
    }
}
