import javax.microedition.lcdui.Graphics;

/** 
 * Represents the main menu screen.
 *
 */
public class MainMenu extends ListScreen 
{
    /**
     * The index of the own workouts item.
     * 
     */
    public int workoutItem = 0;
    
    
    /**
     * The index of the settings item.
     * 
     */
    public int settingsItem = workoutItem + 1;
    
    
    /**
     * The index of the info item.
     * 
     */
    public int infoItem = settingsItem + 1;
    
    
    /**
     * The index of the exit item.
     * 
     */
    public int exitItem = settingsItem + 2;
    
    
    /**
     * Construct a new main menu screen.
     */
    public MainMenu()
    {
        // Call base class, construct ListScreen with correct theme elements:
        super(true, TrainerState.tintedBackground, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(), null,
            TrainerState.menuImage);
        
        // Compute current workout item:
        int first = 0;
        // The list is cleared first so the index arithmetic below starts from zero.
        clearEntries();
        if (TrainerState.rootMode.hasModes())
        {
            String[] modes = TrainerState.rootMode.getModes();
            // Mode entries take indices 0 to first - 1, ahead of the fixed items.
            first = modes.length;
            
            for (int i = 0; i < first; ++i)
                addEntry(new ListEntry(modes[i], -1));
        }
        
        // Build menu entries:
        setHeader(TextResources.getEntry(3));
        
        // The fixed items start at 0 to 3 and shift past the modes; with 3 modes they become 3, 4,
        // 5 and 6.
        workoutItem += first; settingsItem += first; infoItem += first; exitItem += first;
        // These four calls must stay in the order of workoutItem, settingsItem, infoItem and
        // exitItem, since onEntryAction dispatches by those indices.
        addEntry(new ListEntry(TextResources.getEntry(15), -1));
        addEntry(new ListEntry(TextResources.getEntry(59), -1));
        addEntry(new ListEntry(TextResources.getEntry(30), -1));
        addEntry(new ListEntry(TextResources.getEntry(22), -1));
    }
    
    
    protected void paintOverlay(Graphics g)
    {
    }
    
    
    protected void drawContent(Graphics g)
    {
    }
    
    
    /**
     * Any choice below workoutItem is a mode entry, so the choice is also the mode's index.
     */
    protected void onEntryAction(int choice, int x, int y, int keyOrAction)
    {
        // Run garbage collection:
        System.gc();
        
        // Mode menu:
        if (choice >= 0 && choice < workoutItem)
        {
            // Open the chosen mode:
            new TrainerScreen(choice);
        }

        // Own workouts:
        else if (choice == workoutItem)
            TrainerState.showScheduleScreen();
        
        // Settings screen:
        else if (choice == settingsItem)
            new SettingsScreen();
        
        // Info screen:
        else if (choice == infoItem)
            new InfoScreen();
        
        // Application exit?
        else if (choice == exitItem)
            TrainerState.destroy(true);
    }
}
