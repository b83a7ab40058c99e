/*
 * Holds the device's alias, hardware id and registration id, and carries them between components
 * as a Parcelable. parse builds it from the API's JSON answer, and the parcel methods write and
 * read the three strings.
 */
package br.com.fenvilix;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// The device as the push API knows it; travels in the SDK's broadcasts.
public class DeviceUserInfoParser implements Parcelable {
	public String alias;
	public String hwid;
	public String regId;

	public DeviceUserInfoParser(String regId) {
		this.regId = regId;
	}

	// Alias and hardware id come from the API's answer; the registration id is the stored one.
	static DeviceUserInfoParser parse(Context context, JSONObject json) throws JSONException {
		DeviceUserInfoParser info = new DeviceUserInfoParser(Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID"));
		// getString throws a JSONException when the answer lacks the key, so a partial answer
		// fails the whole parse.
		info.alias = json.getString("alias");
		info.hwid = json.getString("hwid");
		return info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order written here must match the order createFromParcel reads, because a parcel
		// carries no field names.
		out.writeString(alias);
		out.writeString(hwid);
		out.writeString(regId);
	}

	public static final Parcelable.Creator<DeviceUserInfoParser> CREATOR = new Parcelable.Creator<DeviceUserInfoParser>() {
		@Override
		public DeviceUserInfoParser createFromParcel(Parcel in) {
			DeviceUserInfoParser info = new DeviceUserInfoParser(null);
			info.alias = in.readString();
			info.hwid = in.readString();
			info.regId = in.readString();
			return info;
		}

		@Override
		public DeviceUserInfoParser[] newArray(int size) {
			return new DeviceUserInfoParser[size];
		}
	};
}
