/*
 * Holds a user's account data behind setters that return this, so calls can be chained. PARSER
 * builds instances from JSON and toJson writes them back under the same keys. Identity rests on
 * userId alone: equals and hashCode both ignore every other field.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;

public class UserProfile {

	/**
	 * One shared parser instance, reused for every profile.
	 */
	public static final RequestOptions<UserProfile> PARSER = new UserProfileParser();

	protected String userId;
	protected String firstName;
	protected String lastName;
	protected String email;
	protected String mobile;
	protected String password;
	protected String lang;
	protected String referralLink;
	protected String gender;
	protected String birthdate;
	protected int credits;
	protected boolean useCredits;

	public String getUserId() {
		return userId;
	}

	public UserProfile setCredits(int credits) {
		this.credits = credits;
		return this;
	}

	public UserProfile setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public UserProfile setUseCredits(boolean value) {
		this.useCredits = value;
		return this;
	}

    public boolean isUseCredits() {
		return this.useCredits;
	}

    public UserProfile setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

    public UserProfile setBirthDate(String birthdate) {
		this.birthdate = birthdate;
		return this;
	}

    public String getGender() {
		return gender;
	}

	public UserProfile setGender(String gender) {
		this.gender = gender;
		return this;
	}

    public String getBirthdate() {
    	return this.birthdate;    	
    }

	/**
	 * A null, empty or "null" value in any letter case becomes "ar". For example, setLang("NULL")
	 * stores "ar", while setLang("en") stores "en".
	 */
	public UserProfile setLang(String lang) {
		if (lang == null || lang.length() < 1 || "null".equalsIgnoreCase(lang)) {
			lang = "ar";
		}
		
		this.lang = lang;
		
		return this;
	}

	public String getLang() {
		return lang;
	}

	
	@Override
	public boolean equals(Object object) {
		// A profile with a null userId is never equal to anything, not even to itself.
		return object instanceof UserProfile && userId != null && userId.equals(((UserProfile) object).userId);
	}

    public UserProfile setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

    public String getFirstName() {
        return firstName;
    }

    public UserProfile setReferralLink(String referralLink) {
		this.referralLink = referralLink;
		return this;
	}

	public String getReferralLink() {
		return referralLink;
	}

	public int getCredits() {
		return credits;
	}

    public UserProfile setEmail(String email) {
		this.email = email;
		return this;
	}

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal profiles always share a hash. A null id
        // hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

    public UserProfile setMobile(String mobile) {
        this.mobile = mobile;
		return this;
    }

	public String getLastName() {
		return lastName;
	}

	public UserProfile setPassword(String password) {
		this.password = password;
		return this;
	}

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

	public String getPassword() {
		return password;
	}

	/**
	 * Each part is trimmed and the result is trimmed again. For example, first " a" and last "b "
	 * give "a b", first "a" with a null last name gives "a", and both null give "".
	 */
	public String getFullName() {
        String fullName = "";
        if (getFirstName() != null) {
            fullName += getFirstName().trim() + " ";
        }
        if (getLastName() != null) {
            fullName += getLastName().trim();
        }
        return fullName.trim();
    }

    /**
     * Written under the keys the parser reads, so a stored profile parses back. use_credits is
     * written as the string "1" or "0", and password is left out. Any exception is printed and the
     * partly filled object is still returned, so this never returns null.
     */
    public JSONObject toJson() {
    	JSONObject json = new JSONObject();
    	try {
			// With org.json, putting a null value removes the key, so fields that were never set
			// are left out of the result.
			json.put("id", getUserId());
			json.put("email", getEmail());
			json.put("firstname", getFirstName());
			json.put("lastname", getLastName());
			json.put("mobile", getMobile());
			json.put("lang", getLang());
			json.put("referral_link", getReferralLink());
			json.put("gender", getGender());
			json.put("birthday", getBirthdate());
			json.put("use_credits", isUseCredits() ? "1" : "0");
			json.put("credits", getCredits());
		} catch (Exception e) {
            e.printStackTrace();
		}
    	return json;
    }
    
}
