/*
 * Holds the fields of a server response (status code, query, success text, message, option string)
 * together with contact details, and carries them between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 * CREATOR is what the framework uses to rebuild instances from a parcel.
 */
package de.melteza.mobilesecurity.updateserver.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Diese Klasse dient ausschließlich dem Container-Zweck, d.h., es halten varianten zur Lizenz- und Produkt-relevanten
 * Daten Variablen für das Update- und Registrierungskonzept vor.
 *
 * NOTE add getters when new option_string content appears
 */
public class RequestExtensionData implements Parcelable {

	public final static String EXTRA_REQUEST_EXTENSION_DATA = "RED";

	private int statusCode = -1;
	private String query = null;
	private String success = null;
	private String message = null;
	private String optionsString = null;

	private String firstName;
	private String surname;
	private String street;
	private String plz;
	private String city;
	private String mail;
	private String phone;

	public RequestExtensionData(
		int statusCode, String query, String success, String message, String optionsString,
		String firstName, String surname, String street, String plz, String city, String mail, String phone) {

		this.statusCode = statusCode;
		this.query = query;
		this.success = success;
		this.message = message;
		this.optionsString = optionsString;
		this.firstName = firstName;
		this.surname = surname;
		this.street = street;
		this.plz = plz;
		this.city = city;
		this.mail = mail;
		this.phone = phone;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, with message before
	 * success, which differs from the public constructor's parameter order. Changing either parcel
	 * order without the other silently swaps values.
	 */
	private RequestExtensionData(Parcel in) {

		this.statusCode = in.readInt();
		this.query = in.readString();
		this.message = in.readString();
		this.success = in.readString();
		this.optionsString = in.readString();

		this.firstName = in.readString();
		this.surname = in.readString();
		this.street = in.readString();
		this.plz = in.readString();
		this.city = in.readString();
		this.mail = in.readString();
		this.phone = in.readString();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getQuery() {
		return query;
	}

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getSurname() {
		return surname;
	}

	public String getStreet() {
		return street;
	}

	public String getPlz() {
		return plz;
	}

	public String getCity() {
		return city;
	}

	public String getMail() {
		return mail;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Liefert die Google-Market-Billing-Nachricht, die ausgegeben werden soll.
	 * Sie sieht wie folgt aus:
	 *
	 * "[GM] Neue Nachricht"
	 *
	 * Oder leer, wenn die neue optionString-Konvention nicht greift
	 *
	 * @return the Google-Market-Billing-Nachricht
	 */
	public String getGoogleMarketBillingString() {
		// Only an option string that starts with the five-character prefix "[GM] " counts. The
		// prefix is cut off and each literal backslash-n pair becomes a real line break, so "[GM]
		// A\nB" (backslash and n as two characters) gives "A", a newline, then "B". A null, empty
		// or unprefixed string gives "".
		if (!TextUtils.isEmpty(optionsString) && optionsString.startsWith("[GM] "))
			return optionsString.substring(5).replace("\\n", "\n");
		else
			return "";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the parcel layout that the private constructor reads back. A new
		// field must be added at the same position in both places.
		dest.writeInt(this.statusCode);
		dest.writeString(this.query);
		dest.writeString(this.message);
		dest.writeString(this.success);
		dest.writeString(this.optionsString);

		dest.writeString(this.firstName);
		dest.writeString(this.surname);
		dest.writeString(this.street);
		dest.writeString(this.plz);
		dest.writeString(this.city);
		dest.writeString(this.mail);
		dest.writeString(this.phone);
	}

	/**
	 * The framework calls createFromParcel to rebuild an instance from what writeToParcel wrote,
	 * and newArray to allocate typed arrays.
	 */
	public static final Parcelable.Creator<RequestExtensionData> CREATOR = new Parcelable.Creator<RequestExtensionData>() {
		@Override
		public RequestExtensionData createFromParcel(Parcel source) {
			return new RequestExtensionData(source);
		}

		@Override
		public RequestExtensionData[] newArray(int size) {
			return new RequestExtensionData[size];
		}
	};
}
