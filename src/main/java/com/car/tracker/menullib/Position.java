package com.car.tracker.menullib;

/**
 * Which side of the content the menu is attached to.
 */
public enum Position {
	
	
	/**
	 * The menu is on the left side of the content
	 */
	LEFT,
	
	/**
	 * The menu is on the top of the content
	 */
	TOP,
	
	/**
	 * The menu is on the right side of the content
	 */
	RIGHT,
	
	/**
	 * The menu is on the bottom of the content.
	 */
	BOTTOM

}
