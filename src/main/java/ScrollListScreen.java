/*
 * Topic list screen over NothingGameMidlet.topics for the set indexed by Settings value 4;
 * selecting a topic expands its lines, and selecting a line starts a game session. Keys 2/8 move
 * the selection. Pointer drags scroll the list with give past the ends, a flick starts a fling,
 * and a short tap acts on the row under it. update eases scrollPos toward scrollTarget, and
 * clampScroll centres the selected row. Scroll state is static and shared by any instance, while
 * the selection fields belong to the instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollListScreen extends BaseScreen {
    public static ScrollListScreen instance;

    public int selectedIndex;
    private boolean expanded = false;
    /**
     * scrollPos is the drawn offset and scrollTarget where it is heading. maxScroll is never below
     * 0, and scrollPos may run up to half viewHeight past either end while dragging or flinging.
     */
    private static int scrollTarget;

    private static int scrollPos;
    private static int scrollSpeed;
    private static int scrollDelta;
    private static int maxScroll;
    private static int viewHeight;
    private static int originX;
    private static int originY;

    /**
     * Index of the next topic source command 1 tries; it is reset to 0 on entry and after every
     * source has failed.
     */
    private int loadIndex = 0;
    /**
     * Stored in hundredths of a second (currentTimeMillis / 10).
     */
    private long touchStartTime;
    /**
     * While in range, each update moves the list by a tenth of this value and then cuts it by a
     * tenth.
     */
    private int flingVelocity;
    private Image arrowImage;
    private boolean dragging;
    private int dragStartScroll;
    /**
     * Counts handleInput calls. dragStartFrame and dragStartY hold a pointer sample taken every
     * third Game.tick, used to measure a flick.
     */
    private long frameCounter;
    private long dragStartFrame;
    private int dragStartY;

    public static ScrollListScreen getInstance() {
        if (instance == null) {
            instance = new ScrollListScreen();
        }

        return instance;
    }

    public final void onEnter() {
        super.onEnter();
        initScroll();
        loadIndex = 0;

        // The left command stays null when viewMode is not 0 or when Text.selectLabel was null, so
        // the menu is rebuilt on each entry in those cases.
        if (super.leftCommand == null) {
            loadMenu();
        }

        // initScroll put the target at the top, so this re-centres on the kept selection and
        // update then eases toward it.
        clampScroll();
    }

    public ScrollListScreen() {
        // Help resources are opened only to load the arrow image and are closed straight away.
        Resources.open(Text.helpResources);
        arrowImage = Resources.getImage("tp");
        Resources.close();
        loadMenu();
    }

    /**
     * Command 0 selects or starts, 1 reloads the topic data, and 2 leaves the screen; param is not
     * read.
     */
    public final void handleCommand(int command, int param) {
        switch (command) {
            case 0:
                // The first select expands the topic, recomputes the scroll range for its rows,
                // and picks a line at random: 1 plus MathUtil.random of the number of lines after
                // the title.
                if (!expanded) {
                    expanded = true;
                    initScroll();

                    subIndex = 1 + MathUtil.random(NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length - 1);
                    clampScroll();
                    return;
                }

                // A further select with a line chosen records the start time and starts the
                // session; on the title row (subIndex 0) it collapses instead.
                if (subIndex > 0) {
                    Game.showStatus(Text.loadingTopic);
                    GameSession.getInstance().startTime = System.currentTimeMillis();
                    GameSession.getInstance().start();
                    return;
                }

                expanded = false;
                return;

            case 1:
                String text;
                // Sources are tried from loadIndex, and a null load skips to the next one. On
                // success loadIndex stays on that source, so the next reload starts from it.
                while (true) {
                    Game.showStatus(Text.loading);

                    if (loadIndex >= NothingGameMidlet.topicSources[Settings.getInstance().values[4]].length) {
                        Game.showMessage(Text.loadFailed);
                        loadIndex = 0;
                        return;
                    }

                    if ((text = NothingGameMidlet.loadText(NothingGameMidlet.topicSources[Settings.getInstance().values[4]][loadIndex])) == null) {
                        loadIndex++;
                        continue;
                    }
                    break;
                }

                parseTopics(Settings.getInstance().values[4], text);

                GraphicsUtil.reset();
                Game.closeDialog();
                // The row count may have changed, so the selection is kept within the new topics
                // and the scroll range is worked out again.
                setSelectedIndex(selectedIndex);
                // With collapse true, a subIndex out of range for the reparsed topic closes the
                // topic; initScroll then resets scrolling to the top.
                if (expanded) {
                    setSubIndex(subIndex, true);
                }
                initScroll();
                return;

            case 2:
                expanded = false;
                selectedIndex = 0;
                subIndex = 0;
                GameSession.getInstance().show();
                return;
        }
    }

    /**
     * Reads a topic text into the topics of a language: "*" opens a topic block, whose line 0 is
     * its title. The reload (command 1) and the start (the shipped /help/topicsN.txt) use it.
     */
    public static void parseTopics(int language, String text) {
        String[] parts;
        // Text before the first "*" is discarded, so N markers give N topics.
        parts = StringUtil.split(text, "*");
        NothingGameMidlet.topicValues[language] = new int[parts.length - 1][];
        NothingGameMidlet.topicKeys[language] = new String[parts.length - 1][];
        NothingGameMidlet.topics[language] = new String[parts.length - 1][];

        for (int topic = 1; topic < parts.length; topic++) {
            String[] lines = StringUtil.split(parts[topic], "\n");
            // The block's last split piece is never read. For example, 4 pieces give a title plus
            // 2 lines, and 2 keys and 2 values.
            NothingGameMidlet.topics[language][topic - 1] = new String[lines.length - 1];
            NothingGameMidlet.topicKeys[language][topic - 1] = new String[lines.length - 2];
            NothingGameMidlet.topicValues[language][topic - 1] = new int[lines.length - 2];
            NothingGameMidlet.topics[language][topic - 1][0] = lines[0];

            for (int line = 1; line < lines.length - 1; line++) {
                // Each line needs three ":" fields: a label, a key, and a number whose last
                // character is dropped before parseInt. For example, "Sea:k1:12;" gives 12; a
                // non-number makes parseInt throw NumberFormatException.
                String[] fields = StringUtil.split(lines[line], ":");
                NothingGameMidlet.topics[language][topic - 1][line] = fields[0];
                NothingGameMidlet.topicKeys[language][topic - 1][line - 1] = fields[1];
                fields[2] = fields[2].substring(0, fields[2].length() - 1);
                NothingGameMidlet.topicValues[language][topic - 1][line - 1] = Integer.parseInt(fields[2]);
            }
        }
    }

    public final void loadMenu() {
        if (Text.selectLabel == null) {
            return;
        }

        // Select appears only in viewMode 0 and update only in build type 0, while back is always
        // set.
        if (Game.viewMode == 0) {
            super.leftCommand = new MenuItem(Text.selectLabel, 0);
        }

        if (NothingGameMidlet.buildType == 0) {
            super.centerCommand = new MenuItem(Text.updateLabel, 1);
        }

        rightCommand = new MenuItem(Text.backLabel, 2);
    }

    public final void initScroll() {
        // In other view modes busy starts true, which hides paint's highlight until a tap clears
        // it.
        if (Game.viewMode > 0) {
            busy = true;
        }

        // Width is 176 or the screen width if smaller, multiplied by scale; the height is six
        // rows.
        int width = 176;
        if (176 > Game.screenWidth) {
            width = Game.screenWidth;
        }

        MenuView.getInstance().layout(Text.helpTitle, width * scale, rowHeight * 6, 1);
        originX = MenuView.getInstance().x + 4;
        originY = MenuView.getInstance().y + MenuView.headerHeight + spacing;
        viewHeight = MenuView.getInstance().height - (MenuView.headerHeight + (spacing << 1));
        // For example, 10 topics with rowHeight 20 and viewHeight 100, expanded on a topic of
        // length 4, give 200 + 80 - 100 = 180.
        maxScroll = NothingGameMidlet.topics[Settings.getInstance().values[4]].length * rowHeight + (expanded ? NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length * rowHeight : 0) - viewHeight;
        scrollTarget = 0;
        scrollPos = 0;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final void update() {
        // Past an end, the velocity loses a quarter, moves by a twentieth, and stops once it falls
        // to 10 or below. The overshoot is capped at half viewHeight, where the fling stops.
        if (flingVelocity != 0) {
            if (scrollPos < 0 || scrollPos > maxScroll) {
                flingVelocity -= flingVelocity / 4;
                scrollPos += flingVelocity / 20;
                if (flingVelocity / 10 <= 1) {
                    flingVelocity = 0;
                }
            }

            if (scrollPos < 0) {
                if (scrollPos < -viewHeight / 2) {
                    scrollPos = -viewHeight / 2;
                    scrollTarget = 0;
                    flingVelocity = 0;
                }
            } else if (scrollPos > maxScroll) {
                if (scrollPos > maxScroll + viewHeight / 2) {
                    scrollPos = maxScroll + viewHeight / 2;
                    scrollTarget = maxScroll;
                    flingVelocity = 0;
                }
            } else {
                scrollPos += flingVelocity / 10;
            }

            // This overwrites any end target set just above; on the next tick the no-fling branch
            // restores it.
            scrollTarget = scrollPos;
            flingVelocity -= flingVelocity / 10;
            if (flingVelocity / 10 == 0) {
                flingVelocity = 0;
            }
        } else {
            if (scrollPos < 0) {
                scrollTarget = 0;
            } else if (scrollPos > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        // The speed gains four times the gap and the position moves speed / 16, so each tick
        // covers about a quarter of the gap. The &15 keeps the remainder that >>4 dropped, so no
        // fraction is lost. For example, from 0 toward 100: speed 400 moves 25; then gap 75 gives
        // 300, moving 18 and keeping 12.
        if (scrollPos != scrollTarget) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollSpeed += scrollDelta;
            scrollPos += scrollSpeed >> 4;
            scrollSpeed &= 15;
        }

        Game.scenery.animate();
    }

    /**
     * Wraps to the opposite end: past the last topic goes to 0, and below 0 goes to the last.
     */
    private void setSelectedIndex(int index) {
        selectedIndex = index;
        if (selectedIndex >= NothingGameMidlet.topics[Settings.getInstance().values[4]].length) {
            selectedIndex = 0;
        }

        if (selectedIndex < 0) {
            selectedIndex = NothingGameMidlet.topics[Settings.getInstance().values[4]].length - 1;
        }
    }

    public final void setSubIndex(int index, boolean collapse) {
        subIndex = index;
        if (subIndex >= NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length || subIndex <= 0) {
            subIndex = 0;
            if (collapse) {
                expanded = false;
                initScroll();
            }
        }
    }

    public final void handleInput() {
        frameCounter += 1L;
        boolean selectionMoved = false;
        int dragDelta;

        if (Game.isKeyPressed(8)) {
            selectionMoved = true;
            if (!expanded) {
                setSelectedIndex(selectedIndex + 1);
            } else {
                setSubIndex(subIndex + 1, true);
            }
        } else if (Game.isKeyPressed(2)) {
            selectionMoved = true;
            if (!expanded) {
                setSelectedIndex(selectedIndex - 1);
            } else {
                setSubIndex(subIndex - 1, true);
            }
        }

        // A press inside the list area consumes pointerPressed and starts a drag from the current
        // scrollPos and time.
        if (Game.pointerPressed && Game.isPointerIn(originX, originY, MenuView.getInstance().width, viewHeight)) {
            Game.pointerPressed = false;
            dragStartScroll = scrollPos;
            dragging = true;
            touchStartTime = System.currentTimeMillis() / 10L;
        }

        long elapsed;
        int row;
        if (dragging) {

            elapsed = System.currentTimeMillis() / 10L - touchStartTime;

            dragDelta = Game.dragDeltaY();
            if (Game.pointerDragged) {
                // Every third tick a pointer sample is taken, and the flick on release is measured
                // from it.
                if (Game.tick % 3 == 0) {
                    dragStartY = Game.pointerY;
                    dragStartFrame = frameCounter;
                }

                flingVelocity = 0;
                // The row under the pointer counts content rows. For example, with scrollTarget
                // 40, the pointer 30 px below originY and rowHeight 20, it is row 3. When
                // expanded, rows count from the selected title, so subIndex is row minus
                // selectedIndex.
                row = (scrollTarget + Game.pointerY - originY) / rowHeight;
                if (!expanded) {
                    if (row >= 0 && row < NothingGameMidlet.topics[Settings.getInstance().values[4]].length) {
                        selectedIndex = row;
                    }
                } else {
                    subIndex = row - selectedIndex;
                }

                // A drag of at least 20·scale marks a scroll (busy); a smaller drag held between
                // 0.1 and 0.2 s clears it.
                if (MathUtil.abs(dragDelta) >= 20 * scale) {
                    busy = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    busy = false;
                }

                // Past an end the list follows the finger at half distance. For example, a drag of
                // -40 from 0 gives -20.
                if ((scrollTarget = dragStartScroll + dragDelta) < 0 || scrollTarget > maxScroll) {
                    scrollTarget = dragStartScroll + dragDelta / 2;
                }

                scrollPos = scrollTarget;
            }

            if (Game.pointerReleased && Game.isPointerIn(originX, originY, MenuView.getInstance().width, viewHeight)) {
                int frames = (int) (frameCounter - dragStartFrame);
                int distance;
                // A flick means more than 40 px within 10 sampled frames, with the list not at an
                // end. A sample taken this frame counts as one frame.
                if (MathUtil.abs(distance = dragStartY - Game.pointerY) > 40 && frames < 10 && scrollTarget > 0
                        && scrollTarget < maxScroll) {
                    // For example, 60 px over 3 frames gives a velocity of 200, and update then
                    // moves 20 px on the first tick. The list scrolls down the content when the
                    // finger moves up.
                    flingVelocity = distance / Math.max(frames, 1) * 10;
                }

                // With -1, a release without a fresh sample measures frameCounter + 1 frames,
                // normally too many for a flick.
                dragStartFrame = -1L;
                // A move under 20·scale counts as a tap, and a release within 0.1 s also clears
                // busy; only a tap that is not busy acts on a row.
                if (Math.abs(dragDelta) < 20 * scale) {
                    if (elapsed <= 10L) {
                        busy = false;
                    }

                    // When expanded, a row inside the open topic's lines picks that line and runs
                    // command 0. A row at or above the title collapses the topic and selects that
                    // row.
                    int subRow;
                    if (!busy) {
                        row = (scrollTarget + Game.pointerY - originY) / rowHeight;
                        if (!expanded) {
                            if (row >= 0 && row < NothingGameMidlet.topics[Settings.getInstance().values[4]].length) {
                                selectedIndex = row;
                                handleCommand(0, -1);
                            }
                        } else if ((subRow = row - selectedIndex) > 0 && subRow < NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length) {
                            subIndex = subRow;
                            handleCommand(0, -1);
                        } else {
                            if (subRow <= 0) {
                                expanded = false;
                                subIndex = 0;
                                selectedIndex = row;
                                selectionMoved = true;
                            }

                            // Rows below the expanded block map back by subtracting the topic's
                            // lines. For example, with selectedIndex 2 and length 4, rows 3–5 are
                            // lines and row 6 becomes topic 6 - 4 + 1 = 3.
                            if (row >= NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length
                                    + selectedIndex
                                    && row < NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length
                                    - 1 + NothingGameMidlet.topics[Settings.getInstance().values[4]].length) {
                                expanded = false;
                                subIndex = 0;
                                selectedIndex = row - NothingGameMidlet.topics[Settings.getInstance().values[4]][selectedIndex].length + 1;
                                selectionMoved = true;
                            }
                        }
                    }
                }
            }
        }

        // Any release ends the drag, wherever it happens.
        if (Game.pointerReleased) {
            dragging = false;
        }

        // Only key moves and tap collapses re-centre the view; drags leave the list where the
        // finger put it.
        if (selectionMoved) {
            clampScroll();
        }

        super.handleInput();
    }

    private void clampScroll() {
        // selected item position - half the visible area + half the item
        if ((scrollTarget = (selectedIndex + (expanded ? subIndex : 0)) * rowHeight - viewHeight / 2 + rowHeight / 2) < 0) {
            scrollTarget = 0;
        }

        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    public final void paint(Graphics graphics) {
        Game.scenery.paint(graphics);
        Game.scenery.paintOverlay(graphics);
        Game.paintBackground(graphics);
        MenuView.getInstance().paint(graphics);
        Game.titleFont.drawString(graphics, Text.helpHeader + ", " + GameSession.getInstance().player.getName(),
                MenuView.getInstance().x + MenuView.getInstance().width / 2, MenuView.getInstance().y - titleGap, 2);

        graphics.translate(originX, originY);
        // The clip is set before the scroll translate, so it stays fixed on screen while rows draw
        // in content coordinates.
        graphics.setClip(0, 0, MenuView.getInstance().width - 9, MenuView.getInstance().height - (MenuView.headerHeight + (spacing << 1)));
        graphics.translate(0, -scrollPos);
        if (!busy) {
            // The highlight is hidden while busy; its y is the selected title row plus subIndex
            // rows.
            Background.drawHighlight(graphics, 2 * scale, selectedIndex * rowHeight
                    + (expanded ? subIndex * rowHeight : 0), MenuView.getInstance().width - 8 - 4 * scale, rowHeight);
        }

        // Starts text so it sits vertically centred in each row.
        int y = (rowHeight - fontHeight) / 2;

        int topic;
        for (topic = 0; topic < NothingGameMidlet.topics[Settings.getInstance().values[4]].length; topic++) {
            Game.textFont.drawString(graphics, NothingGameMidlet.topics[Settings.getInstance().values[4]][topic][0], 24 * scale, y, 0);
            MenuView.icons.drawFrame(0, 14 * scale, y + fontHeight / 2, 5, Graphics.HCENTER | Graphics.VCENTER, graphics);
            y += rowHeight;
            // An expanded topic draws its lines from index 1 under its title, shifting later
            // topics down by that many rows, which matches the row arithmetic in handleInput.
            if (expanded && selectedIndex == topic) {
                for (int line = 1; line < NothingGameMidlet.topics[Settings.getInstance().values[4]][topic].length; line++) {
                    Game.textFont.drawString(graphics, NothingGameMidlet.topics[Settings.getInstance().values[4]][topic][line], 36 * scale, y, 0);
                    graphics.drawImage(arrowImage, 24 * scale, y + fontHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    y += rowHeight;
                }
            }
        }

        Game.resetClip(graphics);
        super.paint(graphics);
    }
}
