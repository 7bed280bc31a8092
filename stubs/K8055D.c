/*
 * Stand-in for the Velleman K8055 USB I/O board and its driver library K8055D, for machines
 * without the board: only the functions that onix.ONIXDevice calls. It acts as a board at card
 * address 0 with the flow controller wired to it, and prints each write on standard error.
 * The text file named by the environment variable K8055D_BOARD sets what the board reports
 * (see README); it is read again at each call that reads the board.
 */
#include <stdio.h>
#include <stdlib.h>

static int digital, analog[3];

struct board {
    char inputs[5];
    int usb, analog[3];
};

static struct board readBoard(void)
{
    struct board b = { "0000", 1, { -1, -1, -1 } };
    const char *path = getenv("K8055D_BOARD");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[128];

    while (file && fgets(line, sizeof line, file)) {
        sscanf(line, "inputs=%4s", b.inputs);
        sscanf(line, "usb=%d", &b.usb);
        sscanf(line, "analog1=%d", &b.analog[1]);
        sscanf(line, "analog2=%d", &b.analog[2]);
    }
    if (file)
        fclose(file);
    return b;
}

int OpenDevice(int cardAddress)
{
    return readBoard().usb ? cardAddress : -1;
}

int SetCurrentDevice(int cardAddress)
{
    return readBoard().usb ? cardAddress : -1;
}

void WriteAllDigital(int data)
{
    digital = data;
    fprintf(stderr, "K8055D: WriteAllDigital %d\n", digital);
}

void OutputAnalogChannel(int channel, int data)
{
    if (channel == 1 || channel == 2)
        analog[channel] = data;
    fprintf(stderr, "K8055D: OutputAnalogChannel %d %d\n", channel, data);
}

int ReadDigitalChannel(int channel)
{
    struct board b = readBoard();
    return channel >= 1 && channel <= 4 && b.inputs[channel - 1] == '1';
}

int ReadAnalogChannel(int channel)
{
    struct board b = readBoard();
    double pressure;

    if (channel != 1 && channel != 2)
        return 0;
    if (b.analog[channel] >= 0)
        return b.analog[channel];
    /* The sensor reads back, in its own counts, the pressure that the DAC value was written for. */
    pressure = (analog[channel] - 2.916) / 21.138;
    return (int) ((pressure + 3.3854) / 0.0716 + 0.5);
}
