/*
 * Plain string holder for a recipe row; category lists fill only category.
 */
package com.melsarel.rcip.bok.Data;

public class DataListView {
	public  String id;
	public  String category;
	public  String name;
	public  String item;
	public  String method;
	public  String fav;
}
