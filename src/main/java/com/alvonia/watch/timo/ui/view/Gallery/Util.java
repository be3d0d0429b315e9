/*
 * Stores the selected image paths as one comma-joined string under ConfigUtil.C_SELECTED_IMAGES
 * and parses that string back into a list.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class Util {

	public static ArrayList<String> getSeletedImages(Context context)
	{
		ArrayList<String> images = new ArrayList<String>();
		String imstr = ConfigUtil.getInstance(context).get(ConfigUtil.C_SELECTED_IMAGES);
		if(!TextUtils.isEmpty(imstr))
		{
			String[] strs = imstr.split(",");
			for(String s : strs)
			{
				// Skipping empty pieces drops the trailing comma that the saver writes, so [a, b]
				// saved as "a,b," reads back as [a, b].
				if(!TextUtils.isEmpty(s))
				{
					images.add(s);
				}
			}
		}
		return images;
	}
	
	public static void saveSelectedImags(Context context,ArrayList<String> images)
	{
		// A null list leaves the stored value untouched, while an empty list stores "", which
		// reads back as an empty list.
		if(images != null)
		{
			StringBuffer sb = new StringBuffer("");
			for(String s : images)
			{
				sb.append(s).append(",");
			}
			ConfigUtil.getInstance(context).save(ConfigUtil.C_SELECTED_IMAGES, sb.toString());
		}
	}
}
