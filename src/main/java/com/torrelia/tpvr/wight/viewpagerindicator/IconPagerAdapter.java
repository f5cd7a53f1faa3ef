package com.torrelia.tpvr.wight.viewpagerindicator;

/**
 * Supplies an icon resource for each page index below getCount().
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * How many items are in the adapter.
	 */
	int getCount();
}
