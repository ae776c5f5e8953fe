/*
 * Callback interface whose one method passes an int position and a String title to the
 * implementer.
 */
package com.app.listeners;

public interface NotifyRemoveFromFavorite {
	public void removeFav(int position,String title); 

}
