/*
 * Holds the four lists a home screen is built from: all-time gifts, home page products, all
 * categories and season specials. Each list starts empty, so a getter returns an empty list rather
 * than null until a setter stores something else. Getters return the stored list itself and
 * setters replace the reference, so the list a caller stores is the one later reads see.
 */
package com.mibetec.us2guntur.models;

import java.util.ArrayList;

public class AllCategoriesData {

	
	private ArrayList<AllTimeGreatGifts> Alltimegreatgiftslist  = new ArrayList<AllTimeGreatGifts>();
	private ArrayList<HomePage> HomePageProducts  = new ArrayList<HomePage>();
	private ArrayList<Allcategories> Allcategories_list  = new ArrayList<Allcategories>();
	private ArrayList<SeasonsSpecial> seasonsspeciallist  = new ArrayList<SeasonsSpecial>();
	
	
	public AllCategoriesData() {

	}
	public ArrayList<AllTimeGreatGifts> getAlltimegreatgiftslist() {
		return Alltimegreatgiftslist;
	}
	public void setAlltimegreatgiftslist(
			ArrayList<AllTimeGreatGifts> alltimegreatgiftslist) {
		Alltimegreatgiftslist = alltimegreatgiftslist;
	}
	public ArrayList<HomePage> getHomePageProducts() {
		return HomePageProducts;
	}
	public void setHomePageProducts(ArrayList<HomePage> homePageProducts) {
		HomePageProducts = homePageProducts;
	}
	public ArrayList<Allcategories> getAllcategories_list() {
		return Allcategories_list;
	}
	public void setAllcategories_list(ArrayList<Allcategories> allcategories_list) {
		Allcategories_list = allcategories_list;
	}
	public ArrayList<SeasonsSpecial> getSeasonsspeciallist() {
		return seasonsspeciallist;
	}
	public void setSeasonsspeciallist(ArrayList<SeasonsSpecial> seasonsspeciallist) {
		this.seasonsspeciallist = seasonsspeciallist;
	}
	
	
	
}
