/*
 * Phone number entry with a country dial-code picker. On view creation it reads the country list
 * from two asset files and picks a starting country from the SIM's ISO code. It then applies any
 * code and number passed to newInstance, which replace the SIM choice when the code matches an
 * entry. The selected dial code lives only in the code view's text: setCountry writes it and
 * getCountryCode reads it back.
 */
package com.evvovo.passenger.booking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.CountrySelectListener;
import com.evvovo.passenger.core.BaseSupportFragment;
import com.evvovo.passenger.util.PrimaLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class PhoneFragment extends BaseSupportFragment implements CountrySelectListener{
	
	private View rootView;
	private TextView codeView;
	private ImageView flagView;
	private EditText mobileInput;
	
	/**
	 * Filled in onViewCreated and shared with the picker dialog; gulf entries come first, then the
	 * rest by name.
	 */
	ArrayList<Country> countries = new ArrayList<Country>();
	
	public static PhoneFragment newInstance(String code,String phone){
		PhoneFragment frg = new PhoneFragment();
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putString("mobile", phone);
		frg.setArguments(args);
		return frg;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_phone, container,false);
		return rootView;
	}
	
	public String getMobileNumber(){
		String mobilePhone = mobileInput.getText().toString();
		// Only the first leading zero is removed: "0501" becomes "501", and "00501" becomes
		// "0501".
		if(mobilePhone.startsWith("0")){
			mobilePhone = mobilePhone.replaceFirst("0", "");
		}
		return mobilePhone;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mobileInput = (EditText) view.findViewById(R.id.txtMobile);
		codeView = (TextView) view.findViewById(R.id.tvCode);
		flagView = (ImageView) view.findViewById(R.id.imgFlag);
				
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("countries.txt")))) {
			String line = "";
			while((line = reader.readLine())!=null){
				// Each line is dial code;ISO code;name. A line with fewer than three fields
				// throws, which ends reading but keeps the entries already added.
				String fields[] = line.split(";");
				countries.add(new Country(fields[2], fields[0], fields[1]));
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrimaLog.error(e.getMessage());
		}

		Collections.sort(countries,new CountryNameComparator(this));
		
		
		// Gulf countries go to the top of the list
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("countries_gulf.txt")))) {
			String line = "";
			while((line = reader.readLine())!=null){
				String fields[] = line.split(";");
				// Inserting each at index 0 reverses the file order: lines A, B, C end up as C, B,
				// A ahead of the sorted list.
				countries.add(0,new Country(fields[2], fields[0], fields[1]));
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrimaLog.error(e.getMessage());
		}
		
		String countryISO = null;
		
		try{
			TelephonyManager telephonyManager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
			if(telephonyManager!=null){
				countryISO = telephonyManager.getSimCountryIso();
			}		
		}catch(Exception e){
			PrimaLog.error(e.getMessage());
			e.printStackTrace();
		}
		
		// Without a SIM country the first entry is used. If the SIM country matches no entry, no
		// country is set and the code view keeps its layout text.
		if(countryISO==null || countryISO.length()==0){
			setCountry(countries.get(0));
		}else{
			for(int i=0;i<countries.size();i++){
				if(countryISO.equalsIgnoreCase(countries.get(i).isoCode)){
					setCountry(countries.get(i));
					break;
				}
			}
		}
		
		
		Bundle args = getArguments();
		if(args!=null){
			String code = args.getString("code");
			String mobile = args.getString("mobile");
			if(code!=null && mobile!=null){
				setPhone(code, mobile);
			}
		}
		
		codeView.setOnClickListener(new CountryPickerClickListener(this));
		
	}

	public void setCountry(Country country){
		codeView.setText("+"+country.dialCode);
		Drawable flag = country.loadFlag(getActivity());
		if(flag!=null){
			flagView.setImageDrawable(flag);
		}
	}
	
	public void setPhone(String code,String phone){
		mobileInput.setText(phone);
		for(int i=0;i<countries.size();i++){
			// There is no break, so when several entries share a dial code the last one in list
			// order is shown; a code with no match keeps the current country.
			if(countries.get(i).dialCode.equals(code)){
				setCountry(countries.get(i));
			}
		}
	}
	
	public String getCountryCode(){
		return codeView.getText().toString().replace("+", "");
	}

	@Override
	public void onCountrySelected(Country country) {
		if(country!=null){
			setCountry(country);
		}
	}
	
}
