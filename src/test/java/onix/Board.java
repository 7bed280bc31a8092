package onix;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: sets what the stand-in board reports through its file, records what the device
 * sends to the driver, and answers the program's message dialogs as a user would.
 */
final class Board implements InvocationHandler {

    /** Driver calls other than reads, such as "OutputAnalogChannel 1 108", in order. */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    /** Answers given in place of the stand-in's, by driver method name. */
    static final Map<String, Integer> replies = new ConcurrentHashMap<>();
    /** Polls begun by PollBoard; each begins by reading digital input 1. */
    static volatile int polls;

    /** A driver that records each call and hands it on to the stand-in board. */
    static ONIXDevice.K8055DLibrary recorder() {
        // Each call on the returned driver goes to invoke on a new Board.
        return (ONIXDevice.K8055DLibrary) Proxy.newProxyInstance(Board.class.getClassLoader(),
                new Class<?>[] {ONIXDevice.K8055DLibrary.class}, new Board());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        String name = method.getName();
        // args[0] is a boxed Integer, so equals(1) matches only channel 1.
        if (name.equals("ReadDigitalChannel") && args[0].equals(1)) {
            polls++;
        }
        // Reads and SetCurrentDevice are not recorded, so the poller's constant traffic never
        // lands between a command and lastCall.
        if (!name.startsWith("Read") && !name.equals("SetCurrentDevice")) {
            // The entry is the name, then each argument, separated by spaces; for example
            // "OutputAnalogChannel 1 108".
            calls.add(Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" ", name + " ", "")));
        }
        Integer reply = replies.get(name);
        if (reply == null) {
            return method.invoke(ONIXDevice.K8055DLibrary.INSTANCE, args);
        }
        // For boolean methods, an answer of 0 means false and any other value means true; all
        // other answers are returned as the Integer.
        return method.getReturnType() == boolean.class ? (Object) (reply != 0) : reply;
    }

    /** Replaces the board file, which the stand-in reads again at each read; "" is a ready board. */
    static void set(String lines) throws Exception {
        Path file = Paths.get(System.getenv("K8055D_BOARD"));
        Path next = Paths.get(file + ".new");
        // The file is written to a sibling first and then moved over the old one atomically, so a
        // concurrent read never sees it half written.
        Files.write(next, lines.getBytes());
        Files.move(next, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Starts the program as a host's script does, with the recorder in place of the driver,
     * presses OK on the calibration's two dialogs and returns their messages.
     */
    static List<String> start() throws Exception {
        set("");
        // The recorder goes in before construction, so opening the board and calibrating are
        // recorded too; StartTest checks the first four calls.
        ONIXinterface.dev.INSTANCE = recorder();
        // The constructor runs on its own thread because the calibration dialogs block it until OK
        // is pressed, and this thread presses OK.
        FutureTask<ONIXinterface> script = new FutureTask<>(ONIXinterface::new);
        new Thread(script).start();
        // The two ok() calls run in order: first the start message, then the done message.
        List<String> dialogs = Arrays.asList(ok(), ok());
        // This rethrows anything the constructor threw, and fails if it has not finished within 10
        // seconds.
        script.get(10, TimeUnit.SECONDS);
        return dialogs;
    }

    /** The last driver call recorded. */
    static String lastCall() {
        // This throws if nothing has been recorded.
        return calls.get(calls.size() - 1);
    }

    static boolean anyValveOpen() {
        ONIXDevice dev = ONIXinterface.dev;
        return dev.isValve1() || dev.isValve2() || dev.isValve3() || dev.isValve4()
                || dev.isValve5() || dev.isValve6() || dev.isValve7() || dev.isValve8();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked every 20 ms for up to 10 seconds; fail throws, which ends the
        // loop.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
        }
    }

    static void waitPolls(int count) throws InterruptedException {
        // The target is taken from the current count, so this waits for count new polls, not a
        // total.
        int end = polls + count;
        waitFor(count + " polls", () -> polls >= end);
    }

    /** Waits for a message dialog, presses its OK and returns its message. */
    static String ok() throws Exception {
        // A one-element array lets the lambda hand back the pane it found.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("a message dialog", () -> (pane[0] = messageDialog()) != null);
        // setValue runs on the event thread and closes the JOptionPane's dialog.
        SwingUtilities.invokeLater(() -> pane[0].setValue(JOptionPane.OK_OPTION));
        waitFor("the dialog to close", () -> !pane[0].isShowing());
        return pane[0].getMessage().toString();
    }

    private static JOptionPane messageDialog() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    /** The main window's component, menu items included, that has this name. */
    static <T extends Component> T find(String name) {
        // The search starts at the frame, so the menu bar is included.
        return find(ONIXinterface.view.getFrame(), name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Component component, String name) {
        if (name.equals(component.getName())) {
            return (T) component;
        }
        // A JMenu's items sit in its popup, not among its children, so getMenuComponents reaches
        // them. The search is depth-first and the first match wins.
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
