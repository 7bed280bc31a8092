/*
 * Drives a new ONIXDevice whose driver is the recording proxy, then checks the calls it sends and
 * how it reads canned replies.
 */
package onix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** What the device sends to the driver, and what it makes of the driver's answers. */
public class ONIXDeviceTest {

    private final ONIXDevice dev = new ONIXDevice();

    @Before
    public void record() {
        dev.INSTANCE = Board.recorder();
        Board.calls.clear();
        // Cleared so each test sees only its own calls, and gets the driver's own answers unless
        // it sets a reply.
        Board.replies.clear();
    }

    @Test
    public void valveNIsBitNMinusOneOfTheByteWritten() {
        dev.setValve(1, true);
        dev.setValve(3, true);
        dev.setValve("ALL", true);
        dev.setValve(3, false);
        // Valve 9 changes no bit, so 251 (255 minus valve 3's value 4) is written again.
        dev.setValve(9, true);
        assertEquals(Arrays.asList("WriteAllDigital 1", "WriteAllDigital 5", "WriteAllDigital 255",
                "WriteAllDigital 251", "WriteAllDigital 251"), Board.calls);
    }

    @Test
    public void setFlowWritesTheClampedDacValueOnTheNamedChannels() {
        dev.setFlow("x", 5);
        // 0.1 is raised to the lower bound 0.25 and written as 8; later, 12 is cut to 10 and
        // written as 214 on both channels, and "z" sends nothing.
        dev.setFlow("Y", 0.1f);
        assertEquals(0.25f, dev.getyPressure(), 0);
        dev.setFlow("All", 12);
        dev.setFlow("z", 3);
        assertEquals(Arrays.asList("OutputAnalogChannel 1 108", "OutputAnalogChannel 2 8",
                "OutputAnalogChannel 1 214", "OutputAnalogChannel 2 214"), Board.calls);
        assertEquals(10f, dev.getxPressure(), 0);
        assertEquals(10f, dev.getyPressure(), 0);
    }

    @Test
    public void readingsFollowTheDriversAnswers() {
        // The power check's threshold lies between 33 and 34.
        Board.replies.put("ReadAnalogChannel", 34);
        assertTrue(dev.isOn());
        Board.replies.put("ReadAnalogChannel", 33);
        assertFalse(dev.isOn());

        Board.replies.put("SetCurrentDevice", 0);
        Board.replies.put("OpenDevice", 0);
        assertTrue(dev.isConnected());
        assertTrue(dev.reconnect());
        // A reply of -1 from the driver counts as no board.
        Board.replies.put("SetCurrentDevice", -1);
        Board.replies.put("OpenDevice", -1);
        assertFalse(dev.isConnected());
        assertFalse(dev.reconnect());
    }
}
