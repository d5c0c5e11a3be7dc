/*
 * Holds a camera height and width in two package-visible fields, with no behavior.
 */
package com.prineren.monitor;

public class ResolutionOfIpcam {
	int Ipcam_height;
	int Ipcam_width;
}
