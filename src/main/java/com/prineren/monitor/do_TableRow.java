package com.prineren.monitor;

/**
 * One row of a list screen: its text, a second text, its position in the list and whether it is
 * ticked.
 */
public class do_TableRow {
	private String id;
	private String description;
	private int pos = 0;
	private boolean selected = false;

	public do_TableRow(String id, String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return selected;
	}
}
