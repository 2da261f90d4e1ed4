package de.melteza.mobilesecurity.activities.panicbutton;

/**
 * A panic button profile: its title and colour, the widget it belongs to and (through
 * {@link PanicProfilesDB}) its actions.
 */
public class PanicProfile {
	private int id;
	private String title = "";
	private int color;
	private int widgetId;

	public PanicProfile() {
	}

	public PanicProfile(int id, String title, int color, int widgetId) {
		this.id = id;
		this.title = title;
		this.color = color;
		this.widgetId = widgetId;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public int getWidgetId() { return widgetId; }
	public void setWidgetId(int widgetId) { this.widgetId = widgetId; }

	@Override
	public String toString() {
		return "PanicProfile [id=" + id + ", title=" + title + ", color=" + color + ", widgetId=" + widgetId + "]";
	}
}
