package org.micromanager;

/**
 * Stand-in for the main window of the host program, Micro-Manager 1.4, which no registry serves.
 * ONIXDevice only declares a field of this type; inside the host the real class is used.
 */
public class MMStudioMainFrame {
}
