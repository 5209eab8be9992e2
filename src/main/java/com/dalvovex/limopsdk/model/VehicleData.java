/*
 * A Parcelable vehicle record. The Parcel constructor reads uid, vehicle id, name, English name
 * and enabled, in the same order writeToParcel writes them. PARSER fills only the id and the two
 * names from JSON, and toJson writes those same three values back.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import com.dalvovex.api.core.RequestOptions;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleData implements Parcelable {

    public static final RequestOptions<VehicleData> PARSER = new VehicleDataParser();

    public static final Creator<VehicleData> CREATOR = new VehicleDataCreator();

    protected String name;
    
    protected String nameEn;

    protected int vehicleId;
    
    /**
     * Null until set. getEnabled reports null as false.
     */
    protected Boolean enabled;
    
    protected long uid;

    public VehicleData() {
    }

    /**
     * This read order must match writeToParcel exactly, because Parcel reads are positional.
     */
    VehicleData(Parcel in) {
        setUid(in.readLong());
        setVehicleId(in.readInt());
        setName(in.readString());
        setNameEn(in.readString());
        setEnabled(in.readInt());
    }
    
	public long getUid() {
        return uid;
    }

    public VehicleData setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
		return this;
	}
    
    public VehicleData setUid(long uid) {
		this.uid = uid;
		return this;
	}

    public VehicleData setName(String name) {
		this.name = name;
		return this;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public VehicleData setEnabled(int enabled) {
		// Only 1 means enabled. 0, 2 and -1 all store false.
		this.enabled = (enabled == 1);
		return this;
	}

	public VehicleData setNameEn(String nameEn) {
		this.nameEn = nameEn;
		return this;
	}

	public String getName() {
        return name;
    }

	public String getNameEn() {
        return nameEn;
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * A device language of "en" gives the English name. Any other language, such as "ar", gives
	 * name.
	 */
	public String getLocalizedName() {
		String locale = java.util.Locale.getDefault().getLanguage();
		if ("en".equalsIgnoreCase(locale)) {
			return getNameEn();
		} else {
			return getName();
		}
	}
	
	public Boolean getEnabled() {
		return this.enabled == null ? false : this.enabled;
	}

	/**
	 * uid and enabled are not written. On JSONException, this returns null instead of a partly
	 * filled object.
	 */
	public JSONObject toJson() {
    	JSONObject json = new JSONObject();
    	try {
			json.put("id", this.vehicleId);
			json.put("name", this.name);
			json.put("name_en", this.nameEn);
		} catch (JSONException e) {
			json = null;
            e.printStackTrace();
		}
    	return json;
    }
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(getUid());
		parcel.writeInt(getVehicleId());
		parcel.writeString(getName());
		parcel.writeString(getNameEn());
		// A null enabled value is written as 0, so it reads back as false.
		parcel.writeInt(getEnabled() ? 1 : 0);
	}

}
