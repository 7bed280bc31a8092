/*
 * Drives an I/O board through the native K8055D library loaded with JNA. Eight valve flags are
 * kept in memory and pushed to the board as one digital byte, and two analog outputs receive
 * clamped pressure setpoints. Analog and digital inputs are read back on demand. Every call goes
 * through the one library proxy held in INSTANCE, so initialize or reconnect must open card 0
 * before the other calls. The setpoint fields keep the last value sent to each output, which the
 * poller's leak check compares against the readback, and the read methods also store their latest
 * result in fields.
 */
package onix;

import com.sun.jna.Library;
import com.sun.jna.Native;

import mmcorej.CMMCore;

import org.micromanager.MMStudioMainFrame;

public class ONIXDevice {
    public static CMMCore core;
    private MMStudioMainFrame app_;
    /**
     * xPressure and yPressure hold the clamped setpoint last sent to analog outputs 1 and 2, and
     * stay 0 until setFlow runs; readX and readY hold the latest converted readback.
     */
    private float xPressure, yPressure, readX, readY; 
    private boolean valve1, valve2, valve3, valve4, valve5, valve6, valve7, valve8, input1 = false, input2 = false, input3 = false, input4 = false, connected, poweredOn;
    private static String switchString;
    
    //Creates link to local K8055D.dll
    K8055DLibrary INSTANCE = K8055DLibrary.INSTANCE;
 
    //List of Methods found in K8055D.dll
    public static interface K8055DLibrary extends Library {
        /**
         * Native.loadLibrary binds each interface method by name to an exported function of K8055D
         * when the interface is first initialized; if the library cannot be loaded, that
         * initialization throws and no device can be used.
         */
        public static K8055DLibrary INSTANCE =
        Native.loadLibrary("K8055D", K8055DLibrary.class);

        public int OpenDevice(int CardAddress);
        public int SetCurrentDevice(int CardAddress);
        public void CloseDevice();

        public int ReadAnalogChannel(int Channel);    
        public int[] ReadAllAnalog();
        public void OutputAnalogChannel(int Channel, int Data);
        public void OutputAllAnalog(int Data1, int Data2);

        public void ClearAnalogChannel(int Channel);
        public void ClearAllAnalog();
        public void SetAnalogChannel(int Channel);
        public void SetAllAnalog();

        public void WriteAllDigital(int Data);
        public void ClearDigitalChannel(int Channel);
        public void ClearAllDigital();
        public void SetDigitalChannel(int Channel);
        public void SetAllDigital();
        public boolean ReadDigitalChannel(int Channel);
        public int ReadAllDigital();
    }
    
    //Converts Boolean Values to a Digital Integer as Accepted by K8055D.dll
    public void setSwitch() 
    {
        // Each valve owns one bit, with valve1 the lowest. With valve1 and valve3 open and the
        // rest closed the sum is 1 + 4 = 5, so the state of all eight outputs is rewritten at once
        // from the fields.
        int switchCount = 0;
        if (valve1) switchCount += 1;
        if (valve2) switchCount += 2;
        if (valve3) switchCount += 4;
        if (valve4) switchCount += 8;
        if (valve5) switchCount += 16;
        if (valve6) switchCount += 32;
        if (valve7) switchCount += 64;
        if (valve8) switchCount += 128;

        this.INSTANCE.WriteAllDigital(switchCount);
    }
    
    //Value Setting Accessors
    public float getxPressure() {
        return xPressure;
    }
    public float getyPressure() {
        return yPressure;
    }
    //Enables pressure output on the X, Y, or Both output terminals on the DAC
    public void setFlow(String arg, float Pressure)
    {
        // pressure is the raw value sent to the output, and floatpressure is the clamped setpoint
        // recorded for later reads.
        int pressure;
        float floatpressure;
        //Checks entered pressure values for out of bounds errors
        if (Pressure < 0.25)
        {
            pressure = 8;
            floatpressure = .25f;
        }
        else if (Pressure > 10)
        {
            pressure = 214;
            floatpressure = 10;
        }
        else 
        {
            // Linear map from setpoint to raw output: 5 gives 21.138 * 5 + 2.916 = 108.606,
            // truncated to 108. The clamp values match the ends of this formula, since 0.25 yields
            // 8.2 and 10 yields 214.296, which truncate to 8 and 214.
            pressure = (int) (21.138 * Pressure + 2.916);
            floatpressure = Pressure;
        }
        // Any other arg sends nothing and leaves both setpoints unchanged; a null arg throws
        // NullPointerException here.
        if (arg.equalsIgnoreCase("x"))
        {
            this.INSTANCE.OutputAnalogChannel(1, pressure);
            xPressure = floatpressure;
        }
        else if (arg.equalsIgnoreCase("y"))
        {
            this.INSTANCE.OutputAnalogChannel(2, pressure);
            yPressure = floatpressure;
        }
        else if (arg.equalsIgnoreCase("all"))
        {
            this.INSTANCE.OutputAnalogChannel(1, pressure);
            xPressure = floatpressure;
            this.INSTANCE.OutputAnalogChannel(2, pressure);
            yPressure = floatpressure;
        }
    }
    
