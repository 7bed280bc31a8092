package onix;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/** The main class of the application. */
public class Main extends SingleFrameApplication {

    /**
     * True when a host's script made the program by calling new ONIXinterface() itself; main
     * clears it, so File, Exit then ends the program instead of hiding the window.
     */
    public static boolean plugin = true;

    /**
     * ONIXinterface opens the board, starts the poller, hands the device to the view and
     * calibrates a powered board.
     */
    @Override
    protected void startup() {
        try {
            new ONIXinterface();
        } catch (InterruptedException ex) {
            // An InterruptedException from building ONIXinterface is only logged, and startup
            // returns without a working board.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** The framework's single instance of this application. */
    public static Main getApplication() {
        return Application.getInstance(Main.class);
    }

    public static void main(String[] args) {
        // This has to come before launch, because launch runs startup, which builds ONIXinterface,
        // and that should already see a standalone run.
        plugin = false;
        launch(Main.class, args);
    }
}
