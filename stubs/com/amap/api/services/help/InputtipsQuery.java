// Stand-in for AMap search (com.amap.api.services): a keyword to complete in a city.
package com.amap.api.services.help;

public class InputtipsQuery {
	final String keyword, city;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}
}
