/*
 * Static facade that script code and the GUI share for one board. It owns a single view and a
 * single ONIXDevice and starts a PollBoard thread that watches both. Every valve or pressure
 * command goes to both the device and the view so the two stay in step. Range and argument errors
 * throw and also set view.scrErr, which the poller picks up on its next pass to switch outputs off
 * and show a dialog. The error state reported here is copied from PollBoard's static fields.
 */
package onix;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ONIXinterface {
    public static boolean systemError;
    public static String systemStatus;
    public static ONIXView view = new ONIXView(Main.getApplication());
    public static ONIXDevice dev = new ONIXDevice();
    private static final float PRESSURE_MIN = .25f;
    private static final float PRESSURE_MAX = 10;
    
    /**
     * Order matters: the view is shown and card 0 opened before the poller starts, and calibration
     * runs only when the X readback shows the system powered.
     */
    public ONIXinterface() throws InterruptedException {
        setVisible(true);
        dev.initialize();
        Thread poller = new PollBoard(dev, view);
        poller.start();
        view.setDevice(dev);
        if (dev.isOn())
            calibrate();
    }
    
    public static void calibrate() throws InterruptedException
    {
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog(frame, "System Will Begin Calibration");
        // Five up and down sweeps over p = .2 + i * .7 for i from 0 to 14, which spans 0.2 to
        // about 10; the device clamps the 0.2 step to 0.25. Steps are sent back to back with no
        // pause, and all outputs are then switched off through the view.
        for (int j = 0; j < 5; j++)
        {
            for (int i = 0; i <= 14; i++)
            {
                float p = (float) (.2 + (i*.7));
                dev.setFlow("all", p);
            }
            for (int k = 14; k >= 0; k--)
            {
                float p = (float) (.2 + (k*.7));
                dev.setFlow("all", p);
            }
        }
        view.allOff();
        JOptionPane.showMessageDialog(frame, "System Calibrated");
    }
    
    public static boolean ErrorPresent()
    {
        // Copies the poller's volatile flag so callers get the state from its latest pass;
        // ErrorDescription does the same for the text.
        systemError = PollBoard.ErrorOccurred;
        return systemError;
    }
    public static String ErrorDescription()
    {
        systemStatus = PollBoard.ErrorText;
        return systemStatus;
    }
    public static void setFlow(String opt, float x) throws Exception
    {
        // Bounds are inclusive and match the device clamps, so accepted values reach the board
        // unchanged. The view goes first, since its slider sends x cut to hundredths.
        if (PRESSURE_MIN <= x && x <= PRESSURE_MAX)
        {
            view.update(opt, x);
            dev.setFlow(opt,x);
        }
        else
        {
            // scrErr tells the poller to switch outputs off and show an error dialog; a NaN x also
            // lands here because both comparisons are false.
            view.scrErr = true;
            throw new Exception("Set Value Out of Bounds: Check your Script for Errors");
        }
    }
    public static void setValve(String arg, boolean valve) throws Exception
    {
        // Only "all" is accepted here; single valves go through the int overload. dev.setValve
        // already writes the byte, the setSwitch below sends the same byte again, and a failure of
        // that second write is logged rather than thrown.
        if (arg.equalsIgnoreCase("all"))
        {
            dev.setValve(arg, valve);
            view.getValve1B().setSelected(valve);
            view.getValve2B().setSelected(valve);
            view.getValve3B().setSelected(valve);
            view.getValve4B().setSelected(valve);
            view.getValve5B().setSelected(valve);
            view.getValve6B().setSelected(valve);
            view.getValve7B().setSelected(valve);
            view.getValve8B().setSelected(valve);
            try {
                dev.setSwitch();
            } catch (Exception ex) {
                Logger.getLogger(ONIXView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else
        {
            view.scrErr = true;
            throw new Exception("Incorrect Input for method setValve: Check your Script for Errors");            
        }
    }
    public static void setValve(int val, boolean valve) throws Exception
    {
        // Accepts 1 to 8 only; the matching view toggle is set after the device write, so the GUI
        // shows the state already sent.
        if (val < 9 && val > 0)
        {
            dev.setValve(val, valve);
            if (val == 1)
                view.getValve1B().setSelected(valve);
            else if (val == 2)
                view.getValve2B().setSelected(valve);
            else if (val == 3)
                view.getValve3B().setSelected(valve);
            else if (val == 4)
                view.getValve4B().setSelected(valve);
            else if (val == 5)
                view.getValve5B().setSelected(valve);
            else if (val == 6)
                view.getValve6B().setSelected(valve);
            else if (val == 7)
                view.getValve7B().setSelected(valve);
            else if (val == 8)
                view.getValve8B().setSelected(valve);
            try {
                dev.setSwitch();
            } catch (Exception ex) {
                Logger.getLogger(ONIXView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else
        {
            view.scrErr = true;
            throw new Exception("Incorrect Input for method setValve: Check your Script for Errors");
        }
    }
    public static void setVisible(boolean hasGui)
    {
        // Shows or hides the view through its application object; Dispose switches everything off
        // before hiding it.
        if (hasGui)
            view.getApplication().show(view);
        else
            view.getApplication().hide(view);
    }
    public static void Dispose()
    {
        view.allOff();
        setVisible(false);
    }
}
