/*
 * Starts the program as a host does and checks the driver calls, calibration dialogs, final
 * outputs, ready status and window texts.
 */
package onix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {

    @Test
    public void startOpensTheBoardResetsTheOutputsCalibratesAndReportsReady() throws Exception {
        assertEquals(Arrays.asList("System Will Begin Calibration", "System Calibrated"), Board.start());
        // Before calibration the board is opened, both channels are set to 24 (a flow of 1) and
        // every valve is closed.
        assertEquals(Arrays.asList("OpenDevice 0", "OutputAnalogChannel 1 24", "OutputAnalogChannel 2 24", "WriteAllDigital 0"),
                Board.calls.subList(0, 4));
        // 214 is flow 10, reached during the calibration sweep.
        assertTrue(Board.calls.contains("OutputAnalogChannel 1 214"));

        ONIXDevice dev = ONIXinterface.dev;
        assertEquals(1.0f, dev.getxPressure(), 0);
        assertEquals(1.0f, dev.getyPressure(), 0);
        assertFalse(Board.anyValveOpen());

        JTextField status = ONIXinterface.view.getSystemStatus();
        // Waits, since the ready status comes from the poller after start returns.
        Board.waitFor("System is Ready", () -> status.getText().equals("System is Ready") && status.getForeground().equals(Color.blue));
        assertTrue(ONIXinterface.view.getFrame().isShowing());
        assertEquals("ONIX FG", ONIXinterface.view.getFrame().getTitle());
        assertEquals("X Pressure", Board.<JLabel>find("jLabel2").getText());
    }
}
