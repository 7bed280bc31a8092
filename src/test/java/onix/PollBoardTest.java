/*
 * Changes what the board file reports and waits for the poller to show it: the status text and
 * colour, PollBoard's error flag and text, and which controls are enabled. The leak test keeps a
 * low readback on channel 1 while valve 1 is open, counting polls to show when Plate Leaking is
 * raised.
 */
package onix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The poller, on the stand-in board set through its file. */
public class PollBoardTest {

    private static final ONIXView view = ONIXinterface.view;
    private static final JTextField status = view.getSystemStatus();

    @BeforeClass
    public static void start() throws Exception {
        Board.start();
    }

    private static void expect(String board, String text, boolean valves, boolean others) throws Exception {
        Board.set(board);
        boolean ready = text.equals("System is Ready");
        // Waits rather than asserting once, since the poller picks up the file change on a later
        // poll.
        Board.waitFor(text + " from " + board, () -> text.equals(status.getText())
                && status.getForeground().equals(ready ? Color.blue : Color.red) && PollBoard.ErrorOccurred != ready
                && view.getValve8B().isEnabled() == valves && Board.<JTextField>find("out1T").isEnabled() == others);
    }

    @Test
    public void statusAndEnabledControlsFollowTheInputsPowerAndUsb() throws Exception {
        // Every case disables the valve buttons; only the first three leave the flow fields
        // enabled. With both usb=0 and analog1=0, the power message wins.
        String[][] cases = {
            {"inputs=1000", "Microfluidic Plate is Not Sealed", "others"},
            {"inputs=0100", "Vacuum is Not Ready", "others"},
            {"inputs=1100", "Vacuum is Not Ready", "others"},
            {"inputs=0010", "Air Pressure is Not Ready", "none"},
            {"inputs=1010", "Air Pressure is Not Ready", "none"},
            {"inputs=0110", "System is Not Ready", "none"},
            {"inputs=1110", "System is Not Ready", "none"},
            {"analog1=0", "System is Not On: Check Connection and Verify Power Switch is On", "none"},
            {"usb=0", "System is Not Connected: Check USB Connection", "none"},
            {"usb=0\nanalog1=0", "System is Not On: Check Connection and Verify Power Switch is On", "none"},
        };
        for (String[] c : cases) {
            // Each case starts from the ready board, so the wait sees a change.
            expect("inputs=0001", "System is Ready", true, true);
            expect(c[0], c[1], false, c[2].equals("others"));
        }
        expect("", "System is Ready", true, true);
    }

    @Test
    public void leakRaisesPlateLeakingAfterThirtyLowPollsInARow() throws Exception {
        ONIXinterface.setValve(1, true);
        ONIXinterface.setFlow("x", 5);
        Board.set("analog1=50");
        // 20 low polls, then 3 normal ones, then 25 low: 45 low in all but at most 25 in a row, so
        // no error yet.
        Board.waitPolls(20);
        Board.set("");
        Board.waitPolls(3);
        Board.set("analog1=50");
        Board.waitPolls(25);
        // 45 low polls so far, but the readback recovered in between, so the count started again.
        assertEquals("No Errors: System is Ready", PollBoard.ErrorText);
        assertTrue(ONIXinterface.dev.isValve1());

        // The same low readback continues until it reaches 30 in a row; then the leak dialog
        // appears and the outputs go off.
        Board.waitFor("Plate Leaking", () -> status.getText().equals("Plate Leaking"));
        assertTrue(Board.ok().startsWith("Error: Plate Leaked on: "));
        assertFalse(Board.anyValveOpen());
        assertEquals(1f, ONIXinterface.dev.getxPressure(), 0);
        Board.set("");
    }
}
