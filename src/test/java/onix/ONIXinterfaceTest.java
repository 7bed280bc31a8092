/*
 * Calls ONIXinterface's static script methods as a host's script would and checks what reaches the
 * driver and the window. Accepted commands also move the sliders, fields and valve buttons. A
 * rejected command throws, shows an error dialog, turns the outputs off and sets view.scrErr until
 * the poller clears it. Dispose turns the outputs off and hides the window.
 */
package onix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** The calls of a host's script, on the classes as the host joins them: no Main.main. */
public class ONIXinterfaceTest {

    private static final ONIXView view = ONIXinterface.view;
    private static final ONIXDevice dev = ONIXinterface.dev;

    @BeforeClass
    public static void startAsAHostDoes() throws Exception {
        Board.start();
        // Waits for the poller's first ready report so the tests start with no error.
        Board.waitFor("System is Ready", () -> !ONIXinterface.ErrorPresent());
    }

    @Test
    public void scriptCallsReachTheBoardAndTheWindow() throws Exception {
        ONIXinterface.setFlow("x", 5);
        assertEquals("OutputAnalogChannel 1 108", Board.lastCall());
        ONIXinterface.setFlow("y", 2.5f);
        // A flow of 5 from the script shows as 500 on the slider, and 2.5 as 250.
        assertEquals(500, view.getxSlider().getValue());
        assertEquals(250, view.getySlider().getValue());
        assertEquals("2.5", Board.<javax.swing.JTextField>find("out2T").getText());
        ONIXinterface.setFlow("all", 1);
        assertEquals(1.0f, dev.getxPressure(), 0);
        assertEquals(1.0f, dev.getyPressure(), 0);

        ONIXinterface.setValve(1, true);
        ONIXinterface.setValve(3, true);
        assertEquals("WriteAllDigital 5", Board.lastCall());
        assertTrue(view.getValve1B().isSelected() && view.getValve3B().isSelected());
        ONIXinterface.setValve("all", false);
        assertEquals("WriteAllDigital 0", Board.lastCall());
        assertFalse(view.getValve1B().isSelected() || view.getValve3B().isSelected());
        assertFalse(ONIXinterface.ErrorPresent());
        assertEquals("No Errors: System is Ready", ONIXinterface.ErrorDescription());

        ONIXinterface.setValve(2, true);
        ONIXinterface.setFlow("x", 5);
        // The script call rejects 12, unlike the device's setFlow, which clamps it to 10.
        Exception rejected = assertThrows(Exception.class, () -> ONIXinterface.setFlow("x", 12));
        assertEquals("Set Value Out of Bounds: Check your Script for Errors", rejected.getMessage());
        assertEquals("Error: Incorrect Command Received, Check Script for Errors", Board.ok());
        Board.waitFor("the poller to clear the flag", () -> !view.scrErr);
        // The rejection turned everything off: valve 2 is closed and flow x is back to 1.
        assertFalse(Board.anyValveOpen() || view.getValve2B().isSelected());
        assertEquals(1.0f, dev.getxPressure(), 0);

        ONIXinterface.setValve(4, true);
        ONIXinterface.setFlow("y", 3);
        ONIXinterface.Dispose();
        assertFalse(Board.anyValveOpen() || view.getValve4B().isSelected());
        assertEquals(1.0f, dev.getyPressure(), 0);
        assertFalse(view.getFrame().isShowing());
        // Dispose leaves plugin true, so the program keeps running, and the window is shown again
        // for the next test.
        assertTrue(Main.plugin);
        javax.swing.SwingUtilities.invokeAndWait(() -> ONIXinterface.setVisible(true));
    }

    @Test
    public void boundsAreAcceptedAndEverythingElseIsRejected() throws Exception {
        ONIXinterface.setFlow("x", 0.25f);
        // Both bounds are accepted: 0.25 is written as 8 and 10 as 214.
        assertEquals("OutputAnalogChannel 1 8", Board.lastCall());
        ONIXinterface.setFlow("x", 10);
        assertEquals("OutputAnalogChannel 1 214", Board.lastCall());
        assertFalse(view.scrErr);

        // Rejected cases: values just outside the range, valves 0 and 9, and a valve name other
        // than all.
        for (ThrowingRunnable command : Arrays.<ThrowingRunnable>asList(() -> ONIXinterface.setFlow("y", 0.24f),
                () -> ONIXinterface.setFlow("y", 10.01f), () -> ONIXinterface.setValve(0, true),
                () -> ONIXinterface.setValve(9, true), () -> ONIXinterface.setValve("x", true))) {
            int sent = Board.calls.size();
            assertThrows(Exception.class, command);
            assertTrue(view.scrErr);
            // A rejected command sends nothing to the driver.
            assertEquals(sent, Board.calls.size());
            // Each rejection's dialog must be answered, and the flag cleared, before the next
            // command is tried.
            assertEquals("Error: Incorrect Command Received, Check Script for Errors", Board.ok());
            Board.waitFor("the poller to clear the flag", () -> !view.scrErr);
        }
    }
}
