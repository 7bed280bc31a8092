/*
 * Background thread that polls the board about every 100 ms and turns each reading into GUI state
 * plus a shared error flag and text. Each pass reads the four digital inputs, connection and
 * power, then handles power or connection loss, then any script error flagged by ONIXinterface. It
 * then decodes inputs 1 to 3 into a ready or fault state that enables or disables view controls.
 * While a valve is open it also checks for an unsealed plate and for readback pressure staying
 * well below the setpoint. Any exception ends the loop after logging, and no more polling happens.
 */
package onix;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PollBoard extends Thread {

    private ONIXView of_;
    private ONIXDevice dev;

    public PollBoard(ONIXDevice dev, ONIXView onixstandaloneview) {
        of_ = onixstandaloneview;
        this.dev = dev;
    }
    /**
     * Values from the most recent pass, kept in static fields.
     */
    public static boolean inp1 = false, inp2 = false, inp3 = false, inp4 = false, isConnected = false, valveOpen = false, isPowered = false;
    /**
     * Volatile so other threads, such as callers of ONIXinterface.ErrorPresent, see each pass's
     * updates.
     */
    public static volatile boolean ErrorOccurred = false;
    public static volatile String ErrorText = "";
    /**
     * Counts consecutive passes with low readback; reset by any good pass or after the alarm at
     * 30.
     */
    private int lowReadbackCount = 0;

    @Override
    public void run() {
        boolean running = true;
        try {
            while (running) {
                inp1 = dev.isInput1();
                inp2 = dev.isInput2();
                inp3 = dev.isInput3();
                inp4 = dev.isInput4();
                
                isConnected = dev.isConnected();
                isPowered = dev.isOn();
                // Taken from the in-memory flags before any branch below closes valves, so the
                // checks under valveOpen still run in the same pass in which closeAll fires.
                valveOpen = (dev.isValve1() || dev.isValve2() || dev.isValve3()
                        || dev.isValve4() || dev.isValve5() || dev.isValve6()
                        || dev.isValve7() || dev.isValve8());
                // Power loss is handled before the connection check, and only one of the two per
                // pass; reconnect is tried and power read again, so the decoding below can proceed
                // if the board came back.
                if (!isPowered) {
                    ErrorOccurred = true;
                    ErrorText = "System is Not On: Check Connection and Verify Power Switch is On";
                    of_.SystemError(ErrorText);
                    of_.allOff();
                    of_.disableValves();
                    of_.disableOther();
                    dev.reconnect();
                    isPowered = dev.isOn();
                } 
                else if (!isConnected) {
                    System.err.println("error");
                    ErrorOccurred = true;
                    ErrorText = "System is Not Connected: Check USB Connection";
                    of_.SystemError(ErrorText);
                    of_.allOff();
                    of_.disableValves();
                    of_.disableOther();
                    isConnected = dev.reconnect();
                }
                // Set by ONIXinterface on a bad script command and cleared once the dialog is
                // dismissed; showMessageDialog blocks this thread, so polling pauses while it is
                // open.
                if (of_.scrErr)
                {
                    ErrorOccurred = true;
                    ErrorText = "Error: Incorrect Command Received, Check Script for Errors";
                    of_.allOff();
                    JFrame frame = new JFrame();
                    JOptionPane.showMessageDialog(frame,ErrorText, "Error", JOptionPane.ERROR_MESSAGE);
                    of_.scrErr = false;
                }
                // Decoding needs a connected, powered board; otherwise none of these branches runs
                // and the error text set above stands. Taking inputs 1 to 3: none high means
                // ready, only 1 means an unsealed plate, 2 with or without 1 means vacuum, 3 with
                // or without 1 means air pressure, and 2 and 3 with or without 1 means not ready.
                // Input 4 is read but not used. The ready branch clears ErrorOccurred even when it
                // was set earlier in the same pass.
                if (!inp1 && !inp2 && !inp3 && isConnected && isPowered) {
                    of_.SystemOk("System is Ready");
                    of_.enableValves();
                    of_.enableOther();

                    ErrorOccurred = false;
                    ErrorText = "No Errors: System is Ready";
                } 
                else if ((inp1 && !inp2 && !inp3 && isConnected && isPowered)) {
                    // Plate and vacuum faults close the valves on device and view but keep the
                    // other controls enabled; the air pressure and not-ready faults switch outputs
                    // off and disable everything.
                    of_.SystemError("Microfluidic Plate is Not Sealed");
                    closeAll();
                    of_.disableValves();
                    of_.enableOther();

                    ErrorOccurred = true;
                    ErrorText = "Microfluidic Plate is Not Sealed";
                }
                else if ((!inp1 && inp2 && !inp3 && isConnected && isPowered)
                        || (inp1 && inp2 && !inp3 && isConnected && isPowered)) {

                    of_.SystemError("Vacuum is Not Ready");
                    closeAll();
                    of_.disableValves();
                    of_.enableOther();
                    
                    ErrorOccurred = true;
                    ErrorText = "Vacuum is Not Ready";

                } 
                else if ((!inp1 && !inp2 && inp3 && isConnected && isPowered)) {
                    of_.SystemError("Air Pressure is Not Ready");
                    of_.allOff();
                    of_.disableValves();
                    of_.disableOther();
                    
                    ErrorOccurred = true;
                    ErrorText = "Air Pressure is Not Ready";

                } 
                else if ((inp1 && !inp2 && inp3 && isConnected && isPowered)) {
                    of_.SystemError("Air Pressure is Not Ready");
                    of_.allOff();
                    of_.disableValves();
                    of_.disableOther();
                    
                    ErrorOccurred = true;
                    ErrorText = "Air Pressure is Not Ready";

                } 
                    else if ((!inp1 && inp2 && inp3 && isConnected && isPowered)
                        || (inp1 && inp2 && inp3 && isConnected && isPowered)) {
                    
                    of_.SystemError("System is Not Ready");
                    of_.allOff();
                    of_.disableValves();
                    of_.disableOther();
                    
                    ErrorOccurred = true;
                    ErrorText = "System is Not Ready";

                }
                
                // Leak and seal checks run only while at least one valve is open. Otherwise
                // lowReadbackCount keeps its count.
                if (valveOpen) {
                    // Raises the unsealed-plate alarm as a dialog whenever a valve was open at the
                    // start of the pass, even if the board is not connected or powered.
                    if (inp1 && !inp2 && !inp3) {
                    ErrorOccurred = true;
                    ErrorText = "Error: Microfluidic Plate Unsealed on: " + new Timestamp(System.currentTimeMillis());
                    of_.allOff();
                    of_.SystemError("Microfluidic Plate is Not Sealed");
                    JFrame frame = new JFrame();
                    JOptionPane.showMessageDialog(frame,ErrorText, "Error", JOptionPane.ERROR_MESSAGE); 
                    }
                    
                    //Counts consecutive polls where an output reads more than 20% below its set pressure
                    if ((dev.getxPressure() - dev.getXoutput()) / dev.getxPressure() > 0.2 || (dev.getyPressure() - dev.getYoutput()) / dev.getyPressure() > 0.2) 
                    {
                        lowReadbackCount++;
                        // 30 consecutive low passes at roughly 100 ms each is about three seconds,
                        // plus the time each pass takes; resetting after the alarm lets it fire
                        // again.
                        if (lowReadbackCount == 30) 
                        {
                            ErrorOccurred = true;
                            ErrorText = "Error: Plate Leaked on: " + new Timestamp(System.currentTimeMillis());
                            of_.allOff();
                            of_.SystemError("Plate Leaking");
                            JFrame frame = new JFrame();
                            JOptionPane.showMessageDialog(frame,ErrorText, "Error", JOptionPane.ERROR_MESSAGE);
                            lowReadbackCount = 0;

                        }
                    }
                    else
                        {
                            lowReadbackCount = 0;
                        }
                }
//Digital Inputs:
//1: Plate Sealed Status Check (High when open)
//2: Vacuum Operational Status Check (Low when operational)
//3: Pressure Operational Status Check (Low when operational)
//4: DI4
                sleep(100);
            }
        } catch (Exception ex) {
                // The catch sits outside the loop, so one failed call stops all polling for the
                // life of the thread.
                Logger.getLogger(PollBoard.class.getName()).log(Level.SEVERE, null, ex);
            }
        
    }
    
    /**
     * Clears all eight valve flags with one device write, then unticks the view's toggles so they
     * match.
     */
    private void closeAll()
    {
        dev.setValve("all", false);
        of_.getValve1B().setSelected(false);
        of_.getValve2B().setSelected(false);
        of_.getValve3B().setSelected(false);
        of_.getValve4B().setSelected(false);
        of_.getValve5B().setSelected(false);
        of_.getValve6B().setSelected(false);
        of_.getValve7B().setSelected(false);
        of_.getValve8B().setSelected(false);
    }
}
