/*
 * Footer bar of the booking search screen, in a simple or full layout chosen by a newInstance
 * argument. Both layouts send search taps to the hosting activity. Only the full layout has a book
 * button, and only the simple one shows a hint naming pickup or drop-off places. A
 * LayoutSizeListener is attached to the view's global layout events.
 */
package com.evvovo.passenger.booking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaaeek.passenger.R;

public class SearchFooterFragment extends Fragment implements OnClickListener {
	
	public static SearchFooterFragment newInstance(boolean isSimple,boolean showSearch){
		SearchFooterFragment fragment = new SearchFooterFragment();
		Bundle args = new Bundle();
		args.putBoolean("simple", isSimple);
		// Stored under "pickup": true picks the pickup-places hint and false the drop-off one; the
		// full layout ignores it.
		args.putBoolean("pickup", showSearch);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=null;
		// The argument bundle must be set, as newInstance does; getArguments() is dereferenced directly.
		boolean simple = getArguments().getBoolean("simple", false);
		boolean pickup = getArguments().getBoolean("pickup");
		if(simple){
			view = inflater.inflate(R.layout.frg_search_footer_simple, container,false);
		}else{
			view = inflater.inflate(R.layout.frg_search_footer, container,false);
		}
		view.findViewById(R.id.vSearch).setOnClickListener(this);
		if(!simple){
			view.findViewById(R.id.imgBook).setOnClickListener(this);
		}else{
			TextView tv = (TextView) view.findViewById(R.id.tvSearch);
			tv.setText(pickup?R.string.tv_or_search_pickup_places : R.string.tv_or_search_dropoff_places);
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this,view));
	}
	
	
	@Override
	public void onClick(View v) {
		// The activity must implement OnActionSelectedListener or this cast throws; the null check
		// covers a fragment no longer attached.
		OnActionSelectedListener act = (OnActionSelectedListener) getActivity();
		if(act!=null){
			if(v.getId()==R.id.vSearch){
				act.onActionSelected(BookingAction.Search);
			}else if(v.getId()==R.id.imgBook){
				act.onActionSelected(BookingAction.Book);
			}
		}
	}
}
