package com.alvonia.watch.timo.ui.view.Gallery;

import android.text.TextUtils;

public class FileUtil {

	private FileUtil()
	{
	}
	
	public static String getFormatFilePath(String filePath)
	{
		String result = "";
		
		if(TextUtils.isEmpty(filePath))
			return result;
		
		if(filePath.startsWith("file://"))
		{
			result = filePath;
		}
		else
		{
			result = "file://" + filePath;
		}
		
		return result;
	}
}
