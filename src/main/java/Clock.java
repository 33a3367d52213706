/*
 * Shows a grid menu of MenuItem cells over the screen that was current when it opened, and runs
 * the chosen item. Callers build a Vector of items and pass it to setItems, which sizes the grid,
 * resets the slide-in positions and enters the screen. update and paint first hand off to the
 * previous screen, so that screen keeps running and showing underneath. handleInput moves the
 * selection by key or touch, and handleCommand closes the menu before it dispatches the item's
 * action, listener or numeric command. cancelSelection goes back to the remembered screen and
 * clears the menu state.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Clock extends BaseScreen
{
    /**
     * Single shared menu, created on first use by getInstance; close() uses it directly, so
     * getInstance must have run first.
     */
    public static Clock instance;
    private int selectedIndex;
    private Vector items = null;
    /**
     * Horizontal position of each cell within its row, which update moves toward that cell's
     * column slot.
     */
    private short[] itemX = null;
    /**
     * Screen to return to on close; it also keeps updating and painting under the grid.
     */
    private BaseScreen previousScreen;
    private MenuItem selectItem;
    /**
     * Set when case 21 requests city data, and cleared by case 6.
     */
    public boolean actionPending = false;
    public boolean visible;
    /**
     * True from a press that lands on a cell until the pointer is released.
     */
    private boolean touchActive;

    public static Clock getInstance()
    {
        if ( instance == null )
            return instance = new Clock();

        return instance;
    }

    public final void onEnter()
    {
        // setItems calls onEnter again while this menu is current, so the underlying screen is
        // recorded only when arriving from elsewhere; otherwise it would be overwritten with this
        // menu.
        if ( DisplayState.currentScreen != this )
            previousScreen = (BaseScreen)DisplayState.currentScreen;

        this.createItems();
        visible = true;
        super.onEnter();
    }

    public final void handleCommand( int action, int index )
    {
        // Action 0 cancels and action 1 selects; any other value does nothing.
        if ( action == 0 ) {
            this.cancelSelection();
            return;
        }

        if ( action == 1 ) {
            // The menu closes before the item runs, so an item that opens a new menu through
            // setItems enters again from the underlying screen.
            this.cancelSelection();
            final MenuItem item = (MenuItem)this.items.elementAt( this.selectedIndex );
            if ( item.action != null ) {
                item.action.execute();
                return;
            }

            // An item with a listener hands its command there, as its soft key does.
            if ( item.listener != null ) {
                item.perform();
                return;
            }

            // Items with neither an action nor a listener fall back to their numeric command and
            // parameter.
            this.runCommand( item.command, item.param );
        }

    }

    public final void createItems()
    {
        // In view mode 0 the left soft key cancels; in other modes the highlight stays hidden
        // until a touch.
        if ( Game.viewMode == 0 )
            leftCommand = new MenuItem( Res.cancel, 0 );
        else
            hideHighlight = true;

        // setItems installs this as the right soft key after onEnter, and only in view mode 0.
        selectItem = new MenuItem( Res.select, 1 );
    }

    private void cancelSelection()
    {
        // Re-entering the previous screen makes it current again, and that is what closes the
        // grid.
        this.previousScreen.onEnter();

        if ( MapScreen.selectedCity != null )
            MapScreen.selectedCity.menuOpen = false;

        super.rightCommand = null;
        this.touchActive = false;
        visible = false;
    }

    /** Closes the menu, back to the screen it opened over. */
    public static void close()
    {
        instance.cancelSelection();
    }

    public final void runCommand( final int command, final int param )
    {
        // Each case builds a further menu, opens another screen or sends a request; unknown
        // commands do nothing. Cases that use MapScreen's static members call getInstance first so
        // that it exists.
        switch ( command )
        {
            case 1:
                MapScreen.getInstance().buildTabs();
                break;

            case 2:
                // Nine cells, each with command 19 and its position as parameter, so case 19 can
                // map the position back to a level.
                this.setItems( this.createImageMenu( new byte[] {4, 5, 6, 7, 8, 9, 10, 11, 12} ) );
                break;

            case 3:
                this.buildActionMenu();
                break;

            case 4:
                MapScreen.getInstance().showCityStatus( NothingGameMidlet.currentCity, NothingGameMidlet.cityStatus );
                break;

            case 5:
                ReportPanel.getInstance().open( false );
                break;

            case 6:
                this.actionPending = false;
                MessageManager.getInstance().requestCity( NothingGameMidlet.currentCity.id );
                break;

            case 7: // notify
                MapScreen.getInstance();
                MapScreen.notifyCity( MapScreen.selectedCity );
                break;

            case 8: // city menu
                MapScreen.getInstance();
                MapScreen.buildCityMenu();
                break;

            case 9: // action
                MapScreen.getInstance();
                MapScreen.sendCityAction();
                break;

            case 10:
                MapScreen.getInstance();
                MapScreen.sendJoinRequest();
                break;

            case 11: // open
                MapScreen.getInstance();
                MapScreen.openCityMenu();
                break;

            case 12: // refresh
                MapScreen.getInstance().refreshCity();
                break;

            case 13: // city info
                MapScreen.getInstance();
                MapScreen.sendCityInfo();
                break;

            case 15:
                MapScreen.getInstance().showStatusPanel( NothingGameMidlet.cityStatus );
                break;

            case 16:
                // param is the route's index in unitRoutes, as set by buildActionMenu; a type 1
                // route is requested with the selected city's id, or -1 when no city is selected.
                if ( ( (MapSprite)MapScreen.unitRoutes.elementAt( param ) ).type == 1 ) {
                    final UnitRoute route = (UnitRoute)MapScreen.unitRoutes.elementAt( param );
                    MessageManager.getInstance().requestRoute( route.id, MapScreen.selectedCity != null ? MapScreen.selectedCity.id : -1 );
                }
                break;

            case 17:
                MessageManager.getInstance().requestRouteList( param );
                break;

            case 18:
                // Same request as case 16, but only for routes of type 0.
                if ( ( (MapSprite)MapScreen.unitRoutes.elementAt( param ) ).type == 0 ) {
                    final UnitRoute route = (UnitRoute)MapScreen.unitRoutes.elementAt( param );
                    MessageManager.getInstance().requestRoute( route.id, MapScreen.selectedCity != null ? MapScreen.selectedCity.id : -1 );
                }
                break;

            case 19:
                byte[] levels = {4, 5, 6, 7, 8, 9, 10, 11, 12};

                // param 0 and levels[0] both give level 4; for example, param 3 gives level 7.
                if ( param == 0 ) {
                    MapScreen.getInstance();
                    MapScreen.setCityLevel( 4 );
                } else {
                    MapScreen.getInstance();
                    MapScreen.setCityLevel( levels[ param ] );
                }
                break;

            case 20:
                Vector menu = null;
                // The status menu opens only for a city in state 0 or -5 while no sync is busy.
                if ( NothingGameMidlet.currentCity.state == 0 || NothingGameMidlet.currentCity.state == -5 )
                    if ( !SyncState.busy ) {
                        // When the current task is in phase 5, the clipboard opens for its target
                        // instead of the menu.
                        if ( TaskManager.current != null && TaskManager.current.phase == 5 ) {
                            ClipboardManager.getInstance().open( TaskManager.current.targetId );
                            return;
                        }

                        menu = new Vector();
                        final MenuItem statusItem = createTextItem( Res.cityStatus, 4, 17 );
                        final MenuItem requestItem = createTextItem( Res.cityRequest, 6, 14 );
                        final MenuItem overviewItem = createTextItem( Res.overview, 21, 14 );
                        final MenuItem panelItem = createTextItem( Res.statusPanel, 15, 17 );
                        menu.addElement( statusItem );
                        menu.addElement( panelItem );
                        menu.addElement( overviewItem );
                        menu.addElement( requestItem );
                        if ( DisplayState.currentScreen != ItemScreen.getInstance() )
                            getInstance().setItems( menu );
                    }
                break;

            case 21:
                // The request stays marked as pending until a case 6 command clears it.
                MessageManager.getInstance().requestCity( NothingGameMidlet.currentCity.id );
                this.actionPending = true;
                break;
        }

    }

    private void buildActionMenu()
    {
        // With no selected city, no menu opens and the current screen stays.
        if ( MapScreen.selectedCity == null )
            return;

        final Vector menu = new Vector();
        menu.addElement( createTextItem( Res.cityAction, 9, 13 ) );
        menu.addElement( createTextItem( Res.refresh, 12, 2 ) );
        menu.addElement( createTextItem( Res.notifyCity, 7, 11 ) );
        menu.addElement( createTextItem( Res.cityMenu, 8, 12 ) );
        menu.addElement( createTextItem( Res.joinRequest, 10, 21 ) );
        menu.addElement( createTextItem( Res.openCity, 11, 19 ) );
        menu.addElement( createTextItem( Res.cityInfo, 13, 22 ) );
        // Only routes of type 1 get a cell, and each cell carries its route's index in unitRoutes
        // for case 16.
        if ( MapScreen.unitRoutes.size() > 0 )
            for ( int i = 0; i < MapScreen.unitRoutes.size(); ++i )
            {
                final UnitRoute route = (UnitRoute)MapScreen.unitRoutes.elementAt( i );
                if ( route.type != 1 )
                    continue;

                menu.addElement( new ReplayItem( route.name, i, route ) );
            }

        this.setItems( menu );
    }

    private static Vector createImageMenu( final byte[] iconIndices )
    {
        final Vector menu = new Vector();

        for ( int i = 0; i < iconIndices.length; ++i )
            menu.addElement( new ImageListItem( "", i, iconIndices, i ) );

        return menu;
    }

    public static void loadGame()
    {
        final City city = NothingGameMidlet.currentCity;
        // Does nothing while this menu is the current screen.
        if ( DisplayState.currentScreen == instance )
            return;

        ItemScreen.getInstance().refreshTabs = true;
        final ItemScreen form = ItemScreen.getInstance();
        final String[] titles = new String[] {
                Res.overview, Res.itemList
        };
        final Vector[] tabs = new Vector[ 2 ];
        // The first tab lists the city's items; the second is built from the shared item list and
        // the city's id. Each tab gets its own command menu below.
        tabs[0] = MapScreen.getInstance().buildCityItems( city, 0 );
        MapScreen.getInstance();
        tabs[1] = MapScreen.buildItemList( NothingGameMidlet.itemList, city.id, 1 );
        form.setTabs( titles, tabs, null );
        ItemScreen.getInstance().setCommand( MapScreen.getInstance().buildItemMenu( city.units, 0, 0, false ), 0 );
        ItemScreen.getInstance().setCommand( MapScreen.getInstance().buildItemMenu( NothingGameMidlet.itemList, 1, 0, true ), 1 );
        if ( DisplayState.currentScreen != ItemScreen.getInstance() )
            ItemScreen.getInstance().onEnter();

    }

    public static MenuItem createTextItem(final String label, final int command, final int param )
    {
        return new TextItem( label, command, param );
    }

    public static MenuItem createButtonItem(final String label, final Action action, int param )
    {
        return new ActionItem( label, new ActionAdapter( action ), param );
    }

    public final void setItems( final Vector items )
    {
        this.items = items;

        // On wide displays the cell size grows with scale; at scale 2 it is 40*2 + 20 = 100, or
        // 120 in view mode 1 on screens wider than 300.
        if ( DisplayState.wide ) {
            this.itemSize = 40 * GameScreen.scale + ( GameScreen.scale - 1 ) * 20;
            if ( Game.viewMode == 1 && DisplayState.screenWidth > 300 )
                this.itemSize += 20;
        } else {
            this.itemSize = 30;
        }

        // Cells add a gap of 2*scale, giving 104 at scale 2, which fits 3 columns on a screen 360
        // wide.
        this.cellSize = this.itemSize + 2 * GameScreen.scale;
        this.offsetY = GameScreen.topMargin << 1;
        this.offsetX = 0;
        // With 3 columns of 104 on a 360-wide screen, two items form a short row offset by (360 -
        // 208) / 2 = 76, while four or more centre the full row at (360 - 312) / 2 = 24.
        this.columns = DisplayState.screenWidth / this.cellSize;
        // center the grid horizontally
        if ( this.items.size() * this.cellSize < DisplayState.screenWidth )
            this.offsetX = ( DisplayState.screenWidth - this.items.size() * this.cellSize ) / 2;
        else
            this.offsetX = ( DisplayState.screenWidth - this.columns * this.cellSize ) / 2;

        // Every cell starts at x = -40 so that update slides it into place.
        this.itemX = new short[ this.items.size() ];

        int i;
        for ( i = 0; i < this.itemX.length; ++i ) {
            this.itemX[ i ] = -40;
        }

        if ( this.selectedIndex >= this.items.size() )
            this.selectedIndex = 0;

        // In touch view modes the selected city is marked as having its menu open; cancelSelection
        // clears the mark.
        if ( MapScreen.selectedCity != null && Game.viewMode > 0 )
            MapScreen.selectedCity.menuOpen = true;

        if ( Game.viewMode > 0 ) {
            // Centres the grid vertically; for example, 5 items in 3 columns at size 100 give (1 +
            // 1) * 100 / 2, so the top sits 100 above centerY.
            this.offsetY = DisplayState.centerY - ( this.items.size() / this.columns + 1 ) * this.itemSize / 2;
        }

        // onEnter runs createItems, which creates the selectItem assigned just below.
        this.onEnter();

        if ( Game.viewMode == 0 )
            super.rightCommand = this.selectItem;

    }

    /**
     * Each step closes a third of the remaining gap by integer division, so a cell heading from
     * -40 to 0 moves by 13, then 9, then 6, and so on.
     */
    public final void update()
    {
        this.previousScreen.update();
        // slide each item toward its column position
        for ( int i = 0; i < itemX.length; ++i )
            if ( this.itemX[i] != ( i % this.columns ) * this.cellSize )
                itemX[i] += ( ( i % this.columns ) * this.cellSize - itemX[i] ) / 3;
    }

    public final void handleInput()
    {
        // A press is tested against each cell's animated position, from the last cell to the
        // first; a press outside every cell closes the menu.
        if ( DisplayState.pointerPressed ) {
            boolean hit = false;
            for ( int i = this.items.size() - 1; i >= 0; --i ) {
                if ( DisplayState.isPointerIn( this.itemX[ i ] + this.offsetX, this.offsetY + i / this.columns * this.cellSize, this.itemSize, this.itemSize ) ) {
                    this.selectedIndex = i;
                    this.touchActive = true;
                    this.hideHighlight = false;
                    hit = true;
                    this.pressTime = System.currentTimeMillis() / 100L;
                    break;
                }
            }

            if ( !hit )
                this.cancelSelection();

        }

        if ( this.touchActive ) {
            // The press time is in tenths of a second, so holding for just over a second shows the
            // highlight.
            if ( System.currentTimeMillis() / 100L - this.pressTime > 10L )
                this.hideHighlight = false;

            // On release the highlight hides again, and the item runs only if the pointer is still
            // over the pressed cell. The release flag is then consumed.
            if ( DisplayState.pointerReleased ) {
                this.touchActive = false;
                this.hideHighlight = true;

                for ( int i = this.items.size() - 1; i >= 0; --i ) {
                    if ( DisplayState.isPointerIn( this.itemX[ i ] + this.offsetX, this.offsetY + i / this.columns * this.cellSize, this.itemSize, this.itemSize ) ) {
                        if ( i == this.selectedIndex ) {
                            this.cancelSelection();
                            this.handleCommand( 1, -1 );
                        }
                        break;
                    }
                }

                DisplayState.pointerReleased = false;
            }
        }

        if ( DisplayState.isKeyPressed( 4 ) ) {
            --this.selectedIndex;
            if ( this.selectedIndex < 0 )
                this.selectedIndex = this.items.size() - 1;
        } else if ( DisplayState.isKeyPressed( 6 ) ) {
            ++this.selectedIndex;
            if ( this.selectedIndex >= this.items.size() )
                this.selectedIndex = 0;
        } else if ( DisplayState.isKeyPressed( 2 ) ) {
            final int up = this.selectedIndex - this.columns;
            // From the top row, up wraps to the same column in the last row; with 8 items in 3
            // columns, index 1 goes to 7, while index 2 would need 8 and stays put.
            if ( up < 0 ) {
                // wrap to the same column in the last row, if it exists
                final int wrapped = ( this.items.size() - 1 ) / this.columns * this.columns + ( this.columns + up );
                if ( wrapped < this.items.size() )
                    this.selectedIndex = wrapped;
            } else {
                this.selectedIndex = up;
            }
        } else if ( DisplayState.isKeyPressed( 8 ) ) {
            // Down past the end wraps to the same column in the first row; with 3 columns, index 7
            // goes to 10 % 3 = 1.
            this.selectedIndex = this.selectedIndex + this.columns;
            if ( this.selectedIndex >= this.items.size() )
                this.selectedIndex = this.selectedIndex % this.columns;
        }

        super.handleInput();
    }

    public final void paint( final Graphics g )
    {
        // The previous screen's overlay is drawn first so that the grid appears over it.
        this.previousScreen.paintOverlay( g );
        DisplayState.paintBackground( g );

        NothingGameMidlet.currentCity.draw( g, ( NothingGameMidlet.currentCity.x * GameScreen.scale - MapCamera.getInstance().viewX ), ( NothingGameMidlet.currentCity.y * GameScreen.scale - MapCamera.getInstance().viewY ), false );

        final MenuItem selected = (MenuItem)this.items.elementAt( this.selectedIndex );
        // The selected item's label is centred 15 pixels above the grid.
        DisplayState.textRenderer.drawString( g, selected.label, DisplayState.centerX, this.offsetY - 15, 2 );
        // Cells are drawn relative to the grid origin, and the shift is undone before the base
        // paint.
        g.translate( this.offsetX, this.offsetY );

        int frame = 0;
        for ( int i = this.items.size() - 1; i >= 0; --i ) {
            frame = 0;

            final MenuItem item = (MenuItem)this.items.elementAt( i );

            // Frame 4 marks the selected cell unless the highlight is hidden.
            if ( i == this.selectedIndex && !this.hideHighlight )
                frame = 4;

            DisplayState.highlight.draw( g, itemX[ i ], i / this.columns * this.cellSize, this.itemSize, this.itemSize, frame );
            item.drawIcon( g, this.cellSize / 2 + itemX[ i ], this.cellSize / 2 + i / this.columns * this.cellSize );
        }

        g.translate( -this.offsetX, -this.offsetY );
        super.paint( g );
    }

    private int columns = 0;

    private int offsetY;
    private long pressTime = 0L;
    private int cellSize;
    private int itemSize;
    private boolean hideHighlight = false;
    private int offsetX;
}