    //Enables digital outputs on the Digital Channels 1 - 8
    public void setValve(String arg, boolean valve) 
    {
        // Only "all" changes the flags; any other string leaves them as they were, but setSwitch
        // still rewrites the current state to the board.
        if (arg.equalsIgnoreCase("all"))
        {
            this.valve1 = valve;
            this.valve2 = valve;
            this.valve3 = valve;
            this.valve4 = valve;
            this.valve5 = valve;
            this.valve6 = valve;
            this.valve7 = valve;
            this.valve8 = valve;
        }
        setSwitch();
    }
    public void setValve(int val, boolean valve) 
    {
        // A val outside 1 to 8 changes no flag, yet setSwitch below still writes the unchanged
        // byte.
        if (val == 1)
        {
            this.valve1 = valve;
        }
        else if (val == 2)
        {
            this.valve2 = valve;
        }
        else if (val == 3)
        {
            this.valve3 = valve;
        }
        else if (val == 4)
        {
            this.valve4 = valve;
        }
        else if (val == 5)
        {
            this.valve5 = valve;
        }
        else if (val == 6)
        {
            this.valve6 = valve;
        }
        else if (val == 7)
        {
            this.valve7 = valve;
        }
        else if (val == 8)
        {
            this.valve8 = valve;
        }
        setSwitch();
    }
    
    //Set Valve Accessors
    public boolean isValve1() {
        return valve1;
    }
    public boolean isValve2() {
        return valve2;
    }
    public boolean isValve3() {
        return valve3;
    }
    public boolean isValve4() {
        return valve4;
    }
    public boolean isValve5() {
        return valve5;
    }
    public boolean isValve6() {
        return valve6;
    }
    public boolean isValve7() {
        return valve7;
    }
    public boolean isValve8() {
        return valve8;
    }
    
    //Reads the Values of the Digital Inputs 1 - 4
    public boolean isInput1() 
    {
        // Each call queries the board; the input fields only hold the last values read.
        input1 = this.INSTANCE.ReadDigitalChannel(1);
        return input1;
    }
    public boolean isInput2() 
    {
        input2 = this.INSTANCE.ReadDigitalChannel(2);
        return input2;
    }
    public boolean isInput3() 
    {
        input3 = this.INSTANCE.ReadDigitalChannel(3);
        return input3;
    }
    public boolean isInput4() 
    {
        input4 = this.INSTANCE.ReadDigitalChannel(4);
        return input4;
    }
    
    //Separate Method to read connected status
    public boolean isConnected()
    {
        // Selecting card 0 serves as the connection test: a return of 0 counts as connected,
        // anything else as not connected.
        connected = (this.INSTANCE.SetCurrentDevice(0)==0);
        return connected;
    }
    public float getXoutput()
    {
        // Raw reading converted with a linear scale: a reading of 108 gives .0716 * 108 - 3.3854,
        // about 4.35.
        readX = (float) (.0716 * this.INSTANCE.ReadAnalogChannel(1) - 3.3854);
        return readX;
    }
    public float getYoutput()
    {
        readY = (float) (.0716 * this.INSTANCE.ReadAnalogChannel(2) - 3.3854);
        return readY;
    }
    public boolean isOn()
    {
        // Powered means the X readback is above -1, which with the scale above needs a raw reading
        // of at least 34 (33 gives about -1.02, 34 about -0.95).
        poweredOn = (getXoutput() > -1);
        return poweredOn;
    }
    
    //Creates connection to K8055D.dll driver, and if connected, creates link with the computer USB
    public void initialize() 
    {
        // Opens card 0 and ignores the result, unlike reconnect, which records a 0 return as
        // success.
        this.INSTANCE.OpenDevice(0);
    }
    //Attempts to reconnect to the computer USB in case of error
    public boolean reconnect()
    {
        // Called by the poller after a power or connection failure; sets connected and returns
        // true when OpenDevice returns 0.
        connected = (this.INSTANCE.OpenDevice(0)==0);
        return connected;
    }
}
