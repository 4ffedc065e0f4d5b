package utils;

/**
 * Purpose: Contains helper methods shared by the game classes.
 */
public class Utils {

	/** Retrieves resource name of the rocket image for the given avatar type.
	 *  @param   type   Avatar type
	 *  @return  resource name as taken by <code>Image.createImage</code>
	 */
	public static String getAvatarRocket(int type) {
		return "/rocket" + type + ".png";
	}
}
