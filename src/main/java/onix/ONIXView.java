/*
 * Builds the Swing control window for a device with eight valves and two flow channels, x and y,
 * and passes each valve and flow change to the ONIXDevice given through setDevice. The toggle
 * buttons map to setValve by number. Each channel has a slider counted in hundredths (25..1000,
 * that is 0.25..10.00) and a text field clamped to the same range; both send setFlow and keep the
 * other control in step through update. allOff resets the device to flow 1.0 with every valve
 * closed and shows that state on screen; it runs from setDevice, the All Off button and dispose.
 * setDevice must come before the controls are used, since the valve, slider, field and All Off
 * handlers all call the device directly.
 */
package onix;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/** The application's main frame. */
public class ONIXView extends FrameView {

    /**
     * Platform line separator, read once when the view is built.
     */
    public String endofline = System.getProperty("line.separator");
    public volatile boolean scrErr = false;
    public PollBoard it;
    /**
     * Receives every valve and flow command; it stays null from construction until setDevice.
     */
    private ONIXDevice dev;

    @Action
    public void dispose() {
        // Runs before both hiding and exiting, so either way the device is left at flow 1.0 with
        // all valves closed.
        allOff(); 
        // When hosted as a plugin, the window is only hidden and the JVM keeps running, however
        // often the host shows it again.
        if (Main.plugin){
            ONIXinterface.setVisible(false);
        } else {
            System.exit(0);
        }
    }

    /**
     * Builds the widgets but does not contact the device; the device arrives later through
     * setDevice, which then resets both screen and device through allOff.
     */
    public ONIXView(SingleFrameApplication app) {
        super(app);

        initComponents();

        // The icon path is relative to the working directory, and Toolkit.getImage does not throw
        // when the file is absent.
        Image img = Toolkit.getDefaultToolkit().getImage("CellASIC.gif");
        getFrame().setIconImage(img);
        getFrame().setTitle("ONIX FG");

    }

    public void setDevice(ONIXDevice dev) {

        // The device must be stored before allOff runs, because allOff sends its reset through
        // this field; afterwards the new device and the screen agree: flow 1.0 on both channels
        // and every valve closed.
        this.dev = dev;
        allOff();

    }

// <editor-fold defaultstate="collapsed" desc=" ONIX Interface  ">

    public void update(String arg, float val) {

        // The comparison ignores case, so "X" and "ALL" work as well; any other string changes
        // nothing, and a null arg throws NullPointerException.
        if (arg.equalsIgnoreCase("x")) {
            // The slider holds hundredths, so 2.567 becomes 256 (the cast truncates). setValue
            // fires the slider's change listener only when the value actually changes, which sends
            // that truncated setFlow to the device, so callers send val itself after this. A value
            // outside 25..1000 is clamped by the slider model, while the field shows val as given.
            xSlider.setValue((int) (val * 100));
            // For update("x", 2.567), setValue(256) runs the slider listener, which sends
            // setFlow("x", 2.56) and calls update("x", 2.56). That inner setValue(256) fires no
            // event, so the nesting stops after one level and the field briefly shows "2.56". This
            // line then overwrites it with "2.567".
            out1T.setText(Float.toString(val));
        } else if (arg.equalsIgnoreCase("y")) {
            ySlider.setValue((int) (val * 100));
            out2T.setText(Float.toString(val));
        } else if (arg.equalsIgnoreCase("all")) {
            // Both channels get the same value, and each slider that actually moves sends its own
            // setFlow through its listener.
            xSlider.setValue((int) (val * 100));
            out1T.setText(Float.toString(val));
            ySlider.setValue((int) (val * 100));
            out2T.setText(Float.toString(val));
        }

    }

    public void SystemOk(String status) {

        // Blue marks a normal status and SystemError uses red in the same read-only field, so the
        // most recent call sets both the text and the color.
        getSystemStatus().setForeground(Color.blue);
        getSystemStatus().setText(status);

    }

    public void SystemError(String status) {

        getSystemStatus().setForeground(Color.red);
        getSystemStatus().setText(status);

    }

