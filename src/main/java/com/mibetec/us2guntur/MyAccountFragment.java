/*
 * Shows the account menu as six icon-and-label rows and opens the matching screen when a row is
 * tapped. The row position is the only link between a label and its screen: MenuAdapter gets the
 * parallel ICONS and ITEMS arrays, and the click listener switches on that same position.
 */
package com.mibetec.us2guntur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mibetec.us2guntur.adapters.MenuAdapter;

public class MyAccountFragment extends Fragment{

	private View view;
	/**
	 * ITEMS, ICONS and the switch cases must stay in the same order, since index 3 ties "Reminder
	 * Service", the clock icon and RemainderServiceActivity together.
	 */
	public static final String[] ITEMS =  { "Order History", "Change Password", "Personal Information", "Reminder Service", "Friends List", "My Photos" };
	public static final int[] ICONS = { R.drawable.purchase_order, R.drawable.password, R.drawable.profile_edit, R.drawable.clock, R.drawable.users_group, R.drawable.photos };

	Spinner moneyTypeMode_Spinner ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myaccount, container, false);
		ListView listview = (ListView) view.findViewById(R.id.accountListView);
		MenuAdapter adapter=new MenuAdapter(getActivity(),ICONS,ITEMS);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside 0 to 5 match no case and do nothing.
				switch (position) {
				case 0:
					Intent order = new Intent(getActivity(), OrderHistroryActivity.class);
					startActivity(order);
					break;
					
				case 1:
					Intent chngPswd=new Intent(getActivity(),ChangePasswordActivity.class);
					startActivity(chngPswd);
					break;
					
				case 2:
					Intent personal=new Intent(getActivity(),PersonalInformationActivity.class);
					startActivity(personal);
					break;
				case 3:
					Intent remainder=new Intent(getActivity(),RemainderServiceActivity.class);
					startActivity(remainder);
					break;
					
				case 4:
					Intent friendsList=new Intent(getActivity(),FriendsListActivity.class);
					startActivity(friendsList);
					break;
				case 5:
					Intent myPhoto=new Intent(getActivity(),MyPhotoActivity.class);
					startActivity(myPhoto);
					break;
				}
			}
		});
		return view;
	}
}
