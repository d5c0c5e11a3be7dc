package com.prineren.monitor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JPEG pictures out of a camera's answer and keeps each in the picture folder of its channel.
 */
public class MjpegInputStream extends DataInputStream {
	private static final int FRAME_NUM = 20;	// the drawing thread reads jpg_0 .. jpg_19

	public MjpegInputStream(InputStream in) {
		super(new BufferedInputStream(in));
	}

	/**
	 * Reads one picture (start marker FF D8 to end marker FF D9), writes it to
	 * dir/ipcam<channel>/jpg_<count>.jpg and returns the number of the next picture.
	 */
	public int readMjpegFrame(String dir, int channel, int count) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int last = readUnsignedByte(), current = readUnsignedByte();
		while (last != 0xFF || current != 0xD8) {
			last = current;
			current = readUnsignedByte();
		}
		frame.write(0xFF);
		frame.write(0xD8);
		do {
			last = current;
			current = readUnsignedByte();
			frame.write(current);
		} while (last != 0xFF || current != 0xD9);
		File tmp = new File(dir + "/ipcam" + channel + "/jpg_" + count + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		out.write(frame.toByteArray());
		out.close();
		if (!tmp.renameTo(new File(dir + "/ipcam" + channel + "/jpg_" + count + ".jpg"))) {
			throw new IOException("can't keep picture " + count);
		}
		return (count + 1) % FRAME_NUM;
	}
}