    public void allOff() {

        try {

            // The device is reset first, using the "all" target for both flow and valves. If
            // either call throws, the buttons and sliders below keep their old state.
            dev.setFlow("all", 1.0f);
            dev.setValve("all", false);

            // Deselecting a button that is on fires its item listener, so each open valve also
            // gets setValve(n, false) after the "all" command. Buttons already off fire nothing.
            getValve1B().setSelected(false);
            getValve2B().setSelected(false);
            getValve3B().setSelected(false);
            getValve4B().setSelected(false);
            getValve5B().setSelected(false);
            getValve6B().setSelected(false);
            getValve7B().setSelected(false);
            getValve8B().setSelected(false);

            // Moves both sliders to 100. A slider that was elsewhere fires its listener and sends
            // setFlow 1.0 once more for its channel.
            update("all", 1.0f);

        } catch (Exception ex) {

            // Any exception is logged at SEVERE and swallowed, including the NullPointerException
            // raised when no device is set yet. Callers such as dispose therefore still go on to
            // hide or exit.
            Logger.getLogger(ONIXView.class.getName()).log(Level.SEVERE, null, ex);

        }

    }

    /**
     * Only the enabled flag changes. Selection and device state stay as they are, and the flow
     * controls are handled on their own by disableOther.
     */
    public void disableValves() {

        valve1B.setEnabled(false);
        valve2B.setEnabled(false);
        valve3B.setEnabled(false);
        valve4B.setEnabled(false);
        valve5B.setEnabled(false);
        valve6B.setEnabled(false);
        valve7B.setEnabled(false);
        valve8B.setEnabled(false);

    }

    /**
     * Re-enables the eight valve buttons without changing their selection, so each button shows
     * whatever state it last had.
     */
    public void enableValves() {

        valve1B.setEnabled(true);
        valve2B.setEnabled(true);
        valve3B.setEnabled(true);
        valve4B.setEnabled(true);
        valve5B.setEnabled(true);
        valve6B.setEnabled(true);
        valve7B.setEnabled(true);
        valve8B.setEnabled(true);

    }

    /**
     * Covers the All Off button, both sliders and both fields, independent of the valve group's
     * enabled state.
     */
    public void enableOther() {

        allOffB.setEnabled(true);
        xSlider.setEnabled(true);
        ySlider.setEnabled(true);
        out1T.setEnabled(true);
        out2T.setEnabled(true);

    }

    public void disableOther() {

        allOffB.setEnabled(false);
        xSlider.setEnabled(false);
        ySlider.setEnabled(false);
        out1T.setEnabled(false);
        out2T.setEnabled(false);

    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" Application Actions ">

    @Action
    public void showAboutBox() {

        // The dialog is built on first use and centered on the main frame; every later call shows
        // the same instance again.
        if (aboutBox == null) {

            JFrame mainFrame = Main.getApplication().getMainFrame();
            aboutBox = new ONIXAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);

        }

        Main.getApplication().show(aboutBox);

    }

