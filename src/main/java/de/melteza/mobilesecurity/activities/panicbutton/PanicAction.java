package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.melteza.mobilesecurity.R;

/**
 * One action of a panic profile (e-mail, location, text message or call). Its title is the entry of
 * R.array.panic_button_profiles it was chosen from; TYPE is that entry's position (0 e-mail, 1 location).
 */
public class PanicAction implements Parcelable {
	public int TYPE = -1;
	private int id;
	private String title;
	private String content = "";
	private String contact = "";
	private String header = "";
	private int profileId;

	public PanicAction() {
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getContact() { return contact; }
	public void setContact(String contact) { this.contact = contact; }
	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
	public int getProfileId() { return profileId; }
	public void setProfileId(int profileId) { this.profileId = profileId; }

	/** Sets the title and, from its position in R.array.panic_button_profiles, the TYPE. */
	public void setTitle(Context context, String title) {
		this.title = title;
		String[] profiles = context.getResources().getStringArray(R.array.panic_button_profiles);
		TYPE = -1;
		for (int i = 0; i < profiles.length; i++) {
			if (profiles[i].equals(title)) {
				TYPE = i;
				break;
			}
		}
	}

	@Override
	public String toString() {
		return "PanicAction [id=" + id + ", title=" + title + ", type=" + TYPE + ", contact=" + contact + ", profileId=" + profileId + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(TYPE);
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(contact);
		dest.writeString(header);
		dest.writeInt(profileId);
	}

	public static final Creator<PanicAction> CREATOR = new Creator<PanicAction>() {
		@Override
		public PanicAction createFromParcel(Parcel in) {
			PanicAction action = new PanicAction();
			action.TYPE = in.readInt();
			action.id = in.readInt();
			action.title = in.readString();
			action.content = in.readString();
			action.contact = in.readString();
			action.header = in.readString();
			action.profileId = in.readInt();
			return action;
		}

		@Override
		public PanicAction[] newArray(int size) {
			return new PanicAction[size];
		}
	};
}
