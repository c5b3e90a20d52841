import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This screen allows a user to modify different settings of the game, such 
 * as the skin, the tint level, the volume and an on/off setting.
 *
 */
class SettingsScreen extends ListScreen
{
    /**
     * The current sub menu index of this screen. One of the following:
     * <ul>
     * <li>-1: Display the main menu of this screen.</li>
     * <li>0: The skin & tint level display menu.</li>
     * <li>1: The sound volume menu.</li>
     * <li>2: The on/off toggle menu.</li>
     * </ul> 
     * 
     */
    private int state = -1;


    /**
     * Create a new settings screen and display it to the user.
     */
    public SettingsScreen()
    {
        // Call base class, construct ListScreen with correct theme elements:
        super(true, TrainerState.tintedBackground, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(), null,
            TrainerState.menuImage);
        
        // Next, display the settings screen:
        TrainerState.setDisplay(this);
        
        // Finally, build the menu itself:
        buildMenu();
    }


    /**
     * Build the actual settings list using the given current sub menu state. 
     */
    private void buildMenu()
    {
        // Clear current list elements:
        clearEntries();

        // Now build new entries depending on the current state:
        switch (state)
        {
            // The choice's index is the skin number itself, so the labels "1" and "2" stand for
            // skins 0 and 1.
            case 0:
                Vector skins = new Vector(2);
                for (int i = 0; i < 2; ++i)
                    skins.addElement("" + (i + 1));
                
                // Entry order matters: index 0 is the choice and index 1 the back entry, as
                // onEntryAction expects.
                addEntry(new CyclicChoice("" + TextResources.getEntry(6) + ":", skins));
                addEntry(new ListEntry(TextResources.getEntry(5), -1));

                getEntry(0).accepts(TrainerState.skin);
                getEntry(1).accepts(TrainerState.tintLevel / 10);
                setHeader(TextResources.getEntry(28));
                break;

            case 1:
                // List index i stands for i * 25 percent, so index 0 (text entry 55) means 0 and
                // index 4 means 100.
                Vector volumes = new Vector(5);
                volumes.addElement(TextResources.getEntry(55));
                volumes.addElement("25%");
                volumes.addElement("50%");
                volumes.addElement("75%");
                volumes.addElement("100%");

                addEntry(new CyclicChoice("" + TextResources.getEntry(102) + ":", volumes));
                addEntry(new ListEntry(TextResources.getEntry(5), -1));

                // A volume between steps rounds down to the step below; for example 60 / 25 = 2,
                // shown as "50%".
                getEntry(0).accepts(TrainerState.volume / 25);
                setHeader(TextResources.getEntry(78));
                break;

            case 2:
                Vector states = new Vector(2);
                // Index 0 means off and index 1 means on, matching the mapping of soundEnabled
                // below and in onEntryAction.
                states.addElement(TextResources.getEntry(55));
                states.addElement(TextResources.getEntry(58));
                addEntry(new CyclicChoice(states));
                addEntry(new ListEntry(TextResources.getEntry(5), -1));

                getEntry(0).accepts(TrainerState.soundEnabled ? 1 : 0);
                setHeader(TextResources.getEntry(7));
                break;

            default:
                // These four entries must stay in this order; onEntryAction maps choices 0 to 3
                // onto them.
                addEntry(new ListEntry(TextResources.getEntry(28), -1));
                addEntry(new ListEntry(TextResources.getEntry(78), -1));
                addEntry(new ListEntry(TextResources.getEntry(7), -1));
                addEntry(new ListEntry(TextResources.getEntry(5), -1));
                

                // The main menu header uses the same text entry as the main menu item that opens
                // this screen.
                setHeader(TextResources.getEntry(59));
                // Any unknown state falls back to the main menu, so state is always valid after a
                // rebuild.
                state = -1;
                break;
        }

        // Make sure our list will be updated on screen:
        repaint();
    }


    /**
     * Called by the underlying implementation to notify this instance that
     * the currently selected entry wants to perform an action. 
     * 
     * @param choice The chosen menu entry for this screen. In the main menu
     * of this screen one of:
     * <ul>
     * <li>0: The skin & tint level menu.</li>
     * <li>1: The sound volume menu.</li>
     * <li>2: The on/off toggle menu.</li>
     * <li>3: Leave this screen.</li>
     * </ul>
     * In a sub menu, 0 is the choice entry and 1 returns to the main menu.
     * 
     * @param x Unused.
     * @param value The selected value of the chosen entry.
     * 
     * @param keyOrAction The key code of the event; the pound key leaves
     * this screen.
     */
    protected void onEntryAction(int choice, int x, int value, int keyOrAction)
    {
        // The pound key leaves the screen whatever sub menu is open.
        if (keyOrAction == KEY_POUND)
            TrainerState.showMainScreen();
        
        else switch (state)
        {
            case -1:
                switch (choice)
                {
                    case 0: state = 0; break;
                    case 1: state = 1; break;
                    case 2: state = 2; break;
                    // Leaving returns at once; any other choice, including an unknown one,
                    // rebuilds the menu for the new or unchanged state.
                    case 3: TrainerState.showMainScreen(); return;
                }
                buildMenu();
                break;

            case 0:
                switch (choice)
                {
                    case 0:
                        // Order matters: the skin is set before the background is loaded, the tint
                        // is applied to that image, and only then is the new tintedBackground read
                        // into the theme.
                        TrainerState.skin = value;
                        TrainerState.loadBackground(null);
                        TrainerState.tintImage(TrainerState.modeIndex);

                        setTheme(TrainerState.tintedBackground, TrainerState.getCurrentStyle(),
                            TrainerState.getCurrentSelectedStyle());
                        repaint();
                        break;
                    case 1: state = -1; buildMenu(); break;
                }
                // Options are saved after every action in this sub menu, including leaving it.
                TrainerState.saveOptions();
                break;

            case 1:
                switch (choice)
                {
                    // Inverse of volume / 25: choice index 3 gives 75, and the largest value, 100,
                    // still fits in a byte.
                    case 0: TrainerState.volume = (byte)(value * 25); break;
                    case 1: state = -1; buildMenu(); break;
                }
                TrainerState.saveOptions();
                break;

            case 2:
                switch (choice)
                {
                    case 0: TrainerState.soundEnabled = value == 1; break;
                    case 1: state = -1; buildMenu(); break;
                }
                TrainerState.saveOptions();
                break;
        }
    }
    
    
    /**
     * Nothing is drawn over the list.
     */
    protected void paintOverlay(Graphics g)
    {
    }
    
    
    protected void drawContent(Graphics g)
    {
    }
}