    @Action
    public void CalibrationSequence() throws InterruptedException {

        // Delegates to the static calibrate on ONIXinterface. The item in the second menu reaches
        // this method through the action map, and an InterruptedException passes on to the caller.
        ONIXinterface.calibrate();

    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Generated Code">

    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        valve1B = new javax.swing.JToggleButton();
        valve2B = new javax.swing.JToggleButton();
        valve3B = new javax.swing.JToggleButton();
        valve4B = new javax.swing.JToggleButton();
        valve5B = new javax.swing.JToggleButton();
        valve6B = new javax.swing.JToggleButton();
        valve7B = new javax.swing.JToggleButton();
        valve8B = new javax.swing.JToggleButton();
        out1T = new javax.swing.JTextField();
        out2T = new javax.swing.JTextField();
        allOffB = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        xSlider = new javax.swing.JSlider();
        ySlider = new javax.swing.JSlider();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        SystemStatus = new javax.swing.JTextField();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();

        mainPanel.setName("mainPanel"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        // Texts, fonts and colors come from the resource map under keys of the form component
        // name, dot, property. Renaming a component therefore needs matching resource keys.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ONIXView.class);
        jLabel2.setBackground(resourceMap.getColor("jLabel2.background")); // NOI18N
        jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setBackground(resourceMap.getColor("jLabel3.background")); // NOI18N
        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // The mnemonic digits 1 to 8 match the valve numbers that the item handlers pass to
        // setValve.
        valve1B.setMnemonic('1');
        valve1B.setText(resourceMap.getString("valve1B.text")); // NOI18N
        valve1B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve1B.border.lineColor"), 2, true));
        valve1B.setName("valve1B"); // NOI18N
        // Item events fire both for user clicks and for setSelected calls, so the deselection in
        // allOff also reaches the device through this listener.
        valve1B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve1BItemStateChanged(evt);

            }

        });

        valve2B.setMnemonic('2');
        valve2B.setText(resourceMap.getString("valve2B.text")); // NOI18N
        valve2B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve2B.border.lineColor"), 2, true));
        valve2B.setName("valve2B"); // NOI18N
        valve2B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve2BItemStateChanged(evt);

            }

        });

        valve3B.setMnemonic('3');
        valve3B.setText(resourceMap.getString("valve3B.text")); // NOI18N
        valve3B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve3B.border.lineColor"), 2, true));
        valve3B.setName("valve3B"); // NOI18N
        valve3B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve3BItemStateChanged(evt);

            }

        });

        valve4B.setMnemonic('4');
        valve4B.setText(resourceMap.getString("valve4B.text")); // NOI18N
        valve4B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve4B.border.lineColor"), 2, true));
        valve4B.setName("valve4B"); // NOI18N
        valve4B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve4BItemStateChanged(evt);

            }

        });

        valve5B.setMnemonic('5');
        valve5B.setText(resourceMap.getString("valve5B.text")); // NOI18N
        valve5B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve5B.border.lineColor"), 2, true));
        valve5B.setName("valve5B"); // NOI18N
        valve5B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve5BItemStateChanged(evt);

            }

        });

        valve6B.setMnemonic('6');
        valve6B.setText(resourceMap.getString("valve6B.text")); // NOI18N
        valve6B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve6B.border.lineColor"), 2, true));
        valve6B.setName("valve6B"); // NOI18N
        valve6B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve6BItemStateChanged(evt);

            }

        });

        valve7B.setMnemonic('7');
        valve7B.setText(resourceMap.getString("valve7B.text")); // NOI18N
        valve7B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve7B.border.lineColor"), 2, true));
        valve7B.setName("valve7B"); // NOI18N
        valve7B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve7BItemStateChanged(evt);

            }

        });

        valve8B.setMnemonic('8');
        valve8B.setText(resourceMap.getString("valve8B.text")); // NOI18N
        valve8B.setBorder(new javax.swing.border.LineBorder(resourceMap.getColor("valve8B.border.lineColor"), 2, true));
        valve8B.setName("valve8B"); // NOI18N
        valve8B.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                valve8BItemStateChanged(evt);

            }

        });

        out1T.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        out1T.setText(resourceMap.getString("out1T.text")); // NOI18N
        out1T.setName("out1T"); // NOI18N
        // Enter fires the action listener and leaving the field fires focusLost. Both parse, clamp
        // and send, so Enter followed by a focus change sends the same value twice.
        out1T.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                out1TActionPerformed(evt);

            }

        });
        out1T.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {

                out1TFocusLost(evt);

            }

        });

        out2T.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        out2T.setText(resourceMap.getString("out2T.text")); // NOI18N
        out2T.setName("out2T"); // NOI18N
        out2T.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                out2TActionPerformed(evt);

            }

        });
        out2T.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {

                out2TFocusLost(evt);

            }

        });

        allOffB.setMnemonic('O');
        allOffB.setText(resourceMap.getString("allOffB.text")); // NOI18N
        allOffB.setBorder(null);
        allOffB.setName("allOffB"); // NOI18N
        allOffB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                allOffBActionPerformed(evt);

            }

        });

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Slider units are hundredths: 25..1000 covers 0.25..10.00, the same bounds the text
        // handlers clamp to, and minor ticks every 25 mark steps of 0.25.
        xSlider.setMaximum(1000);
        xSlider.setMinimum(25);
        xSlider.setMinorTickSpacing(25);
        xSlider.setPaintTicks(true);
        // The starting value 100 (1.00) matches allOff. It is set before the change listener is
        // added, so building the slider sends nothing to the device that is not yet set.
        xSlider.setValue(100);
        xSlider.setName("xSlider"); // NOI18N
        xSlider.setOpaque(false);
        xSlider.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {

                xSliderStateChanged(evt);

            }

        });

        ySlider.setMaximum(1000);
        ySlider.setMinimum(25);
        ySlider.setMinorTickSpacing(25);
        ySlider.setPaintTicks(true);
        ySlider.setValue(100);
        ySlider.setName("ySlider"); // NOI18N
        ySlider.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {

                ySliderStateChanged(evt);

            }

        });

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel4.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setFont(resourceMap.getFont("jLabel5.font")); // NOI18N
        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel6.setFont(resourceMap.getFont("jLabel6.font")); // NOI18N
        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // Read-only for the user; SystemOk and SystemError write to it through getSystemStatus.
        SystemStatus.setEditable(false);
        SystemStatus.setFont(resourceMap.getFont("SystemStatus.font")); // NOI18N
        SystemStatus.setForeground(resourceMap.getColor("SystemStatus.foreground")); // NOI18N
        SystemStatus.setText(resourceMap.getString("SystemStatus.text")); // NOI18N
        SystemStatus.setBorder(null);
        SystemStatus.setName("SystemStatus"); // NOI18N

        // Valve buttons sit in columns of two (1/2, then 3/4, 5/6, 7/8) at a fixed width of 65. A
        // vertical separator follows the first column and the All Off button is at the far right.
        // The two flow rows of label, field and slider sit above them, with the status field at
        // the bottom.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(20, 20, 20)
                .addComponent(SystemStatus, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel1).addComponent(jLabel6)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel1Layout.createSequentialGroup().addGap(80, 80, 80).addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 238, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(out1T, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(out2T, GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(xSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(ySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(14, 14, 14)))
                .addGap(467, 467, 467)).addComponent(jLabel5)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(valve2B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addComponent(valve1B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(valve3B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addComponent(valve4B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(valve5B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addComponent(valve6B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(valve7B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addComponent(valve8B, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(allOffB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addGap(1114, 1114, 1114))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
                .addComponent(out1T, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(17, 17, 17)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3)
                .addComponent(out2T, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addComponent(xSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5)
                .addComponent(jLabel4)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(valve1B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(valve2B, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(allOffB, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(valve3B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addComponent(valve5B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addComponent(valve7B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(valve4B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addComponent(valve6B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addComponent(valve8B, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))))
                .addGap(12, 12, 12).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(SystemStatus, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addGap(15, 15, 15)));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));

        menuBar.setName("menuBar"); // NOI18N

        // Actions are looked up by the names of this class's @Action methods. The File menu and
        // its exit item both run dispose, and the about item runs showAboutBox.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ONIXView.class, this);
        fileMenu.setAction(actionMap.get("dispose")); // NOI18N
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        exitMenuItem.setAction(actionMap.get("dispose")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenu1.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu1.setName("jMenu1"); // NOI18N

        jMenuItem1.setAction(actionMap.get("CalibrationSequence")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jMenu1.add(jMenuItem1);

        menuBar.add(jMenu1);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>

    private void valve1BItemStateChanged(java.awt.event.ItemEvent evt) {

        // Only SELECTED and DESELECTED are mapped; the button's own number is passed as the valve
        // number.
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(1, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(1, true);
        }

    }

    private void valve2BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(2, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(2, true);
        }

    }

    private void valve3BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(3, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(3, true);
        }

    }

    private void valve4BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(4, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(4, true);
        }

    }

    private void valve5BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(5, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(5, true);
        }

    }

    private void valve6BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(6, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(6, true);
        }

    }

    private void valve7BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(7, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(7, true);
        }

    }

    private void valve8BItemStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            dev.setValve(8, false);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            dev.setValve(8, true);
        }

    }

    private void out1TActionPerformed(java.awt.event.ActionEvent evt) {

        String out1str = out1T.getText();
        // Text that isn't a number, including an empty field, makes parseFloat throw
        // NumberFormatException. In that case nothing is clamped or sent and the slider keeps its
        // position.
        float xPressure = Float.parseFloat(out1str);

        // Clamps to the slider's range: 0.1 becomes 0.25 and 12 becomes 10.0. The clamped value is
        // what update then writes back into the field.
        if (xPressure < 0.25f) {
            xPressure = 0.25f;
        } else if (xPressure > 10) {
            xPressure = 10.f;
        }

        // This may move the slider and trigger a setFlow at the slider's hundredth step, 2.56 for
        // 2.567, so the typed value is sent after it and the device ends at what the field shows.
        update("x", xPressure);
        dev.setFlow("x", xPressure);

    }

    private void out1TFocusLost(java.awt.event.FocusEvent evt) {

        String out1str = out1T.getText();
        // Same parse, clamp and send as pressing Enter, so tabbing or clicking away also applies
        // the typed value.
        float xPressure = Float.parseFloat(out1str);

        if (xPressure < 0.25f) {
            xPressure = 0.25f;
        } else if (xPressure > 10) {
            xPressure = 10.f;
        }

        update("x", xPressure);
        dev.setFlow("x", xPressure);

    }

    private void out2TActionPerformed(java.awt.event.ActionEvent evt) {

        String out2str = out2T.getText();
        // Same parse, clamp and ordering as the x field, aimed at the y slider and channel.
        float yPressure = Float.parseFloat(out2str);

        if (yPressure < 0.25f) {
            yPressure = 0.25f;
        } else if (yPressure > 10) {
            yPressure = 10.f;
        }

        update("y", yPressure);
        dev.setFlow("y", yPressure);

    }

    private void out2TFocusLost(java.awt.event.FocusEvent evt) {

        String out2str = out2T.getText();
        // Focus loss on the y field repeats the Enter path, with the same clamp of 0.25..10.0.
        float yPressure = Float.parseFloat(out2str);

        if (yPressure < 0.25f) {
            yPressure = 0.25f;
        } else if (yPressure > 10) {
            yPressure = 10.f;
        }

        update("y", yPressure);
        dev.setFlow("y", yPressure);

    }

    private void allOffBActionPerformed(java.awt.event.ActionEvent evt) {

        // Same reset that setDevice and dispose run; any failure is logged inside allOff and not
        // shown to the user.
        allOff();

    }

    private void xSliderStateChanged(javax.swing.event.ChangeEvent evt) {

        JSlider source = (JSlider) evt.getSource();
        // Converts hundredths back to units: 250 gives 2.5. Dividing a float by 100 keeps the
        // fraction, where integer division would give 2.
        float xSource = (float) source.getValue() / 100;

        // The device is told first. update then sets the slider to the value it already has, which
        // fires no new event, and writes "2.5" into the field. getValueIsAdjusting is not checked,
        // so each step of a drag sends its own setFlow.
        dev.setFlow("x", xSource);
        update("x", xSource);

    }

    private void ySliderStateChanged(javax.swing.event.ChangeEvent evt) {

        JSlider source = (JSlider) evt.getSource();
        // Same conversion for the y channel: 1000 gives 10.0, the top of the range.
        float ySource = (float) source.getValue() / 100;

        dev.setFlow("y", ySource);
        update("y", ySource);

    }
    // Variables declaration - do not modify
    private javax.swing.JButton allOffB;
    private javax.swing.JTextField SystemStatus;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JTextField out1T;
    private javax.swing.JTextField out2T;
    private javax.swing.JToggleButton valve1B;
    private javax.swing.JToggleButton valve2B;
    private javax.swing.JToggleButton valve3B;
    private javax.swing.JToggleButton valve4B;
    private javax.swing.JToggleButton valve5B;
    private javax.swing.JToggleButton valve6B;
    private javax.swing.JToggleButton valve7B;
    private javax.swing.JToggleButton valve8B;
    private javax.swing.JSlider xSlider;
    private javax.swing.JSlider ySlider;
// End of variables declaration//GEN-END:variables
    private JDialog aboutBox;

// <editor-fold defaultstate="collapsed" desc=" Getters and Setters ">

    public JTextField getSystemStatus() {
        // Returns the live status field, so text or color set through it is what SystemOk and
        // SystemError also change.
        return SystemStatus;
    }

    public void setValve1B(JToggleButton valve1B) {
        // Only swaps the field. The new button is not placed in the layout and gets no item
        // listener, yet allOff and the enable methods act on it afterwards instead of on the
        // displayed one.
        this.valve1B = valve1B;
    }

    public JToggleButton getValve1B() {
        return valve1B;
    }

    public void setValve2B(JToggleButton valve2B) {
        this.valve2B = valve2B;
    }

    public JToggleButton getValve2B() {
        return valve2B;
    }

    public void setValve3B(JToggleButton valve3B) {
        this.valve3B = valve3B;
    }

    public JToggleButton getValve3B() {
        return valve3B;
    }

    public void setValve4B(JToggleButton valve4B) {
        this.valve4B = valve4B;
    }

    public JToggleButton getValve4B() {
        return valve4B;
    }

    public void setValve5B(JToggleButton valve5B) {
        this.valve5B = valve5B;
    }

    public JToggleButton getValve5B() {
        return valve5B;
    }

    public void setValve6B(JToggleButton valve6B) {
        this.valve6B = valve6B;
    }

    public JToggleButton getValve6B() {
        return valve6B;
    }

    public void setValve7B(JToggleButton valve7B) {
        this.valve7B = valve7B;
    }

    public JToggleButton getValve7B() {
        return valve7B;
    }

    public void setValve8B(JToggleButton valve8B) {
        this.valve8B = valve8B;
    }

    public JToggleButton getValve8B() {
        return valve8B;
    }

    public void setxSlider(JSlider xSlider) {
        // Only swaps the field. The replacement has no change listener and is not in the layout,
        // yet update and the enable methods move it afterwards.
        this.xSlider = xSlider;
    }

    public JSlider getxSlider() {
        return xSlider;
    }

    public void setySlider(JSlider ySlider) {
        this.ySlider = ySlider;
    }

    public JSlider getySlider() {
        return ySlider;
    }
// </editor-fold>

}
