/*
 * Drives the main window's sliders, fields, valve buttons and menus on the Swing thread and checks
 * the driver calls, device values and control states that follow. The program is started once for
 * the class. allOff runs before each test and resets the outputs, so one test's state cannot carry
 * into the next.
 */
package onix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The window's controls, used as a person uses them. */
public class ONIXViewTest {

    /**
     * Read when the class loads, before start runs, so the tests rely on ONIXinterface keeping
     * these same objects.
     */
    private static final ONIXView view = ONIXinterface.view;
    private static final ONIXDevice dev = ONIXinterface.dev;

    @BeforeClass
    public static void start() throws Exception {
        Board.start();
    }

    @Before
    public void allOff() throws Exception {
        SwingUtilities.invokeAndWait(view::allOff);
        // Cleared after allOff so lastCall sees only the test's own calls.
        Board.calls.clear();
    }

    private static void click(String name) throws Exception {
        // invokeAndWait returns after the click's handler has run, so its driver call is already
        // recorded.
        SwingUtilities.invokeAndWait(Board.<AbstractButton>find(name)::doClick);
    }

    @Test
    public void slidersSetTheirChannelInHundredths() throws Exception {
        // Slider units are hundredths: 500 is 5.0, which is written to channel 1 as 108 and shown
        // as "5.0".
        SwingUtilities.invokeAndWait(() -> view.getxSlider().setValue(500));
        assertEquals("OutputAnalogChannel 1 108", Board.lastCall());
        assertEquals(5.0f, dev.getxPressure(), 0);
        assertEquals("5.0", Board.<JTextField>find("out1T").getText());

        SwingUtilities.invokeAndWait(() -> view.getySlider().setValue(250));
        assertEquals("OutputAnalogChannel 2 55", Board.lastCall());
        assertEquals(2.5f, dev.getyPressure(), 0);
        assertEquals("2.5", Board.<JTextField>find("out2T").getText());
    }

    @Test
    public void fieldsSetTheirChannelClampedOnEnterOrOnLeavingTheField() throws Exception {
        JTextField out1T = Board.find("out1T");
        JTextField out2T = Board.find("out2T");
        SwingUtilities.invokeAndWait(() -> {
            out1T.setText("12");
            // Fires the field's action as Enter does; 12 is clamped to 10, which sets the slider
            // to 1000 and the channel to 214.
            out1T.postActionEvent();
        });
        assertEquals(10f, dev.getxPressure(), 0);
        assertEquals(1000, view.getxSlider().getValue());
        assertEquals("OutputAnalogChannel 1 214", Board.lastCall());

        SwingUtilities.invokeAndWait(() -> {
            out2T.setText("0.1");
            // Calls the focus listeners directly instead of moving focus; 0.1 is raised to 0.25,
            // which gives slider 25 and a write of 8.
            for (FocusListener listener : out2T.getFocusListeners()) {
                listener.focusLost(new FocusEvent(out2T, FocusEvent.FOCUS_LOST));
            }
        });
        assertEquals(0.25f, dev.getyPressure(), 0);
        assertEquals(25, view.getySlider().getValue());
        // Checked with contains, since only the presence of the write matters here.
        assertTrue(Board.calls.contains("OutputAnalogChannel 2 8"));
    }

    @Test
    public void valveButtonsOpenAndCloseTheirValve() throws Exception {
        for (int n = 1; n <= 8; n++) {
            click("valve" + n + "B");
            // Valve n is bit n-1, so valve 8 writes 128; closing it again writes 0 because no
            // other valve is open.
            assertEquals("WriteAllDigital " + (1 << (n - 1)), Board.lastCall());
            click("valve" + n + "B");
            assertEquals("WriteAllDigital 0", Board.lastCall());
        }
    }

    @Test
    public void allOffSetsBothFlowsToOneAndClosesEveryValve() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            view.getxSlider().setValue(500);
            view.getySlider().setValue(700);
        });
        click("valve2B");
        click("valve7B");
        click("allOffB");
        assertEquals(1f, dev.getxPressure(), 0);
        assertEquals(1f, dev.getyPressure(), 0);
        assertEquals(100, view.getxSlider().getValue());
        // Checks both the device's valve state and the toggle buttons' selection.
        assertFalse(Board.anyValveOpen() || view.getValve2B().isSelected() || view.getValve7B().isSelected());
    }

    @Test
    public void calibrationSequenceSweepsAndEndsWithBothFlowsAtOneAndValvesClosed() throws Exception {
        SwingUtilities.invokeAndWait(() -> view.getxSlider().setValue(500));
        click("valve3B");
        // Uses invokeLater because the calibration shows modal dialogs that would block
        // invokeAndWait; Board.ok answers them from the test thread.
        SwingUtilities.invokeLater(Board.<AbstractButton>find("jMenuItem1")::doClick);
        assertEquals("System Will Begin Calibration", Board.ok());
        assertEquals("System Calibrated", Board.ok());
        // The sweep reaches both ends of the range: 10 on channel 1, written as 214, and 0.25 on
        // channel 2, written as 8.
        assertTrue(Board.calls.containsAll(Arrays.asList("OutputAnalogChannel 1 214", "OutputAnalogChannel 2 8")));
        assertEquals(1f, dev.getxPressure(), 0);
        assertEquals(1f, dev.getyPressure(), 0);
        assertFalse(Board.anyValveOpen() || view.getValve3B().isSelected());
    }

    @Test
    public void aboutOpensTheAboutBox() throws Exception {
        SwingUtilities.invokeLater(Board.<AbstractButton>find("aboutMenuItem")::doClick);
        ONIXAboutBox[] box = new ONIXAboutBox[1];
        Board.waitFor("the about box", () -> Arrays.stream(Window.getWindows())
                .anyMatch(window -> window.isShowing() && window instanceof ONIXAboutBox && (box[0] = (ONIXAboutBox) window) != null));
        assertEquals("About: ONIX FG 1.0", box[0].getTitle());
        SwingUtilities.invokeAndWait(box[0]::closeAboutBox);
        assertFalse(box[0].isShowing());
    }

    @Test
    public void exitInAHostTurnsTheOutputsOffAndHidesTheWindowEachTime() throws Exception {
        // Two rounds show that Exit, with Main.plugin still true, only hides the window and can be
        // used again.
        for (int time = 1; time <= 2; time++) {
            SwingUtilities.invokeAndWait(() -> view.getxSlider().setValue(500));
            click("valve5B");
            click("exitMenuItem");
            assertFalse(view.getFrame().isShowing());
            assertEquals(1f, dev.getxPressure(), 0);
            assertFalse(Board.anyValveOpen() || view.getValve5B().isSelected());
            // The host shows its window again, as it does after the first exit and for the other tests.
            SwingUtilities.invokeAndWait(() -> ONIXinterface.setVisible(true));
        }
    }
}
